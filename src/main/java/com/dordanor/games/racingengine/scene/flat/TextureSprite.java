/*
 * Scene node whose named constructor looks up a texture region in the shared TextureManager by
 * frame name and sizes itself to that region's original dimensions.
 */
package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

public class TextureSprite extends SceneNode {

	public TextureSprite() {
		super();
	}

	public TextureSprite(String frameName) {
		super();

		TextureRegion texture = TextureManager.getInstance().findRegion(frameName);

		setTexture(texture);

		setContentSize(texture.originalWidth, texture.originalHeight);

	}

}
