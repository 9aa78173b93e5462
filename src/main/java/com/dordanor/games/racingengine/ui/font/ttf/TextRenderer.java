/*
 * Central entry point that owns the atlas texture and the registered typefaces, plus one shared
 * instance each of the layout builder, line breaker, line wrapper and glyph batch. createFrame
 * lays text out into a TextRun, wraps it in a TextLabel and builds its line layout. renderFrame
 * repeats the wrapping, then for each wrapped line it packs runs onto the atlas, rasterizes them
 * and emits quads, and finally uploads the vertex and uv buffers to the frame. After construction,
 * each call into the shared helpers happens while holding this object's lock.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextFrame;
import com.dordanor.games.racingengine.ui.font.ttf.frame.TextLabel;
import com.dordanor.games.racingengine.ui.font.ttf.listeners.FrameTimer;

import java.util.HashMap;

public final class TextRenderer extends FrameTimer {
    private TextureRegion texture;

    private HashMap<String, Typeface> typefaces;
    private HashMap<String, TextFrame<TextRun>> cachedFrames;

    private TextLayoutBuilder layoutBuilder;
    private GlyphBatch glyphBatch;
    private LineBreaker lineBreaker;
    private LineWrapper lineWrapper;
    private final Paint paint;

    public TextRenderer(TextureRegion font) {
        this.texture = font;
        this.typefaces = new HashMap<String, Typeface>();
        this.cachedFrames = new HashMap<String, TextFrame<TextRun>>();
        this.layoutBuilder = new TextLayoutBuilder();

        this.glyphBatch = new GlyphBatch(font, this);

        this.lineBreaker = new LineBreaker();
        this.lineWrapper = new LineWrapper();

        paint = new Paint();
        paint.setColor(0);
        paint.setStyle(Paint.Style.FILL);

        resetTime();
    }

    public final TextLabel createFrame(TextStyle initialStyle, String text) {
        // 1. create layout
        final TextRun textRun = new TextRun();
        layoutText(initialStyle, text, textRun);

        // 2. wrap the run in a label
        final TextLabel frame = new TextLabel(this, texture, initialStyle, textRun);

        // 3. prepare the frame for this run
        prepareFrame(frame, textRun);

        return frame;
    }

    /* Takes a TextStyle and a string of text, and lays it out in a TextRun.
     */
    public final void layoutText(TextStyle initialStyle, String composedString, TextRun outputRun) {
        synchronized (this) {
            synchronized (this) {
                // A family with no registered typeface gives null here, and that null is passed on
                // as the style's typeface.
                layoutBuilder.buildLayout(initialStyle, typefaces.get(initialStyle.family), composedString, lineBreaker, outputRun);
            }
        }
    }

    /*
     * Takes a TextFrame and its run and builds the frame's line layout.
     */
    public final <E extends TextRun> void prepareFrame(TextFrame<E> frame, E source) {
        synchronized (this) {
            // lineWrapper is one shared instance, so reset and build stay under the lock.
            lineWrapper.reset(source);
            lineWrapper.layout(source, frame, frame.getGlyphTransform());
        }
    }

    public final void registerTypeface(String key, Typeface typeface) {
        typefaces.put(key, typeface);
    }

    /**
     * ShelfPacker calls resetTime when it starts the atlas over. A frame whose stored timestamp
     * differs from lastTime gets true once and then takes the current value, so later calls return
     * false until lastTime changes.
     */
    public final <E extends TextRun> boolean rebindIfStale(TextFrame<E> frame) {
        boolean rebind;

        if (frame.getTimestamp() != lastTime) {
            rebind = true;
            frame.setTimestamp(lastTime);
        } else {
            rebind = false;
        }
        return rebind;
    }

    public final <E extends TextRun> void renderFrame(TextFrame<E> frame, E run) {
        synchronized (this) {

            lineWrapper.reset(run);
            lineWrapper.layout(run, frame, frame.getGlyphTransform());

            final GlyphBatch outputBatch = glyphBatch;

            // Clears quadIndex and commandPos once per frame. Quads then accumulate across all
            // lines, so uploadBuffers sizes its buffers from the total.
            outputBatch.reset();
            for (int j = 0; j < lineWrapper.indexCount; j += 3) {
                // indices holds one triple per line: the line's entry range in outputBuffer, then
                // its index into coords.
                final int glyphStart = lineWrapper.indices[j], glyphEnd = lineWrapper.indices[j + 1];
                final int coordIndex = lineWrapper.indices[j + 2];

                // rasterize and emitQuads walk every ops entry, so entries left over from the
                // previous line would be drawn again.
                outputBatch.clearEntries();
                for (int gi = glyphStart; gi < glyphEnd; gi += 4) {
                    final TextStyle dynStyle = lineWrapper.styles[lineWrapper.outputBuffer[gi + 1]];

                    // Lay out the glyphs of this line on the atlas
                    outputBatch.packRun(run.advances, lineWrapper.outputBuffer[gi + 2], lineWrapper.outputBuffer[gi + 3],
                            lineWrapper.outputBuffer[gi + 1], dynStyle.lineHeight);
                }
                outputBatch.flushCommands();

                // Rasterizing draws each packed run into its atlas rectangle before emitQuads
                // reads the same entries for uv coordinates.
                outputBatch.rasterize(run);
                // coords holds x, y and the value passed as lineTop, starting at the line's index.
                outputBatch.emitQuads(lineWrapper.styles, run, lineWrapper.coords[coordIndex], lineWrapper.coords[coordIndex + 1],
                        lineWrapper.coords[coordIndex + 2]);
            }

            TextRun.reset();

            outputBatch.uploadBuffers(frame);

        }
    }
}
