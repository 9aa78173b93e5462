package com.dordanor.games.racingengine.ui.font.ttf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import com.dordanor.games.racingengine.texture.AssetTexture;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Text measured and drawn by the real graphics, as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRendererTest {

  private final TextRenderer renderer = new TextRenderer(
      new TextureRegion("fonts/textbuffer", new AssetTexture("fonts/textbuffer.jpg"), 512, 512));
  private final TextStyle style = new TextStyle("arial_0", (byte) 0);

  @Test
  public void longTextWithManyBreaksWrapsAtTheWidth() {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 300; i++) {
      text.append("a ");
    }
    TextLabel label = renderer.createFrame(style, text.toString());
    assertTrue(label.getWidth() <= 2048);
    assertEquals(3 * renderer.createFrame(style, "a").getHeight(), label.getHeight(), 0f);
  }

  @Test
  public void aLineFullUpToItsSpacesAndNewlineWrapsThere() {
    Paint paint = new Paint();
    style.applyTo(paint);
    float[] w = new float[1];
    paint.getTextWidths("W", w);
    // As wide as fits the 2048 of a line; the spaces after it do not fit.
    int n = (int) (2048 / w[0]);
    TextLabel label = renderer.createFrame(style, "ab\n" + "W".repeat(n) + " ".repeat(40) + "\nc");
    assertEquals(n * w[0], label.getWidth(), 0.5f);
  }
}
