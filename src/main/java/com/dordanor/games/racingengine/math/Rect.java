/*
 * An axis-aligned rectangle stored as left, top, width and height, with right and bottom always
 * derived as left+width and top+height. A static pool hands out instances through obtain and takes
 * them back through recycle. obtain sets no fields itself, so callers set them before use.
 */
package com.dordanor.games.racingengine.math;

import com.dordanor.games.racingengine.util.ObjectPool;

public final class Rect {
private static final RectPool pool = new RectPool();

/**
 * @return a Rect from an internal pool
 */
public static Rect obtain() {
	return (Rect) Rect.pool.obtain();
}


public static void recycle(Rect rect) {
	Rect.pool.release(rect);
}
public float left;
public float top;
public float width;

public float height;

public Rect() {
}
public Rect(float width, float height) {
	this.left = 0;
	this.top = 0;
	this.width = width;
	this.height = height;
}

public final void set(float left, float top, float width, float height) {
	this.left = left;
	this.top = top;
	this.width = width;
	this.height = height;
}

/**
 * Keeps top and changes height, so set top first: with top 5, setBottom(20) gives height 15.
 */
public final void setBottom(float bottom) {
	this.height = bottom - this.top;
}

public final void setFromCorners(float left, float top, float right, float bottom) {
	this.left = left;
	this.top = top;
	this.width = right - left;
	this.height = bottom - top;
}

public final void setFromPoints(Vec2 a, Vec2 b) {
	this.setFromCorners(a.x, a.y, b.x, b.y);
}

public final void setLeft(float left) {
	this.left = left;
}

public final void setPosition(float x, float y) {
	this.left = x;
	this.top = y;
}

/**
 * Keeps left and changes width: with left 2, setRight(10) gives width 8.
 */
public final void setRight(float right) {
	this.width = right - this.left;
}

public final void setTop(float top) {
	this.top = top;
}

/**
 * The comparisons are strict, so points on an edge are outside: a rect at 0, 0 with size 10 by 10
 * does not contain (10, 5).
 */
public final boolean contains(float x, float y) {
	return (this.left < x) && ((this.left + this.width) > x) && (this.top < y)
			&& ((this.top + this.height) > y);
}

public final boolean containsRect(Rect rect) {
	float a = rect.left;
	float b = rect.left + rect.width;
	float c = rect.top;
	float d = rect.top + rect.height;

	// Inclusive on every edge, so an equal rect is contained. Only the other rect's edge
	// coordinates are checked against this rect's span.
	if ((a >= this.left) && (a <= (this.left + this.width)) && (b >= this.left)
			&& (b <= (this.left + this.width)) && (c >= this.top)
			&& (c <= (this.top + this.height)) && (d >= this.top)
			&& (d <= (this.top + this.height))) {
		return true;
	}
	return false;
}

public final void copyFrom(Rect rect) {
	this.left = rect.left;
	this.top = rect.top;
	this.width = rect.width;
	this.height = rect.height;
}

public final float getBottom() {
	return this.top + this.height;
}

public final float getHeight() {
	return this.height;
}

public final float getLeft() {
	return this.left;
}

public final float getRight() {
	return this.left + this.width;
}

public final float getTop() {
	return this.top;
}

public final float getWidth() {
	return this.width;
}

/**
 * Edges that only touch count as intersecting: a rect at left 0 with width 10 and one at left 10
 * both pass, since neither strict test fires.
 */
public final boolean intersects(Rect rect) {
	if (this.left > (rect.left + rect.width)) {
		return false;
	}
	if ((this.left + this.width) < rect.left) {
		return false;
	}
	if (this.top > (rect.top + rect.height)) {
		return false;
	}
	if ((this.top + this.height) < rect.top) {
		return false;
	}
	return true;
}

@Override
public final String toString() {
	return "left: " + this.left + " right: " + this.getRight() + " top: " + this.top + " bottom: " + this.getBottom();
}

private static final class RectPool extends ObjectPool {
	private RectPool() {
	}

	@Override
	public final Object create() {
		return new Rect();
	}
}
}
