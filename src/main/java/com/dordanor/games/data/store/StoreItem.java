/*
 * Describes a store item by type, amount and cost. The constructor that takes an item id always
 * sets the type to Gem, while the type-based one leaves the id empty.
 */
package com.dordanor.games.data.store;

public final class StoreItem {
	private ItemType type;
	private String itemId;
	private int amount;
	private int cost;
	
	public StoreItem(ItemType type, int amount, int cost) {
		this.type = type;
		this.itemId = "";
		this.amount = amount;
		this.cost = cost;
	}
	
	public StoreItem(String itemId, int amount, int cost) {
		this.type = ItemType.Gem;
		this.itemId = itemId;
		this.amount = amount;
		this.cost = cost;
	}
	
	public final ItemType getType() {
		return type;
	}
	
	public final int getCost() {
		return cost;
	}
	
	public final int getAmount() {
		return amount;
	}
	
	public static enum ItemType {
		Stamina,
		Coin,
		Gem
	}
}
