/*
 * Holds animation nodes and intervals with a current index, looping and running flags, a speed and
 * a position. addNode and addInterval point each added item back at this timeline, and stop and
 * play only toggle running. getCurrentInterval returns an interval only while an index is set and
 * looping is on, otherwise null.
 */
package com.dordanor.games.racingengine.animation;

import java.util.ArrayList;

public final class Timeline {
	// array to animation nodes
	public ArrayList<AnimationNode> nodes = new ArrayList<AnimationNode>();
	private ArrayList<Interval> intervals = new ArrayList<Interval>();
	/**
	 * -1 means none chosen; rewind sets 0, which needs at least one interval added.
	 */
	private int currentIndex = -1;
	private boolean looping = false;
	protected boolean running = true;

	private float speed = 1.0f;

	protected long position = 0;
	protected long startMillis = 0;
	
	public final void stop() {
		running = false;
	}
	
	public final void play() {
		running = true;
	}
	
	public final void rewind() {
		currentIndex = 0;
	}
	
	public final Interval getCurrentInterval() {
		if (currentIndex != -1 && looping) {
			return intervals.get(currentIndex);
		}
		return null;
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	public final void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	public final void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public final void addInterval(Interval interval) {
		interval.setTimeline(this);
		intervals.add(interval);
	}
	
	public final void addNode(AnimationNode node) {
		node.timeline = this;
		nodes.add(node);
	}
	
	public final float getSpeed() {
		return speed;
	}
}
