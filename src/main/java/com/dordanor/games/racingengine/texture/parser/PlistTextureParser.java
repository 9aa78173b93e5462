/*
 * Reads a property-list atlas into frame entries, every one of them marked trimmed. Image size and
 * name come from "metadata"; without that key, a .png and then a .jpg with the atlas's base name
 * is looked for beside it, and its dimensions are read through TextureUtils.readOptions. Each
 * frame's centre-based, y-up offset is converted to a top-left offset.
 */
package com.dordanor.games.racingengine.texture.parser;

import android.graphics.BitmapFactory;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureUtils;
import com.dordanor.games.racingengine.util.PlistParser;

import java.util.HashMap;

public final class PlistTextureParser extends TextureParser {
    private static PlistTextureParser instance;

    public static PlistTextureParser getInstance() {
        if (instance == null) {
            instance = new PlistTextureParser();
        }
        return instance;
    }

    @Override
    protected final void load(ResourceFile atlasFile) {
        super.load(atlasFile);
        HashMap<String, Object> plist = PlistParser.parse(atlasFile.openStream());
        HashMap metadata = (HashMap) plist.get("metadata");
        String dimension;
        int index;
        int width;
        int height;
        if (metadata != null) {
            dimension = PlistParser.getString(metadata, "size");
            index = dimension.indexOf(",");
            // A size such as "{512,256}" gives 512 from the text between the first character and
            // the comma, and 256 from the text after the comma up to the last character; spaces
            // around the numbers would make parseInt throw.
            width = Integer.parseInt(dimension.substring(1, index));
            height = Integer.parseInt(dimension.substring(index + 1, dimension.length() - 1));
            this.imageWidth = width;
            this.imageHeight = height;
            this.imageFile = this.resolveSibling(PlistParser.getString(metadata, "textureFileName"));
        } else {
            dimension = this.atlasFile.getPath();
            // "a/b/sheet.plist" gives "sheet"; a path without '/' also works because lastIndexOf
            // returns -1 and the substring starts at 0.
            String baseFileName = dimension.substring(dimension.lastIndexOf("/") + 1, dimension.lastIndexOf("."));
            ResourceFile result = this.resolveSibling(baseFileName + ".png");
            if (!result.exists()) {
                result = this.resolveSibling(baseFileName + ".jpg");
                if (!result.exists()) {
                    // A java.lang.Error rather than TextureException, so catch blocks written for
                    // TextureException will not stop it.
                    throw new Error("can not find image file for the plist: " + this.atlasFile);
                }
            }
            BitmapFactory.Options options = TextureUtils.readOptions(result);
            width = options.outWidth;
            height = options.outHeight;
            this.imageWidth = width;
            this.imageHeight = height;
            this.imageFile = result;
        }
        HashMap<String, Object> textures = (HashMap) plist.get("frames");
        // HashMap key order is unspecified, so frames are not added in file order.
        for (String name : textures.keySet()) {
            HashMap<String, Object> mapping = (HashMap) textures.get(name);
            FrameEntry frameEntry = this.newFrame();
            frameEntry.name = TextureParser.stripExtension(name);
            frameEntry.atlasWidth = this.imageWidth;
            frameEntry.atlasHeight = this.imageHeight;
            frameEntry.file = this.imageFile;
            frameEntry.x = PlistParser.getInt(mapping, "x");
            frameEntry.y = PlistParser.getInt(mapping, "y");
            frameEntry.width = PlistParser.getInt(mapping, "width");
            frameEntry.height = PlistParser.getInt(mapping, "height");
            frameEntry.offsetX = PlistParser.getInt(mapping, "offsetX");
            frameEntry.offsetY = PlistParser.getInt(mapping, "offsetY");
            frameEntry.originalWidth = PlistParser.getInt(mapping, "originalWidth");
            frameEntry.originalHeight = PlistParser.getInt(mapping, "originalHeight");
            // Plist offsets are relative to the centre with y pointing up; convert to top-left offsets
            frameEntry.offsetX = (int) (frameEntry.originalWidth / 2.0f + frameEntry.offsetX - frameEntry.width / 2.0f);
            frameEntry.offsetY = (int) (frameEntry.originalHeight / 2.0f - frameEntry.offsetY - frameEntry.height / 2.0f);
            // Set even when the frame fills its original size; rotated stays false from obtain.
            frameEntry.trimmed = true;
        }
    }
}
