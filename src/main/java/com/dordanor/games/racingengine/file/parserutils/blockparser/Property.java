/*
 * A key and its space-joined value from one property line.
 */
package com.dordanor.games.racingengine.file.parserutils.blockparser;

public final class Property {
  public String key;
  public String value;

  public Property(String pKey, String pValue) {
    key = pKey;
    value = pValue;
  }
}
