/*
 * Walks the rate prompt through one run: due at first, not due just after it is shown, due again
 * once the stored prompt time is over two days old, and never again after a rating, even across a
 * reload.
 */
package com.dordanor.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

  @Test
  public void rateIsDueAgainTwoDaysAfterLaterAndNeverAfterRated() {
    Context context = RuntimeEnvironment.getApplication();
    GameSettings.load(context);
    assertTrue(GameSettings.shouldShowRate());

    GameSettings.updateLastRateWindowTime();
    assertFalse(GameSettings.shouldShowRate());

    // Stored in seconds, so millis are divided by 1000; 2 × 24 × 3600 = 172800 s back, plus 60 s
    // to land clearly past the two-day mark.
    long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600 - 60;
    context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
        .putLong("last_rate_window_time", twoDaysAgo).commit();
    GameSettings.load(context);
    assertTrue(GameSettings.shouldShowRate());

    GameSettings.markRated();
    assertFalse(GameSettings.shouldShowRate());
    GameSettings.load(context);
    assertFalse(GameSettings.shouldShowRate());
  }
}
