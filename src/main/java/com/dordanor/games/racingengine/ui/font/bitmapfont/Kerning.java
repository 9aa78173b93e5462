/*
 * Plain data for one kerning entry: a character code and a float advance.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

public final class Kerning {
	public int character;
	public float advance;
}
