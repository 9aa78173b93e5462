package com.dordanor.games.racingengine.scene;

/**
 * Per-frame hook for subclasses to override; the base update() does nothing.
 */
public class Updatable {

	/**
	 * Called each loop of the game engine, occurs after the SceneManager
	 * syncs the visible objects
	 */
	
	public void update()
	{
		
	}
	
}
