/*
 * Base for atlas parsers. A subclass load first calls super.load, which releases the previous
 * frames to the pool and records the atlas, then adds entries through newFrame and sets the image
 * file and size. resolveSibling finds the image beside the atlas. getTextures turns each entry
 * into a TextureRegion through TextureManager, reusing a region that is already cached under the
 * same name and creating the texture file at the atlas size when none exists.
 */
package com.dordanor.games.racingengine.texture.parser;

import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureException;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureFile;
import com.dordanor.games.racingengine.texture.TextureRegion;

import java.util.ArrayList;

public abstract class TextureParser {
    private ArrayList<FrameEntry> frames = new ArrayList();
    protected ResourceFile atlasFile;
    protected int imageWidth;
    protected int imageHeight;
    protected ResourceFile imageFile;

    /**
     * The region name is the image's directory plus the frame name: "a/b/sheet.png" with frame
     * "car" gives "a/b/car", and "sheet.png" gives "car". A cached region of that name is returned
     * as is. Otherwise the texture file is looked up by path, or created at the atlas size.
     */
    private static TextureRegion toTexture(FrameEntry entry) {
        String prefix = entry.file.getPath();
        prefix = prefix.substring(0, prefix.lastIndexOf("/") + 1);
        TextureRegion textureRegion = null;
        String fullName = prefix + entry.name;
        if (TextureManager.getInstance().isCached(fullName)) {
            textureRegion = TextureManager.getInstance().findRegion(fullName);
        } else {
            TextureFile textureFile = TextureManager.getInstance().getTextureFile(entry.file.getPath());
            if (textureFile == null) {
                textureFile = TextureManager.getInstance().createSizedTextureFile(entry.file, entry.atlasWidth, entry.atlasHeight);
            }
            if (textureFile == null) {
                throw new TextureException("AtlasParser: can't creat texture file " + entry.file);
            }
            if (entry.trimmed) {
                textureRegion = new TextureRegion(fullName, textureFile, entry.x, entry.y, entry.width, entry.height, entry.rotated, entry.trimmed, entry.offsetX, entry.offsetY, entry.originalWidth, entry.originalHeight);
            } else {
                textureRegion = new TextureRegion(fullName, textureFile, entry.x, entry.y, entry.width, entry.height, entry.rotated);
            }
            textureRegion.setRotated(entry.rotated);
        }
        return textureRegion;
    }

    /**
     * "car.png" gives "car", "car.v2.png" gives "car.v2", and "car" stays "car"; the search covers
     * the whole string, so a dot in a directory name counts when the file name has none.
     */
    public static String stripExtension(String path) {
        String name = null;
        int index = path.lastIndexOf('.');
        if (index != -1) {
            name = path.substring(0, index);
        } else {
            name = path;
        }
        return name;
    }

    /**
     * The entry is added to the list before the caller fills it, so every frame created during
     * load is released by the next clearFrames even if parsing fails partway.
     */
    protected final FrameEntry newFrame() {
        FrameEntry frameEntry = FrameEntry.obtain();
        synchronized (this.frames) {
            this.frames.add(frameEntry);
        }
        return frameEntry;
    }

    /**
     * Overrides must call this first; clearFrames dispatches virtually, so subclass resets such as
     * trimEdges also run.
     */
    protected void load(ResourceFile atlasFile) {
        this.clearFrames();
        this.atlasFile = atlasFile;
    }

    /**
     * Resolves against the atlas directory and keeps the atlas location: "a/b/sheet.json" with
     * "sheet.png" gives "a/b/sheet.png", and "sheet.json" gives "sheet.png".
     */
    protected final ResourceFile resolveSibling(String path) {
        String atlasPath = this.atlasFile.getPath();
        atlasPath = atlasPath.substring(0, atlasPath.lastIndexOf("/") + 1);
        return FileFactory.createWithLocation(atlasPath + path, this.atlasFile.getLocation());
    }

    /**
     * Builds a new list on each call with one region per frame, in the order the frames were
     * added; the entries themselves stay owned by the parser.
     */
    public final ArrayList<TextureRegion> getTextures() {
        ArrayList<TextureRegion> textures = new ArrayList<TextureRegion>();
        for (FrameEntry entry : this.frames) {
            textures.add(toTexture(entry));
        }
        return textures;
    }

    /**
     * Each entry goes back to the pool before the list is emptied, so no reference to an old entry
     * may be kept past the next load.
     */
    protected void clearFrames() {
        synchronized (this.frames) {
            int i = 0;
            int size = this.frames.size();
            while (i < size) {
                FrameEntry.release(this.frames.get(i));
                i++;
            }
            this.frames.clear();
        }
    }
}
