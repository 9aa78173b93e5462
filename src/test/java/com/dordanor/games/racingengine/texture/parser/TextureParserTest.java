/*
 * Checks that ParserFactory parses an in-memory atlas whose path has no folder part. The result is
 * its single texture region, keyed by name and backed by an image named just as the atlas lists
 * it.
 */
package com.dordanor.games.racingengine.texture.parser;

import static org.junit.Assert.assertEquals;

import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureParserTest {

  /** An atlas file at the given path that holds the given text. */
  private static ResourceFile atlas(String path, final String text) {
    // An anonymous asset-located ResourceFile that serves the given text from memory instead of
    // reading storage.
    return new ResourceFile(path, StorageLocation.Asset) {
      @Override
      public boolean exists() {
        return true;
      }

      @Override
      public File getFile() {
        // No backing java.io.File exists, so callers must read the text through openStream.
        return null;
      }

      @Override
      public long getLength() {
        // Counts chars, which matches the byte count only for the single-byte text these tests
        // pass.
        return text.length();
      }

      @Override
      public InputStream openStream() {
        // Each call returns a new stream positioned at the start, so the text can be read more
        // than once.
        return new ByteArrayInputStream(text.getBytes());
      }
    };
  }

  @Test
  public void anAtlasWithNoFolderFindsItsImageBesideIt() {
    TextureManager.reset();
    // The atlas names sheet.png on its file line and one texture, car, after it.
    ArrayList<TextureRegion> regions = ParserFactory.parserFor(
        atlas("sheet.alt", "file sheet.png 64 32\ntexture car 10 12 1 2\n")).getTextures();

    assertEquals(1, regions.size());
    assertEquals("car", regions.get(0).getKey());
    // Since sheet.alt has no folder, the image path resolved beside it is the bare file name.
    assertEquals("sheet.png", regions.get(0).getFile().getFileName());
  }
}
