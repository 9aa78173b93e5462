/*
 * Binds TextFrame to plain TextRun content, passing renderer, texture and run straight to its
 * constructor.
 */
package com.dordanor.games.racingengine.ui.font.ttf.frame;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.TextRenderer;
import com.dordanor.games.racingengine.ui.font.ttf.TextRun;

public class DefaultTextFrame extends TextFrame<TextRun> {

	public DefaultTextFrame(final TextRenderer renderer, final TextureRegion texture, final TextRun run) {
		super(renderer, texture, run);
	}
}
