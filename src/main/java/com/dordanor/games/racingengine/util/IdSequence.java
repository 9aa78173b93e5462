package com.dordanor.games.racingengine.util;

/**
 * Utility for generating sequential identifiers beginning with 1.
 */
public final class IdSequence {

  /** Current sequence position. */
  private long value = 0;

  /**
   * Current sequence ID/position.
   *
   * @return long
   */
  public final long next() {
    // Pre-increment, so the first call returns 1.
    return ( ++value );
  }
}
