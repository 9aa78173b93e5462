package com.dordanor.games.racingengine.core.system;

/**
 * In memory timer instance.
 * 
 */
public class Chronometer {
  protected long micros = 0;

  public final float getHours() {
    return micros / 1E09F / 3600.0F;
  }

  /**
   * Stores whole seconds as micros, e.g. 5 gives 5000000.
   */
  public final Chronometer setSeconds(long seconds) {
    micros = seconds * 1000000;
    return this;
  }

  /**
   * Integer division truncates, e.g. 2500000 micros gives 2.
   */
  public final long getSeconds() {
    return micros / 1000000;
  }

  public final long getMicros() {
    return micros;
  }

  public final float getSecondsPrecise() {
    return (float) micros / 1E09F;
  }

}
