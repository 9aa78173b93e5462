/*
 * Three store offer lists of five items each. Stamina and coin offers are built from an item type
 * and two integers, while crystal offers use the string ids crystal1 to crystal5 with two
 * integers; what the integers mean is set by StoreItem. The arrays are public and not final, so
 * they can be replaced at run time.
 */
package com.dordanor.games.global;

import com.dordanor.games.data.store.StoreItem;

public final class StoreCatalog {
	 public static StoreItem [] staminaOffers = new StoreItem [] {
		 new StoreItem(StoreItem.ItemType.Stamina, 10, 5),
		 new StoreItem(StoreItem.ItemType.Stamina, 20, 9),
		 new StoreItem(StoreItem.ItemType.Stamina, 50, 18),
		 new StoreItem(StoreItem.ItemType.Stamina, 100, 30),
		 new StoreItem(StoreItem.ItemType.Stamina, 200, 50),
	 };

	 public static StoreItem [] coinOffers = new StoreItem [] {
		 new StoreItem(StoreItem.ItemType.Coin, 540, 3000),
		 new StoreItem(StoreItem.ItemType.Coin, 720, 4000),
		 new StoreItem(StoreItem.ItemType.Coin, 9000, 5000),
		 new StoreItem(StoreItem.ItemType.Coin, 24000, 10000),
		 new StoreItem(StoreItem.ItemType.Coin, 45000, 15000),
	 };

	 public static StoreItem [] crystalOffers = new StoreItem [] {
		 new StoreItem("crystal1", 20000, 199),
		 new StoreItem("crystal2", 75000, 499),
		 new StoreItem("crystal3", 200000, 999),
		 new StoreItem("crystal4", 500000, 1499),
		 new StoreItem("crystal5", 2000000, 1999),
	 };
}
