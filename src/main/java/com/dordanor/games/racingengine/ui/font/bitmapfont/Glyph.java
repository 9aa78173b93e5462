package com.dordanor.games.racingengine.ui.font.bitmapfont;

import java.util.ArrayList;

/**
 * One character cell of a bitmap font: quad size, pen offset, advance and UV rectangle.
 */
public final class Glyph {
	public int character;
	public float offsetX;
	public float offsetY;
	public float width;
	public float height;
	public float advanceX;
	public float advanceY;
	public float u0;
	public float v0;
	public float u1;
	public float v1;
	private ArrayList<Kerning> kernings = new ArrayList<Kerning>();

	public void addKerning(Kerning kerning) {
		kernings.add(kerning);
	}
}
