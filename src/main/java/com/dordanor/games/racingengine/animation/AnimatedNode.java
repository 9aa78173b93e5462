/*
 * Scene node that holds the vertex indices and weights it influences, a bind and a key transform,
 * an optional animation track and a start and end frame. computeTransform recomputes this node's
 * world transform from its parent and combines it with the pivot, the bind and key transforms and
 * the inverse of a target matrix into dst. The scratch matrices are static and shared by every
 * instance, so calls must not run concurrently.
 */
package com.dordanor.games.racingengine.animation;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.scene.SceneNode;

public final class AnimatedNode extends SceneNode {

	private static Matrix4 tmpWorld = new Matrix4();
	private static Matrix4 tmpLocal = new Matrix4();
	private static Matrix4 tmpDelta = new Matrix4();
	private static Matrix4 tmpOrigin = new Matrix4();
	private static Matrix4 tmpTarget = new Matrix4();
	
	public int [] vertexIndices = null;
	public float [] vertexWeights = null;

	protected AnimationNode track = null;
	protected int startFrame;
	protected int endFrame;

	/**
	 * Returns the number of vertex indices, or 0 when none are set.
	 */
	public final int getVertexCount() {
		if (vertexIndices != null) {
			return vertexIndices.length;
		}
		
		return 0;
	}
	
	public Matrix4 bindTransform = new Matrix4();
	public Matrix4 keyTransform = new Matrix4();
	
	public Matrix4 parentTransform = null;
	
	@Override
	public final Matrix4 getLocalTransform() {
		if (track != null) {
			Matrix4 tmp = Matrix4.obtain();
			track.evaluate(tmp);
			Matrix4.recycle(tmp);
		}
		else {
			super.getLocalTransform();
		}
		return localTransform;
	}
	
	public final Matrix4 computeTransform(final Matrix4 pivot, final Matrix4 target,
			final Matrix4 dst) {
		
		// Built right to left through the scratch matrices: dst = inverse(target) × world ×
		// inverse(keyTransform) × bindTransform × pivot.
		Matrix4.multiply(bindTransform, pivot, tmpWorld);
		// tmpLocal combines the inverted key transform with the bind transform and the pivot.
		Matrix4.multiply(keyTransform.invertInto(tmpOrigin), tmpWorld, tmpLocal);
		Matrix4 tmpWorldInv = target.invertInto(tmpTarget);
		
		// The parent's stored worldTransform is read as is, so a parent must be computed before
		// its children.
		if (parent != null) {
			Matrix4.multiply(parent.worldTransform, getLocalTransform(), worldTransform);
		}
		else {
			worldTransform.copyFrom(getLocalTransform());
		}
		Matrix4.multiply(tmpWorldInv, worldTransform, tmpDelta);
		Matrix4.multiply(tmpDelta, tmpLocal, dst);
		return dst;
	}
	
	public final void setEndFrame(int endFrame) {
		this.endFrame = endFrame;
	}
	
	public final void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}
	
	public final void setParent(AnimatedNode parent) {
		this.parent = parent;
	}
}
