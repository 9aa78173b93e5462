/*
 * Holds the player's settings and progress as static fields mirrored in the private "config"
 * SharedPreferences file. load must run first: it keeps the Context that every save helper uses
 * and fills each field, falling back to defaults for missing keys, then hands the economy values
 * to PlayerData. Each setter updates its field and writes it straight back under its own key with
 * a synchronous commit.
 */
package com.dordanor.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordanor.games.data.driver.PlayerData;

public final class GameSettings {

    /**
     * Set only by load; the save helpers dereference it, so a setter called before load fails.
     */
    private static Context context;
    private static boolean soundEnabled;
    private static int selectedMoto;
    private static int coinCount;
    private static int crystalCount;
    private static int carOwn;
    private static int strengthCount;
    private static long strengthSaveTime;

    private static int bestScore;
    private static boolean noviceTutorial;

    private static boolean rateIt;
    /**
     * Seconds since the epoch of the last rate prompt, 0 until one is recorded.
     */
    private static long lastRateWindowTime;

    public static int getBestScore() {
        return bestScore;
    }

    public static void setCarOwn(int carOwn) {
        GameSettings.carOwn = carOwn;
        saveInt("config", "car_own", GameSettings.carOwn);
    }

    public static void setStrength(int count, long saveTime) {
        GameSettings.strengthCount = count;
        GameSettings.strengthSaveTime = saveTime;
        saveInt("config", "strength_count", GameSettings.strengthCount);
        saveLong("config", "strength_save_time", GameSettings.strengthSaveTime);
    }

    public static void load(Context activity) {
        GameSettings.context = activity;
        SharedPreferences preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        soundEnabled = preferences.getBoolean("sound_enabled", true);
        noviceTutorial = preferences.getBoolean("novice_tutorial", false);
        coinCount = preferences.getInt("coin_count", 1000);
        carOwn = preferences.getInt("car_own", 1);

        crystalCount = preferences.getInt("crystal_count", 5);
        strengthCount = preferences.getInt("strength_count", 20);
        // A missing save time reads as -1; missing coin, crystal and strength counts fall back to
        // 1000, 5 and 20, and these defaults go to PlayerData unchanged.
        strengthSaveTime = preferences.getLong("strength_save_time", -1);

        bestScore = preferences.getInt("best_score", 20000);
        selectedMoto = preferences.getInt("selected_moto", 0);

        rateIt = preferences.getBoolean("rate_it", false);
        lastRateWindowTime = preferences.getLong("last_rate_window_time", 0);

        // Only coins, owned cars, crystals and strength go to PlayerData; the other values stay
        // here behind the getters.
        PlayerData.getInstance().load(coinCount, carOwn, crystalCount, strengthCount, strengthSaveTime);
    }

    /**
     * commit writes synchronously and returns a success flag that is ignored here; the long and
     * boolean helpers below follow the same pattern.
     */
    private static void saveInt(String fileName, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static void saveLong(String fileName, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static void saveBoolean(String fileName, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setSoundEnabled(boolean soundEnabled) {
        GameSettings.soundEnabled = soundEnabled;
        saveBoolean("config", "sound_enabled", GameSettings.soundEnabled);
    }

    public static int getSelectedMoto() {
        return selectedMoto;
    }

    public static void setCoinCount(int coinCount) {
        GameSettings.coinCount = coinCount;
        saveInt("config", "coin_count", GameSettings.coinCount);
    }

    public static void setCrystalCount(int crystalCount) {
        GameSettings.crystalCount = crystalCount;
        saveInt("config", "crystal_count", GameSettings.crystalCount);
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setBestScore(int bestScore) {
        GameSettings.bestScore = bestScore;
        saveInt("config", "best_score", GameSettings.bestScore);
    }

    public static boolean isNoviceTutorial() {
        return noviceTutorial;
    }

    public static void setSelectedMoto(int selectedMoto) {
        GameSettings.selectedMoto = selectedMoto;
        saveInt("config", "selected_moto", GameSettings.selectedMoto);
    }

    public static boolean shouldShowRate() {
        // Times are in seconds, and the prompt is due when the player has not rated and more than
        // 172800 seconds (two days) have passed since the last prompt. With the default last time
        // of 0 it is due at once; after a prompt at t=1000 it is due again from t=173801.
        long currentTime = System.currentTimeMillis()/1000;
        return !rateIt && (currentTime - lastRateWindowTime) > 2*24*3600;
    }

    public static void updateLastRateWindowTime() {
        // Stores the current time in seconds, restarting the two-day wait checked by
        // shouldShowRate.
        lastRateWindowTime = System.currentTimeMillis()/1000;
        saveLong("config", "last_rate_window_time", lastRateWindowTime);
    }

    public static void markRated() {
        // Once set, shouldShowRate returns false from then on, since nothing here clears the flag.
        rateIt = true;
        saveBoolean("config", "rate_it", true);
    }

    public static void completeNoviceTutorial() {
        // isNoviceTutorial reports true from here on, and the stored flag keeps it true across
        // launches.
        noviceTutorial = true;
        saveBoolean("config", "novice_tutorial", true);
    }
}
