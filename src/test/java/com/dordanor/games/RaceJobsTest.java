package com.dordanor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.gameentity.TrafficVehicle.MotoState;
import com.dordanor.games.gamemode.BaseGameMode;
import com.dordanor.games.gamemode.BaseGameMode.GameState;
import com.dordanor.games.gamemode.StandardMode;
import com.dordanor.games.gamemode.TutorialMode;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.ui.widget.BoostWidget;
import com.dordanor.games.ui.widget.HelpOverlay;
import com.dordanor.games.ui.widget.PanicWidget;
import com.dordanor.games.ui.widget.ScorePanel;
import com.dordanor.games.ui.widget.WarningBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The race jobs played from the start, as a player does them: touches, tilt, back key and the app
 * going to the background. Touches are at the centres of the rectangles the start prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RaceJobsTest {

  private static final String PLAY = "tap 240 640";
  private static final String START = "tap 240 750";
  private static final String HUD_PAUSE = "tap 49 767";
  private static final String RESUME = "tap 370 490";
  private static final String RETRY = "tap 240 490";
  private static final String MENU = "tap 110 490";
  private static final String CONTINUE = "tap 240 533";
  private static final String CLOSE = "tap 412 229";
  private static final String LATER = "tap 147 479";
  private static final String RATE = "tap 333 479";

  @Test
  public void tutorialComesFirstOvertakesItsPickupEndsSavedAndTheNextStartIsStandard()
      throws Exception {
    StartTest device = new StartTest();
    device.start();
    freshProcess();
    device.step("frames 3");
    device.step(PLAY);
    device.step("frames 3");
    MenuJobsTest.browseTo(device, 0);
    device.step(START);
    device.step("frames 3");
    TutorialMode tutorial = (TutorialMode) mode();
    assertTrue(tutorial.isIntroPhase());
    assertEquals(GameController.GameState.PLAYING, GameController.getInstance().getState());

    // Hold to boost until x3, then steer around the pickup the tutorial puts ahead.
    device.step("down 240 400");
    device.step("frames 100");
    assertTrue(BoostWidget.boostLevel >= 3);
    device.step("tilt 1.5");
    device.step("frames 15");
    device.step("tilt 0");
    FlatNode scores = child(ScorePanel.class);
    int shown = visibleChildren(scores);
    float score = GameGlobals.score;
    for (int i = 0; tutorial.getState() == GameState.Runing; i++) {
      assertTrue("the pickup is never overtaken", i < 200);
      score = GameGlobals.score;
      device.step("frames 1");
    }
    // Overtaking it gives the bonus with its floating score, and ends the tutorial paused.
    assertTrue(GameGlobals.score - score >= 100);
    assertEquals(shown + 1, visibleChildren(scores));
    assertEquals(GameState.Pause, tutorial.getState());
    assertFalse(GameSettings.isNoviceTutorial());

    // Its start button: saved, and the race goes on in the same mode.
    device.step("up 240 400");
    device.step("tap 240 495");
    assertTrue(GameSettings.isNoviceTutorial());
    assertFalse(tutorial.isIntroPhase());
    assertSame(tutorial, mode());
    assertEquals(GameState.Runing, tutorial.getState());
    device.step("frames 3");
    assertTrue(GameGlobals.distance > 0);

    // Next start from selection: the standard race, without the tutorial's overlay.
    device.step("back");
    device.step("frames 14");
    device.step(MENU);
    device.step("frames 3");
    device.step(START);
    device.step("frames 3");
    assertTrue(mode() instanceof StandardMode);
    assertEquals(GameState.Runing, mode().getState());
    assertNull(find(GameController.getInstance().getGamePanel(), HelpOverlay.class));
    device.step("frames 10");
  }

  @Test
  public void tiltSteersHoldingBoostsAndTheScoreReachesStagesAndOneNewRecord() throws Exception {
    StartTest device = standardRace();
    MotoEntity car = (MotoEntity) field(mode(), "car");

    // The rear wheel turns on by the distance of each frame.
    SceneRoot wheel = (SceneRoot) field(car, "rearWheel");
    float before = wheel.getOrientation().getEulerInto(new Vec3()).x;
    device.step("frames 1");
    float turn = car.velocity.length() * Globals.frameTimer.getDeltaTime().getHours()
        * 1000f / 0.23f * 57.295776f;
    float after = wheel.getOrientation().getEulerInto(new Vec3()).x;
    assertEquals(0f, ((after - before + turn) % 360f + 540f) % 360f - 180f, 1f);

    // Tilting the device to the left (negative x) moves the moto one way, to the right the other.
    device.step("tilt -1");
    device.step("frames 5");
    float x = car.getRootNode().getPosition().x;
    assertTrue(x > 0);
    device.step("tilt 1");
    device.step("frames 5");
    assertTrue(car.getRootNode().getPosition().x < x);
    device.step("tilt 0");

    // Holding the screen shifts up and raises the boost level, which multiplies the score.
    device.step("down 240 400");
    assertTrue(GameGlobals.boosting);
    device.step("frames 40");
    assertEquals(MotoState.GearUp, car.getState());
    assertTrue(BoostWidget.boostLevel >= 1);
    device.step("up 240 400");
    assertFalse(GameGlobals.boosting);
    device.step("frames 2");
    assertEquals(MotoState.GearNormal, car.getState());
    assertEquals(String.valueOf((int) GameGlobals.score),
        field(field(GameController.getInstance().getGamePanel(), "scoreText"), "text"));

    // The next stage: its label, and the next stage's traffic.
    FlatNode speedingUp = sprite("speeding_up");
    assertFalse(((SceneNode) speedingUp).isVisible());
    GameGlobals.distance = 600f;
    device.step("frames 1");
    assertEquals(1, GameController.getInstance().level);
    assertTrue(((SceneNode) speedingUp).isVisible());
    assertSame(com.dordanor.games.global.CarPresets.allCars[1],
        field(field(mode(), "obstacleManager"), "carState"));

    // Passing the best score shows the record label once in the race.
    SceneNode record = (SceneNode) sprite("newhighscore");
    GameSettings.setBestScore((int) GameGlobals.score + 5);
    device.step("frames 6");
    assertTrue(record.isVisible());
    device.step("frames 40");
    assertTrue(GameGlobals.score > GameSettings.getBestScore());
    assertFalse(record.isVisible());
  }

  @Test
  public void nearTheEdgeWarnsThenLeavingTheRoadEndsInGameOverAndItsButtonsLeave()
      throws Exception {
    StartTest device = standardRace();
    SceneNode warning = (SceneNode) child(WarningBanner.class);

    // Near the edge: the warning border and the panic face, still running.
    device.step("tilt -1.5");
    for (int i = 0; !warning.isVisible(); i++) {
      assertTrue("no near miss", i < 120);
      device.step("frames 1");
    }
    assertEquals(GameState.Runing, mode().getState());
    assertEquals("face_panic", face());

    // Back on the road, the warning goes and the face is normal again.
    device.step("tilt 1.5");
    for (int i = 0; warning.isVisible(); i++) {
      assertTrue("still warned", i < 120);
      device.step("frames 1");
    }
    device.step("tilt 0");
    device.step("frames 2");
    assertEquals("face_normal", face());

    // Over the edge: the crash, and two seconds later the game over with its rewards.
    device.step("tilt -1.5");
    GameGlobals.score = 250000f;
    PlayerData player = PlayerData.getInstance();
    int gems = player.getGems();
    int coins = player.getCoins();
    for (int i = 0; mode().getState() == GameState.Runing; i++) {
      assertTrue("no crash", i < 120);
      device.step("frames 1");
    }
    assertEquals(GameState.Crash, mode().getState());
    device.step("frames 30");
    assertEquals(GameState.Crash, mode().getState());
    assertFalse(windows().contains("GameOver"));
    device.step("frames 60");
    assertEquals(GameState.GameOver, mode().getState());
    int score = (int) GameGlobals.score;
    assertEquals(gems + (int) (MathUtil.pow(score, 1.5f) / 10000), player.getGems());
    assertEquals(coins + score / 50000, player.getCoins());
    assertEquals(score, GameSettings.getBestScore());

    // Continue, once the rate prompt is answered: back to selection.
    device.step("tilt 0");
    device.step("frames 14");
    device.step(LATER);
    device.step("frames 14");
    device.step(CONTINUE);
    assertStoppedOnSelection();

    // Another race, another crash; the X leaves the game over as well. The face starts normal.
    device.step("frames 3");
    device.step(START);
    device.step("frames 3");
    assertEquals(GameState.Runing, mode().getState());
    assertEquals("face_normal", face());
    rideOffTheRoad(device);
    device.step(CLOSE);
    assertStoppedOnSelection();
    device.step("frames 10");
  }

  @Test
  public void aGameOverOver30000AsksToRateLaterWaitsTwoDaysAndRateOpensTheMarketForGood()
      throws Exception {
    StartTest device = standardRace();
    GameGlobals.score = 250000f;
    rideOffTheRoad(device);
    List<String> windows = windows();
    assertEquals("RateWindow", top());
    assertEquals("GameOver", windows.get(windows.size() - 2));

    // Later: the game over is in front, and the next one within two days asks nothing.
    device.step(LATER);
    device.step("frames 14");
    assertEquals("GameOver", top());
    raceOver30000(device, CONTINUE);
    assertEquals("GameOver", top());

    // Two days on, it asks again. Rate opens the market page and the game over is in front.
    long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600 - 60;
    RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
        .edit().putLong("last_rate_window_time", twoDaysAgo).commit();
    device.step("restart");
    device.step("frames 3");
    raceOver30000(device, PLAY);
    assertEquals("RateWindow", top());
    device.step(RATE);
    device.step("frames 14");
    Intent market = shadowOf(Globals.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market://details?id=" + Globals.activity.getPackageName(),
        market.getDataString());
    assertEquals("GameOver", top());

    // Rated: no later game over asks.
    raceOver30000(device, CONTINUE);
    assertEquals("GameOver", top());
  }

  @Test
  public void pauseAndResumeByButtonBackKeyAndBackgroundThenRetryAndMenuGoToSelection()
      throws Exception {
    StartTest device = standardRace();

    // The HUD's pause button, and the panel's Resume.
    device.step(HUD_PAUSE);
    assertEquals(GameState.Pause, mode().getState());
    assertEquals("PausePanel", top());
    device.step("frames 14");
    device.step(RESUME);
    assertEquals(GameState.Runing, mode().getState());
    device.step("frames 8");
    assertEquals("GamePanel", top());

    // The back key pauses, and resumes.
    device.step("back");
    assertEquals(GameState.Pause, mode().getState());
    assertEquals("PausePanel", top());
    device.step("frames 14");
    device.step("back");
    assertEquals(GameState.Runing, mode().getState());
    device.step("frames 8");
    assertEquals("GamePanel", top());

    // To the background and back: it comes back paused, on the pause panel.
    device.step("pause");
    assertEquals(GameController.GameState.PAUSE, GameController.getInstance().getState());
    assertEquals(GameState.Pause, mode().getState());
    assertEquals("PausePanel", top());
    float distance = GameGlobals.distance;
    device.step("resume");
    device.step("frames 14");
    assertEquals(GameController.GameState.PLAYING, GameController.getInstance().getState());
    assertEquals(GameState.Pause, mode().getState());
    assertEquals("PausePanel", top());
    assertEquals(distance, GameGlobals.distance, 0f);
    device.step(RESUME);
    assertEquals(GameState.Runing, mode().getState());
    device.step("frames 8");
    assertTrue(GameGlobals.distance > distance);

    // Retry and Menu both stop the race and go to selection.
    device.step(HUD_PAUSE);
    device.step("frames 14");
    device.step(RETRY);
    assertStoppedOnSelection();
    device.step("frames 3");
    device.step(START);
    device.step("frames 3");
    assertEquals(GameState.Runing, mode().getState());
    device.step(HUD_PAUSE);
    device.step("frames 14");
    device.step(MENU);
    assertStoppedOnSelection();
    device.step("frames 10");
  }


  /** Starts a standard race, as Start does once the tutorial has been seen. */
  private static StartTest standardRace() throws Exception {
    StartTest device = new StartTest();
    device.start();
    freshProcess();
    GameSettings.completeNoviceTutorial();
    device.step("frames 3");
    device.step(PLAY);
    device.step("frames 3");
    MenuJobsTest.browseTo(device, 0);
    device.step(START);
    device.step("frames 3");
    assertTrue(mode() instanceof StandardMode);
    return device;
  }

  /** Tilts off the road, then waits out the crash to the game over and its show transition. */
  private static void rideOffTheRoad(StartTest device) {
    device.step("tilt 5");
    for (int i = 0; mode().getState() != GameState.GameOver; i++) {
      assertTrue("no game over", i < 150);
      device.step("frames 1");
    }
    device.step("tilt 0");
    device.step("frames 14");
  }

  /** Taps through to selection, starts a race and ends it over 30000. */
  private static void raceOver30000(StartTest device, String toSelection) {
    device.step(toSelection);
    device.step("frames 3");
    device.step(START);
    device.step("frames 3");
    GameGlobals.score = 250000f;
    rideOffTheRoad(device);
  }

  /** The region the rider's face shows. */
  private static String face() {
    return ((SceneNode) child(PanicWidget.class).getChild(1)).getTexture().getKey();
  }

  /**
   * A fresh install runs in a fresh process: no game mode, nor its crash's game-over timer, is left
   * over from an earlier test. The old mode hands over as loadGameMode has it do.
   */
  private static void freshProcess() throws Exception {
    GameController controller = GameController.getInstance();
    if (controller.getGameMode() != null) {
      Timer timer = (Timer) field(controller.getGameMode(), "gameOverTimer");
      if (timer != null) {
        timer.cancel();
      }
      controller.getGameMode().onExit();
      Field mode = GameController.class.getDeclaredField("gameMode");
      mode.setAccessible(true);
      mode.set(controller, null);
    }
  }

  private static void assertStoppedOnSelection() {
    assertEquals("SelectMotoScene", Globals.uiSceneManager.getCurrentScene().toString());
    assertEquals(GameController.GameState.STOP, GameController.getInstance().getState());
  }

  private static BaseGameMode mode() {
    return (BaseGameMode) GameController.getInstance().getGameMode();
  }

  private static List<String> windows() {
    WindowManager ui = Globals.uiSceneManager.getCurrentScene().getUi();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < ui.getChildCount(); i++) {
      if (ui.getChild(i) instanceof Window) {
        names.add(((Window) ui.getChild(i)).getName());
      }
    }
    return names;
  }

  private static String top() {
    List<String> names = windows();
    return names.get(names.size() - 1);
  }

  private static FlatNode child(Class<?> kind) {
    FlatNode found = find(GameController.getInstance().getGamePanel(), kind);
    assertNotNull(found);
    return found;
  }

  private static FlatNode find(FlatNode parent, Class<?> kind) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      if (kind.isInstance(parent.getChild(i))) {
        return parent.getChild(i);
      }
    }
    return null;
  }

  /** The HUD sprite showing the texture region. */
  private static FlatNode sprite(String region) {
    FlatNode panel = GameController.getInstance().getGamePanel();
    for (int i = 0; i < panel.getChildCount(); i++) {
      FlatNode node = panel.getChild(i);
      if (node instanceof SceneNode && ((SceneNode) node).getTexture() != null
          && region.equals(((SceneNode) node).getTexture().getKey())) {
        return node;
      }
    }
    throw new AssertionError("no " + region);
  }

  private static int visibleChildren(FlatNode node) {
    int n = 0;
    for (int i = 0; i < node.getChildCount(); i++) {
      if (((SceneNode) node.getChild(i)).isVisible()) {
        n++;
      }
    }
    return n;
  }

  private static Object field(Object owner, String name) throws Exception {
    for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
      } catch (NoSuchFieldException e) {
        // declared further up
      }
    }
    throw new NoSuchFieldException(name);
  }
}
