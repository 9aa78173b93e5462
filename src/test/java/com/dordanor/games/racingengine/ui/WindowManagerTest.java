/*
 * Checks Window show and hide transitions, and how WindowManager stacks windows. Every transition
 * is driven only by stepping the shared Globals.tweenManager. Windows are found by name through
 * Globals.uiRoot. A back key goes to the top window, and the manager pops that window when it
 * doesn't consume the key. The manager detaches a popped window on its next update.
 */
package com.dordanor.games.racingengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityState;
import com.dordanor.games.racingengine.texture.TextureGroup;
import com.dordanor.games.racingengine.texture.TextureManager;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowManagerTest {

  /**
   * Counts the back presses that reach the root window, so the test can tell whether the key
   * passed the dialog.
   */
  private final int[] rootBacks = new int[1];

  @Before
  public void setUp() {
    // Each test gets a new tween manager, and SceneNode tweening is registered before any Window
    // animates.
    Globals.tweenManager = new TweenManager();
    Tween.registerAccessor(SceneNode.class, new SceneNode.SceneNodeTweenAccessor());
  }

  /**
   * Steps the tweens in 0.05 s ticks until at least the given time has passed, so advance(0.5f)
   * runs about ten updates.
   */
  private static void advance(float seconds) {
    for (float t = 0; t < seconds; t += 0.05f) {
      Globals.tweenManager.update(0.05f);
    }
  }

  @Test
  public void showAndHideTransitionsEndAsTheTweensAdvance() {
    Window dialog = new Window("dialog", 200, 100);

    dialog.show();
    // show() starts the transition at once, and it is still running 0.2 s later.
    assertEquals(VisibilityState.STATE_IN_SHOW, dialog.getVisibilityState());
    advance(0.2f);
    assertEquals(VisibilityState.STATE_IN_SHOW, dialog.getVisibilityState());
    advance(0.3f);
    // After 0.5 s in all, the show has ended at full scale.
    assertEquals(VisibilityState.STATE_SHOWN, dialog.getVisibilityState());
    assertEquals(1f, dialog.getScale().x, 1e-4f);

    dialog.hide();
    assertEquals(VisibilityState.STATE_IN_HIDE, dialog.getVisibilityState());
    // hide() likewise starts a transition, and it has ended 0.3 s later.
    advance(0.3f);
    assertEquals(VisibilityState.STATE_HIDDEN, dialog.getVisibilityState());
    assertTrue(dialog.isHidden());
  }

  @Test
  public void windowsPushPopAndTheBackKeyGoesToTheTopWindow() {
    Globals.fileManager = new FileFactory();
    Globals.fileManager.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
    TextureManager.reset();
    Globals.textureManager = TextureManager.getInstance();
    Globals.textureManager.loadFiles(new String[] { "data/black.jpg" }, new TextureGroup("test"));

    final HashMap<String, Window> windows = new HashMap<>();
    // The root consumes every back key and counts it, so the assertions can see whether the key
    // reached it.
    windows.put("root", new Window("root", 480, 800) {
      @Override
      protected boolean onBackPressed() {
        rootBacks[0]++;
        return true;
      }
    });
    Window dialog = new Window("dialog", 200, 100);
    windows.put("dialog", dialog);
    // WindowManager resolves a window name through this lookup; here it serves the two windows
    // above.
    Globals.uiRoot = windows::get;
    WindowManager manager = new WindowManager();
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

    // As resetToRoot does for a scene's root window.
    manager.addChild(windows.get("root"));
    manager.pushWindow("root");
    advance(0.5f);
    // pushWindow returns the window it resolved and attaches it under the manager.
    assertEquals(dialog, manager.pushWindow("dialog"));
    assertEquals(manager, dialog.getParent());
    // Mid-transition the key is consumed and nothing pops.
    assertTrue(manager.onKeyEvent(back));
    advance(0.5f);
    assertEquals(VisibilityState.STATE_SHOWN, dialog.getVisibilityState());

    // The dialog doesn't keep the key, so the manager pops it; the root never sees it.
    assertTrue(manager.onKeyEvent(back));
    assertEquals(0, rootBacks[0]);
    assertEquals(VisibilityState.STATE_IN_HIDE, dialog.getVisibilityState());
    advance(0.5f);
    // The hide has finished, and this update detaches the dialog from the manager.
    manager.update(16);
    assertEquals(null, dialog.getParent());

    // The root is on top again and keeps its back key.
    assertTrue(manager.onKeyEvent(back));
    assertEquals(1, rootBacks[0]);
    // After the hide, the detached dialog is also marked invisible.
    assertFalse(dialog.isVisible());
  }
}
