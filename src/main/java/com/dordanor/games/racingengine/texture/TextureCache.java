/*
 * Maps keys to managed textures for TextureManager, which also reads the map directly to check
 * membership.
 */
package com.dordanor.games.racingengine.texture;

import java.util.HashMap;

public final class TextureCache {
	
	protected final HashMap<String, ManagedTexture> textures;
	
	TextureCache() {
		textures = new HashMap<String, ManagedTexture>();
	}
	
	final ManagedTexture getTexture(String key) {
		return textures.get(key);
	}
	
	/**
	 * A second texture with the same key replaces the first; TextureManager.addToCache checks
	 * beforehand so that the first one is kept.
	 */
	final void putTexture(ManagedTexture texture) {
		if (texture == null) {
			throw new TextureException("can't put a null texture to the cache");
		}
		String key = texture.getKey();
		textures.put(key, texture);
	}
}
