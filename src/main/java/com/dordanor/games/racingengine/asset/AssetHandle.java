/*
 * Wraps a ResourceFile in a handle that asset loaders read from.
 */
package com.dordanor.games.racingengine.asset;

import com.dordanor.games.racingengine.file.ResourceFile;

public final class AssetHandle {
	public ResourceFile file;
	
	public AssetHandle(ResourceFile file) {
		super();
		
		this.file = file;
	}
}
