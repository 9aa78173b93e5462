/*
 * A two-component float vector with public x and y and pooled instances through obtain and
 * recycle. Its operations either change this vector or write into a destination the caller
 * supplies and return it.
 */
package com.dordanor.games.racingengine.math;

import com.dordanor.games.racingengine.util.ObjectPool;

public final class Vec2 implements Cloneable {
public static final Vec2 ZERO = new Vec2(0f, 0f);
public static final Vec2 ONE = new Vec2(1,1);
public float x;

public float y;
private static final Vec2Pool pool = new Vec2Pool();

public static Vec2 obtain() {
	return (Vec2) Vec2.pool.obtain();
}
public static void recycle(Vec2 v) {
	Vec2.pool.release(v);
}
private static final class Vec2Pool extends ObjectPool {
	private Vec2Pool() {
	}

	@Override
	public final Object create() {
		return new Vec2();
	}
}
public Vec2() {

	this.x = 0.0f;
	this.y = 0.0f;
}

public Vec2(float x, float y) {
	this.x = x;
	this.y = y;
}

public final Vec2 set(float x, float y) {
	this.x = x;
	this.y = y;
	return this;
}
/**
 * Reads this vector before writing dest, so dest may be this: (2, 3) scaled by 2 and 0.5 gives (4,
 * 1.5).
 */
public final Vec2 scaleInto(float scaleX, float scaleY, Vec2 dest) {
	dest.set(this.x * scaleX, this.y * scaleY);
	return dest;
}
public final void translate(float x, float y) {
	this.x += x;
	this.y += y;
}
/**
 * The result is this minus other: (5, 2) against (1, 1) gives (4, 1).
 */
public final Vec2 differenceInto(Vec2 other, Vec2 dest) {
	dest.set(this.x - other.x, this.y - other.y);
	return dest;
}

public final float lengthSquared() {
	return (this.x * this.x) + (this.y * this.y);
}


/**
 * Object.clone copies both floats, so the copy is independent. The catch cannot fire because the
 * class implements Cloneable.
 */
public final Vec2 copy() {
	try {
		return (Vec2) super.clone();
	}
	catch (CloneNotSupportedException e) {
		throw new AssertionError();
	}
}

@Override
public final Object clone() throws CloneNotSupportedException {
	return this.copy();
}

@Override
public final boolean equals(Object rhs) {
	final Vec2 v2 = (Vec2) rhs;
	return (this.x == v2.x) && (this.y == v2.y);
}

public final void subtract(Vec2 other) {
	this.x -= other.x;
	this.y -= other.y;
}

@Override
public final String toString() {
	return "V( " + this.x + ", " + this.y + " )";
}
}
