package com.dordanor.games.racingengine.util;

/**
 * Decodes the base64 text of plist data values.
 */
public final class Base64 {
  public static byte[] decode(String text) throws EngineException {
    try {
      return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      throw new EngineException(e.getMessage());
    }
  }
}
