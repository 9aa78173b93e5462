package com.dordanor.games.racingengine.util;

/**
 * Checked exception used by the engine utilities.
 */
public final class EngineException extends Exception {
  /**
   * Constructs an <code>EngineException</code>.
   */
  public EngineException() {
  }

  /**
   * Constructs an <code>EngineException</code> with the specified detail
   * message.
   *
   * @param message The detail message.
   */
  public EngineException(String message) {
    // The plist parser catches this from Base64 decoding, logs it and skips that value.
    super(message);
  }
}
