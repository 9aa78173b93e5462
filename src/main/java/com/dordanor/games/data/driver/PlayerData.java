/*
 * Keeps the player's balances, energy and unlocked vehicle ids in one shared instance. Each change
 * is written through GameSettings, and numbered messages are posted for listeners. load restores
 * state from saved values, rebuilding the unlocked list from a bitmask and granting energy earned
 * while away; unlockItem writes the list back as the same kind of bitmask.
 */
package com.dordanor.games.data.driver;

import com.dordanor.games.GameSettings;
import com.dordanor.games.gameentity.MotoGroupData;
import com.dordanor.games.gameentity.MotoGroups;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;

import java.util.ArrayList;

public final class PlayerData {
	
	private static PlayerData instance = new PlayerData();
	
	protected int 	coins;
	protected int 	tickets;
	protected int 	energy;
	protected int 	gems = 1000000;
	
	protected long	lastEnergyTime = -1;
	protected ArrayList<Integer> unlockedIds = new ArrayList<Integer>();
	
	public PlayerData() {
		unlockedIds.add(0);
	}
	
	public static PlayerData getInstance() {
		return instance;
	}
	
	private void addEnergy(int count) {
		energy += count;
		// Times are whole seconds; setting this to now restarts the regeneration clock.
		lastEnergyTime = System.currentTimeMillis() / 1000;
		GameSettings.setStrength(energy, lastEnergyTime);
		MessageDispatcher.getInstance().post(12);
	}
	
	public static void initialize() {
	}
	
	public final void addGems(int count) {
		gems += count;
		GameSettings.setCoinCount(gems);
	}
	
	public final void load(int coinCount, int carsOwned, int silverCount, int energyCount, long lastTime) {
		gems = coinCount;
		unlockedIds.clear();
		for (int i = 0; i < MotoGroups.count; ++i) {
			// Bit i of carsOwned marks vehicle id i, e.g. 5 (binary 101) unlocks ids 0 and 2. Id 0
			// survives only if its bit is set, because the list was just cleared.
			if (((int) MathUtil.pow(2, i) & carsOwned) != 0) {
				unlockedIds.add(i);
			}
		}
		coins = silverCount;
		energy = energyCount;
		lastEnergyTime = lastTime;
		long now = System.currentTimeMillis() / 1000;
		if (energy < 10 && lastEnergyTime < now) {
			// Energy regenerates at one point per full 600 seconds, capped at 10. Energy 7 after
			// 2500 seconds gives 4, which would pass the cap, so only 3 are added; addEnergy then
			// resets the clock, so the leftover seconds are not carried over.
			int count = (int) ((now - lastEnergyTime) / 600);
			if (count > 0) {
				if (energy + count <= 10) {
					addEnergy(count);
				} else {
					addEnergy(10 - energy);
				}
			}
		}
	}
	
	public final int getGems() {
		return gems;
	}
	
	public final void addCoins(int count) {
		coins += count;
		GameSettings.setCrystalCount(coins);
		MessageDispatcher.getInstance().post(12);
	}
	
	public final int getCoins() {
		return coins;
	}
	
	public final boolean isUnlocked(int id) {
		for (Integer other : unlockedIds) {
			// Comparing against the int id unboxes each element, so values are compared rather
			// than references.
			if (other == id)
			{
				return true;
			}
		}
		return false;		
	}
	
	public final int getTickets() {
		return tickets;
	}
	
	public final void unlockItem(int id) {
		unlockedIds.add(id);
		MotoGroupData data = MotoManager.getInstance().getGroupData(id);
		// The price comes from coins when the group's unlocked flag is set and from gems
		// otherwise. Both balances are then saved, gems under setCoinCount and coins under
		// setCrystalCount, matching how load maps them.
		if (data.unlocked) {
			coins -= data.unlockScore;
		} else {
			gems -= data.unlockScore;
		}
		GameSettings.setCoinCount(gems);
		GameSettings.setCrystalCount(coins);
		int carsOwned = 0;
		for (Integer idex : unlockedIds) {
			carsOwned |= (int) MathUtil.pow(2, idex);
		}
		GameSettings.setCarOwn(carsOwned);
		MessageDispatcher.getInstance().post(12);
		MessageDispatcher.getInstance().post(13);
	}
	
	public final int getEnergy() {
		return energy;
	}
	
	/**
	 * Writes the balances and energy through GameSettings, under the same keys the setters use.
	 */
	public final void flush() {
		GameSettings.setCoinCount(gems);
		GameSettings.setCrystalCount(coins);
		GameSettings.setStrength(energy, lastEnergyTime);
	}
	
	public final void clearTickets() {
		tickets = 0;
		MessageDispatcher.getInstance().post(14);
	}
}
