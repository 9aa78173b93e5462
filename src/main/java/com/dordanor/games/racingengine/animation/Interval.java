/*
 * Time span whose length is fixed at construction as end minus start, so 200 to 500 gives 300;
 * setTimeline records the owning Timeline.
 */
package com.dordanor.games.racingengine.animation;

public final class Interval {
	private long start;
	private long end;
	
	private Timeline timeline;

	// interval duration
	private long length;
	
	public Interval(final long start, final long end) {
		this.start = start;
		this.end = end;
		length = end - start;
	}
	
	public final void setTimeline(final Timeline timeline) {
		this.timeline = timeline;
	}
	
	public final long getEnd() {
		return end;
	}
	
	public final long getLength() {
		return length;
	}
	
	public final long getStart() {
		return start;
	}
}
