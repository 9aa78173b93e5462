/*
 * Mutable pen position that FontMeshBuilder advances after each glyph.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

public final class Offset {
	public float offsetX;
	public float offsetY;
}
