/*
 * Texture button with a third image added as a child sprite and centered on the button, so the
 * overlay sits in the middle of the normal and pressed images.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public final class OverlayWidget extends TextureButton {
	protected SceneNode overlay;

	public OverlayWidget(String normalImage, String pressedImage, String overlayImage) {
		super(normalImage, pressedImage);
		overlay = new TextureSprite(overlayImage);
		this.addChild(overlay);
		LayoutUtils.alignToSelf(overlay, Anchor.CENTER, Anchor.CENTER);
	}
}
