/*
 * Combines a translation and a rotation into one matrix written to a caller-supplied result,
 * borrowing five scratch matrices from the Matrix4 pool and recycling each before returning.
 */
package com.dordanor.games.gameentity.util;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Vec3;

public final class MatrixUtil {

	// result = r * t * inverse(r)
	public static void computeTransform(Vec3 translation, Vec3 rotation,
			Matrix4 result) {
		Matrix4 r = Matrix4.obtain();
		Matrix4 t = Matrix4.obtain();
		Matrix4 s = Matrix4.obtain();

		r.setTranslation(translation);
		t.setRotation(rotation);

		Matrix4 tr = Matrix4.obtain();
		Matrix4 ir = Matrix4.obtain();

		// Conjugating a rotation by a translation rotates about the translated point.
		Matrix4.multiply(r, t, tr);
		Matrix4.invert(r, ir);
		Matrix4.multiply(tr, ir, s);

		Matrix4.recycle(tr);
		Matrix4.recycle(ir);

		result.set(s);

		// result has already been set from s, so the scratch matrices can go back to the pool.
		Matrix4.recycle(r);
		Matrix4.recycle(t);
		Matrix4.recycle(s);
	}
}
