package com.dordanor.games.global;

public final class CarState {
	public int [] vehicleCounts = new int[5];
	
	public float acceleration;
	public float topSpeed;
	public float handling;
	
	public CarState() { }
	
	public CarState(int [] vehicleCounts, float acceleration, float topSpeed, float handling) {
		// Keeps the caller's array itself, not a copy, so later changes to it show here.
		this.vehicleCounts = vehicleCounts;
		this.acceleration = acceleration;
		this.topSpeed = topSpeed;
		this.handling = handling;
	}
	
	/**
	 * Copies exactly five vehicle counts into this object's own array, so both arrays need at
	 * least five entries.
	 */
	public final void copyFrom(final CarState other) {
		for (int i = 0; i < 5; i++) {
			vehicleCounts[i] = other.vehicleCounts[i];
		}
		
		acceleration = other.acceleration;
		topSpeed = other.topSpeed;
		handling = other.handling;
	}
}
