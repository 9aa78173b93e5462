/*
 * Volatile readiness flag that any thread can query or reset to false.
 */
package com.dordanor.games.racingengine.ui.datamanager;

public abstract class ReadyState {

	private volatile boolean ready = false;

	public final boolean isReady() {
		return ready;
	}

	public final void clearReady() {
		ready = false;
	}
}
