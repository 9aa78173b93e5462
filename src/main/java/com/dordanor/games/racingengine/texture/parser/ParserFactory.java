/*
 * Picks the shared parser for the atlas extension ("alt", "plist" or "json", compared
 * case-sensitively), loads the atlas into it and returns it; any other extension throws
 * TextureException. Since parsers are singletons, getTextures must be called before another atlas
 * of the same type is parsed, or its frames are replaced.
 */
package com.dordanor.games.racingengine.texture.parser;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureException;

public final class ParserFactory {
    public static TextureParser parserFor(ResourceFile atlasFile) {
        TextureParser parser;
        if (atlasFile.getExtension().equals("alt")) {
            parser = AltTextureParser.getInstance();
            AltTextureParser.getInstance().load(atlasFile);
        } else if (atlasFile.getExtension().equals("plist")) {
            parser = PlistTextureParser.getInstance();
            PlistTextureParser.getInstance().load(atlasFile);
        } else if (atlasFile.getExtension().equals("json")) {
            parser = JsonTextureParser.getInstance();
            JsonTextureParser.getInstance().load(atlasFile);
        } else {
            throw new TextureException("can't find a parser for file: " + atlasFile);
        }
        return parser;
    }
}
