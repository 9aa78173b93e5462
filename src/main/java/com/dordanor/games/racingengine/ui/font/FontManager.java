/*
 * Lazily created holder for loaded fonts, shared by the whole process: a list of bitmap fonts and
 * the single most recent TTF text renderer. getInstance uses double-checked locking on the
 * volatile field, so only one instance is created even when threads race. releaseInstance drops
 * that instance, and the next getInstance builds a fresh, empty one.
 */
package com.dordanor.games.racingengine.ui.font;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.font.ttf.TextRenderer;

import java.util.ArrayList;

public class FontManager {
    private static volatile FontManager instance;
    private ArrayList<BitmapFont> bitmapFonts;
    private TextRenderer ttfFont;

    private FontManager() {
        bitmapFonts = new ArrayList<BitmapFont>();
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) instance = new FontManager();
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    /**
     * 查找已经加载的BitmapFont
     *
     * @param name BitmapFont 名称
     * @return 如果没有找到，则返回null
     * @see BitmapFont
     */
    public final BitmapFont findBitmapFont(String name) {
        BitmapFont bitmapFont;
        // Scans from the newest addition backwards, so when two fonts share a name the one added
        // last wins.
        for (int i = bitmapFonts.size() - 1; i >= 0; --i) {
            bitmapFont = bitmapFonts.get(i);
            if (bitmapFont.name.equals(name)) return bitmapFont;
        }
        return null;
    }

    /**
     * Replaces any earlier renderer. getTtfFont returns null until this has run.
     */
    public final TextRenderer loadTtfFont(TextureRegion textureRegion) {
        ttfFont = new TextRenderer(textureRegion);
        return ttfFont;
    }

    /**
     * There is no duplicate check; findBitmapFont decides which of two fonts with the same name is
     * returned.
     */
    public final void addBitmapFont(BitmapFont font) {
        bitmapFonts.add(font);
    }

    public final TextRenderer getTtfFont() {
        return ttfFont;
    }

}
