/*
 * Checks that a Button's hit test accounts for anchor, position, rotation and scale together. Taps
 * go through a 480×800 root as down-up pairs, and only taps inside the transformed rectangle count
 * as clicks.
 */
package com.dordanor.games.racingengine.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.dordanor.games.racingengine.ui.Widget.TouchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

  private final SizedWidget root = new SizedWidget(480, 800);

  /**
   * Sends a down and then an up at one point, as one tap. Each TouchEvent comes from the pool and
   * goes back to it after dispatch.
   */
  private void tap(float x, float y) {
    for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
      TouchEvent event = TouchEvent.obtain();
      event.posX = x;
      event.posY = y;
      // Down time and event time are both 0, with no meta state; only the action and the point
      // matter here.
      event.setEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
      root.dispatchTouch(event);
      TouchEvent.recycle(event);
    }
  }

  @Test
  public void touchHitsARotatedScaledAnchoredButtonAndMissesJustOutside() {
    final int[] clicks = new int[1];
    Button button = new Button();
    button.setContentSize(100, 40);
    button.setAnchorPoint(0.5f, 0.5f);
    button.setPosition(200, 300);
    button.setRotation(90);
    button.setScale(2);
    button.addTouchListener(button.new ButtonTouchListener(button));
    button.setClickListener(widget -> clicks[0]++);
    root.addChild(button);

    // Turned a quarter and doubled about its centre, the button covers x 160..240, y 200..400.
    tap(230, 390);
    assertEquals(1, clicks[0]);
    // These two taps miss: (230, 410) is 10 past the top edge at y 400, and (245, 300) is 5 past
    // the right edge at x 240.
    tap(230, 410);
    tap(245, 300);
    // Inside the unturned button, outside the turned one.
    tap(280, 310);
    // Unturned but doubled, the button would span x 100..300 and y 260..340, so (280, 310) would
    // have been a hit.
    assertEquals(1, clicks[0]);
    tap(170, 210);
    assertEquals(2, clicks[0]);
  }
}
