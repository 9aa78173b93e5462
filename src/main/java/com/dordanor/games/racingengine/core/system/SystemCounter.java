package com.dordanor.games.racingengine.core.system;

public final class SystemCounter {
  /**
   * Static, so one value is shared process-wide.
   */
  private static int count = 0;

  public static void increment() {
    count++;
  }

  public static int getCount() {
    return count;
  }
}
