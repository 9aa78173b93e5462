/*
 * SAX handler that fills a BitmapFont from XML with info, common and char elements, adding one
 * glyph per char element keyed by its character. Texture coordinates are pixel positions divided
 * by the scaleW and scaleH read from common, so common has to come before the char elements.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont.parser;

import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.Glyph;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BmFontHandler extends BaseFontHandler {

	/**
	 * Texture size in pixels, taken from the common element. Both stay zero until common is read.
	 */
	float scaleWidth;
	float scaleHeight;

	public BmFontHandler(BitmapFont font) {
		super(font);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String letter;

		if (localName.equals("info")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("face");
			font.style = attributes.getValue("style");
		} else if (localName.equals("pages")) {
			// page entries are not used
		} else if (localName.equals("common")) {
			scaleWidth = Integer.parseInt(attributes.getValue("scaleW"));
			scaleHeight = Integer.parseInt(attributes.getValue("scaleH"));
		} else if (localName.equals("char")) {
			final Glyph glyph;

			glyph = new Glyph();
			glyph.height = font.lineHeight;
			currentGlyph = glyph;

			glyph.offsetX = Integer.parseInt(attributes.getValue("xoffset"));
			// yoffset is negated because the mesh builder measures y upward from the pen.
			glyph.offsetY = -Integer.parseInt(attributes.getValue("yoffset"));
			// E.g. x=64 with scaleW=256 gives u0=0.25; width 16 then gives u1=0.3125.
			glyph.u0 = Integer.parseInt(attributes.getValue("x")) / scaleWidth;
			glyph.v0 = Integer.parseInt(attributes.getValue("y")) / scaleHeight;
			glyph.width = Integer.parseInt(attributes.getValue("width"));
			glyph.height = Integer.parseInt(attributes.getValue("height"));
			glyph.u1 = glyph.width / scaleWidth + glyph.u0;
			glyph.v1 = glyph.height / scaleHeight + glyph.v0;
			glyph.advanceX = Integer.parseInt(attributes.getValue("xadvance"));

			letter = attributes.getValue("letter");
			// Names used for a few characters (space, quote, ampersand, less-than) are mapped back
			// to those characters. Any other value uses its first character.
			glyph.character = letter.equals("space") ? " ".charAt(0) : letter.equals("&quot;") ? "\""
					.charAt(0) : letter.equals("&amp;") ? "&".charAt(0) : letter.equals("&lt;") ? "<"
					.charAt(0) : letter.charAt(0);

			font.glyphs.put(glyph.character, glyph);
		}
	}
}
