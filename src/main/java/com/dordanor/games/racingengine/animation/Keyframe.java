/*
 * Stores a time, a position, a pivot and a Transform carrying the rotation. The full constructor
 * copies position and pivot into its own vectors, so later changes to the arguments don't reach
 * the keyframe, and sets the rotation after toRadiansInto fills a pooled Vec3 that is then
 * recycled.
 */
package com.dordanor.games.racingengine.animation;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;

public final class Keyframe {
	private Transform transform;
	private Vec3 position;
	private Vec3 pivot;
	private Matrix4 parent;
	private long time;
	
	public Keyframe() {
		position = new Vec3();
		time = 0;
		transform = new Transform();
		parent = null;
		pivot = new Vec3();
	}
	
	public Keyframe(final long time, final Vec3 position, final Vec3 rotation, final Vec3 pivot) {
		// this() allocates the vectors and transform that the copies below write into.
		this();
		this.time = time;
		this.position.copyFrom(position);
		Vec3 radiantsTmp = Vec3.obtain();
		transform.setRotation(rotation.toRadiansInto(radiantsTmp));
		Vec3.recycle(radiantsTmp);
		this.pivot.copyFrom(pivot);
	}
	
	public final Transform getTransform() {
		return transform;
	}
	
	public final Vec3 getPivot() {
		return pivot;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final Vec3 getPosition() {
		return position;
	}
}
