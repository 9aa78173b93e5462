/*
 * Checks three small math helpers: rounding up to a power of two, hex color parsing in four
 * lengths, and Vec3 equality tested in both directions.
 */
package com.dordanor.games.racingengine.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathUtilTest {

  @Test
  public void nextPowerOfTwoRoundsUp() {
    // A value that is already a power of two, such as 256 or 1, comes back unchanged; 300 rounds
    // up to 512.
    assertEquals(512, MathUtil.nextPowerOfTwo(300));
    assertEquals(256, MathUtil.nextPowerOfTwo(256));
    assertEquals(1, MathUtil.nextPowerOfTwo(1));
  }

  @Test
  public void colorParseHexReadsEachLength() {
    Color c = new Color();
    // With three or four digits each digit is repeated, so f80 reads as ff 88 00 with alpha 1. A
    // fourth digit or an eighth pair is the alpha.
    c.parseHex("f80");
    assertEquals(new Color(1, 0x88 / 255f, 0, 1), c);
    c.parseHex("0f08");
    assertEquals(new Color(0, 1, 0, 0x88 / 255f), c);
    c.parseHex("FF8000");
    assertEquals(new Color(1, 0x80 / 255f, 0, 1), c);
    c.parseHex("00000080");
    assertEquals(new Color(0, 0, 0, 0x80 / 255f), c);
  }

  @Test
  public void vec3EqualsSeesADifferenceEitherWay() {
    // Both orders are checked, so equals has to fail whichever vector holds the larger x.
    assertFalse(new Vec3(5, 0, 0).equals(new Vec3(1, 0, 0)));
    assertFalse(new Vec3(1, 0, 0).equals(new Vec3(5, 0, 0)));
  }
}
