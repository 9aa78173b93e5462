/*
 * A four-component float vector with public x, y, z and w, all zero at construction and printed as
 * V( x, y, z, w ).
 */
package com.dordanor.games.racingengine.math;

public final class Vec4 {
float[] values;
public float x;
public float y;
public float z;
public float w;

public Vec4() {
	this.x = 0f;
	this.y = 0f;
	this.z = 0f;
	this.w = 0f;
	this.values = new float[4];
}

@Override
public final String toString() {
	return "V( " + this.x + ", " + this.y + ", " + this.z + ", " + this.w
			+ " )";
}

}
