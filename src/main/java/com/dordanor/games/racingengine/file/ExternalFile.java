/*
 * Resolves files on external storage, either below externalRoot or, when constructed as absolute,
 * at the given path as it stands. exists and openStream first check the storage state, and treat
 * mounted and mounted read-only alike.
 */
package com.dordanor.games.racingengine.file;

import android.os.Environment;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ExternalFile extends ResourceFile {

    /**
     * Built once at class load from the external storage directory and the package name, e.g.
     * package a.b gives "<storage>/.a.b/data", so Globals.activity must be set before this class
     * is first used.
     */
    public static final String externalRoot = Environment
            .getExternalStorageDirectory()
            + "/."
            + Globals.activity.getPackageName()
            + "/data";

    private boolean absolute = false;

    public ExternalFile(final String pName, final StorageLocation pLocation) {
        this(pName, pLocation, false);
    }

    /**
     * When pAbsolute is true, getFile uses the name as a full path instead of one relative to
     * externalRoot.
     */
    public ExternalFile(final String pName, final StorageLocation pLocation, final boolean pAbsolute) {
        super(pName, pLocation);

        absolute = pAbsolute;
    }

    @Override
    public final boolean exists() {
        // If storage is neither mounted nor mounted read-only, no file is reported, whatever is on
        // disk.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return false;
        } else {
            return getFile().exists();
        }
    }

    @Override
    public final File getFile() {
        final StringBuilder res = new StringBuilder();
        if (absolute) {
            res.append(getPath());
        } else {
            res.append(externalRoot).append("/").append(getPath());
        }
        return new File(res.toString());
    }

    @Override
    public final long getLength() {
        // File.length gives 0 for a missing file, so no storage check is needed here.
        return getFile().length();
    }

    @Override
    public final InputStream openStream() {
        InputStream retval = null;

        // If storage is unavailable or the file cannot be opened, the result is null rather than
        // an exception, unlike InternalFile.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY)) {
            final File file = getFile();

            try {
                retval = new FileInputStream(file);
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return retval;
    }

}
