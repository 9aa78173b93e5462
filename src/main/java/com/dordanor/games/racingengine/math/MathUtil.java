package com.dordanor.games.racingengine.math;

/**
 * Float forms of the java.lang.Math helpers the engine and game call, plus power-of-two sizes.
 */
public final class MathUtil {
public static float abs(float value) {
	return Math.abs(value);
}

public static float pow(float base, float exponent) {
	return (float) Math.pow(base, exponent);
}

/**
 * From 0 (included) to 1 (excluded).
 */
public static float random() {
	return (float) Math.random();
}

public static float tan(float radians) {
	return (float) Math.tan(radians);
}

/**
 * In radians.
 */
public static float atan(float value) {
	return (float) Math.atan(value);
}

public static float round(float value) {
	return Math.round(value);
}

public static boolean isPowerOfTwo(int value) {
	return (value > 0) && ((value & (value - 1)) == 0);
}

/**
 * The smallest power of two not below value: 300 gives 512, 256 gives 256.
 */
public static int nextPowerOfTwo(int value) {
	int power = 1;
	while (power < value) {
		power <<= 1;
	}
	return power;
}

/**
 * An alpha from 0 to 1 that pulses with the clock, about three times a second.
 */
public static float getPulseAlpha() {
	return (float) (0.5 + (0.5 * Math.sin(System.currentTimeMillis() / 50.0)));
}
}
