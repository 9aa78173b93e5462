/*
 * Starts RacingActivity under Robolectric and plays the GL thread itself. The test passes a GL10
 * from StandInGl.create() to the renderer's surface callbacks, then draws frames by hand while
 * idling the main looper between them. It checks that a second scene switch, asked for before the
 * first has ended, decides the scene that ends up shown.
 */
package com.dordanor.games.racingengine.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.stub.StandInGl;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SceneManagerTest {

  /**
   * The renderer receives this proxy in every GL call; texture and buffer ids come out of it
   * increasing.
   */
  private final GL10 gl = StandInGl.create();

  /** Frames of the GL thread, about 33 ms apart, until the switch in progress has ended. */
  private void framesUntilSwitched() throws InterruptedException {
    // The 3 s deadline turns a switch that never ends into a failure, not a hang.
    long end = System.currentTimeMillis() + 3000;
    do {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(33);
      // Runs the tasks posted to the main thread before each frame is drawn.
      shadowOf(Looper.getMainLooper()).idle();
      Globals.renderer.onDrawFrame(gl);
    } while (!Globals.uiScene.isSwitched() || Globals.uiScene.getChildCount() > 1);
  }

  @Test
  public void aSecondSwitchBeforeTheFirstEndsReplacesIt() throws InterruptedException {
    // Creating the activity sets up the Globals that the renderer and scene manager calls below
    // use.
    Robolectric.buildActivity(RacingActivity.class).setup();
    Globals.renderer.onSurfaceCreated(gl, null);
    Globals.renderer.onSurfaceChanged(gl, 480, 800);
    // Waits for the start-up scene to finish, so the two switches below begin from a settled
    // state.
    framesUntilSwitched();

    Globals.uiSceneManager.switchScene("SelectMotoScene");
    // Asked right after the first, this switch is the one that must win.
    Globals.uiSceneManager.switchScene("GameScene");
    framesUntilSwitched();
    assertEquals("GameScene", Globals.uiSceneManager.getCurrentScene().toString());
    // Once the switch ends, the current scene's view is the only child left under the UI scene.
    assertEquals(Globals.uiSceneManager.getCurrentScene().getView(), Globals.uiScene.getChild(0));
  }
}
