package com.dordanor.games.racingengine.ui;

import android.view.MotionEvent;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;

/**
 * A button drawn with a sprite for each of its states.
 */
public class TextureButton extends Button {

	protected TextureSprite normalImage;
	protected TextureSprite pressedImage;
	protected TextureSprite disabledImage;

	public TextureButton(String normalImage, String pressedImage) {
		this(normalImage, pressedImage, null);
	}

	public TextureButton(String normalImage, String pressedImage, String disabledImage) {
		this.normalImage = new TextureSprite(normalImage);
		this.pressedImage = new TextureSprite(pressedImage);
		// With no disabled image, the pressed image's texture is reused for the disabled state.
		if (disabledImage == null)
			this.disabledImage = new TextureSprite(pressedImage);
		else
			this.disabledImage = new TextureSprite(disabledImage);

		final float width = this.normalImage.getWidth();
		final float height = this.normalImage.getHeight();
		// The button takes the normal image's size.
		setContentSize(width, height);

		// Only the normal sprite starts visible, which matches the initial DEFAULT state.
		this.pressedImage.setVisible(false);
		this.disabledImage.setVisible(false);

		this.addChild(this.disabledImage);
		this.addChild(this.pressedImage);
		this.addChild(this.normalImage);

		// This listener drives the state changes and the click callback.
		addTouchListener(new ButtonTouchListener(this));
	}

	/**
	 * Hides the sprite of the old state and shows the sprite of the new one.
	 *
	 * @param state the new state
	 */
	@Override
	public final void setState(ButtonState state) {
		if (this.state != state) {
			/* Handle old state */
			switch (this.state) {
			case DEFAULT:
				normalImage.setVisible(false);
				break;
			case PRESSED:
				pressedImage.setVisible(false);
				break;
			case SELECTED:
				pressedImage.setVisible(false);
				break;
			case DISABLED:
				disabledImage.setVisible(false);
				break;
			}

			/* Handle new state */
			switch (state) {
			case DEFAULT:
				normalImage.setVisible(true);
				break;
			case PRESSED:
				pressedImage.setVisible(true);
				break;
			case SELECTED:
				pressedImage.setVisible(true);
				break;
			case DISABLED:
				disabledImage.setVisible(true);
				break;
			}
			this.state = state;
		}
	}

	@Override
	protected final boolean onTouch(TouchEvent event) {
		boolean handled = false;
		/* When the button is disabled, it only consumes touch downs inside it. */
		if (!enabled) {
			if (this.isVisible()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (containsPoint(event.posX, event.posY)) {
						handled = true;
					}
					break;
				}
			}
		} else {
			handled = super.onTouch(event);
		}
		return handled;
	}
}
