/*
 * Holds the laid-out form of one text, all supplied together through setData: chars, per-char
 * advances, styles, break entries, and draw commands of four ints each (code 16, style index,
 * first char, char count). measureWidth and findBreakIndex read the advances for wrapping and
 * placement. applyStyle loads a style into a Paint for rasterizing, and toString renders the
 * command list as text.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Paint;

public final class TextRun {
    public int[] commands;
    public int commandCount;

    public float[] advances;
    public TextStyle[] styles;
    public static int nextStyleIndex;
    public int styleIndex;

    public char[] chars;
    public int breakCount;
    public int[] breaks;

    public TextRun() {
        styleIndex = nextStyleIndex;
    }

    /**
     * Returns the next free index so callers can chain writes; dest needs four free slots from
     * destIndex.
     */
    public static int writeDrawCommand(int[] dest, int destIndex, int styleIndex, int charStart, int charCount) {
        dest[destIndex] = 16;
        dest[destIndex + 1] = styleIndex;
        dest[destIndex + 2] = charStart;
        dest[destIndex + 3] = charCount;
        return destIndex + 4;
    }

    private void appendDrawCommand(int commandIndex, StringBuffer sb) {
        sb.append("CMD_DRAW:{\n");

        {
            // CHARS
            sb.append("    ");
            final int first = commands[commandIndex + 2];
            final int count = commands[commandIndex + 3];
            sb.append("chars[" + first + "," + (first + count) + "]:{");
            for (int i = 0; i < count; i++) {
                sb.append(chars[first + i]);
            }
            sb.append("}\n");
        }

        // STYLE
        {
            sb.append("    ");
            sb.append("style:");
            styles[commands[commandIndex + 1]].appendTo(sb);
            sb.append('\n');
        }

        {
            sb.append("    ");
            sb.append("style:");
            styles[commands[commandIndex + 1]].appendTo(sb);
            sb.append('\n');
        }

        sb.append("}\n");
    }

    public static void reset() {

    }

    /**
     * Sums advances over the half-open range [from, to); an empty range gives 0.
     */
    public final float measureWidth(int from, int to) {
        float width = 0;
        for (int i = from; i < to; i++) {
            width += advances[i];
        }
        return width;
    }

    /**
     * Finds the last CJK character before the run exceeds the given width.
     * 
     * @return Index
     */
    public final int findBreakIndex(int start, int end, float width) {
        final char[] chars = this.chars;
        float totalWidth = 0;
        int lastBreak = 0;
        for (int i = start; i < end; i++) {
            final char c = chars[i];

            // CJK code page ranges
            if ((c >= '\uf900' && c <= '\ufa2d') || (c >= '\u4e00' && c <= '\u9fa5')) {
                lastBreak = i;
            }

            // simplified word break algorithm
            totalWidth += advances[i];
            if (totalWidth > width && lastBreak != 0) {
                break;
            }
        }
        return lastBreak;
    }

    public final void applyStyle(Paint paint, int styleIndex) {
        styles[styleIndex].applyTo(paint);
    }

    /**
     * The arrays are stored as given, not copied; commandCount and breakCount are int counts, four
     * per entry.
     */
    public final void setData(TextStyle[] styles, char[] chars, float[] advances, int[] commands, int commandCount, int[] breaks, int breakCount) {
        this.chars = chars;
        this.commands = commands;
        this.commandCount = commandCount;

        this.advances = advances;
        this.styles = styles;

        this.breaks = breaks;
        this.breakCount = breakCount;
    }

    public final char[] getChars() {
        return chars;
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0, len = commands.length; i < len;) {
            switch (commands[i]) {
                case 16:
                    appendDrawCommand(i, sb);
                    i += 4;
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }
}
