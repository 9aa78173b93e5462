/*
 * Reads files bundled in the application's assets through the asset manager returned by
 * Globals.fileManager, using the name given at construction as the asset path. Length comes from
 * an asset file descriptor and content from RacingActivity.openEncryptedAsset; no java.io.File
 * backs an asset.
 */
package com.dordanor.games.racingengine.file;

import android.content.res.AssetFileDescriptor;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Manages access to application embedded assets.
 *
 */
public final class AssetFile extends ResourceFile {
    public AssetFile(final String pName, final StorageLocation pLocation) {
        super(pName, pLocation);
    }

    @Override
    public final boolean exists() {
        // Reports true for any path, without asking the asset manager whether the asset is
        // present.
        return true;
    }

    @Override
    public final File getFile() {
        // An asset has no file on disk, so this is null, and ResourceFile.toString prints it as
        // "null".
        return null;
    }

    @Override
    public final long getLength() {
        // Any exception from openFd or getLength leaves res at 0, so an asset that cannot be
        // opened reports length 0, and readContents then starts with a 512-char buffer.
        long res = 0;

        try {
            final AssetFileDescriptor afd = Globals.fileManager.getAssetManager()
                    .openFd(getPath());

            res = afd.getLength();
            afd.close();
        } catch (final Exception e) {
        }
        return res;
    }

    @Override
    public final InputStream openStream() {
        // An exception is rethrown unchecked, with the path and storage location in the message.
        // openEncryptedAsset itself gives null instead of throwing.
        try {
            return RacingActivity.openEncryptedAsset(
                    Globals.fileManager.getAssetManager(), this.getPath());
        } catch (final Exception e) {
            throw new RuntimeException("Cann't read file: " + this.getPath()
                    + "(" + this.location + ")");
        }
    }
}
