/*
 * Shared holder for leaderboard entries and a loaded flag. getEntries returns the live list, so
 * changes one caller makes are seen by every other caller.
 */
package com.dordanor.games.data.rank;

import com.dordanor.games.racingengine.ui.datamanager.ReadyState;

import java.util.ArrayList;

public final class RankData extends ReadyState {
	private static RankData instance = new RankData();
	
	private ArrayList<RankEntry> entries = new ArrayList<RankEntry>();
	
	private boolean loaded;
	
	private RankData() {
		
	}
	
	public static RankData getInstance() {
		return instance;
	}
	
	public final ArrayList<RankEntry> getEntries() {
		return entries;
	}
	
	public final boolean isLoaded() {
		return loaded;
	}
}
