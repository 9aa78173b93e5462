/*
 * Nine anchor points given as fractions of a node's width and height; the TOP constants use y 1
 * and the BOTTOM ones y 0. getPosition returns the constant's own Vec2, so changing that vector
 * changes the anchor for every caller.
 */
package com.dordanor.games.racingengine.ui.layout;

import com.dordanor.games.racingengine.math.Vec2;

public enum Anchor {
	CENTER(new Vec2(0.5f, 0.5f)), CENTER_TOP(new Vec2(0.5f, 1.0f)), CENTER_BOTTOM(new Vec2(0.5f, 0.0f)), LEFT_TOP(new Vec2(
			0.0f, 1.0f)), LEFT_CENTER(new Vec2(0.0f, 0.5f)), LEFT_BOTTOM(new Vec2(0.0f, 0.0f)), RIGHT_TOP(new Vec2(1.0f,
			1.0f)), RIGHT_CENTER(new Vec2(1.0f, 0.5f)), RIGHT_BOTTOM(new Vec2(1.0f, 0.0f));

	private Anchor(final Vec2 position) {
		this.position = position;
	}

	public final Vec2 getPosition() {
		return this.position;
	}

	public final float getX() {
		return this.position.x;
	}

	public final float getY() {
		return this.position.y;
	}

	private final Vec2 position;
}
