package com.dordanor.games.racingengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTimerTest {

  private final FrameTimer timer = new FrameTimer() {
    @Override
    protected void onUpdate() {
    }
  };

  @Test
  public void deltaPauseResumeAndClearStarted() throws InterruptedException {
    // The clock may pass a millisecond within the first tick.
    timer.tick();
    long start = timer.getElapsedTime().getMillis();
    assertTrue(start < 20);

    Thread.sleep(20);
    timer.tick();
    long first = timer.getElapsedTime().getMillis();
    assertTrue(first - start >= 20);
    assertEquals(first - start, timer.getDeltaTime().getMillis());

    // Paused ticks keep the time still; resume doesn't count the paused span.
    timer.pause();
    Thread.sleep(300);
    timer.tick();
    assertEquals(first, timer.getElapsedTime().getMillis());
    timer.resume();
    Thread.sleep(20);
    timer.tick();
    long delta = timer.getDeltaTime().getMillis();
    assertTrue(delta >= 20 && delta < 300);
    assertEquals(first + delta, timer.getElapsedTime().getMillis());

    // The first tick after clearStarted starts the count again.
    assertFalse(timer.clearStarted());
    Thread.sleep(20);
    timer.tick();
    long restarted = timer.getElapsedTime().getMillis();
    assertTrue(restarted < 20);
    assertEquals(restarted, timer.getDeltaTime().getMillis());
  }
}
