/*
 * Checks vertical flicking in a ScrollView that lets content drag and overshoot past its bounds.
 * Touches are sent with explicit times, so release speed follows from the distances and intervals.
 * Each update(16) advances one frame of about 16 ms.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dordanor.games.racingengine.ui.SizedWidget;
import com.dordanor.games.racingengine.ui.Widget.TouchEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

  /**
   * A vertical view in DragAndOvershootBounds mode.
   */
  private final ScrollView view = new ScrollView(new ScrollParam(ScrollView.ScrollDirection.Vertical,
      ScrollView.BoundsMode.DragAndOvershootBounds, 2400));

  /**
   * Sends one touch at x 100 with the given event time; the event is pooled and recycled after
   * onTouch.
   */
  private void touch(int action, float y, long time) {
    TouchEvent event = TouchEvent.obtain();
    event.posX = 100;
    event.posY = y;
    event.setEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
    view.onTouch(event);
    TouchEvent.recycle(event);
  }

  @Test
  public void flickPastTheEndSettlesBackInsideAndTheNextFlickGoesByItsOwnDrag() {
    SizedWidget content = new SizedWidget(200, 900);
    view.setContentSize(200, 300);
    view.setContent(content);
    new SizedWidget(480, 800).addChild(view);
    // The 900-high content sits in a 300-high view under a 480×800 parent.
    view.layout();
    float start = content.getPositionY();

    // A fast downward drag from where the content already rests against its bound.
    touch(MotionEvent.ACTION_DOWN, 250, 1000);
    // Each move covers 50 to 60 units in 20 ms, so the release is fast enough to flick.
    touch(MotionEvent.ACTION_MOVE, 200, 1020);
    touch(MotionEvent.ACTION_MOVE, 140, 1040);
    touch(MotionEvent.ACTION_MOVE, 80, 1060);
    touch(MotionEvent.ACTION_UP, 80, 1080);
    assertEquals(ScrollView.ScrollState.Flicking, view.getVerticalAxis().state);
    view.update(16);
    // After one frame, the flick has carried the content more than 80 past its resting bound.
    assertTrue(content.getPositionY() < start - 80);

    // 100 frames of 16 ms give the overshoot 1.6 s to settle.
    for (int i = 0; i < 100; i++) {
      view.update(16);
    }
    // The content is back where it started, within half a unit.
    assertEquals(start, content.getPositionY(), 0.5f);
    assertEquals(ScrollView.ScrollState.Stopped, view.getVerticalAxis().state);

    // 20 ms after that release, as fast upward: the flick goes by this drag alone, upward.
    touch(MotionEvent.ACTION_DOWN, 80, 1100);
    touch(MotionEvent.ACTION_MOVE, 140, 1120);
    touch(MotionEvent.ACTION_MOVE, 200, 1140);
    touch(MotionEvent.ACTION_MOVE, 260, 1160);
    touch(MotionEvent.ACTION_UP, 260, 1180);
    // Records the move value at release, to compare after one frame.
    float released = view.getVerticalAxis().currMoveValue;
    view.update(16);
    // The value grows, so the flick follows this upward drag, not the earlier downward one.
    assertTrue(view.getVerticalAxis().currMoveValue > released);
  }
}
