/*
 * Named bundle of managed textures, and optionally of other handles, that loads or unloads all its
 * members in one call. register puts the group itself into the TextureManager cache under its
 * name.
 */
package com.dordanor.games.racingengine.texture;

import java.util.ArrayList;

public final class TextureGroup implements TextureHandle {
	
	public static String defaultName = "general";
	
	private boolean loaded = false;
	private ArrayList<ManagedTexture> textures = null;
	private ArrayList<TextureHandle> groups = null;
	/**
	 * Reads defaultName at construction, so changing it later affects only groups made afterward.
	 */
	private String name = defaultName;
	
	public TextureGroup() {
		textures = new ArrayList<ManagedTexture>();
	}
	
	public TextureGroup(final String groupName) {
		this();
		name = groupName;
	}

	@Override public final String getKey() {
		return name;
	}

	public final void addTexture(final ManagedTexture texture) {
		textures.add(texture);
	}
	
	/**
	 * Loads the direct textures first, then any nested handles; a null nested list is skipped.
	 */
	@Override public final void load() {
		int count = textures.size();
		for (int i = 0; i < count; i++) {
			ManagedTexture texture = textures.get(i);
			texture.load();
		}
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				TextureHandle group = groups.get(i);
				group.load();
			}
		}
	}
	
	@Override public final void unload() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).unload();
		}
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				groups.get(i).unload();
			}
		}
	}
	
	public final void register() {
		TextureManager.getInstance().addToCache(this);
	}
}
