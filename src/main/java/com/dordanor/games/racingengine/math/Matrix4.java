package com.dordanor.games.racingengine.math;

import android.opengl.Matrix;

import com.dordanor.games.racingengine.util.ObjectPool;

/**
 * 4x4 matrix in column-major order, so values goes to GL as it is: element (row, col) is
 * values[col * 4 + row] and the translation is values[12..14]. A new matrix is the identity.
 */
public final class Matrix4 {
private static final class Matrix4Pool extends ObjectPool {
	public Matrix4Pool() {

	}

	@Override
	public final Object create() {
		return new Matrix4();
	}
}

/**
 * Shared by callers that mean "no transform"; never written to.
 */
public static final Matrix4 IDENTITY = new Matrix4();

private static Matrix4Pool pool = new Matrix4Pool();

/**
 * An obtained matrix keeps whatever it held when recycled; callers overwrite it.
 */
public static Matrix4 obtain() {
	return (Matrix4) Matrix4.pool.obtain();
}

public static void recycle(Matrix4 m) {
	Matrix4.pool.release(m);
}

/**
 * r = a * b. The product is built in a scratch array first, so r may be a or b.
 */
public static Matrix4 multiply(Matrix4 a, Matrix4 b, Matrix4 r) {
	float[] out = new float[16];
	for (int col = 0; col < 4; col++) {
		for (int row = 0; row < 4; row++) {
			float sum = 0;
			for (int k = 0; k < 4; k++) {
				sum += a.values[k * 4 + row] * b.values[col * 4 + k];
			}
			out[col * 4 + row] = sum;
		}
	}
	System.arraycopy(out, 0, r.values, 0, 16);
	return r;
}

public static Matrix4 multiplyInto(Matrix4 a, Matrix4 b, Matrix4 r) {
	return multiply(a, b, r);
}

/**
 * r = inverse of a. A singular a leaves r unchanged.
 */
public static Matrix4 invert(Matrix4 a, Matrix4 r) {
	Matrix.invertM(r.values, 0, a.values, 0);
	return r;
}

public final float[] values = new float[16];

public Matrix4() {
	setIdentity();
}

public final Matrix4 setIdentity() {
	Matrix.setIdentityM(values, 0);
	return this;
}

public final Matrix4 set(Matrix4 m) {
	return copyFrom(m);
}

public final Matrix4 copyFrom(Matrix4 m) {
	System.arraycopy(m.values, 0, values, 0, 16);
	return this;
}

public final Matrix4 copy() {
	return new Matrix4().copyFrom(this);
}

/**
 * this = T(position) * R(q) * S(scale).
 */
public final Matrix4 set(Transform q, Vec3 position, Vec3 scale) {
	q.toMatrix(this);
	return scaleAndPlace(scale, position);
}

/**
 * this = T(position) * R(rotation) * S(scale), rotation as Euler angles in degrees.
 */
public final Matrix4 compose(Vec3 scale, Vec3 rotation, Vec3 position) {
	setRotation(rotation);
	return scaleAndPlace(scale, position);
}

private Matrix4 scaleAndPlace(Vec3 scale, Vec3 position) {
	for (int i = 0; i < 3; i++) {
		values[i] *= scale.x;
		values[4 + i] *= scale.y;
		values[8 + i] *= scale.z;
	}
	values[12] = position.x;
	values[13] = position.y;
	values[14] = position.z;
	return this;
}

/**
 * this = a pure translation by v.
 */
public final Matrix4 setTranslation(Vec3 v) {
	setIdentity();
	values[12] = v.x;
	values[13] = v.y;
	values[14] = v.z;
	return this;
}

public final Vec3 getTranslation(Vec3 out) {
	return out.set(values[12], values[13], values[14]);
}

/**
 * this = a pure rotation by Euler angles in degrees, the same order as Transform.setRotation.
 */
public final Matrix4 setRotation(Vec3 eulerDegrees) {
	Transform q = Transform.obtain();
	Vec3 radians = Vec3.obtain();
	q.setRotation(eulerDegrees.toRadiansInto(radians)).toMatrix(this);
	Vec3.recycle(radians);
	Transform.recycle(q);
	return this;
}

/**
 * this = this * m.
 */
public final Matrix4 multiply(Matrix4 m) {
	return multiply(this, m, this);
}

/**
 * this = a * b.
 */
public final Matrix4 setProduct(Matrix4 a, Matrix4 b) {
	return multiply(a, b, this);
}

/**
 * r = inverse of this; returns r.
 */
public final Matrix4 invertInto(Matrix4 r) {
	return invert(this, r);
}

/**
 * q = the rotation part, with any scale divided out of the axes.
 */
public final Transform extractRotation(Transform q) {
	return q.setAxes(values[0], values[1], values[2], values[4], values[5], values[6],
			values[8], values[9], values[10]);
}

public final Vec3 transformVector(Vec3 in, Vec3 out) {
	return transformInto(in, out);
}

/**
 * out = this * (in, 1); out may be in.
 */
public final Vec3 transformInto(Vec3 in, Vec3 out) {
	float[] m = values;
	return out.set(m[0] * in.x + m[4] * in.y + m[8] * in.z + m[12],
			m[1] * in.x + m[5] * in.y + m[9] * in.z + m[13],
			m[2] * in.x + m[6] * in.y + m[10] * in.z + m[14]);
}

/**
 * this = this * T(v).
 */
public final Matrix4 translate(Vec3 v) {
	Matrix.translateM(values, 0, v.x, v.y, v.z);
	return this;
}

/**
 * this = this * R(q).
 */
public final Matrix4 applyTransform(Transform q) {
	Matrix4 r = Matrix4.obtain();
	multiply(this, q.toMatrix(r), this);
	Matrix4.recycle(r);
	return this;
}

/**
 * View matrix of an eye at eye looking at target, as gluLookAt(eye, target, up).
 */
public final Matrix4 setLookAt(Vec3 target, Vec3 eye, Vec3 up) {
	Matrix.setLookAtM(values, 0, eye.x, eye.y, eye.z, target.x, target.y, target.z,
			up.x, up.y, up.z);
	return this;
}

/**
 * Projection as gluPerspective(fovDegrees, aspect, near, far).
 */
public final Matrix4 setPerspective(float near, float far, float fovDegrees, float aspect) {
	Matrix.perspectiveM(values, 0, fovDegrees, aspect, near, far);
	return this;
}
}
