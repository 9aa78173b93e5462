package com.dordanor.games.racingengine.util;

import android.util.Log;

/**
 * Debug utility class that wraps Android logging to provide a simpler
 * interface to more efficient logging handling enabling or disabling debug
 */
public final class Debug {

  /** Whether debug logging is enabled. */
  public static boolean enabled = false;

  /** Buffer use to avoid allocation and optimize String concatenation. */
  static StringBuilder buffer = new StringBuilder();

  /**
   * Logs info, using the simple classname as the first parameter, details being avalable in subsequent params.
   * 
   * @param object
   *          The object whose classname to use.
   * @param details
   *          The details.
   */
  public static void logWithClassName(Object object, Object... details) {
    // Checking enabled first skips the class-name split entirely when logging is off.
    if (enabled) {
      // Uses the last segment of the class name, so a.b.Foo logs under the tag Foo. A nested class
      // keeps its Outer$Inner form.
      final String[] tokens = object.getClass().getName().split( "\\." );
      log( tokens[ tokens.length - 1 ], details );
    }
  }

  /**
   * Logs a message if debug is enabled.
   * 
   * @param tag
   *          The log message tag.
   * @param details
   *          The details.
   */
  public static void log(String tag, Object... details) {
    if (enabled) {
      // The shared builder is reset on each call. Details are appended with no separator between
      // them.
      buffer.setLength( 0 );
      for (int i = 0; i < details.length; i++) {
        buffer.append( details[ i ] );
      }
      Log.i( tag, buffer.toString() );
    }
  }
}
