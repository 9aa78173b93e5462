/*
 * Static geometry tests over the working corners of a BoundingBox: an x-axis span check used for
 * CollisionGroup's range limits, and a separating-axis overlap test used for hit boxes. overlaps
 * borrows one pooled Vec3 for its axes and hands it back before returning.
 */
package com.dordanor.games.racingengine.physics.collision;

import com.dordanor.games.racingengine.math.Vec3;

public final class Collisions
{
	static Vec3 origin = new Vec3();
	static Vec3 axisX = new Vec3(1,0,0);
	
	/**
	 * Projecting onto the x axis just yields each corner's x. The test is strict, so a box
	 * spanning -2 to 2 contains 1.5 but not 2.
	 */
	public static boolean projectionContains(BoundingBox box1, float val) {
		float min = 0;
		float max = 0;

		for (int i = 0; i < 4; i++) {
			float projected = box1.corners[i].dot(axisX);
			if(i == 0) min = max = projected;
			else {
				if(projected < min) min = projected;
				if(projected > max) max = projected;
			}
		}

		return (val > min) && (val < max);
	}


	/**
	 * Tests the axes along each box's first two edges (corner 0 to 1, and corner 1 to 2), four
	 * axes in all, and stops at the first axis that shows a gap. For an untransformed box those
	 * edges run along y and along x.
	 */
	public static boolean overlaps(BoundingBox box1, BoundingBox box2)
	{
		Vec3 vector = Vec3.obtain();
		boolean overlap = true;
		int j;

		for (j = 0; j < 2; ++j) {
			overlap = overlapsOnAxis(box1, box2, box1.corners[j+1].subtractInto(box1.corners[j], vector).normalize());
			if (!overlap)
				break;
		}

		for (j = 0; j < 2 && overlap; ++j) {
			overlap = overlapsOnAxis(box1, box2, box2.corners[j+1].subtractInto(box2.corners[j], vector).normalize());
		}

		Vec3.recycle(vector);
		return overlap;
	}


	/**
	 * The test is inclusive, so spans [0,2] and [2,5] overlap.
	 */
	private static boolean overlapsOnAxis(BoundingBox box1, BoundingBox box2, Vec3 axis)
	{
		float min1 = 0;
		float max1 = 0;
		float min2 = 0;
		float max2 = 0;
		
		for (int i = 0; i < 4; i++) {
			float proj = box1.corners[i].dot(axis);
			if (i == 0)
				min1 = max1 = proj;
			else {
				if (proj < min1)
					min1 = proj;
				if (proj > max1)
					max1 = proj;
			}
		}

		for (int i = 0; i < 4; i++) {
			float proj = box2.corners[i].dot(axis);
			if (i == 0)
				min2 = max2 = proj;
			else {
				if (proj < min2)
					min2 = proj;
				if (proj > max2)
					max2 = proj;
			}
		}

		return !((max1 < min2) || (min1 > max2));
	}
}
