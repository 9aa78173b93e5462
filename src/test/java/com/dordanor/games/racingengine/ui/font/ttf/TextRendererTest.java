/*
 * Checks that TextRenderer can lay out a label from text with hundreds of word breaks. It renders
 * into a 512×512 buffer region, and the label it builds must be at most 2048 wide.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.texture.AssetTexture;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {

  @Test
  public void textWithMoreThan128BreaksIsLaidOut() {
    TextRenderer renderer = new TextRenderer(
        new TextureRegion("fonts/textbuffer", new AssetTexture("fonts/textbuffer.jpg"), 512, 512));
    StringBuilder text = new StringBuilder();
    // 300 repetitions of "a " give 300 break points, well past 128.
    for (int i = 0; i < 300; i++) {
      text.append("a ");
    }
    TextLabel label = renderer.createFrame(new TextStyle("arial_0", (byte) 0), text.toString());
    // The test only needs layout to finish, and the width to stay within this bound.
    assertTrue(label.getWidth() <= 2048);
  }
}
