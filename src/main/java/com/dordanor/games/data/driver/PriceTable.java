/*
 * Holds one shared instance and converts a value to a price at ten times its size, e.g. 25 becomes
 * 250.
 */
package com.dordanor.games.data.driver;

public final class PriceTable {
	private static PriceTable instance = new PriceTable();
	
	private int[] prices = new int[] {
		100, 1000, 2000, 3000, 4000 
	};
	
	private PriceTable() {
		
	}

	public static int toPrice(int value) {
		return value * 10;
	}
	
	public static PriceTable getInstance() {
		return instance;
	}
}
