package com.dordanor.games.racingengine.core.system;

/**
 * Keeps accumulated time calculated from deltas passed to {@link #add} call.
 * 
 */
public final class TimeAccumulator extends ChronometerBase {
  private long lastSnapshot;

  public final void reset() {
    nanos = 0;
    lastSnapshot = 0;
  }

  /**
   * The delta is added unchanged, in the same unit as nanos, so a negative delta lowers the
   * total. lastSnapshot always ends equal to the new total.
   */
  public final void add(long delta) {
    nanos += delta;
    lastSnapshot = getNanos();
  }

}
