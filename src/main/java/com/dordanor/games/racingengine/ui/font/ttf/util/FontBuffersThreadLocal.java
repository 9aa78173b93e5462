/*
 * Supplies a new FontBuffers when a thread first reads the value.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

public final class FontBuffersThreadLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new FontBuffers();
	}
}
