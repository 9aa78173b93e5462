/*
 * Selects which XML handler FontParser uses to read a font file.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

public enum FontType {
	Divo, GHL, Angle
}
