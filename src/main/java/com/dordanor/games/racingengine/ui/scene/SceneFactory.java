/*
 * Turns a scene name into a Scene; every switch by name calls it.
 */
package com.dordanor.games.racingengine.ui.scene;

public interface SceneFactory {

	public abstract Scene createScene(String sceneName);

}
