package com.dordanor.games.racingengine.core.system;

public final class SystemCounter {
  /**
   * Static, so one value is shared process-wide; this class only exposes a read.
   */
  private static int count = 0;

  public static int getCount() {
    return count;
  }
}
