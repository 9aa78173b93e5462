/*
 * SAX handler for font XML whose Font element carries size, family, line height and style, and
 * whose Char elements give advance, offset, rect and code. Offsets and rects are space-separated
 * integers. UVs are the rect divided by the original size of font.texture, so that texture is read
 * for every Char element.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont.parser;

import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.Glyph;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontXmlHandler extends BaseFontHandler {

	public FontXmlHandler(final BitmapFont font) {
		super(font);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (localName.equals("Font")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("family");
			font.lineHeight = Integer.parseInt(attributes.getValue("height"));
			font.style = attributes.getValue("style");
		} else if (localName.equals("Char")) {
			final Glyph glyph;

			glyph = new Glyph();
			// Starts at the line height; the fourth rect value then replaces it.
			glyph.height = font.lineHeight;
			currentGlyph = glyph;

			// Here the width attribute is the pen advance; the drawn width comes from rect.
			glyph.advanceX = Integer.parseInt(attributes.getValue("width"));

			String[] offsets = attributes.getValue("offset").split(" ");

			glyph.offsetX = Integer.parseInt(offsets[0]);
			// offsetY is stored as read, without the negation BmFontHandler applies.
			glyph.offsetY = Integer.parseInt(offsets[1]);

			String[] rect = attributes.getValue("rect").split(" ");

			glyph.u0 = Integer.parseInt(rect[0]) / font.texture.originalWidth;
			glyph.v0 = Integer.parseInt(rect[1]) / font.texture.originalHeight;
			glyph.width = Integer.parseInt(rect[2]);
			glyph.height = Integer.parseInt(rect[3]);
			glyph.u1 = glyph.width / font.texture.originalWidth + glyph.u0;
			glyph.v1 = glyph.height / font.texture.originalHeight + glyph.v0;

			glyph.character = attributes.getValue("code").charAt(0);

			font.glyphs.put(glyph.character, glyph);
		}
	}

}
