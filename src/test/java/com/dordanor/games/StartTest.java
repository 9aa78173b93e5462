package com.dordanor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ads.game.AdManager;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.gameentity.MotoGroups;
import com.dordanor.games.gamemode.BaseGameMode;
import com.dordanor.games.gamemode.GameMode;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.racingengine.ui.scene.Scene;
import com.dordanor.games.stub.StandInGl;
import com.game.paymeninapp.BillingHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: runs RacingActivity as a device would, does the GL thread's part with the stand-in
 * GL (surface created, sized 480 x 800, a frame after every step) and plays the steps file named
 * by the system property "steps" (the example when unset), printing the screen after each step.
 * Steps, one a line ('#' starts a comment): frames N, tap X Y, down X Y, up X Y, tilt X, back,
 * pause, resume, restart, push NAME, purchase TIER, reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StartTest {

  private static final String EXAMPLE = "src/test/resources/start/example.steps";
  private static final int WIDTH = 480;
  private static final int HEIGHT = 800;
  private static final long FRAME_MS = 33;

  private final GL10 gl = StandInGl.create();
  private ActivityController<RacingActivity> controller;
  private Sensor accelerometer;
  private float tilt;
  private boolean paused;
  boolean finished;
  private boolean gameOverSeen;
  private long lastFrame;

  @Test
  public void playsSteps() throws IOException {
    String steps = System.getProperty("steps", EXAMPLE);
    start();
    print("start");
    for (String line : Files.readAllLines(Paths.get(steps))) {
      line = line.trim();
      if (!line.isEmpty() && !line.startsWith("#")) {
        step(line);
      }
    }
    if (steps.equals(EXAMPLE)) {
      // The example ends back on selection after a game over.
      assertTrue(gameOverSeen);
      assertEquals("SelectMotoScene", Globals.uiSceneManager.getCurrentScene().toString());
      assertEquals(GameController.GameState.STOP, GameController.getInstance().getState());
    }
  }

  /** Plays one step and prints the screen; the job tests drive the game through this too. */
  void step(String line) {
    play(line.split("\\s+"));
    print(line);
  }

  void start() {
    controller = Robolectric.buildActivity(RacingActivity.class);
    // The device's accelerometer, which the game registers for in onResume.
    SensorManager sensors =
        (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    controller.setup();
    paused = false;
    finished = false;
    tilt(tilt);
    surface();
  }

  /** The GL thread makes a new surface on start and on every resume. */
  private void surface() {
    Globals.renderer.onSurfaceCreated(gl, null);
    Globals.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
    frame();
  }

  /** One frame of about 33 ms; the GL thread draws nothing while the activity is paused. */
  private void frame() {
    long wait = lastFrame + FRAME_MS - System.currentTimeMillis();
    if (wait > 0) {
      try {
        Thread.sleep(wait);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    lastFrame = System.currentTimeMillis();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    if (!paused && !finished) {
      Globals.renderer.onDrawFrame(gl);
    }
  }

  private void play(String[] step) {
    switch (step[0]) {
      case "frames":
        // The step's own frame below is the last of the N.
        for (int i = 1; i < Integer.parseInt(step[1]); i++) {
          frame();
        }
        break;
      case "tap":
        touch(MotionEvent.ACTION_DOWN, step);
        touch(MotionEvent.ACTION_UP, step);
        break;
      case "down":
        touch(MotionEvent.ACTION_DOWN, step);
        break;
      case "up":
        touch(MotionEvent.ACTION_UP, step);
        break;
      case "tilt":
        tilt(Float.parseFloat(step[1]));
        break;
      case "back":
        controller.get().dispatchKeyEvent(
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        break;
      case "pause":
        controller.pause();
        paused = true;
        break;
      case "resume":
        controller.resume();
        paused = false;
        tilt(tilt);
        surface();
        break;
      case "restart":
        if (!finished) {
          controller.pause().stop().destroy();
        }
        start();
        break;
      case "push":
        Globals.uiSceneManager.getCurrentScene().getUi().pushWindow(step[1]);
        break;
      case "purchase":
        // The store sets the tier when it asks for the purchase; the SDK then calls back.
        BillingHelper.purchaseTier = Integer.parseInt(step[1]);
        BillingHelper.getPurchaseListener().onPurchaseComplete();
        break;
      case "reward":
        AdManager.getRewardListener().onAdReward();
        break;
      default:
        throw new IllegalArgumentException("unknown step: " + String.join(" ", step));
    }
    frame();
    if (controller.get().isFinishing() && !finished) {
      controller.pause().stop().destroy();
      finished = true;
    }
  }

  /** The accelerometer reads x: it tells a listener the device's tilt as soon as one registers. */
  private void tilt(float x) {
    tilt = x;
    SensorManager sensors =
        (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer,
        SensorManager.SENSOR_STATUS_ACCURACY_HIGH, SystemClock.elapsedRealtimeNanos(),
        new float[] {x, 0f, SensorManager.GRAVITY_EARTH}));
  }

  private void touch(int action, String[] step) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(step[1]),
        Float.parseFloat(step[2]), 0);
    controller.get().dispatchTouchEvent(event);
    event.recycle();
  }

  private void print(String step) {
    System.out.println("> " + step);
    if (finished) {
      System.out.println("  activity finished");
      return;
    }
    Scene scene = Globals.uiSceneManager.getCurrentScene();
    WindowManager ui = scene.getUi();
    List<Window> windows = new ArrayList<>();
    for (int i = 0; i < ui.getChildCount(); i++) {
      if (ui.getChild(i) instanceof Window) {
        windows.add((Window) ui.getChild(i));
      }
    }
    List<String> names = new ArrayList<>();
    for (Window window : windows) {
      names.add(window.getName());
    }
    gameOverSeen |= names.contains("GameOver");
    System.out.println("  scene " + scene + (paused ? " (paused)" : "") + "  windows " + names);
    if (!windows.isEmpty()) {
      printNode(windows.get(windows.size() - 1), "    ");
    }

    PlayerData player = PlayerData.getInstance();
    List<Integer> unlocked = new ArrayList<>();
    for (int i = 0; i < MotoGroups.count; i++) {
      if (player.isUnlocked(i)) {
        unlocked.add(i);
      }
    }
    GameMode mode = GameController.getInstance().getGameMode();
    String race = GameController.getInstance().getState() + (mode == null ? ""
        : " " + mode.getClass().getSimpleName() + " " + ((BaseGameMode) mode).getState());
    System.out.println("  player gems " + player.getGems() + " coins " + player.getCoins()
        + " energy " + player.getEnergy() + " unlocked " + unlocked + " selected "
        + GameSettings.getSelectedMoto());
    System.out.println("  race " + race + " score " + (int) GameGlobals.score + " distance "
        + (int) GameGlobals.distance + " best " + GameSettings.getBestScore());
  }

  /** Prints each visible node that shows something, with its screen rectangle (x,y w x h). */
  private static void printNode(FlatNode node, String indent) {
    if (node instanceof SceneNode && !((SceneNode) node).isVisible()) {
      return;
    }
    String what = what(node);
    if (what != null) {
      Rect world = node.nodeToWorldRect(new Rect());
      float kx = WIDTH / Globals.uiScene.getWidth();
      float ky = HEIGHT / Globals.uiScene.getHeight();
      System.out.println(indent + what + " [" + Math.round(world.left * kx) + ","
          + Math.round(HEIGHT - (world.top + world.height) * ky) + " "
          + Math.round(world.width * kx) + "x" + Math.round(world.height * ky) + "]");
      indent += "  ";
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      printNode(node.getChild(i), indent);
    }
  }

  /** The node's kind and name, its texture region name and its text; null for a bare node. */
  private static String what(FlatNode node) {
    Class<?> kind = node.getClass();
    while (kind.isAnonymousClass()) {
      kind = kind.getSuperclass();
    }
    String what = kind.getSimpleName() + (node.getName() == null ? "" : " " + node.getName());
    String text = text(node);
    if (text != null) {
      return what + " \"" + text + "\"";
    }
    if (node instanceof SceneNode && ((SceneNode) node).getTexture() != null) {
      return what + " '" + ((SceneNode) node).getTexture().getKey() + "'";
    }
    return node instanceof Widget ? what : null;
  }

  /** The text a text node shows (its private "text" field), or null. */
  private static String text(FlatNode node) {
    for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField("text");
        if (field.getType() == String.class) {
          field.setAccessible(true);
          return (String) field.get(node);
        }
      } catch (NoSuchFieldException | IllegalAccessException e) {
        // not here; look in the superclass
      }
    }
    return null;
  }
}
