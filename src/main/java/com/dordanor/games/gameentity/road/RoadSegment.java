/*
 * Pairs a road piece's scene node with its length along the road and its template type index.
 * Per-instance copies are taken from a shared pool of blank instances and given a deep copy of the
 * node.
 */
package com.dordanor.games.gameentity.road;

import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.util.ObjectPool;

public final class RoadSegment {
	protected SceneRoot node;

	/**
	 * Distance RoadManager adds to its held length for this segment; 0 for the two boundary
	 * pieces.
	 */
	protected float length;

	protected int index;

	public RoadSegment() {
	}

	/**
	 * The given node becomes a child of a new wrapper root, and the setPosition calls move that
	 * wrapper.
	 */
	public RoadSegment(SceneRoot node) {
		if (this.node == null)
			this.node = new SceneRoot();
		this.node.addChild(node);
	}

	private static final RoadSegmentPool pool = new RoadSegmentPool();

	/**
	 * Takes an instance from the shared pool and keeps length and index. node ends up as the
	 * result of deepCopy() on this segment's node.
	 */
	public final RoadSegment copy() {
		RoadSegment instance = (RoadSegment) pool.obtain();
		instance.node = this.node;

		instance.length = this.length;
		instance.index = this.index;
		instance.node = this.node.deepCopy();

		return instance;
	}

	public final void setPosition(float z) {
		node.setPosition2D(0.0f, z);
	}

	public final void setPosition(Vec3 value) {
		node.setPosition(value);
	}

	public final Vec3 getPosition() {
		return node.getPosition();
	}

	public final SceneRoot getNode() {
		return node;
	}

	private static final class RoadSegmentPool extends ObjectPool {
		private RoadSegmentPool() {
		}

		@Override
		public final Object create() {
			return new RoadSegment();
		}
	}

	/**
	 * clone() also draws its instance from the shared pool, through copy().
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
