/*
 * Owns the texture files keyed by their uri, and refuses to create or accept a second file for a
 * uri already present.
 */
package com.dordanor.games.racingengine.texture;

import java.util.HashMap;

import com.dordanor.games.racingengine.file.ResourceFile;

public final class TextureFileCache {
	
	protected final HashMap<String, TextureFile> files;
	
	TextureFileCache() {
		files = new HashMap<String, TextureFile>();
	}
	
	final TextureFile getTextureFile(String key) {
		return files.get(key);
	}
	
	final TextureFile createTexture(ResourceFile file) {
		// A null file also takes this branch and throws a TextureException.
		if (file == null || files.containsKey(file.getUri())) {
			throw new TextureException("duplicated texture file uri: " + file);
		}
		
		TextureFile textureFile = new TextureFile(file);
		// getFileName returns the file's uri, so the put key and the lookup below match and return
		// the object just stored.
		files.put(textureFile.getFileName(), textureFile);
		return files.get(file.getUri());		
	}
	
	final TextureFile createSizedTexture(ResourceFile file, int width, int height) {
		if (file == null || files.containsKey(file.getUri())) {
			throw new TextureException("duplicated texture file uri: " + file);
		}
		
		TextureFile textureFile = new TextureFile(file, width, height);
		files.put(textureFile.getFileName(), textureFile);
		return files.get(file.getUri());
	}
	
	/**
	 * Takes a texture that was already built, so subclasses such as AssetTexture can be cached
	 * too.
	 */
	final TextureFile putTextureFile(TextureFile textureFile) {
    	if (textureFile == null) {
			throw new TextureException("can't put a null textureFile to the cache");
		}
    	if (textureFile.getFile() == null || files.containsKey(textureFile.getFileName())) {
    		throw new TextureException("duplicated texture file: " + textureFile.getFile());
    	}
		files.put(textureFile.getFileName(), textureFile);
		return files.get(textureFile.getFileName());
	}
}
