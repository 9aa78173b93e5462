/*
 * Drives a StandardMode race frame by frame under Robolectric and checks crashing, game-over
 * timing, restart, the boost gear, overtaking score and stage traffic. startRace sets up the
 * activity and surface, marks the tutorial done, loads moto 0, zeroes tilt, switches to GameScene,
 * loads the game mode and empties the stage traffic preset, then waits for the switch to end. Each
 * frame sleeps about 33 ms, drains the main looper and draws once, so wall-clock time drives the
 * game. framesUntil turns a condition into a bounded wait that fails on timeout.
 */
package com.dordanor.games.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.gameentity.GameEntity;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.gameentity.TrafficVehicle;
import com.dordanor.games.gameentity.TrafficVehicle.MotoState;
import com.dordanor.games.gamemode.BaseGameMode.GameState;
import com.dordanor.games.global.CarPresets;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.stub.StandInGl;
import com.dordanor.games.ui.widget.ScorePanel;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A race as the Start button begins it (tutorial done, first moto), driven frame by frame with
 * the stand-in GL. The stage's own traffic is off; each test puts its vehicles on the road.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RaceTest {

  private final GL10 gl = StandInGl.create();
  private ActivityController<RacingActivity> activity;
  private StandardMode mode;

  @Before
  public void startRace() {
    activity = Robolectric.buildActivity(RacingActivity.class).setup();
    Globals.renderer.onSurfaceCreated(gl, null);
    Globals.renderer.onSurfaceChanged(gl, 480, 800);
    // Two frames let work posted during setup run and draw before the settings below change.
    frames(2);
    GameSettings.completeNoviceTutorial();
    MotoManager.getInstance().load(0);
    // The device lies level: no tilt left over from an earlier run in this process.
    GameController.getInstance().setTilt(0f);
    Globals.uiSceneManager.switchScene("GameScene");
    GameController.getInstance().loadGameMode();
    // The cast fails with ClassCastException if loadGameMode picked any other mode.
    mode = (StandardMode) GameController.getInstance().getGameMode();
    // With this preset the obstacle manager sends no traffic of its own, so only the vehicles each
    // test spawns are on the road.
    mode.obstacleManager.setCarState(CarPresets.emptyCar);
    // Past the scene switch, which drops events, and the 0.2 s without collisions.
    framesUntil(() -> Globals.uiScene.isSwitched(), 3000);
    // Eight frames of about 33 ms come to roughly 264 ms, more than 0.2 s.
    frames(8);
  }

  @Test
  public void hittingAVehicleCrashesThrowsTheRiderEndsOnceAndRestartPutsAllBack() {
    // Counted before the crash, so the later check needs exactly one more GameOver window,
    // whatever was already open.
    int gameOvers = windows("GameOver");
    TrafficVehicle sedan = mode.obstacleManager.spawn(GameEntity.Kind.Sedan);
    // Placed at the car's own position and moving with the car's velocity, so the two overlap and
    // collide within the next frames.
    sedan.attach(TrafficVehicle.AttachPoint.FRONT, mode.car.getRootNode().getPosition().copy(),
        mode.car.velocity);
    framesUntil(() -> mode.getState() == GameState.Crash, 1000);
    long crashed = System.currentTimeMillis();
    assertEquals(MotoState.Crash, mode.car.getState());

    // The rider leaves the bike and flies on.
    SceneRoot rider = mode.rider.getNode();
    // The rider's node is detached from the bike on the crash; restart has to put it back, which
    // the last assert checks.
    assertNull(rider.getParent());
    float y = rider.getPosition().y;
    frames(3);
    // A growing y shows the rider keeps moving after leaving the bike.
    assertTrue(rider.getPosition().y > y);

    framesUntil(() -> mode.getState() == GameState.GameOver, 3500);
    // Game over comes at least 1.9 s after the crash; the 3500 ms timeout above bounds the wait.
    assertTrue(System.currentTimeMillis() - crashed >= 1900);
    frames(10);
    // Ten more frames show that only one GameOver window is pushed, not one per frame.
    assertEquals(gameOvers + 1, windows("GameOver"));

    mode.restartRace();
    // Restart clears all traffic at once, before any frame is drawn.
    assertEquals(0, mode.obstacleManager.getRootNode().getChildCount());
    frames(2);
    assertEquals(GameState.Runing, mode.getState());
    assertEquals(MotoState.GearNormal, mode.car.getState());
    // The car is back near the start, below y 200.
    assertTrue(mode.car.getRootNode().getPosition().y < 200);
    assertSame(mode.car.getRootNode(), rider.getParent());
  }

  @Test
  public void boostShiftsOvertakingCountsOnceAndStagesChangeTraffic() {
    // The touch lands at 240,400; holding it shifts to GearUp and releasing returns to GearNormal.
    touch(MotionEvent.ACTION_DOWN);
    frames(2);
    assertEquals(MotoState.GearUp, mode.car.getState());
    touch(MotionEvent.ACTION_UP);
    frames(2);
    assertEquals(MotoState.GearNormal, mode.car.getState());

    // A parked vehicle one lane over, just ahead.
    TrafficVehicle pickup = mode.obstacleManager.spawn(GameEntity.Kind.Pickup);
    Vec3 at = mode.car.getRootNode().getPosition().copy();
    // x is set to 120 and y to 200 ahead of the car; with a zero velocity the pickup stands still.
    at.set(120f, at.y + 200f, 0f);
    pickup.attach(TrafficVehicle.AttachPoint.FRONT, at, new Vec3());
    FlatNode scores = child(GameController.getInstance().getGamePanel(), ScorePanel.class);
    // The pickup leaves the traffic root once the car has passed it and it is removed.
    framesUntil(() -> mode.obstacleManager.getRootNode().getChildCount() == 0, 3000);
    frames(3);
    // A single visible child in the score panel means the overtake was counted once.
    assertEquals(1, scores.getChildCount());
    assertTrue(((SceneNode) scores.getChild(0)).isVisible());
    assertEquals(GameState.Runing, mode.getState());

    // The next stage's CarState (sportCar) sends a taxi, which the first stage's never does.
    GameGlobals.distance = 600f;
    // Within three frames exactly one vehicle is on the road, named after the Taxi kind.
    frames(3);
    SceneRoot traffic = mode.obstacleManager.getRootNode();
    assertEquals(1, traffic.getChildCount());
    assertEquals(GameEntity.Kind.Taxi.name(), traffic.childAt(0).name);
  }

  private void frames(int n) {
    for (int i = 0; i < n; i++) {
      frame();
    }
  }

  /**
   * The timeout is checked before each frame, so a condition that is already true draws no frame,
   * and a timeout fails with "timed out".
   */
  private void framesUntil(BooleanSupplier done, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      frame();
    }
  }

  /** One frame of the GL thread, about 33 ms after the last. */
  private void frame() {
    try {
      Thread.sleep(33);
    } catch (InterruptedException e) {
      // An interrupt fails the test rather than letting a frame be drawn early.
      throw new AssertionError(e);
    }
    shadowOf(Looper.getMainLooper()).idle();
    Globals.renderer.onDrawFrame(gl);
  }

  private void touch(int action) {
    long now = SystemClock.uptimeMillis();
    // The centre of the 480 x 800 screen set by the test's qualifiers.
    MotionEvent event = MotionEvent.obtain(now, now, action, 240f, 400f, 0);
    activity.get().dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * Counts the open windows with this name in the current scene's UI; children that are not
   * Windows are skipped.
   */
  private static int windows(String name) {
    WindowManager ui = Globals.uiSceneManager.getCurrentScene().getUi();
    int n = 0;
    for (int i = 0; i < ui.getChildCount(); i++) {
      if (ui.getChild(i) instanceof Window && name.equals(((Window) ui.getChild(i)).getName())) {
        n++;
      }
    }
    return n;
  }

  /**
   * Returns the first child that is an instance of kind, subclasses included, and throws an
   * AssertionError if there is none.
   */
  private static FlatNode child(FlatNode parent, Class<?> kind) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      if (kind.isInstance(parent.getChild(i))) {
        return parent.getChild(i);
      }
    }
    throw new AssertionError("no " + kind.getSimpleName());
  }
}
