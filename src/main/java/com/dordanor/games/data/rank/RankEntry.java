/*
 * Holds one leaderboard row's rank and name plus a record object, from which getFile and getScore
 * read their values.
 */
package com.dordanor.games.data.rank;

import java.io.File;

public final class RankEntry {
	private int 	rank;
	private com.elvetro.rank.a	record;
	private String	name;
	
	public final File getFile() {
		return record.a();
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final com.elvetro.rank.a getRecord() {
		return record;
	}
	
	public final long getScore() {
		return record.b();
	}
}
