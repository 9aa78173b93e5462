/*
 * Turns a string into an indexed triangle mesh of textured quads, one per character, using glyph
 * metrics and texture coordinates from a BitmapFont. Each thread gets its own builder through
 * getInstance. The scratch vectors, scale, color tag parser and layout metrics are all fields, so
 * one instance is not meant to be shared across threads, and the metric getters report only the
 * latest buildMesh on that thread. buildMesh strips color tags, grows the target buffers if
 * needed, and writes four vertices and six indices per character while advancing a pen offset. It
 * then rewinds the buffers and sets the mesh's draw flags.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.util.BufferUtil;
import com.dordanor.games.racingengine.vos.UV;

import java.nio.Buffer;
import java.util.ArrayList;

/**
 * 字符处理引擎。将字符转化为mesh。
 *
 * @see com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont
 */
public final class FontMeshBuilder {

    private static ThreadLocal<FontMeshBuilder> threadInstance = new ThreadLocal<FontMeshBuilder>() {
        @Override
        protected FontMeshBuilder initialValue() {
            return new FontMeshBuilder();
        }
    };
    /**
     * Four corners per quad, drawn as two triangles that share two corners, hence six indices.
     */
    private static int verticesPerGlyph = 4;
    private static int indicesPerGlyph = 6;
    private Vec3 normal = new Vec3(0, 0, 1);
    private Color color = new Color();
    private Vec3 position = new Vec3();
    private UV texCoord = new UV();
    private Vec2 scale = new Vec2(1,1);
    private float unitScale = 1;
    /**
     * Layout metrics of the last buildMesh; they are reset at its start.
     */
    private float totalWidth, maxHeight, leftBearing, baseline;
    private ColorTagText colorTagText = new ColorTagText();

    private FontMeshBuilder() {
    }

    public static FontMeshBuilder getInstance() {
        return threadInstance.get();
    }

    /**
     * Texture coordinates go into the mesh's texCoords buffer, two floats per vertex. That is why
     * buildMesh sizes texCoords at 2 per vertex and calls enableTexCoords.
     */
    private static void putVertex(Vec3 position, UV texCoord, Color color, Mesh target) {
        target.getVertices().put(position.x);
        target.getVertices().put(position.y);
        target.getVertices().put(position.z);

        target.getTexCoords().put(texCoord.u);
        target.getTexCoords().put(texCoord.v);

        target.getColors().put(color.red);
        target.getColors().put(color.green);
        target.getColors().put(color.blue);
        target.getColors().put(color.alpha);
    }

    /**
     * The scale applies to every later buildMesh on this thread until it is changed. unitScale is
     * 1 here, so s is used as given.
     */
    public final void setScale(float s) {
        scale.set(s / unitScale, s / unitScale);
    }

    /**
     * 创建一个2d的mesh. 2d字体只有x,y坐标，没有z坐标
     *
     * @param font      字符集
     * @param text      字符串
     * @param target    目标mesh
     * @param hasColors 是否需要加色
     */
    public final void buildMesh(BitmapFont font, String text, Mesh target, boolean hasColors) {
        int i;
        final Offset offset;
        Glyph glyph;
        float x1;
        float y1;
        float x2 = 0f;
        float y2 = 0f;

        i = 0;
        glyph = null;
        offset = new Offset();

        x1  = 0f;
        y1  = 0f;

        // Text is white until the first color tag is reached.
        color.set(1.0f, 1.0f, 1.0f, 1.0f);
        colorTagText.parseText(text);
        text = colorTagText.getText();

        // Tags force per-vertex colors on even when the caller passed false.
        if (colorTagText.getColorTags().size() > 0) {
            hasColors = true;
        }

        // Buffers are reused while they hold enough glyphs, which is the position capacity divided
        // by 12 floats. E.g. 120 floats fit 10 glyphs; an 11-character string reallocates to 132
        // position, 88 UV and 176 color floats and 66 indices.
        if (target.getVertices() == null || text.length() > target.getVertices().capacity() / (verticesPerGlyph * 3)) {
            final int vertices = verticesPerGlyph * text.length();

            target.setVertices(BufferUtil.allocateFloatBuffer(vertices * 3));
            target.setTexCoords(BufferUtil.allocateFloatBuffer(vertices * 2));
            target.setColors(BufferUtil.allocateFloatBuffer(vertices * 4));

            target.setIndices(BufferUtil.allocateShortBuffer((vertices / verticesPerGlyph) * indicesPerGlyph));
        }

        ((Buffer) target.getColors()).position(0);
        ((Buffer) target.getTexCoords()).position(0);
        ((Buffer) target.getVertices()).position(0);
        ((Buffer) target.getIndices()).position(0);

        totalWidth  = 0f;
        maxHeight   = 0f;
        leftBearing = 0f;
        baseline    = 0f;

        final ArrayList<ColorTagText.ColorTag> colorTags = colorTagText.getColorTags();
        int currentColorTag = 0;

        final int size = text.length();
        for (i = 0; i < size; ++i) {
            final char character = text.charAt(i);

            glyph = font.glyphs.get(character);

            // A character missing from the font falls back to an entry taken from the glyph map's
            // iterator, so it still gets a quad.
            if (glyph == null) glyph = font.glyphs.iterator().next().getValue();

            if (colorTags != null) {
                // Advances at most one tag per character. A tag's color holds from its position
                // until the next tag takes over.
                if (currentColorTag + 1 < colorTags.size() && i >= colorTags.get(currentColorTag + 1).position) {
                    ++currentColorTag;
                }

                if (currentColorTag < colorTags.size() && i >= colorTags.get(currentColorTag).position) {
                    color.set(colorTags.get(currentColorTag).color);
                }
            }

            // y2 lies below y1, so y grows upward and offsetY places the glyph's top edge relative
            // to the pen.
            x1 = offset.offsetX + glyph.offsetX * scale.x;
            y1 = offset.offsetY + glyph.offsetY * scale.y;
            x2 = x1 + glyph.width * scale.x;
            y2 = y1 - glyph.height * scale.y;

            // Corners go top-left, bottom-left, bottom-right, top-right, matching the index order
            // below.
            position.set(x1, y1, 0f);
            texCoord.set(glyph.u0, glyph.v0);
            putVertex(position, texCoord, color, target);

            position.set(x1, y2, 0f);
            texCoord.set(glyph.u0, glyph.v1);
            putVertex(position, texCoord, color, target);

            position.set(x2, y2, 0f);
            texCoord.set(glyph.u1, glyph.v1);
            putVertex(position, texCoord, color, target);

            position.set(x2, y1, 0f);
            texCoord.set(glyph.u1, glyph.v0);
            putVertex(position, texCoord, color, target);

            offset.offsetX += glyph.advanceX * scale.x;
            offset.offsetY += glyph.advanceY * scale.y;

            // Indices written so far divided by six gives the glyph number. For example, the third
            // glyph (count 2) uses vertices 8 to 11 as triangles 8-9-10 and 10-11-8.
            final int count = target.getIndices().position() / indicesPerGlyph;
            target.getIndices().put((short) (count * verticesPerGlyph + 0));
            target.getIndices().put((short) (count * verticesPerGlyph + 1));
            target.getIndices().put((short) (count * verticesPerGlyph + 2));
            target.getIndices().put((short) (count * verticesPerGlyph + 2));
            target.getIndices().put((short) (count * verticesPerGlyph + 3));
            target.getIndices().put((short) (count * verticesPerGlyph + 0));

            // The baseline comes from the tallest glyph seen so far.
            if (glyph.height * scale.y > maxHeight) {
                maxHeight = glyph.height * scale.y;
                baseline = maxHeight - glyph.offsetY * scale.y;
            }

            // The first glyph counts its advance minus its left offset, middle glyphs their
            // advance, and the last glyph its offset plus width. E.g. three glyphs with advance
            // 10, offset 1 and width 8 give 9 + 10 + 9 = 28 before scaling. A single character
            // takes the last-glyph case.
            float w = (i == text.length() - 1 ? (glyph.offsetX + glyph.width) : (i == 0 ? (glyph.advanceX - glyph.offsetX) : glyph.advanceX));
            totalWidth += w * scale.x;

            if (i == 0) leftBearing = -glyph.offsetX * scale.x;
        }

        ((Buffer) target.getColors()).position(0);
        ((Buffer) target.getTexCoords()).position(0);
        ((Buffer) target.getVertices()).position(0);
        ((Buffer) target.getIndices()).position(0);

        // The buffers were rewound just above, so drawing reads them from the start.
        target.setIndexed(true);
        target.setColored(hasColors);
        target.enableTexCoords();
        target.useTriangles();
        // The count passed is the index count, six per character.
        target.setVertexCount(text.length() * indicesPerGlyph);
    }

    public final float getMaxHeight() {
        return maxHeight;
    }

    public final float getLeftBearing() {
        return leftBearing;
    }

    public final float getBaseline() {
        return baseline;
    }

    public final float getTotalWidth() {
        return totalWidth;
    }
}
