/*
 * Holds three Vec3 axes, all zero at construction, and clones deeply: clone calls duplicate, which
 * copies the object and then gives it its own copy of each axis.
 */
package com.dordanor.games.racingengine.math;

public final class Matrix3 implements Cloneable {
private Vec3 axisX;
private Vec3 axisY;
private Vec3 axisZ;
public Matrix3() {
	this.axisX = new Vec3();
	this.axisY = new Vec3();
	this.axisZ = new Vec3();
}

private Matrix3 duplicate() {
	try {
		Matrix3 matrix = (Matrix3) super.clone();
		matrix.axisX = this.axisX.copy();
		matrix.axisY = this.axisY.copy();
		matrix.axisZ = this.axisZ.copy();
		return matrix;
	} catch (CloneNotSupportedException e) {
		throw new AssertionError();
	}
}

@Override
public final Object clone() throws CloneNotSupportedException {
	return this.duplicate();
}
}
