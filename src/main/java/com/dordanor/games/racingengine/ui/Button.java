package com.dordanor.games.racingengine.ui;

/**
 * A Button is a Widget that provides the functionality of a push button.
 * Button has a pressed, selected, disable and a default state.
 */
public class Button extends Widget {

	/**
	 * Interface definition for a callback to be invoked when a widget is
	 * clicked.
	 */
	public interface OnClickListener {

		/**
		 * Called when the button is clicked.
		 *
		 * @param widget the clicked widget
		 */
		void onClick(Widget widget);

	}

	/**
	 * Inner class: it changes the enclosing button's fields, and passes its own widget to the
	 * click listener.
	 */
	public class ButtonTouchListener extends NoOpTouchListener {

		public ButtonTouchListener(Widget widget) {
			super(widget);
		}

		@Override
		public boolean onCancel() {
			setState(ButtonState.DEFAULT);
			pressed = false;
			return true;
		}

		@Override
		public boolean onDown() {
			pressed = true;
			// Wall-clock milliseconds of the last press inside; it is not cleared on release.
			pressTime = System.currentTimeMillis();
			setState(ButtonState.PRESSED);
			return true;
		}

		@Override
		public boolean onMoveIn() {
			setState(ButtonState.PRESSED);
			return true;
		}

		@Override
		public boolean onMoveOut() {
			setState(ButtonState.DEFAULT);
			return true;
		}

		@Override
		public boolean onUp() {
			setState(ButtonState.DEFAULT);
			// A click fires only if a down inside came first with no cancel or release outside
			// since then.
			if (pressed == true) {
				/* make the call only when the button was pressed */
				if (clickListener != null) {
					clickListener.onClick(widget);
				}
				pressed = false;
			}
			return true;
		}

		@Override
		public boolean onUpOutside() {
			setState(ButtonState.DEFAULT);
			pressed = false;
			return true;
		}

	}

	public OnClickListener clickListener = null; // nullable

	public boolean pressed = false;

	public long pressTime = 0;

	public final Button setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	/**
	 * State support for Button
	 *
	 * @param state to set
	 */
	public void setState(ButtonState state) {
		// Only records the state; subclasses override this to change the visuals.
		if (this.state != state) {
			this.state = state;
		}
	}

}
