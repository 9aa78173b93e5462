/*
 * Shared base for the SAX font handlers: each writes parsed glyphs into the given BitmapFont and
 * tracks the glyph most recently started.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont.parser;

import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.Glyph;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseFontHandler extends DefaultHandler {
	protected BitmapFont font;
	protected Glyph currentGlyph;

	public BaseFontHandler(BitmapFont font) {
		super();
		this.font = font;
	}

}
