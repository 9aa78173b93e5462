/*
 * Holds a millisecond wall-clock time, taken at construction and again on each resetTime call.
 */
package com.dordanor.games.racingengine.ui.font.ttf.listeners;

public class FrameTimer {
	public FrameTimer() {
		this.lastTime = System.currentTimeMillis();
	}

	public final long getLastTime() {
		return this.lastTime;
	}

	public final void resetTime() {
		this.lastTime = System.currentTimeMillis();
	}

	protected int count = 0;
	protected long lastTime;
}
