/*
 * Reads files under the application's private files directory, resolving each name relative to
 * internalDir. Unlike ExternalFile, openStream throws an unchecked exception when the file is
 * missing instead of returning null.
 */
package com.dordanor.games.racingengine.file;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 
 * Manages internal file access
 */
public final class InternalFile extends ResourceFile {
  
  /**
   * Computed once at class load from Globals.activity, which must already be set by then.
   */
  public static final String internalDir = Globals.activity.getFilesDir().getPath();
  
  public InternalFile(String pName, StorageLocation pLocation) {
    super(pName, pLocation);
  }

  @Override
  public final boolean exists() {
    return getFile().exists();
  }

  @Override
  public final File getFile() {
    return new File(internalDir, getPath());
  }

  @Override
  public final long getLength() {

    return getFile().length();
  }

  @Override
  public final InputStream openStream() {
    InputStream retval = null;
    File file = this.getFile();
    try {
      retval = new FileInputStream(file);
    } catch (final FileNotFoundException e) {
      throw new RuntimeException();
    }

    return retval;
  }
}
