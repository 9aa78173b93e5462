/*
 * Base for files addressed by a name and a StorageLocation, where each subclass decides how the
 * name maps to real storage and how a stream is opened. Equality and hashing use only path and
 * location, so the same name in two locations gives two distinct keys. readText drains openStream
 * into a String.
 */
package com.dordanor.games.racingengine.file;

import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResourceFile implements Cloneable {
	protected File				file;
	protected StorageLocation	location	= StorageLocation.Asset;

	public ResourceFile() {
	}

	public ResourceFile(String pName, StorageLocation pLocation) {
		file = new File(pName);
		location = pLocation;
	}

	public final String getExtension() {
		// Splits on literal dots, e.g. "car.model.txt" gives "txt", and a name without a dot gives
		// the whole path.
		String[] parts = file.getPath().split("[.]");
		return parts[parts.length - 1];
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ResourceFile resourceFile = (ResourceFile) o;

		String path = file.getPath();
		if (path != null ? !path.equals(resourceFile.file.getPath()) : resourceFile.file.getPath() != null)
			return false;
		if (location != resourceFile.location)
			return false;
		return true;
	}

	public abstract boolean exists();

	public abstract File getFile();

	public final String getPath() {
		return file.getPath();
	}

	public abstract long getLength();

	/**
	 * @return the location
	 */
	public final StorageLocation getLocation() {
		return location;
	}

	public final String getUri() {
		return file.getPath();
	}

	@Override
	public int hashCode() {
		String path = file.getPath();
		int result = 31 + (path != null ? path.hashCode() : 0);
		result = 31 * result + (location != null ? location.hashCode() : 0);
		return result;
	}

	public abstract InputStream openStream();

	public final String readText() {
		return readContents();
	}

	private String readContents() {
		// The length only sizes the StringBuilder, and content is read to the end regardless. A
		// length of 0, as from an AssetFile whose descriptor failed, becomes 512.
		int length = (int) getLength();
	    if (length == 0) {
	      length = 512;
	    }
	    
	    StringBuilder buffer = new StringBuilder(length);
	    InputStreamReader reader = null;

	    try {
	      // With no charset given, InputStreamReader decodes with the platform default.
	      reader = new InputStreamReader(openStream());
	      char[] tmp = new char[256];
	      int l;
	      
	      while ((l = reader.read(tmp)) != -1) {
	        buffer.append(tmp, 0, l);
	      }
	    } catch (IOException ex) {
        // The message includes toString, so the path and location appear alongside the cause.
        throw new RuntimeException("Error reading file: " + this, ex);
      } finally {
	      // A failure to close is ignored, since the content is already read or an exception is
	      // already on its way.
	      if (reader != null) {
	        try {
	          reader.close();
	        } catch (IOException e) {
	        }
	      }
	    }
	    
	    return buffer.toString();
	}
	
	@Override
	public String toString() {
    return "" + file.getPath() + "(" + location + ") uri: " + file.getPath() + " file: "
				+ getFile();
	}
}
