/*
 * Mutable record of one frame's place in an atlas image; parsers fill it in and TextureParser
 * turns it into a region. Instances come from a static pool. obtain resets name, file, atlas size,
 * flags and offsets but not x, y, width, height or the original sizes, so a parser must set those
 * itself wherever they are used. After release an entry must not be touched, since the pool may
 * hand it out again.
 */
package com.dordanor.games.racingengine.texture.parser;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.util.ObjectPool;

public final class FrameEntry {
    public static FramePool pool;
    public String name;
    public boolean rotated;
    public boolean trimmed;
    public int atlasWidth;
    public int atlasHeight;
    public ResourceFile file;
    public int x;
    public int y;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int originalWidth;
    public int originalHeight;

    public static final class FramePool extends ObjectPool {

        @Override
        public final Object create() {
            return new FrameEntry();
        }
    }

    static {
        pool = new FramePool();
    }

    private FrameEntry() {
        this.rotated = false;
        this.trimmed = false;
    }

    public static FrameEntry obtain() {
        FrameEntry entry = (FrameEntry) pool.obtain();
        entry.file = null;
        entry.atlasWidth = 0;
        entry.atlasHeight = 0;
        entry.name = null;
        entry.rotated = false;
        entry.trimmed = false;
        entry.offsetX = 0;
        entry.offsetY = 0;
        return entry;
    }

    public static void release(FrameEntry frameEntry) {
        pool.release(frameEntry);
    }
}
