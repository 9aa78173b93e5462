/*
 * SAX handler for metrics XML. The description element sets size, family and style, metrics sets
 * the line height, and texture sets the atlas size. Each char element adds a glyph from its
 * offset, rect, advance and id. A kerning element attaches to the glyph of the most recent char,
 * so kerning entries follow their char.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont.parser;

import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.Glyph;
import com.dordanor.games.racingengine.ui.font.bitmapfont.Kerning;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MetricsFontHandler extends BaseFontHandler {

	protected String textureFile;
	/**
	 * Atlas size in pixels. The texture element has to precede the char elements, because UVs
	 * divide by these values.
	 */
	protected float textureWidth;
	protected float textureHeight;

	public MetricsFontHandler(BitmapFont font) {
		super(font);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (localName.equals("description")) {
			font.size = Integer.parseInt(attributes.getValue("size"));
			font.family = attributes.getValue("family");
			font.style = attributes.getValue("style");
		} else if (localName.equals("metrics")) {
			font.lineHeight = Integer.parseInt(attributes.getValue("height"));
		} else if (localName.equals("texture")) {
			textureWidth = Integer.parseInt(attributes.getValue("width"));
			textureHeight = Integer.parseInt(attributes.getValue("height"));
			textureFile = attributes.getValue("file");
		} else if (localName.equals("char")) {
			final Glyph glyph;

			glyph = new Glyph();
			glyph.height = font.lineHeight;
			currentGlyph = glyph;

			String[] offsets = attributes.getValue("offset").split(" ");

			glyph.offsetX = Integer.parseInt(offsets[0]);
			glyph.offsetY = Integer.parseInt(offsets[1]);

			String[] rect = attributes.getValue("rect").split(" ");

			// E.g. rect "32 0 8 12" on a 128x64 texture gives u from 0.25 to 0.3125 and v from 0
			// to 0.1875.
			glyph.u0 = Integer.parseInt(rect[0]) / textureWidth;
			glyph.v0 = Integer.parseInt(rect[1]) / textureHeight;
			glyph.width = Integer.parseInt(rect[2]);
			glyph.height = Integer.parseInt(rect[3]);
			glyph.u1 = glyph.width / textureWidth + glyph.u0;
			glyph.v1 = glyph.height / textureHeight + glyph.v0;

			glyph.advanceX = Integer.parseInt(attributes.getValue("advance"));

			glyph.character = attributes.getValue("id").charAt(0);

			font.glyphs.put(glyph.character, glyph);
		} else if (localName.equals("kerning")) {
			final Kerning kerning = new Kerning();
			// The advance is parsed as a float, while the glyph metrics are integers.
			kerning.advance = Float.parseFloat(attributes.getValue("advance"));
			kerning.character = attributes.getValue("id").charAt(0);

			currentGlyph.addKerning(kerning);
		}
	}

}
