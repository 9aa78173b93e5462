package com.dordanor.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ads.game.AdManager;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.stub.StandInGl;
import com.game.paymeninapp.BillingHelper;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RacingActivityTest {

  private final GL10 gl = StandInGl.create();

  /**
   * Each pass sleeps 33 ms so time-based game code moves on, drains the main looper so posted
   * tasks run, and then draws one frame.
   */
  private void frames(int count) throws InterruptedException {
    for (int i = 0; i < count; i++) {
      Thread.sleep(33);
      shadowOf(Looper.getMainLooper()).idle();
      Globals.renderer.onDrawFrame(gl);
    }
  }

  @Test
  public void eachPurchaseTierAndAnAdRewardPayGemsOnlyThroughTheKeptListeners()
      throws InterruptedException {
    Robolectric.buildActivity(RacingActivity.class).setup();
    Globals.renderer.onSurfaceCreated(gl, null);
    Globals.renderer.onSurfaceChanged(gl, 480, 800);
    // Rewards refresh the selection screen, so the player is on it.
    Globals.uiSceneManager.switchScene("SelectMotoScene");
    frames(20);
    PlayerData player = PlayerData.getInstance();
    // Later asserts compare against this starting count rather than a fixed number, because
    // PlayerData is a singleton whose gems are set elsewhere.
    int gems = player.getGems();

    // Billing answers unpaid: asking pays nothing.
    BillingHelper.purchase("racing_coins_5");
    frames(2);
    assertEquals(gems, player.getGems());
    // A tier outside 1..5 pays nothing.
    BillingHelper.purchaseTier = 0;
    BillingHelper.getPurchaseListener().onPurchaseComplete();
    assertEquals(gems, player.getGems());

    // Indexed by tier - 1, so tier 3 adds 200000.
    int[] paid = {20000, 75000, 200000, 500000, 2000000};
    for (int tier = 1; tier <= 5; tier++) {
      BillingHelper.purchaseTier = tier;
      BillingHelper.getPurchaseListener().onPurchaseComplete();
      // The total runs on: after tiers 1 and 2, gems has grown by 20000 + 75000 = 95000.
      gems += paid[tier - 1];
      assertEquals(gems, player.getGems());
    }

    AdManager.getRewardListener().onAdReward();
    // The ad reward adds 200 on top of all five tier payouts.
    assertEquals(gems + 200, player.getGems());
  }
}
