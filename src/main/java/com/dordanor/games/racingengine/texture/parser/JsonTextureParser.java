/*
 * Reads a JSON atlas into frame entries: "meta" gives the image name and its size as w and h, and
 * each key of "frames" names one frame. The key minus its extension becomes the frame name. Only
 * trimmed frames read "sourceSize" and "spriteSourceSize", so untrimmed ones keep offsets of 0. A
 * missing key or malformed JSON becomes a TextureException carrying the parser's message, and
 * frames added before the failure stay in the list.
 */
package com.dordanor.games.racingengine.texture.parser;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonTextureParser extends TextureParser {
    private static JsonTextureParser instance;

    public static JsonTextureParser getInstance() {
        if (instance == null) {
            instance = new JsonTextureParser();
        }
        return instance;
    }

    @Override
    protected final void load(ResourceFile atlasFile) {
        super.load(atlasFile);
        String jsonStr = atlasFile.readText();
        try {
            JSONObject data = new JSONObject(jsonStr);
            JSONObject meta = data.getJSONObject("meta");
            JSONObject size = meta.getJSONObject("size");
            this.imageWidth = size.getInt("w");
            this.imageHeight = size.getInt("h");
            // Resolved next to the atlas file, so "sheet.png" under atlas "a/b/x.json" becomes
            // "a/b/sheet.png".
            this.imageFile = this.resolveSibling(meta.getString("image"));
            JSONObject frames = data.getJSONObject("frames");
            Iterator iterator = frames.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject atlasEntry = frames.getJSONObject(key);
                FrameEntry frameEntry = this.newFrame();
                frameEntry.name = TextureParser.stripExtension(key);
                frameEntry.trimmed = atlasEntry.getBoolean("trimmed");
                frameEntry.rotated = atlasEntry.getBoolean("rotated");
                frameEntry.atlasWidth = this.imageWidth;
                frameEntry.atlasHeight = this.imageHeight;
                frameEntry.file = this.imageFile;
                // For untrimmed frames the original sizes keep stale values from the pool, which
                // is harmless because TextureParser then uses the constructor that ignores them.
                if (frameEntry.trimmed) {
                    JSONObject sourceSize = atlasEntry.getJSONObject("sourceSize");
                    frameEntry.originalWidth = sourceSize.getInt("w");
                    frameEntry.originalHeight = sourceSize.getInt("h");
                    JSONObject spriteSourceSize = atlasEntry.getJSONObject("spriteSourceSize");
                    frameEntry.offsetX = spriteSourceSize.getInt("x");
                    frameEntry.offsetY = spriteSourceSize.getInt("y");
                }
                // The packed rectangle is read for every frame, trimmed or not.
                JSONObject frame = atlasEntry.getJSONObject("frame");
                frameEntry.width = frame.getInt("w");
                frameEntry.height = frame.getInt("h");
                frameEntry.x = frame.getInt("x");
                frameEntry.y = frame.getInt("y");
            }
        } catch (JSONException e) {
            throw new TextureException("JsonTextureParser: can't read " + atlasFile + ": "
                    + e.getMessage());
        }
    }
}
