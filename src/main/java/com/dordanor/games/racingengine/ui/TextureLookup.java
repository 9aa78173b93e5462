package com.dordanor.games.racingengine.ui;

/**
 * Lookup by id.
 */
public interface TextureLookup {

	/**
	 * Looks up a Window2 by id.
	 */
	Window2 getTexture(String id);

}
