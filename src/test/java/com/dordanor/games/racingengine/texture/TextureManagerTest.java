/*
 * Checks that TextureManager.loadFiles registers one region for each distinct file base name. When
 * two paths share a base name, the region comes from the first path. Each region is sized from its
 * decoded image, and its texture is padded to a power of two.
 */
package com.dordanor.games.racingengine.texture;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

  @Test
  public void loadFilesNamesRegionsAfterTheirFilesAndKeepsTheFirstOfAName() {
    AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
    Globals.fileManager = new FileFactory();
    Globals.fileManager.setAssetManager(assets);
    // Resetting before getInstance gives this test a fresh manager, not one that another test
    // filled.
    TextureManager.reset();
    Globals.textureManager = TextureManager.getInstance();
    TextureGroup group = new TextureGroup("test");

    // Both of the first two paths end in shuzi_03, so the loop expects that region to come from
    // the first path, data/number.
    Globals.textureManager.loadFiles(new String[] {
        "data/number/shuzi_03.png", "Source/MenuSource/panel/shuzi_03.png",
        "data/number/boost_num.png" }, group);

    for (String name : new String[] { "shuzi_03", "boost_num" }) {
      TextureRegion region = Globals.textureManager.findRegion(name);
      String path = "data/number/" + name + ".png";
      assertEquals(path, region.getFile().getFileName());
      // The expected sizes come from decoding the asset itself through
      // RacingActivity.openEncryptedAsset, so no dimensions are hard-coded.
      Bitmap image = BitmapFactory.decodeStream(RacingActivity.openEncryptedAsset(assets, path));
      assertEquals(image.getWidth(), region.width);
      assertEquals(image.getHeight(), region.height);
      // The GL texture is padded to powers of two; the region's UVs end at the image's edge.
      assertEquals(Integer.highestOneBit(image.getWidth() * 2 - 1), region.getFile().getWrappedWidth());
      // Take a 100-pixel-wide image: highestOneBit(199) gives 128 above, so u1 must be exactly
      // 100/128; the zero delta needs the same float division.
      assertEquals((float) image.getWidth() / region.getFile().getWrappedWidth(), region.u1, 0f);
    }
  }
}
