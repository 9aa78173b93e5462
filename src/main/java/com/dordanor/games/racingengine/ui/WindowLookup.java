package com.dordanor.games.racingengine.ui;

/**
 * Lookup by id.
 */
public interface WindowLookup {

	/**
	 * Looks up a Window by id.
	 */
	Window getWindow(String id);

}
