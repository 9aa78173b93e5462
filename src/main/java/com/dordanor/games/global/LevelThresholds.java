/*
 * Nine ascending long thresholds, from 0 up to 40000.
 */
package com.dordanor.games.global;

public final class LevelThresholds {
	public static final long [] thresholds = new long [] {
		0,
		800,
		1700,
		3000,
		6000,
		10000,
		20000,
		30000,
		40000,
	};
}
