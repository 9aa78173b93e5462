/*
 * Checks BitmapFont in both of its forms. A font can be built from an XML .fnt description, or
 * from one texture strip cut into equal cells. The test also covers ColorTagText's #rrggbb# colour
 * tags, and how FontMeshBuilder lays out tagged text as coloured quads. Fonts read from assets
 * need Globals.fileManager set first, and the strip font also needs its region loaded into a fresh
 * texture manager.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.texture.TextureGroup;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {

  /**
   * A ResourceFile with no path that serves the given content, encoded as UTF-8, from memory.
   */
  private static ResourceFile text(final String content) {
    return new ResourceFile() {
      @Override
      public boolean exists() {
        return true;
      }

      @Override
      public File getFile() {
        return null;
      }

      @Override
      public long getLength() {
        // Counts chars, which equals the byte count only for ASCII content, as in these fonts.
        return content.length();
      }

      @Override
      public InputStream openStream() {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
      }
    };
  }

  /**
   * Points the shared file manager at the application's assets, so FileFactory.create can open
   * files from data/.
   */
  private static void useAssets() {
    Globals.fileManager = new FileFactory();
    Globals.fileManager.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
  }

  @Test
  public void fntFilesParseIntoGlyphs() {
    BitmapFont font = new BitmapFont(FontType.Angle, text("<?xml version=\"1.0\"?><font>"
        + "<info face=\"F\" size=\"32\" style=\"Regular\"/>"
        + "<common lineHeight=\"38\" base=\"30\" scaleW=\"256\" scaleH=\"128\" pages=\"1\"/>"
        + "<chars count=\"3\">"
        + "<char id=\"65\" x=\"64\" y=\"32\" width=\"20\" height=\"28\" xoffset=\"1\" yoffset=\"4\""
        + " xadvance=\"21\" page=\"0\" chnl=\"15\" letter=\"A\"/>"
        + "<char id=\"38\" x=\"0\" y=\"0\" width=\"9\" height=\"9\" xoffset=\"0\" yoffset=\"0\""
        + " xadvance=\"9\" page=\"0\" chnl=\"15\" letter=\"&amp;\"/>"
        + "<char id=\"32\" x=\"0\" y=\"0\" width=\"0\" height=\"0\" xoffset=\"0\" yoffset=\"0\""
        + " xadvance=\"8\" page=\"0\" chnl=\"15\" letter=\"space\"/>"
        + "</chars></font>"));

    assertEquals(32, font.size);
    Glyph a = font.glyphs.get('A');
    // Texture coordinates divide by scaleW and scaleH: u0 = 64/256 = 0.25 and v0 = 32/128 = 0.25.
    assertEquals(0.25f, a.u0, 0f);
    assertEquals(0.25f, a.v0, 0f);
    // The far corner adds the glyph's size: u1 = (64 + 20)/256 and v1 = (32 + 28)/128.
    assertEquals(84 / 256f, a.u1, 1e-6f);
    assertEquals(60 / 128f, a.v1, 1e-6f);
    assertEquals(20f, a.width, 0f);
    assertEquals(28f, a.height, 0f);
    assertEquals(1f, a.offsetX, 0f);
    // yoffset counts down from the line top; the glyph's offset points up.
    assertEquals(-4f, a.offsetY, 0f);
    assertEquals(21f, a.advanceX, 0f);
    // The escaped letter &amp; and id 38 both give the '&' key.
    assertEquals(9f, font.glyphs.get('&').advanceX, 0f);
    assertEquals(8f, font.glyphs.get(' ').advanceX, 0f);
    // The space glyph has no size but still moves the pen 8 units.
    assertEquals(0f, font.glyphs.get(' ').width, 0f);

    // The fonts the game loads each hold the printable ASCII set, the space included.
    useAssets();
    for (String name : new String[] { "enter_sansman", "car_name", "store_coin", "store_price",
        "Arial_Italic", "Arial_Regular" }) {
      BitmapFont shipped = new BitmapFont(FontType.Angle, FileFactory.create("data/" + name + ".fnt"));
      // From ' ' to '~' covers all 95 printable ASCII characters, each of which must be present.
      for (char c = ' '; c <= '~'; c++) {
        assertTrue(name + " " + c, shipped.glyphs.containsKey(c));
      }
    }
  }

  @Test
  public void colorTagsAreSplitFromTheText() {
    ColorTagText tagged = new ColorTagText();
    // Tags are stripped from the text. "Score " is 6 chars long, so red starts at 6, and green
    // starts after "12", at 8.
    tagged.parseText("Score #ff0000#12#00ff00# pts");

    assertEquals("Score 12 pts", tagged.getText());
    assertEquals(2, tagged.getColorTags().size());
    assertEquals(6, tagged.getColorTags().get(0).position);
    assertEquals(new Color(1, 0, 0, 1), tagged.getColorTags().get(0).color);
    assertEquals(8, tagged.getColorTags().get(1).position);
    assertEquals(new Color(0, 1, 0, 1), tagged.getColorTags().get(1).color);

    // A tag needs six hex digits, so #12345# is kept as plain text and adds no colour.
    tagged.parseText("no tags #12345#");
    assertEquals("no tags #12345#", tagged.getText());
    assertEquals(0, tagged.getColorTags().size());
  }

  @Test
  public void stripFontLaysOutANumber() {
    useAssets();
    TextureManager.reset();
    Globals.textureManager = TextureManager.getInstance();
    Globals.textureManager.loadFiles(new String[] { "data/number/boost_num.png" },
        new TextureGroup("test"));
    TextureRegion region = Globals.textureManager.findRegion("boost_num");
    // The strip holds 11 equal cells in the order of this string; -4 narrows each pen step, as the
    // advance check below shows.
    BitmapFont font = new BitmapFont(region, "x0123456789", 11, -4);

    float cell = region.originalWidth / 11;
    float wrapped = region.getFile().getWrappedWidth();
    Glyph two = font.glyphs.get('2');
    // '2' is at index 3 in "x0123456789", so its cell spans 3·cell to 4·cell, divided by the
    // padded texture width.
    assertEquals(3 * cell / wrapped, two.u0, 1e-6f);
    assertEquals(4 * cell / wrapped, two.u1, 1e-6f);
    assertEquals(cell - 4, two.advanceX, 0f);

    // "x25" in red from the '2' on: three quads, each pen step one cell minus the gap.
    Mesh mesh = new Mesh();
    FontMeshBuilder builder = FontMeshBuilder.getInstance();
    builder.setScale(1f);
    builder.buildMesh(font, "x#ff0000#25", mesh, false);
    // The tag makes no quad. 'x' and '2' each move the pen cell - 4, and the last glyph, '5', adds
    // its full cell width.
    assertEquals((cell - 4) * 2 + cell, builder.getTotalWidth(), 1e-4f);
    // With 2 texture floats per vertex and 4 vertices per quad, index 8 is the first u of quad 1,
    // the '2'.
    assertEquals(two.u0, mesh.getTexCoords().get(4 * 2 * 1), 1e-6f);
    // With 3 position floats per vertex, index 12 is quad 1's first x; the pen sits there after
    // one step of cell - 4.
    assertEquals(cell - 4, mesh.getVertices().get(4 * 3 * 1), 1e-4f);
    // With 4 colour floats per vertex, index 1 is the green of 'x', which keeps the untagged
    // colour.
    assertEquals(1f, mesh.getColors().get(1), 0f);
    // Indices 16 and 17 are the red and green of the '2', which the tag turns red.
    assertEquals(0f, mesh.getColors().get(4 * 4 * 1 + 1), 0f);
    assertEquals(1f, mesh.getColors().get(4 * 4 * 1), 0f);
  }
}
