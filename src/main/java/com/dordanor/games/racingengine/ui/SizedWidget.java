package com.dordanor.games.racingengine.ui;

/**
 * A widget with a fixed content size.
 */
public class SizedWidget extends Widget {

	/**
	 * Generate entity with specified size, its content size is (width,height).
	 * <p/>
	 * @param width  absolute of widget width
	 * @param height absolute of widget height
	 */
	public SizedWidget(float width, float height) {
		// No hit bounds are set, so touches test against the node's own bounds.
		setContentSize(width,height);
	}
}
