/*
 * Maps a name and a StorageLocation to the ResourceFile subclass that reads it, with Asset as the
 * default. An instance also holds an AssetManager, set through setAssetManager.
 */
package com.dordanor.games.racingengine.file;

import android.content.res.AssetManager;

public final class FileFactory {
  public enum StorageLocation {
    Asset, External, Zip, Absolute, Internal
  }

  public static ResourceFile create(final String pName) {
    return createWithLocation(pName, StorageLocation.Asset);
  }

  public static ResourceFile createWithLocation(
    final String pName,
    final StorageLocation pLocation) {
    ResourceFile res = null;

    // Zip and Absolute have no case here and give null, so callers passing them must check the
    // result.
    switch (pLocation) {
    case Asset:
      res = new AssetFile(pName, pLocation);
      break;
    case External:
      res = new ExternalFile(pName, pLocation);
      break;
    case Internal:
      res = new InternalFile(pName, pLocation);
      break;
    default:
      res = null;
      break;
    }
    
    return res;
  }

  private AssetManager assetManager;

  /**
   * @return the assetManager
   */
  public final AssetManager getAssetManager() {
    return assetManager;
  }

  /**
     * @param assetManager the assetManager to set
     */
  public final void setAssetManager(final AssetManager assetManager) {
    this.assetManager = assetManager;
  }
}
