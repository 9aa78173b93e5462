package com.dordanor.games.racingengine.math;

import com.dordanor.games.racingengine.util.ObjectPool;

/**
 * An orientation held as a unit quaternion; a new one is the identity. Euler angles are applied
 * about x, then y, then z (R = Rz * Ry * Rx).
 */
public final class Transform {
private static final class TransformPool extends ObjectPool {
	public TransformPool() {

	}

	@Override
	public final Object create() {
		return new Transform();
	}
}

/**
 * Callers set it to mean "no rotation", so this must stay the identity.
 */
public static final Transform IDENTITY = new Transform();

private static TransformPool pool = new TransformPool();

public static Transform obtain() {
	return (Transform) Transform.pool.obtain();
}

public static void recycle(Transform t) {
	Transform.pool.release(t);
}

private float x;
private float y;
private float z;
private float w = 1.0f;

public final Transform copy() {
	Transform t = new Transform();
	t.x = this.x;
	t.y = this.y;
	t.z = this.z;
	t.w = this.w;
	return t;
}

/**
 * this = this * t.
 */
public final Transform multiply(Transform t) {
	float nw = (this.w * t.w) - (this.x * t.x) - (this.y * t.y) - (this.z * t.z);
	float nx = (this.w * t.x) + (this.x * t.w) + (this.y * t.z) - (this.z * t.y);
	float ny = (this.w * t.y) - (this.x * t.z) + (this.y * t.w) + (this.z * t.x);
	float nz = (this.w * t.z) + (this.x * t.y) - (this.y * t.x) + (this.z * t.w);
	this.x = nx;
	this.y = ny;
	this.z = nz;
	this.w = nw;
	return this;
}

/**
 * Sets the rotation from Euler angles in radians.
 */
public final Transform setRotation(Vec3 eulerRadians) {
	float cx = (float) Math.cos(eulerRadians.x * 0.5f);
	float sx = (float) Math.sin(eulerRadians.x * 0.5f);
	float cy = (float) Math.cos(eulerRadians.y * 0.5f);
	float sy = (float) Math.sin(eulerRadians.y * 0.5f);
	float cz = (float) Math.cos(eulerRadians.z * 0.5f);
	float sz = (float) Math.sin(eulerRadians.z * 0.5f);
	this.w = (cx * cy * cz) + (sx * sy * sz);
	this.x = (sx * cy * cz) - (cx * sy * sz);
	this.y = (cx * sy * cz) + (sx * cy * sz);
	this.z = (cx * cy * sz) - (sx * sy * cz);
	return this;
}

/**
 * Euler angles of this rotation, in degrees.
 */
public final Vec3 getEulerInto(Vec3 out) {
	float m20 = 2 * ((x * z) - (y * w));
	float m21 = 2 * ((y * z) + (x * w));
	float m22 = 1 - (2 * ((x * x) + (y * y)));
	float m10 = 2 * ((x * y) + (z * w));
	float m00 = 1 - (2 * ((y * y) + (z * z)));
	float ey = (float) Math.asin(Math.max(-1.0f, Math.min(1.0f, -m20)));
	return out.set((float) Math.toDegrees(Math.atan2(m21, m22)), (float) Math.toDegrees(ey),
			(float) Math.toDegrees(Math.atan2(m10, m00)));
}

/**
 * Sets this from the rotation part of m.
 */
public final Transform setMatrix(Matrix4 m) {
	return m.extractRotation(this);
}

/**
 * Sets this from three orthonormal axes, the columns of the rotation matrix.
 */
public final Transform setAxes(Vec3 xAxis, Vec3 yAxis, Vec3 zAxis) {
	return setAxes(xAxis.x, xAxis.y, xAxis.z, yAxis.x, yAxis.y, yAxis.z, zAxis.x, zAxis.y,
			zAxis.z);
}

/**
 * Sets this from the columns of a rotation matrix; each column is normalised first, so a scaled
 * rotation gives its rotation.
 */
final Transform setAxes(float m00, float m10, float m20, float m01, float m11, float m21,
		float m02, float m12, float m22) {
	float l0 = (float) Math.sqrt((m00 * m00) + (m10 * m10) + (m20 * m20));
	float l1 = (float) Math.sqrt((m01 * m01) + (m11 * m11) + (m21 * m21));
	float l2 = (float) Math.sqrt((m02 * m02) + (m12 * m12) + (m22 * m22));
	m00 /= l0; m10 /= l0; m20 /= l0;
	m01 /= l1; m11 /= l1; m21 /= l1;
	m02 /= l2; m12 /= l2; m22 /= l2;
	float trace = m00 + m11 + m22;
	float s;
	if (trace > 0) {
		s = (float) Math.sqrt(trace + 1.0f) * 2;
		w = 0.25f * s;
		x = (m21 - m12) / s;
		y = (m02 - m20) / s;
		z = (m10 - m01) / s;
	} else if ((m00 > m11) && (m00 > m22)) {
		s = (float) Math.sqrt((1.0f + m00) - m11 - m22) * 2;
		w = (m21 - m12) / s;
		x = 0.25f * s;
		y = (m01 + m10) / s;
		z = (m02 + m20) / s;
	} else if (m11 > m22) {
		s = (float) Math.sqrt((1.0f + m11) - m00 - m22) * 2;
		w = (m02 - m20) / s;
		x = (m01 + m10) / s;
		y = 0.25f * s;
		z = (m12 + m21) / s;
	} else {
		s = (float) Math.sqrt((1.0f + m22) - m00 - m11) * 2;
		w = (m10 - m01) / s;
		x = (m02 + m20) / s;
		y = (m12 + m21) / s;
		z = 0.25f * s;
	}
	return this;
}

/**
 * Sets m to this rotation alone and returns m.
 */
final Matrix4 toMatrix(Matrix4 m) {
	float[] v = m.values;
	m.setIdentity();
	v[0] = 1 - (2 * ((y * y) + (z * z)));
	v[1] = 2 * ((x * y) + (z * w));
	v[2] = 2 * ((x * z) - (y * w));
	v[4] = 2 * ((x * y) - (z * w));
	v[5] = 1 - (2 * ((x * x) + (z * z)));
	v[6] = 2 * ((y * z) + (x * w));
	v[8] = 2 * ((x * z) + (y * w));
	v[9] = 2 * ((y * z) - (x * w));
	v[10] = 1 - (2 * ((x * x) + (y * y)));
	return m;
}
}
