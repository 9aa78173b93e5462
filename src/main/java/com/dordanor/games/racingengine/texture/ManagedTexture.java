/*
 * Contract for anything the texture cache stores by key and can load or unload.
 */
package com.dordanor.games.racingengine.texture;

public interface ManagedTexture {
	String getKey();
	void load();
	void unload();
}
