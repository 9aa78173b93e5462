/*
 * Holds per-frame glyph transform settings: an advance value chosen by the italic flag, plus a
 * horizontal skew and optional letter spacing that applySkew writes in place into a flat vertex
 * array before setting the frame's bounds.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import com.dordanor.games.racingengine.ui.font.ttf.frame.TextFrame;

public final class GlyphTransform {
    private float advanceScale;
    private float letterSpacing = -1.0f;
    private boolean italic;
    private float skew;

    public final float getAdvance() {
        return italic ? advanceScale : 2048;
    }

    public final <E extends TextRun> void applySkew(float width, float height, float[] verts, int count, TextFrame<E> frame) {
        // apply skew to the vertex coordinates, 5 floats per entry
        for (int i = 0; i < count; i += 5) {
            final float lineWidth = verts[i + 3];
            final float skewYOffset = -skew * lineWidth;
            verts[i] += skewYOffset;

            // letterSpacing starts at -1, so this runs only once it is positive, and never for the
            // first entry, because it reads the previous entry's second float.
            if (letterSpacing > 0 && i > 0) {
                final float letterOffset = verts[i + 1 - 5] - letterSpacing;
                verts[i + 1] = letterOffset;
            }
        }
        frame.setBounds(width, height, skew * width, height);
    }

    public final void resetSkew() {
        skew = 0;
    }

    public final void disableItalic() {
        italic = false;
    }
}
