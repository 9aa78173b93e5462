package com.dordanor.games.racingengine.ui.font.ttf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import com.dordanor.games.racingengine.scene.flat.FlatRenderer;
import com.dordanor.games.racingengine.texture.AssetTexture;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.texture.TextureUtil;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextLabel;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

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

  @Test
  public void tallTextUploadsEveryRowWithItsAlpha() throws ReflectiveOperationException {
    // Each texture upload: the bytes its width and height take, and the pixels given.
    List<Integer> sizes = new ArrayList<>();
    List<ByteBuffer> uploads = new ArrayList<>();
    GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { GL10.class }, (proxy, method, args) -> {
          if (method.getName().equals("glTexSubImage2D")) {
            sizes.add((Integer) args[4] * (Integer) args[5] * 4);
            uploads.add(((ByteBuffer) args[8]).duplicate());
          }
          return method.getReturnType() == int.class ? 0 : null;
        });
    TextureUtil.setGL(gl);
    // The GL that FlatRenderer.init keeps, which binds the texture.
    Field flatGl = FlatRenderer.class.getDeclaredField("gl");
    flatGl.setAccessible(true);
    flatGl.set(FlatRenderer.getInstance(), gl);
    style.size = 60;
    TextRun run = new TextRun();
    renderer.layoutText(style, "Hi", run);
    TextLabel label = new TextLabel(renderer, null, style, run);
    renderer.renderFrame(label, run);

    // Taller than the 48 rows of the glyph canvases, so drawn on a bitmap of its own.
    assertEquals(1, uploads.size());
    ByteBuffer pixels = uploads.get(0);
    assertEquals(sizes.get(0).intValue(), pixels.remaining());
    // 4 bytes a pixel, alpha last: the corner is clear and the glyphs' inside is opaque.
    assertEquals(0, pixels.get(3));
    boolean opaque = false;
    for (int i = 3; i < pixels.remaining(); i += 4) {
      opaque |= pixels.get(i) == (byte) 0xFF;
    }
    assertTrue(opaque);
  }
}
