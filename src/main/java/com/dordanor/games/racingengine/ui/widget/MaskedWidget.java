/*
 * Sprite that stacks a full texture sprite and a fraction-driven mask widget of the same size as
 * its children, and forwards setFraction to the mask. The shape selects a FillWidget for Rect or a
 * RadialWidget for Circle. The mode sets child order: the mask is added after the texture for
 * MaskBack and before it for MaskFront.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;

public final class MaskedWidget extends TextureSprite {
	private BaseWidget widget;
	private TextureSprite texture;
	private MaskMode maskMode = MaskMode.MaskBack;
	private MaskShape shape;

	public MaskedWidget(String filename, String strMask) {
		this(filename, strMask, MaskShape.Rect, MaskMode.MaskBack);
	}

	private MaskedWidget(String filename, String strMask, MaskShape shape,
			MaskMode mode) {
		super();
		this.texture = new TextureSprite(filename);
		this.shape = shape;
		// Only the public two-argument constructor calls this one, so shape is Rect and mode is
		// MaskBack in every instance.
		switch (shape) {
		case Rect:
			widget = new FillWidget(strMask);
			break;
		case Circle:
			widget = new RadialWidget(strMask);
			break;
		}
		// The mask is resized to the texture so both cover the same area, whatever the mask
		// image's own size.
		this.widget.setContentSize(this.texture.getWidth(),
				this.texture.getHeight());
		setContentSize(this.texture.getWidth(), this.texture.getHeight());
		this.maskMode = mode;
		switch (maskMode) {
		case MaskBack:
			this.addChild(this.texture);
			this.addChild(this.widget);
			break;
		case MaskFront:
			this.addChild(this.widget);
			this.addChild(this.texture);
			break;
		}
	}

	public final void setFraction(float fraction) {
		this.widget.setFraction(fraction);
	}

	public final BaseWidget getWidget() {
		return this.widget;
	}

	public static enum MaskMode {
		MaskBack, MaskFront;
	}

	public static enum MaskShape {
		Rect, Circle;
	}
}
