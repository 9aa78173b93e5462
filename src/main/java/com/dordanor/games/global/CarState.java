package com.dordanor.games.global;

public final class CarState {
	public int [] vehicleCounts = new int[5];
	
	public float acceleration;
	public float normalSpeed;
	public float boostSpeed;
	
	public CarState() { }
	
	public CarState(int [] vehicleCounts, float acceleration, float normalSpeed, float boostSpeed) {
		// Keeps the caller's array itself, not a copy, so later changes to it show here.
		this.vehicleCounts = vehicleCounts;
		this.acceleration = acceleration;
		this.normalSpeed = normalSpeed;
		this.boostSpeed = boostSpeed;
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
		normalSpeed = other.normalSpeed;
		boostSpeed = other.boostSpeed;
	}
}
