/*
 * Reads whether sound is enabled from the app's default shared preferences.
 */
package com.dordanor.games.racingengine.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SoundSettings {
	private static SharedPreferences preferences;
	
	public static boolean isSoundEnabled(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		// The preferences from the first context are cached for all later calls; an absent
		// "sound_enabled" key counts as enabled.
		return preferences.getBoolean("sound_enabled", true);
	}
}
