/*
 * Text label whose mesh FontMeshBuilder rebuilds from the bitmap font, at once when the text
 * changes or on the next update after a size change. Each layout sets the node's content size and
 * offset from the built text's metrics.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.bitmapfont.FontMeshBuilder;

public final class TextWidget extends Widget {
	private String text;
	private boolean dirty = false;
	private int fontSize = -1;

	private BitmapFont font;

	public TextWidget(BitmapFont font) {
		super();
		{
			Mesh mesh = new Mesh();
			mesh.setTexture(font.texture);
			this.setModel(mesh);
		}

		this.font = font;
		this.setAnchorPoint(0.5f, 0.5f);
	}

	private void layoutText(String text) {
		FontMeshBuilder fontMeshBuilder = FontMeshBuilder.getInstance();
		// A positive fontSize scales glyphs against the font's own size; for example, 32 with a
		// size-16 font gives 2.0. Zero or the default -1 uses scale 1.
		if (fontSize <= 0)
			fontMeshBuilder.setScale(1.0f);
		else
			fontMeshBuilder.setScale((float) fontSize / font.size);
		fontMeshBuilder.buildMesh(font, text, this.getModel(), false);

		float textHeight = fontMeshBuilder.getMaxHeight();
		this.setContentSize(fontMeshBuilder.getTotalWidth(), textHeight);
		this.setOffset(fontMeshBuilder.getLeftBearing(),
				fontMeshBuilder.getBaseline());
	}

	@Override
	public final void update(long elapsed) {
		if (this.dirty) {
			this.layoutText(text);
			dirty = false;
		}
	}

	public final void setText(String value) {
		if (text == null || !text.equals(value)) {
			text = value;
			layoutText(text);
			// This layout already uses the current fontSize, so a pending size change is settled
			// here and update skips it.
			dirty = false;
		}
	}

	/**
	 * Text already set is laid out again at the new size on the next update; before any text,
	 * setText lays it out at this size.
	 */
	public final void setFontSize(int size) {
		this.fontSize = size;
		dirty = text != null;
	}
}
