/*
 * Three fixed car configurations, each with five vehicle counts, acceleration, normal speed and
 * boost speed; allCars lists the standard and sport presets but not emptyCar.
 */
package com.dordanor.games.global;

public final class CarPresets {
	public static final CarState standardCar = new CarState(new int [] {0, 1, 1, 1, 0}, 0.1f, 60.0f, 100.0f);
	public static final CarState sportCar = new CarState(new int [] {1, 1, 1, 1, 1}, 0.2f, 70.0f, 120.0f);
	public static final CarState emptyCar = new CarState(new int [] {0, 0, 0, 0, 0}, 0.0f, 60.0f, 100.0f);
	
	public static final CarState [] allCars = new CarState [] { 
		standardCar,
		sportCar
	};
}
