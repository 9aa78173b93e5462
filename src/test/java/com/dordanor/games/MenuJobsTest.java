/*
 * Drives the game through StartTest step strings (taps, frame runs, back key, restart, window
 * pushes, purchase and reward) and checks the current scene, the top window, the visible texture
 * regions, the player's balances and the stored preferences. The helpers all read through
 * Globals.uiSceneManager: scene() names the current scene, top() picks the frontmost window of its
 * WindowManager and find() searches the visible node tree for a region key. selection() adds PLAY
 * and SETTLE to reach moto selection, and browseTo() presses NEXT from there until the wanted
 * index is selected.
 */
package com.dordanor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.util.ScreenshotUtil;
import com.game.paymeninapp.BillingHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The menu, store and window jobs played from the start, as a player does them. Touches are at the
 * centres of the rectangles the start prints. The game's statics outlive a test, so each test
 * reads the moto it finds selected instead of assuming one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuJobsTest {

  /**
   * Each constant is a StartTest step; the coordinates are pixels on the 480×800 mdpi screen the
   * Config qualifiers set, where one dp is one pixel, so changing the qualifiers moves every
   * target.
   */
  private static final String PLAY = "tap 240 640";
  private static final String MUSIC = "tap 120 756";
  private static final String SHARE = "tap 360 756";
  private static final String RATE = "tap 228 756";
  private static final String PREV = "tap 80 617";
  private static final String NEXT = "tap 400 617";
  private static final String START = "tap 240 750";
  private static final String BACK_BUTTON = "tap 50 40";
  private static final String RECHARGE = "tap 451 119";
  private static final String FIRST_BUY = "tap 366 299";
  private static final String FREE_COIN_TAB = "tap 116 223";
  private static final String CLOSE = "tap 451 111";
  private static final String DIALOG_LEFT = "tap 147 479";
  private static final String DIALOG_RIGHT = "tap 333 479";
  private static final String CHART_SHARE = "tap 140 644";
  private static final String CHART_RETRY = "tap 340 644";
  /** A scene switch or a window's show or hide transition ends within these frames. */
  private static final String SETTLE = "frames 15";

  /**
   * The preference file the game saves to; tests read it to prove a value was persisted and write
   * it before start() to seed a balance.
   */
  private static SharedPreferences config() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("config", Context.MODE_PRIVATE);
  }

  private static String scene() {
    return Globals.uiSceneManager.getCurrentScene().toString();
  }

  /**
   * Keeps the last Window child it meets, so a later child counts as in front; non-window children
   * are skipped, and the result is null when the scene has no window.
   */
  private static Window top() {
    WindowManager ui = Globals.uiSceneManager.getCurrentScene().getUi();
    Window top = null;
    for (int i = 0; i < ui.getChildCount(); i++) {
      if (ui.getChild(i) instanceof Window) {
        top = (Window) ui.getChild(i);
      }
    }
    return top;
  }

  /** The first shown node drawing the region, or null. */
  private static SceneNode find(SceneNode node, String region) {
    // A hidden node stops the search for its whole subtree, so only regions actually drawn can
    // match.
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

  /** Starts the game and plays it to the moto selection. */
  private static StartTest selection() {
    StartTest device = new StartTest();
    device.start();
    device.step(PLAY);
    device.step(SETTLE);
    return device;
  }

  /** Browses with the right arrow to the moto, from whichever one is selected. */
  static void browseTo(StartTest device, int moto) {
    // The loop is capped at the moto count, so an index that is never reached cannot spin forever;
    // the assert then reports it.
    for (int i = 0; i < MotoManager.getCount()
        && MotoManager.getInstance().getCurrentIndex() != moto; i++) {
      device.step(NEXT);
    }
    assertEquals(moto, MotoManager.getInstance().getCurrentIndex());
  }

  @Test
  public void titleShowsTheMenuAndTheSoundToggleOutlivesARestart() {
    StartTest device = new StartTest();
    device.start();
    // A fresh start lands on the title with sound on and the play button drawn.
    assertEquals("CoverScene", scene());
    assertEquals("GameMenu", top().getName());
    assertNotNull(find(top(), "play_a"));
    assertTrue(GameGlobals.soundEnabled);

    device.step(MUSIC);
    assertFalse(GameGlobals.soundEnabled);
    assertNotNull(find(top(), "music_02"));
    // The default is true, so false here proves the toggle was written, not just missing.
    assertFalse(config().getBoolean("sound_enabled", true));

    // Restart reloads from preferences, so the still-muted state and its music_02 icon show the
    // toggle persisted.
    device.step("restart");
    assertFalse(GameGlobals.soundEnabled);
    assertNotNull(find(top(), "music_02"));
    device.step(MUSIC);
    assertTrue(GameGlobals.soundEnabled);
    assertNotNull(find(top(), "music_01"));
  }

  @Test
  public void shareAndRateStayOnTheTitleAndBackLeavesTheGame() {
    StartTest device = new StartTest();
    device.start();
    // Share and rate are tapped back to back; neither may change the scene, the window or finish
    // the activity.
    device.step(SHARE);
    device.step(RATE);
    assertEquals("CoverScene", scene());
    assertEquals("GameMenu", top().getName());
    assertFalse(device.finished);

    // The back key on the title finishes the activity, unlike back on selection, which only
    // returns here.
    device.step("back");
    assertTrue(device.finished);
    assertTrue(Globals.activity.isFinishing());
  }

  @Test
  public void arrowsBrowseTheMotosAndWrapAtBothEnds() {
    StartTest device = selection();
    assertEquals("SelectMotoScene", scene());
    assertEquals("SelectMoto", top().getName());
    browseTo(device, 0);
    assertNotNull(find(top(), "b_start_a"));

    // From index 0, PREV wraps to the last moto, which is locked and so shows the unlock button
    // instead of start.
    device.step(PREV);
    assertEquals(MotoManager.getCount() - 1, MotoManager.getInstance().getCurrentIndex());
    assertNotNull(find(top(), "btn_unlock"));
    device.step(NEXT);
    assertEquals(0, MotoManager.getInstance().getCurrentIndex());
    device.step(NEXT);
    assertEquals(1, MotoManager.getInstance().getCurrentIndex());
    assertNotNull(find(top(), "btn_unlock"));
  }

  @Test
  public void startOnALockedMotoWithEnoughGemsPaysForItAndShowsItUnlocked() {
    // Seeded before start() so the player loads 6000; paying 5000 leaves 1000, and the assert at
    // coin_count shows that key stores the gem balance.
    config().edit().putInt("coin_count", 6000).commit();
    StartTest device = selection();
    // Giant costs 5000 gems.
    browseTo(device, 1);
    device.step(START);
    device.step("frames 2");

    PlayerData player = PlayerData.getInstance();
    assertTrue(player.isUnlocked(1));
    assertEquals(1000, player.getGems());
    assertEquals(5, player.getCoins());
    assertEquals(1000, config().getInt("coin_count", 0));
    assertEquals(3, config().getInt("car_own", 0));
    assertEquals("SelectMotoScene", scene());
    assertEquals("SelectMoto", top().getName());
    assertNotNull(find(top(), "b_start_a"));
  }

  @Test
  public void startOnALockedMotoWithoutEnoughGemsOpensTheStoreAndItsButtonClosesIt() {
    StartTest device = selection();
    // Giant costs 5000 gems; the player has 1000.
    browseTo(device, 1);
    device.step(START);
    device.step(SETTLE);
    PlayerData player = PlayerData.getInstance();
    assertFalse(player.isUnlocked(1));
    assertEquals(1000, player.getGems());
    assertEquals(5, player.getCoins());
    assertEquals("StoreWindow", top().getName());
    assertNotNull(find(top(), "tab_press"));

    // The first row's Buy ($1.99) asks billing for tier 1.
    BillingHelper.purchaseTier = 0;
    device.step(FIRST_BUY);
    assertEquals(1, BillingHelper.purchaseTier);
    // The store's close button returns to the selection window underneath.
    device.step(CLOSE);
    device.step(SETTLE);
    assertEquals("SelectMoto", top().getName());
  }

  @Test
  public void rechargeOpensTheStoreOnItsTabAndBackClosesIt() {
    StartTest device = selection();
    device.step(RECHARGE);
    device.step(SETTLE);
    assertEquals("StoreWindow", top().getName());
    assertNotNull(find(top(), "tab_press"));

    device.step("back");
    device.step(SETTLE);
    assertEquals("SelectMotoScene", scene());
    assertEquals("SelectMoto", top().getName());
  }

  @Test
  public void aPurchaseAndAnAdRewardFromTheStorePayGemsAndKeepThem() {
    StartTest device = selection();
    device.step(RECHARGE);
    device.step(SETTLE);
    device.step(FIRST_BUY);
    // The granted purchase must change the live balance and its stored copy alike.
    device.step("purchase 1");
    assertEquals(21000, PlayerData.getInstance().getGems());
    assertEquals(21000, config().getInt("coin_count", 0));

    device.step(FREE_COIN_TAB);
    device.step("reward");
    // The ad reward adds 200 gems here: 21000 to 21200, while the store stays open.
    assertEquals(21200, PlayerData.getInstance().getGems());
    assertEquals(21200, config().getInt("coin_count", 0));
    assertEquals("StoreWindow", top().getName());
  }

  @Test
  public void backButtonAndBackKeyLeaveSelectionForTheTitle() {
    StartTest device = selection();
    // The on-screen back button and, below, the back key both leave selection for the title.
    device.step(BACK_BUTTON);
    device.step(SETTLE);
    assertEquals("CoverScene", scene());
    assertEquals("GameMenu", top().getName());

    device.step(PLAY);
    device.step(SETTLE);
    assertEquals("SelectMotoScene", scene());
    device.step("back");
    device.step(SETTLE);
    assertEquals("CoverScene", scene());
    // Back on selection only changes scene; the activity keeps running.
    assertFalse(device.finished);
  }

  @Test
  public void confirmBuyUnlocksOnYesOnlyAndCoinsNotEnoughOpensTheStoreOnYes() {
    config().edit().putInt("coin_count", 6000).commit();
    StartTest device = selection();
    browseTo(device, 1);

    // Pushes the dialog directly; the left button declines and must leave the moto locked, and
    // only the right one pays.
    device.step("push ConfirmBuyWindow");
    device.step(SETTLE);
    device.step(DIALOG_LEFT);
    device.step(SETTLE);
    assertFalse(PlayerData.getInstance().isUnlocked(1));
    assertEquals("SelectMoto", top().getName());
    device.step("push ConfirmBuyWindow");
    device.step(SETTLE);
    device.step(DIALOG_RIGHT);
    device.step(SETTLE);
    assertTrue(PlayerData.getInstance().isUnlocked(1));
    assertEquals(1000, PlayerData.getInstance().getGems());
    assertNotNull(find(top(), "b_start_a"));

    // The same pair on the not-enough dialog: left only closes it, right opens the store on its
    // tab.
    device.step("push CoinsNotEnoughWindow");
    device.step(SETTLE);
    device.step(DIALOG_LEFT);
    device.step(SETTLE);
    assertEquals("SelectMoto", top().getName());
    device.step("push CoinsNotEnoughWindow");
    device.step(SETTLE);
    device.step(DIALOG_RIGHT);
    device.step(SETTLE);
    assertEquals("StoreWindow", top().getName());
    assertNotNull(find(top(), "tab_press"));
  }

  @Test
  public void chartSharesAScreenshotFileAndItsRetryAndCloseGoToSelection()
      throws InterruptedException {
    StartTest device = new StartTest();
    device.start();
    device.step("push ChartWindow");
    device.step(SETTLE);
    assertNotNull(find(top(), "promptloginfb"));

    device.step(CHART_SHARE);
    File shot = new File(ScreenshotUtil.getScreenshotPath());
    // The screenshot file is written without blocking the step, so this polls up to 100 × 20 ms =
    // 2 s for it to become non-empty.
    for (int i = 0; i < 100 && shot.length() == 0; i++) {
      Thread.sleep(20);
    }
    assertTrue(shot.length() > 0);
    assertEquals("ChartWindow", top().getName());

    // Retry from the chart goes to selection and leaves the controller stopped, since no race was
    // running.
    device.step(CHART_RETRY);
    device.step(SETTLE);
    assertEquals("SelectMotoScene", scene());
    assertEquals(GameController.GameState.STOP, GameController.getInstance().getState());
    device.step("push ChartWindow");
    device.step(SETTLE);
    device.step(CLOSE);
    device.step(SETTLE);
    assertEquals("SelectMotoScene", scene());
    assertEquals("SelectMoto", top().getName());
  }

  @Test
  public void theRacePanelsPauseButtonBeforeAnyRaceOnlyClicks() {
    StartTest device = new StartTest();
    device.start();
    device.step("push GamePanel");
    device.step(SETTLE);
    // With no race running, the HUD pause button only registers a click: no pause panel appears
    // and the controller stays STOP.
    device.step("tap 49 767");
    assertEquals("GamePanel", top().getName());
    assertEquals(GameController.GameState.STOP, GameController.getInstance().getState());
    device.step("back");
    device.step(SETTLE);
    assertEquals("GameMenu", top().getName());
  }

  @Test
  public void loadingPanelSpinsAndBackClosesIt() {
    StartTest device = new StartTest();
    device.start();
    device.step("push LoadingPanel");
    device.step(SETTLE);
    assertEquals("LoadingPanel", top().getName());
    SceneNode spinner = find(top(), "rotate");
    // The spinner's angle is taken before and after ten frames; any difference shows it is being
    // animated while shown.
    float angle = spinner.getRotation();
    device.step("frames 10");
    assertTrue(spinner.getRotation() != angle);

    // Back closes the loading panel like any pushed window, uncovering the title menu.
    device.step("back");
    device.step(SETTLE);
    assertEquals("GameMenu", top().getName());
  }
}
