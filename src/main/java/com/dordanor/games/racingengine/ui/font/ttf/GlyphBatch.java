package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.FloatMath;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextFrame;
import com.dordanor.games.racingengine.ui.font.ttf.util.FontBuffers;
import com.dordanor.games.racingengine.ui.font.ttf.util.QuadVertexWriter;
import com.dordanor.games.racingengine.util.BufferUtil;

import java.nio.ByteBuffer;

public final class GlyphBatch {
    private TextureRegion target;
    private ShelfPacker packer;

    private int quadIndex;
    public int[] ops;
    public int[] commands;
    public int commandPos;
    public byte[] uvData, vertexData;
    public int entryCount;

    private Paint paint;

    private GlyphCanvas[] canvases;
    private GlyphCanvas fallbackCanvas;

    // pixel format of the glyph bitmaps
    public static final Bitmap.Config PIXEL_CONFIG = Bitmap.Config.ARGB_8888;

    public GlyphBatch(TextureRegion font, TextRenderer renderer) {
        target = font;

        // Packing uses an area 50px narrower and 200px shorter than the texture.
        packer = new ShelfPacker(renderer, target.originalWidth - 50, target.originalHeight - 200);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Room for 192 entries of 8 ints with no bounds check.
        this.ops = new int[64 * 6 * 4];
        this.commands = new int[2048];
        this.commandPos = 0;

        // uvData takes 48 bytes per quad and vertexData 72, so they hold 170 and 113 quads.
        this.vertexData = new byte[8192];
        this.uvData = new byte[8192];

        // glyph canvases should be capable of drawing any glyph to a backing canvas. These
        // are ordered by increasing width which allows the collator to use the smallest
        // suitable canvas on a per-glyph basis.
        canvases = new GlyphCanvas[] { new GlyphCanvas(128), new GlyphCanvas(256), new GlyphCanvas(384),
                new GlyphCanvas(font.originalWidth) };

        // fallback canvas spans the full texture width and half its height, without a backing bitmap
        fallbackCanvas = new GlyphCanvas(font.originalWidth, font.originalHeight / 2, false);
    }

    public final void flushCommands() {
        // Appends this line's entries after earlier lines; commands holds 2048 ints.
        System.arraycopy(ops, 0, commands, commandPos, entryCount);
        commandPos += entryCount;
    }

    public final <E extends TextRun> void uploadBuffers(TextFrame<E> frame) {
        // upload buffers
        final int uvBytes = 2 * 6 * 4;
        final int vertexBytes = 3 * 6 * 4;
        final ByteBuffer uv = BufferUtil.allocateByteBuffer(quadIndex * uvBytes);
        final ByteBuffer vertices = BufferUtil.allocateByteBuffer(quadIndex * vertexBytes);

        uv.put(uvData, 0, quadIndex * uvBytes);
        // Rewound so the reader starts at the first quad.
        uv.position(0);

        vertices.put(vertexData, 0, quadIndex * vertexBytes);
        vertices.position(0);

        // 6 vertices per quad, as two triangles.
        frame.setBuffers(uv, vertices, quadIndex * 6);
    }

    /*
     * Places the characters [from, to) in rows on the atlas, recording 8 ints
     * per placed run: op, style, start, end, atlas x, atlas y, width, height.
     */
    public final void packRun(float[] advances, int from, int to, int styleIndex, int styleLineHeight) {
        while (from < to) {
            // The +1 leaves room for the canvas's 1px padding around each run.
            final int atlasX0 = packer.cursorX + 1;
            final int atlasY0 = packer.rowY + 1;

            final int atlasXMax = packer.remainingWidth();
            final int atlasYMax = packer.remainingHeight();

            // Placing the full remaining size forces the packer onto a new row or back to the top,
            // and the loop retries the same chars.
            if (styleLineHeight > atlasYMax) {
                // don't bother with this line since it won't fit! (skip)
                // Do this by allocating an area that is too big and need more space from the Packer
                packer.place(atlasX0, atlasY0, atlasXMax, atlasYMax);
                continue;
            }

            final float space = atlasXMax;
            float totalWidth = 0;

            // find appropriate line break position
            int i = from;
            // Greedy: takes chars while their summed advance fits the remaining row width.
            while (i < to) {
                totalWidth += advances[i];
                if (totalWidth > space) {
                    break;
                }
                i++;
            }

            final int end = i;

            // allocate region on atlas using this width
            if (end == from) {
                // this is a special case, in which we didn't have enogh space to fit even a single character
                packer.place(atlasX0, atlasY0, atlasXMax, -1);
            } else {
                if (end < to) {
                    // remove the advance of the character that overflowed
                    totalWidth -= advances[end];
                }

                // create a run, starting from the current position
                packer.place(atlasX0, atlasY0, (int) FloatMath.ceil(totalWidth), styleLineHeight);

                // Rounded up so no glyph is clipped: 93.2 becomes 94.
                final int atlasTextureWidth = (int) FloatMath.ceil(totalWidth);
                final int op = 0;
                ops[entryCount] = op;
                ops[entryCount + 1] = styleIndex;
                ops[entryCount + 2] = from;
                ops[entryCount + 3] = end;
                ops[entryCount + 4] = atlasX0;
                ops[entryCount + 5] = atlasY0;
                ops[entryCount + 6] = atlasTextureWidth;
                ops[entryCount + 7] = styleLineHeight;
                entryCount += 8;

                from = end;
            }
        }
    }

    /*
     * Uses the placed runs together with the given coordinates to write one quad
     * per run into the vertex and uv arrays.
     */
    public final void emitQuads(TextStyle[] styles, TextRun textRun, float cursorX, float cursorY, float lineTop) {
        // Entries are 8 ints: op, style, start, end, atlas x, atlas y, width, height.
        for (int i = 0; i < entryCount; i += 8) {
            final float baseline = styles[ops[i + 1]].baseline;

            // The cursor moves by the exact text width, not by the rounded-up atlas width.
            final float nextCursorX = textRun.measureWidth(ops[i + 2], ops[i + 3]);

            final int atlasX = ops[i + 4];
            final int atlasY = ops[i + 5];
            final int atlasWidth = ops[i + 6];
            final int atlasHeight = ops[i + 7];

            final QuadVertexWriter outWriter = FontBuffers.getInstance().quadWriter;

            outWriter.reset();

            final float U = target.getU(atlasX);
            // V uses the bottom edge and V2 the top, so the texture is sampled flipped vertically.
            final float V = target.getV(atlasY + atlasHeight);
            final float U2 = target.getU(atlasX + atlasWidth);
            final float V2 = target.getV(atlasY);
            outWriter.putQuadVec2(U, V, U2, V2);

            final float untransformedY = cursorY + baseline;

            // Baseline-shifted y minus lineTop; the quad spans atlasHeight above it.
            final float drawCursorY = untransformedY - lineTop;

            final float x = cursorX;
            final float y = drawCursorY - atlasHeight;
            final float x2 = cursorX + atlasWidth;
            final float y2 = drawCursorY;

            outWriter.putQuadVec3(x, y, x2, y2);

            // Strides 72 and 48 must match the sizes in uploadBuffers.
            outWriter.copyQuadVec3(vertexData, quadIndex * 72);
            outWriter.copyQuadVec2(uvData, quadIndex * 48);

            cursorX += nextCursorX;

            quadIndex++;
        }
    }

    public final void rasterize(TextRun runData) {
        GlyphCanvas drawCanvas;
        final char[] chars = runData.getChars();

        for (int i = 0; i < entryCount; i += 8) {
            final int styleItem = ops[i + 1];
            // Default canvases are 50 high, and 1px padding top and bottom leaves 48 usable rows.
            if (ops[i + 7] > 48) {
                // tall runs are drawn into a temporary bitmap on the fallback canvas
                final Bitmap drawTexture = Bitmap.createBitmap(ops[i + 6] + 2, ops[i + 7] + 2, PIXEL_CONFIG);

                runData.applyStyle(paint, ops[i + 1]);
                fallbackCanvas.drawTextToBitmap(drawTexture, chars, ops[i + 2], ops[i + 3], runData.styles[styleItem].baseline, paint);

                // By now the pixels have been copied into the canvas buffer, so the upload no
                // longer needs this bitmap.
                drawTexture.recycle();
                fallbackCanvas.uploadRegion(target, ops[i + 4], ops[i + 5], ops[i + 6], ops[i + 7]);
            } else {
                // pick the smallest canvas that is wide enough for this run
                final int drawWidth = ops[i + 6];
                // Falls back to the widest canvas. The test is strict, so a run exactly as wide as
                // an inner width moves up one size.
                drawCanvas = canvases[canvases.length - 1];
                for (int j = 0; j < canvases.length; j++) {
                    if (drawWidth < canvases[j].getInnerWidth()) {
                        drawCanvas = canvases[j];
                        break;
                    }
                }

                runData.applyStyle(paint, ops[i + 1]);
                drawCanvas.drawText(chars, ops[i + 2], ops[i + 3], runData.styles[styleItem].baseline, paint);
                drawCanvas.uploadRegion(target, ops[i + 4], ops[i + 5], ops[i + 6], ops[i + 7]);
            }
        }
    }

    public final void clearEntries() {
        // Cleared per line, while quadIndex keeps counting across lines until reset().
        entryCount = 0;
    }

    public final void reset() {
        quadIndex = 0;
        commandPos = 0;
    }
}
