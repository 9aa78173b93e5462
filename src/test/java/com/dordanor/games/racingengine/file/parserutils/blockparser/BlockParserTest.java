/*
 * Parses a small block script from a UTF-8 byte stream and checks the tree that the BlockParser
 * singleton returns. The root's children are the top-level blocks; each has a name, one argument,
 * ordered key/value properties and nested child blocks.
 */
package com.dordanor.games.racingengine.file.parserutils.blockparser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockParserTest {

  private static Block parse(String text) throws IOException {
    return BlockParser.getInstance().parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
  }

  @Test
  public void readsNestedBlocksPropertiesAndSkipsComments() throws IOException {
    Block root = parse("// header\n"
        + "stray value\n"
        + "material moto01 {\n"
        + "  queue 3\n"
        + "  // inner comment\n"
        + "  color 1  0 0\n"
        + "  pass {\n"
        + "    slot diffuse extra {\n"
        + "      texture moto01.png\n"
        + "    }\n"
        + "  }\n"
        + "  lone\n"
        + "  weights 1 2 3 4 5 6 7 8 9 10\n"
        + "}\n"
        + "material second {\n"
        + "}\n");

    // Only the two material blocks become children; the top-level stray line and the comments add
    // none.
    assertEquals(2, root.children.size());
    Block material = root.children.get(0);
    assertEquals("material", material.name);
    assertEquals("moto01", material.argument);
    // The three properties are queue, color and weights; the comment and the key-only line lone
    // are not among them.
    assertEquals(3, material.properties.size());
    assertEquals("queue", material.properties.get(0).key);
    assertEquals("3", material.properties.get(0).value);
    // The doubled space in color 1  0 0 collapses to one, and all ten numbers of weights stay
    // together in one value.
    assertEquals("1 0 0", material.properties.get(1).value);
    assertEquals("1 2 3 4 5 6 7 8 9 10", material.properties.get(2).value);

    Block pass = material.children.get(0);
    assertEquals("pass", pass.name);
    // A block with no argument gets the empty string, not null.
    assertEquals("", pass.argument);
    Block slot = pass.children.get(0);
    // Of the words diffuse extra, only the first is kept as the argument.
    assertEquals("diffuse", slot.argument);
    assertEquals("moto01.png", slot.properties.get(0).value);

    assertEquals("second", root.children.get(1).argument);
    assertEquals(0, root.children.get(1).properties.size());
  }
}
