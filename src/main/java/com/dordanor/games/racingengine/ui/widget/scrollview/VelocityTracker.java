/*
 * Holds up to ten timestamped touch samples and the last computed velocity for ScrollView; a zero
 * time ends the list.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

public final class VelocityTracker {
	float velocityX;
	float velocityY;

	final float[] xPositions = new float[10];
	final float[] yPositions = new float[10];
	final long[] times = new long[10];
	
	private VelocityTracker() {
	}

	public static VelocityTracker create() {
		VelocityTracker tracker = new VelocityTracker();
		tracker.times[0] = 0;
		
		return tracker;
	}
}
