/*
 * A rectangle in the XY plane, built centered on the origin, whose four corners and center are
 * kept in two copies: base values fixed by the constructor and working values that transform and
 * translate overwrite from the base. Collisions reads the working corners for its projection and
 * separating-axis tests, and intersects compares them directly.
 */
package com.dordanor.games.racingengine.physics.collision;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Vec3;

public final class BoundingBox
{
	public Vec3 center = null;
	/**
	 * Local half-extents from the constructor; transform and translate leave them unchanged.
	 */
	public float minX = 0.0f;
	public float maxX = 0.0f;
	public float minY = 0.0f;
	public float maxY = 0.0f;
	
	protected Vec3 baseCenter = null;
	protected Vec3 baseCorners[];
	
	/**
	 * The corners of the bounding box (TR, BR, BL, TL)
	 */
	protected Vec3 corners[];

	/**
	 * Each call starts from the base corners, so calls do not accumulate: the box ends up as the
	 * matrix applied once to its original shape.
	 */
	public final void transform(Matrix4 matrix)
	{
		for (int i = 0; i < corners.length; i++)
		{
			matrix.transformInto(baseCorners[i], corners[i]);
		}

		matrix.transformInto(baseCenter, center);
	}
	
	/**
	 * This also starts from the base values, so translating by (1,0,0) twice leaves the box 1 unit
	 * from its original place, not 2.
	 */
	public final void translate(Vec3 vector)
	{
		for (int i = 0; i < corners.length; i++)
			Vec3.addInto(baseCorners[i], vector, corners[i]);
		
		Vec3.addInto(baseCenter, vector, center);
	}
	
	/**
	 * Compares only the x and y values of the working corners, so it treats both boxes as
	 * axis-aligned: corner 2 holds min x, corner 1 holds max x and max y, and corner 0 holds min
	 * y. Touching edges count as intersecting, so x spans [0,2] and [2,4] pass.
	 */
	public final boolean intersects(BoundingBox other)
	{
		if (corners[2].x > other.corners[1].x || corners[1].x < other.corners[2].x)
			return false;

		return !(corners[0].y > other.corners[1].y || corners[1].y < other.corners[0].y);
	}
	
	/**
	 * Width 4 and height 2 give x from -2 to 2 and y from -1 to 1; the corner labels treat min y
	 * as the top.
	 */
	public BoundingBox(float width, float height)
	{
		minX = -width / 2.0f;
		maxX = width / 2.0f;
		minY = -height / 2.0f;
		maxY = height / 2.0f;
		
		baseCorners = new Vec3[]
				{
						new Vec3(maxX, minY, 0.0f), // TR
						new Vec3(maxX, maxY, 0.0f), // BR
						new Vec3(minX, maxY, 0.0f), // BL
						new Vec3(minX, minY, 0.0f)	// TL
				};
		
		baseCenter = new Vec3();

		corners = new Vec3[]
				{
					new Vec3(maxX, minY, 0.0f), // TR
					new Vec3(maxX, maxY, 0.0f), // BR
					new Vec3(minX, maxY, 0.0f), // BL
					new Vec3(minX, minY, 0.0f)	// TL
				};

		center = new Vec3();
	}
}
