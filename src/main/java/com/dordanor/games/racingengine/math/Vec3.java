/*
 * A three-component float vector with public x, y and z, a static pool, and shared axis and zero
 * constants. Its math either changes this vector and returns it for chaining, or writes into a
 * destination r or dest and returns that. The static addInto and subtractInto take both operands
 * explicitly.
 */
package com.dordanor.games.racingengine.math;

import com.dordanor.games.racingengine.util.ObjectPool;

public final class Vec3 implements Cloneable {
private static final class Vec3Pool extends ObjectPool {
	public Vec3Pool() {

	}

	@Override
	public final Object create() {
		return new Vec3();
	}
}
public static Vec3 X_AXIS = new Vec3(1.0f, 0.0f, 0.0f);

public static Vec3 Y_AXIS = new Vec3(0.0f, 1.0f, 0.0f);
public static Vec3 Z_AXIS = new Vec3(0.0f, 0.0f, 1.0f);
public static Vec3 ZERO = new Vec3(0.0f, 0.0f, 0.0f);

public static Vec3 obtain() {
	return (Vec3) Vec3.pool.obtain();
}
/**
 * r may be v1 or v2, since each component reads only its own inputs.
 */
public static Vec3 addInto(Vec3 v1, Vec3 v2, Vec3 r) {
	r.set(v1.x + v2.x, v1.y + v2.y, v1.z + v2.z);
	return r;
}

public static void recycle(Vec3 v) {
	Vec3.pool.release(v);
}

public static Vec3 subtractInto(Vec3 v1, Vec3 v2, Vec3 r) {
	r.x = v1.x - v2.x;
	r.y = v1.y - v2.y;
	r.z = v1.z - v2.z;
	return r;
}

private static Vec3Pool pool = new Vec3Pool();
public float x;

public float y;
public float z;
/**
 * Each constructor allocates a fresh three-float array, while copy leaves the original and the
 * copy sharing the same array.
 */
float[] values;


public Vec3() {
	this.x = 0.0f;
	this.y = 0.0f;
	this.z = 0.0f;
	this.values = new float[3];
}

public Vec3(float x, float y, float z) {
	this.values = new float[3];
	this.x = x;
	this.y = y;
	this.z = z;
}

/**
 * Adds in place and returns this; other may be this, which doubles the vector.
 */
public final Vec3 add(Vec3 other) {
	this.x += other.x;
	this.y += other.y;
	this.z += other.z;
	return this;
}

@Override
public final Object clone() throws CloneNotSupportedException {
	return this.copy();
}

public final Vec3 copy() {
	try {
		return (Vec3) super.clone();
	}
	catch (CloneNotSupportedException e) {
		throw new AssertionError();
	}
}

public final Vec3 copyFrom(Vec3 other) {
	this.x = other.x;
	this.y = other.y;
	this.z = other.z;
	return this;
}

/**
 * All three arguments are computed before set runs, so dest may be this or other. X_AXIS crossed
 * with Y_AXIS gives (0, 0, 1).
 */
public final Vec3 crossInto(Vec3 other, Vec3 dest) {
	dest.set((-(this.z * other.y)
			+ (this.y * other.z)),
			(this.z * other.x)
					- (this.x * other.z),
			-(this.y * other.x)
					+ (this.x * other.y));
	return dest;
}

public final float dot(Vec3 other)
{
	return (this.x * other.x)
			+ (this.y * other.y) + (this.z * other.z);
}

@Override
public final boolean equals(Object other) {
	final Vec3 that = (Vec3) other;
	// Returns false only when that minus this, taken modulo 360, is 0.001 or more either way. 370
	// against 10 gives 0 and compares equal.
	if (Math.abs((that.x - this.x) % 360.0f) >= 0.001) {
		return false;
	}
	if (Math.abs((that.y - this.y) % 360.0f) >= 0.001) {
		return false;
	}
	if (Math.abs((that.z - this.z) % 360.0f) >= 0.001) {
		return false;
	}
	return true;
}

public final float length()
{
	return (float) Math.sqrt((this.x * this.x)
			+ (this.y * this.y) + (this.z * this.z));
}

/**
 * Divides each component by the current length in place. A zero vector yields NaN components, and
 * (3, 0, 4), with length 5, becomes (0.6, 0, 0.8).
 */
public final Vec3 normalize() {
	float length = this.length();
	this.x /= length;
	this.y /= length;
	this.z /= length;
	return this;
}

/**
 * Changes this vector in place, whereas scaleInto leaves this unchanged.
 */
public final Vec3 scale(float scalar) {
	this.x *= scalar;
	this.y *= scalar;
	this.z *= scalar;
	return this;
}

public final Vec3 scaleInto(float scalar, Vec3 dest) {
	dest.set(this.x * scalar, this.y * scalar, this.z * scalar);
	return dest;
}

/**
 * Returns this so calls chain, as in v.set(1, 2, 3).normalize().
 */
public final Vec3 set(float x, float y, float z) {
	this.x = x;
	this.y = y;
	this.z = z;
	return this;
}


public final void setZero() {
	this.x = 0.0f;
	this.y = 0.0f;
	this.z = 0.0f;
}

public final Vec3 subtract(Vec3 other) {
	this.x -= other.x;
	this.y -= other.y;
	this.z -= other.z;
	return this;
}

/**
 * Writes this minus other into r; r may be this.
 */
public final Vec3 subtractInto(Vec3 other, Vec3 r) {
	r.x = this.x - other.x;
	r.y = this.y - other.y;
	r.z = this.z - other.z;
	return r;
}

@Override
public final String toString() {
	return "V( " + this.x + ", " + this.y + ", " + this.z + " )";
}

/**
 * Multiplies by pi/180, so 180 degrees becomes about 3.1415927 radians; r may be this.
 */
public final Vec3 toRadiansInto(Vec3 r) {
	final float transFactor = 0.017453292f;
	r.x = this.x * transFactor;
	r.y = this.y * transFactor;
	r.z = this.z * transFactor;
	return r;
}
}
