/*
 * Texture built from a named file with a fixed 512 by 512 wrapped size instead of the decoded
 * bounds; its bind uses TextureUtil.createTexture.
 */
package com.dordanor.games.racingengine.texture;

import com.dordanor.games.racingengine.file.FileFactory;

public final class AssetTexture extends TextureFile {

	public AssetTexture(String fileName) {
		super(FileFactory.create(fileName), 512, 512);
	}

	@Override
	public final void bind() {
		glBindId = TextureUtil.createTexture(this);
	}
}
