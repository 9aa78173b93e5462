/*
 * Checks PlayerData against the "config" shared preferences that GameSettings.load reads: unlock
 * prices and currencies, energy regained over time, and flush writing the player back. Each test
 * writes raw keys, then calls GameSettings.load. It reads the shared PlayerData singleton
 * afterwards, so each test sets the keys its asserts depend on.
 */
package com.dordanor.games.data.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordanor.games.GameSettings;
import com.dordanor.games.gameentity.MotoGroups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences config =
      context.getSharedPreferences("config", Context.MODE_PRIVATE);
  /**
   * Fetched before each test's load; the asserts read it after GameSettings.load, so load is
   * expected to fill this same instance.
   */
  private final PlayerData player = PlayerData.getInstance();

  /**
   * Whole seconds, the unit in which strength_save_time is written here.
   */
  private static long now() {
    return System.currentTimeMillis() / 1000;
  }

  @Test
  public void unlockingPaysInTheMotosCurrencyAndKeepsCarOwn() {
    // As the asserts show, "coin_count" backs getGems and "crystal_count" backs getCoins: 60000
    // gems less Hornet's 50000 leaves 10000.
    config.edit().putInt("coin_count", 60000).putInt("crystal_count", 7000).commit();
    GameSettings.load(context);

    // Hornet (50000) is priced in gems.
    player.unlockItem(2);
    assertEquals(10000, player.getGems());
    assertEquals(7000, player.getCoins());

    // A moto marked unlocked is priced in coins.
    MotoGroups.giant.unlocked = true;
    try {
      player.unlockItem(1);
    } finally {
      MotoGroups.giant.unlocked = false;
    }
    assertEquals(10000, player.getGems());
    // Coins fall from 7000 to 2000, so the giant costs 5000 coins while gems stay untouched.
    assertEquals(2000, player.getCoins());
    // One bit per owned moto: bits 0, 1 and 2 for motos 0, 1 and 2, which gives 0b111 = 7.
    assertEquals(0b111, config.getInt("car_own", 0));

    GameSettings.load(context);
    assertEquals(10000, player.getGems());
    assertEquals(2000, player.getCoins());
    assertTrue(player.isUnlocked(0) && player.isUnlocked(1) && player.isUnlocked(2));
    assertFalse(player.isUnlocked(3));
  }

  @Test
  public void energyComesBackOnePer600SecondsUpTo10() {
    // 1900 s at one per 600 s gives 3 whole units, with 100 s left over, so 5 + 3 = 8; the save
    // time is then rewritten to about now.
    config.edit().putInt("strength_count", 5).putLong("strength_save_time", now() - 1900).commit();
    GameSettings.load(context);
    assertEquals(8, player.getEnergy());
    assertEquals(8, config.getInt("strength_count", 0));
    assertTrue(config.getLong("strength_save_time", 0) >= now() - 1);

    // 100000 s would give 166 units, but energy stops at 10.
    config.edit().putInt("strength_count", 7).putLong("strength_save_time", now() - 100000).commit();
    GameSettings.load(context);
    assertEquals(10, player.getEnergy());
  }

  @Test
  public void flushThenLoadGivesTheSamePlayer() {
    long saved = now() - 100;
    config.edit().putInt("coin_count", 1234).putInt("crystal_count", 56)
        .putInt("strength_count", 3).putLong("strength_save_time", saved).commit();
    GameSettings.load(context);

    // The file is lost; flush writes the player back.
    config.edit().clear().commit();
    player.flush();
    GameSettings.load(context);
    assertEquals(1234, player.getGems());
    assertEquals(56, player.getCoins());
    assertEquals(3, player.getEnergy());
    assertEquals(saved, config.getLong("strength_save_time", 0));
  }
}
