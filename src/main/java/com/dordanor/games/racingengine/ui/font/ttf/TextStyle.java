/*
 * Mutable set of text attributes, plus font metrics that TextLayoutBuilder fills in. applyTo
 * pushes typeface, size, fake bold, underline and color onto a Paint, and appendTo prints the
 * attributes for TextRun.toString.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle {
    public String family;
    public float skewX;
    public int color;
    public boolean underline;
    public int size;
    public boolean bold;
    public Typeface typeface;
    public int baseline;
    public int lineHeight;
    public float top, bottom, ascent, descent;

    public TextStyle() {}

    /**
     * Defaults used by the public two-argument constructor: size 20, bold, with no skew or
     * underline.
     */
    private TextStyle(String name) {
        family = name;
        size = 20;
        bold = true;
        skewX = 0;
        underline = false;
        color = 0xFF2C1D05;
    }

    // the byte argument is ignored
    public TextStyle(String name, byte unused) {
        this(name);
    }

    public final void applyTo(Paint paint) {
        // skewX is not set on the paint here; it only appears in appendTo's output.
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setFakeBoldText(bold);
        paint.setUnderlineText(underline);
        paint.setColor(color);
    }

    public final void appendTo(StringBuffer sb) {
        sb.append('{');
        sb.append("font:" + family);
        sb.append(", size:" + size);
        sb.append(", color:" + Integer.toString(color));
        sb.append(", italics:" + Float.toString(skewX));
        sb.append(", bold:" + bold);
        sb.append(", underline:" + underline);
        sb.append('}');
    }
}
