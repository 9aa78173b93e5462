package com.dordanor.games.racingengine.ui.font.bitmapfont;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.bitmapfont.parser.FontParser;
import com.dordanor.games.racingengine.util.IntHashMap;

/**
 * BitmapFont 提供一种管理在OpenGl中显示的字符方式。你可以使用一张纹理文件来初始化。字符会按照传进来的字符
 * {@code order}按顺序初始化。
 */
public final class BitmapFont {

    /**
     * 字符纹理
     */
    public TextureRegion texture;

    /**
     * 字符的集合
     */
    public IntHashMap<Glyph> glyphs = new IntHashMap<>();

    /**
     * 这个字符集的引索
     */
    public String name;

    public String family;

    public int size;

    public String style;

    public int lineHeight;

    /**
     * Builds a one-row strip of equal cells, one cell per character of order. For example, w=160
     * and glyphColumns=10 give 16 px cells, and order index 3 starts at x=48. Each glyph spans the
     * full height h.
     */
    private BitmapFont(TextureRegion texture, String order, float w, float h, float cw, float ch, int glyphColumns, int gap) {
        this.texture = texture;
        this.texture.load();

        // 每个字符的宽度为纹理宽度除以列数
        int cellWidth = (int) (w / glyphColumns);
        int cellHeight = (int) (h / 1f);
        Glyph glyph;

        int glyphCount = order.length();
        for (int i = 0; i < glyphCount; i++) {
            glyph = new Glyph();
            glyph.offsetX = 0;
            glyph.offsetY = cellHeight;
            glyph.u0 = cellWidth * i / cw;
            glyph.v0 = 0.0f / ch;
            glyph.width = cellWidth;
            glyph.height = cellHeight;
            glyph.u1 = glyph.width / cw + glyph.u0;
            glyph.v1 = glyph.height / ch + glyph.v0;
            // Pen step is the cell width plus gap.
            glyph.advanceX = cellWidth + gap;
            glyph.character = order.charAt(i);
            // A character repeated in order keeps only its last cell.
            glyphs.put(glyph.character, glyph);
        }
    }

    public BitmapFont(TextureRegion texture, String order, int glyphColumns, int gap) {
        this(texture, order, texture.originalWidth,
                texture.originalHeight, texture.getFile().getWrappedWidth(), texture.getFile().getWrappedHeight(), glyphColumns, gap);
    }

    /**
     * Fields are filled by the parser. On a parse or IO error the error is only logged, and the
     * font keeps whatever was read so far.
     */
    public BitmapFont(FontType type, ResourceFile file) {
        FontParser.parse(type, this, file);
    }
}
