package com.dordanor.games.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Window2;
import com.dordanor.games.racingengine.ui.WindowManager;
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
public class StoreWindowTest {

  private final GL10 gl = StandInGl.create();
  private RacingActivity activity;

  private void frames(int count) throws InterruptedException {
    for (int i = 0; i < count; i++) {
      Thread.sleep(33);
      shadowOf(Looper.getMainLooper()).idle();
      Globals.renderer.onDrawFrame(gl);
    }
  }

  private static Window2 top() {
    WindowManager ui = Globals.uiSceneManager.getCurrentScene().getUi();
    Window2 top = null;
    for (int i = 0; i < ui.getChildCount(); i++) {
      if (ui.getChild(i) instanceof Window2) {
        top = (Window2) ui.getChild(i);
      }
    }
    return top;
  }

  /** The first shown node drawing the region, or null. */
  private static SceneNode find(SceneNode node, String region) {
    if (!node.isVisible()) {
      return null;
    }
    if (node.getTexture() != null && node.getTexture().getKey().equals(region)) {
      return node;
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      SceneNode found = find(node.getChild(i), region);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** A finger down and up on the node's centre, as the device reports it. */
  private void tap(FlatNode node) throws InterruptedException {
    Rect r = node.nodeToWorldRect(new Rect());
    float x = (r.left + r.width / 2) * 480 / Globals.uiScene.getWidth();
    float y = 800 - (r.top + r.height / 2) * 800 / Globals.uiScene.getHeight();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
      activity.dispatchTouchEvent(event);
      event.recycle();
    }
    frames(20);
  }

  @Test
  public void notEnoughOpensTheStoreOnItsTabAndItsButtonClosesIt() throws InterruptedException {
    activity = Robolectric.buildActivity(RacingActivity.class).setup().get();
    Globals.renderer.onSurfaceCreated(gl, null);
    Globals.renderer.onSurfaceChanged(gl, 480, 800);
    frames(1);
    tap(find(top(), "play_a"));
    // Giant costs 5000 gems; the player has 1000.
    tap(find(top(), "b_you"));
    tap(find(top(), "btn_unlock"));

    PlayerData player = PlayerData.getInstance();
    assertEquals(1000, player.getGems());
    assertEquals(5, player.getCoins());
    assertFalse(player.isUnlocked(1));
    assertEquals(1, activity.getSharedPreferences("config", Context.MODE_PRIVATE)
        .getInt("car_own", 1));
    assertEquals("StoreWindow", top().getName());
    assertTrue(find(top(), "tab_press") != null);

    // The first row's Buy ($1.99) sits inside the list and asks billing for tier 1.
    BillingHelper.purchaseTier = 0;
    tap(find(top(), "btn_buy_normal"));
    assertEquals(1, BillingHelper.purchaseTier);

    tap(find(top(), "btn_close_normal"));
    assertEquals("SelectMoto", top().getName());
  }
}
