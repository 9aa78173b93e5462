/*
 * A text frame with one fixed style. setText has the renderer lay out the string into the frame's
 * run with that style and prepare the frame, then marks the frame dirty so the next draw renders
 * it.
 */
package com.dordanor.games.racingengine.ui.font.ttf.frame;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.TextRenderer;
import com.dordanor.games.racingengine.ui.font.ttf.TextRun;
import com.dordanor.games.racingengine.ui.font.ttf.TextStyle;

public final class TextLabel extends DefaultTextFrame {
	public TextLabel(final TextRenderer renderer, final TextureRegion texture, final TextStyle style, final TextRun run) {
		super(renderer, texture, run);
		this.style = style;
	}

	public final void setText(final java.lang.String value) {
		this.text = value;
		this.fontRenderer.layoutText(this.style, value, this.content);
		this.fontRenderer.prepareFrame(this, this.content);
		this.dirty = true;
	}

	private java.lang.String text = "";
	private TextStyle style;
}
