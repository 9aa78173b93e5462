/*
 * Feeds a material script through MaterialLoader from an in-memory resource, then checks what the
 * MaterialManager singleton holds afterwards. The region helper caches named 64×64 texture regions
 * in the TextureManager singleton that Globals also points at, so texture names in the script
 * resolve to those exact objects. The script holds two material blocks and one shader block. The
 * test checks sort keys, depth flags and the frame list of the first pass's texture slot.
 */
package com.dordanor.games.racingengine.asset.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.asset.AssetHandle;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.material.Material;
import com.dordanor.games.racingengine.material.MaterialManager;
import com.dordanor.games.racingengine.material.MaterialSlot;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialLoaderTest {

  /**
   * Makes a 64×64 texture file for name.png, wraps it in a region of that size registered under
   * the bare name, and caches it so that a lookup by name returns this instance.
   */
  private static TextureRegion region(String name) {
    TextureManager manager = TextureManager.getInstance();
    TextureRegion region = new TextureRegion(name,
        manager.createSizedTextureFile(FileFactory.create(name + ".png"), 64, 64), 64, 64);
    manager.addToCache(region);
    return region;
  }

  @Test
  public void registersEachMaterialBlockWithItsFlagsPassesAndTextures() {
    // Resetting first drops regions cached by other tests; Globals.textureManager is then pointed
    // at the fresh instance before any region is added to it.
    TextureManager.reset();
    Globals.textureManager = TextureManager.getInstance();
    TextureRegion glow = region("glow");
    TextureRegion flame1 = region("flame1");
    TextureRegion flame2 = region("flame2");
    final String text = "// test\n"
        + "material glow {\n"
        + "  queue_id 60\n"
        + "  transparent true\n"
        + "  depth_write false\n"
        + "  depth_test TRUE\n"
        + "  depth_func lequal\n"
        + "  pass {\n"
        + "    texture_unit {\n"
        + "      texture glow\n"
        + "      scale 2 3\n"
        + "      texture_frames {\n"
        + "        texture flame1.png\n"
        + "        texture flame2.big.png\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "material plain {\n"
        + "  depth_test no\n"
        + "}\n"
        + "shader ignored {\n"
        + "}\n";
    // Each openStream call returns a new stream over the same bytes, so the text is read from its
    // start however many times it is opened.
    ResourceFile file = new ResourceFile() {
      @Override public boolean exists() { return true; }
      @Override public File getFile() { return null; }
      @Override public long getLength() { return 0; }
      @Override public InputStream openStream() { return new ByteArrayInputStream(text.getBytes()); }
    };

    // The root block is not a material: nothing is returned, the children are registered.
    assertNull(MaterialLoader.load(new AssetHandle(file)));
    assertNull(MaterialManager.getInstance().getMaterial("ignored"));

    Material glowMaterial = MaterialManager.getInstance().getMaterial("glow");
    // queue_id 60 becomes the sort key, and depth_write false clears the depth mask. depth_test
    // TRUE turns the test on even though the value is upper case.
    assertEquals(60, glowMaterial.getSortKey());
    assertFalse(glowMaterial.getRenderState().isDepthMaskEnabled());
    assertTrue(glowMaterial.getRenderState().isDepthTestEnabled());
    // Frames come first, cut at the first dot; the slot's own texture is looked up unchanged.
    MaterialSlot slot = glowMaterial.getLayer().getSlot();
    // The two texture_frames entries plus the texture line make three frames: flame1.png looks up
    // flame1, flame2.big.png looks up flame2, and glow comes last.
    assertEquals(3, slot.getFrameCount());
    assertSame(flame1, slot.getTexture());
    slot.setFrame(1);
    assertSame(flame2, slot.getTexture());
    slot.setFrame(2);
    assertSame(glow, slot.getTexture());

    Material plain = MaterialManager.getInstance().getMaterial("plain");
    // With no queue_id the sort key stays at 50 and the depth mask stays on; depth_test no turns
    // the test off.
    assertEquals(50, plain.getSortKey());
    assertTrue(plain.getRenderState().isDepthMaskEnabled());
    assertFalse(plain.getRenderState().isDepthTestEnabled());
  }
}
