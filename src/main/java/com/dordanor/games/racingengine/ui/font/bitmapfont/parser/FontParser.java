package com.dordanor.games.racingengine.ui.font.bitmapfont.parser;

import android.util.Log;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.FontType;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public final class FontParser {

	public static void parse(FontType type, BitmapFont font, ResourceFile file) {
		try {
			// Namespace aware, so the handlers receive element names in localName.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			try {
				// Keeps the parser from loading external entities referenced by the font file.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXNotRecognizedException | SAXNotSupportedException e) {
				// the parser keeps its defaults when it does not know these features
			}
			BaseFontHandler handler = null;

			// Covers every FontType. handler stays null only for a value not listed here.
			switch (type) {
			case Divo:
				handler = new FontXmlHandler(font);
				break;
			case GHL:
				handler = new MetricsFontHandler(font);
				break;
			case Angle:
				handler = new BmFontHandler(font);
				break;
			}
			xmlReader.setContentHandler(handler);
			// Parse and IO errors below are logged and not rethrown, so the caller gets the font
			// as far as it was read. The stream is closed either way.
			try (InputStream in = file.openStream()) {
				xmlReader.parse(new InputSource(in));
			}
		} catch (ParserConfigurationException e) {
			Log.e("SAX XML", "sax parse error", e);
		} catch (SAXException e) {
			Log.e("SAX XML", "sax error", e);
		} catch (IOException e) {
			Log.e("SAX XML", "sax parse io error", e);
		}
	}
}
