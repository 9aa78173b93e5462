package com.dordanor.games.racingengine.ui;

/**
 * Lookup by id.
 */
public interface TextureLookup {

	/**
	 * Looks up a Window by id.
	 */
	Window getTexture(String id);

}
