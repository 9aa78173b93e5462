package com.dordanor.games.racingengine.core.system;

/**
 * In memory timer instance.
 * 
 */
public class Chronometer {
  protected long nanos = 0;

  public final float getHours() {
    return nanos / 1E09F / 3600.0F;
  }

  /**
   * Stores milliseconds as nanos, e.g. 5 gives 5000000.
   */
  public final Chronometer setMillis(long millis) {
    nanos = millis * 1000000;
    return this;
  }

  /**
   * Integer division truncates, e.g. 2500000 nanos gives 2.
   */
  public final long getMillis() {
    return nanos / 1000000;
  }

  public final long getNanos() {
    return nanos;
  }

  public final float getSecondsPrecise() {
    return (float) nanos / 1E09F;
  }

}
