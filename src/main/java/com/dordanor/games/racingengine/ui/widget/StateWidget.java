/*
 * Button that shows the default sprite in DEFAULT and the highlight sprite in PRESSED and
 * SELECTED. setState acts only on a real change: it removes the old state's sprite and inserts the
 * new one at child index 0. Its touch listener keeps a pressed flag and calls the click listener
 * on release only after a press that was not cancelled or released outside.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button;

public final class StateWidget extends Button {
	protected TextureSprite defaultTexture;
	protected TextureSprite highlightTexture;

	public StateWidget(String strDefault, String strHighlight) {
		super();

		this.defaultTexture = new TextureSprite(strDefault);
		this.highlightTexture = new TextureSprite(strHighlight);
		// The node takes the default sprite's size, and only that sprite is a child at first;
		// setState removes it when leaving DEFAULT.
		this.setContentSize(defaultTexture.getWidth(),
				defaultTexture.getHeight());
		this.addChild(defaultTexture);

		ButtonTouchListener listener = new ButtonTouchListener(this) {
			@Override
			public final boolean onMoveOut() {
				// Moving out or back in leaves pressed unchanged, so a press dragged out and back
				// in still clicks when released.
				return true;
			}

			@Override
			public final boolean onMoveIn() {
				return true;
			}

			@Override
			public final boolean onDown() {
				pressed = true;
				pressTime = System.currentTimeMillis();
				return true;
			}

			@Override
			public final boolean onUp() {
				if (pressed) {
					if (clickListener != null) {
						clickListener.onClick(widget);
					}
					pressed = false;
				}
				return true;
			}

			@Override
			public final boolean onUpOutside() {
				pressed = false;
				return true;
			}

			@Override
			public final boolean onCancel() {
				pressed = false;
				return true;
			}
		};
		this.addTouchListener(listener);
	}

	@Override
	public final void setState(ButtonState value) {
		if (state != value) {
			switch (state) {
			case DEFAULT:
				this.removeChild(defaultTexture);
				break;
			case PRESSED:
				this.removeChild(highlightTexture);
				break;
			case SELECTED:
				this.removeChild(highlightTexture);
				break;
			}

			switch (value) {
			case DEFAULT:
				this.addChild(defaultTexture, 0);
				break;
			case PRESSED:
				this.addChild(highlightTexture, 0);
				break;
			case SELECTED:
				this.addChild(highlightTexture, 0);
				break;
			}

			state = value;
		}
	}
}
