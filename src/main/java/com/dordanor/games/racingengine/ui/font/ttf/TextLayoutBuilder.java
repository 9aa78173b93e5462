/*
 * Turns one styled string into the flat arrays of a TextRun. buildLayout first returns the run's
 * old styles to a pool, then takes one style for the whole string and measures its font metrics.
 * It splits the text at newlines, and appendRun copies, scans for break points and measures each
 * piece, adding one draw command per piece. The filled prefixes of the fixed 1024-slot scratch
 * buffers are finally copied into right-sized arrays and handed to TextRun.setData.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextLayoutBuilder {
    private Paint measurePaint;
    private char[] chars;
    private float[] advances;
    private int[] commandBuffer;
    private TextStyle[] lineStyles;
    /**
     * Starts full: CircularQueue keeps one slot free, so of the 32 styles made below, 31 can be
     * polled before poll returns null.
     */
    private CircularQueue<TextStyle> stylePool;
    private char[] text;
    private int charCount, commandCount, lineCount;
    private float[] advanceTemp;

    public TextLayoutBuilder() {
        measurePaint = new Paint();
        measurePaint.setAntiAlias(true);

        lineStyles = new TextStyle[128 / 2];

        commandBuffer = new int[128 * 4];

        final int bufferSize = 1024;

        advances = new float[bufferSize];
        advanceTemp = new float[bufferSize];

        chars = new char[bufferSize];
        text = new char[bufferSize];

        {
            // create style pool
            final TextStyle[] items = new TextStyle[32];
            for (int i = items.length - 1; i >= 0; i--) {
                items[i] = new TextStyle();
            }
            stylePool = new CircularQueue<TextStyle>(items);
        }

    }

    /**
     * A length of 0 comes from leading, trailing or consecutive newlines and adds nothing, not
     * even a draw command.
     */
    private void appendRun(char[] text, int start, int length, LineBreaker lineBreak) {
        if (length <= 0) {
            return;
        }

        // copy text
        System.arraycopy(text, start, chars, charCount, length);

        // Breaks are scanned on the source text, but lineBreak.position counts only the chars
        // actually copied, since newlines are never scanned. Break positions therefore line up
        // with indices into chars.
        lineBreak.scanBreaks(text, start, length);

        // measure width of each glyph
        measurePaint.getTextWidths(text, start, length, advanceTemp);
        System.arraycopy(advanceTemp, 0, advances, charCount, length);

        // lineCount is still 0 here, so every command refers to style index 0.
        commandCount = TextRun.writeDrawCommand(commandBuffer, commandCount, lineCount, charCount, length);

        charCount += length;
    }

    public final void buildLayout(TextStyle baseStyle, Typeface face, String composedString, LineBreaker lineBreak,
            TextRun outputSpan) {
        {
            TextStyle[] reusableStyle = outputSpan.styles;
            if (reusableStyle != null) {
                for (int i = reusableStyle.length - 1; i >= 0; i--) {
                    // offer fails once the pool is full, and any remaining old styles are dropped.
                    if (!stylePool.offer(reusableStyle[i])) {
                        break;
                    }
                }
            }
        }

        // reset output buffers
        lineBreak.breakCount = 0;
        // The LineBreaker is shared through the renderer, so all its counters are cleared before
        // reuse; position must restart at 0 to match charCount.
        lineBreak.position = 0;
        lineBreak.state = 0;
        lineBreak.breakKind = 0;
        lineBreak.lineCount = 0;

        lineCount = 0;
        charCount = 0;
        commandCount = 0;

        final int stringLength = composedString.length();

        // The string must fit the 1024-char text buffer; a longer one makes getChars throw.
        composedString.getChars(0, stringLength, text, 0);

        TextStyle lineStyle = stylePool.poll();
        if (lineStyle == null) {
            lineStyle = new TextStyle();
        }

        // set up the line style
        {
            lineStyle.bold = baseStyle.bold;
            lineStyle.skewX = baseStyle.skewX;
            lineStyle.underline = baseStyle.underline;
            lineStyle.family = baseStyle.family;
            lineStyle.size = baseStyle.size;
            lineStyle.color = baseStyle.color;
            lineStyle.typeface = face;

            // apply this style to the measurePaint and add a new line
            {
                // measurePaint must carry this style before getTextWidths runs in appendRun, or
                // the advances would be measured with the paint's previous size and typeface.
                lineStyle.applyTo(measurePaint);

                // record this style and it's line metrics
                final Paint.FontMetrics metrics = measurePaint.getFontMetrics();
                final float top = metrics.top;
                final float ascent = metrics.ascent;
                final float descent = metrics.descent;
                final float bottom = metrics.bottom;

                lineStyle.top = top;
                lineStyle.ascent = ascent;
                lineStyle.descent = descent;
                lineStyle.bottom = bottom;

                // ascent is negative, so for ascent -18.6 and descent 4.2 the baseline is 19 and
                // lineHeight is 19 + 5 = 24.
                lineStyle.baseline = (int) -Math.floor(ascent);
                lineStyle.lineHeight = (int) (lineStyle.baseline + Math.ceil(descent));

                // record line
                lineStyles[lineCount] = lineStyle;
                lineBreak.setLineIndex(lineCount);
            }
        }

        // buffer the text
        {
            final char[] text = this.text;

            final int totalLength = stringLength;

            int runStart = 0;
            for (int i = 0; i < stringLength; i++) {
                switch (text[i]) {
                    case '\n':
                        appendRun(text, runStart, i - runStart, lineBreak);
                        lineBreak.markNewline();
                        runStart = i + 1;
                        break;
                }
            }
            appendRun(text, runStart, totalLength - runStart, lineBreak);
        }

        // Only lineStyles[0] is filled, so finalStyles below ends up with one entry.
        lineCount++;

        // mark line content end
        lineBreak.markEnd();

        // copy temporary arrays
        final TextStyle[] finalStyles = new TextStyle[lineCount];
        System.arraycopy(lineStyles, 0, finalStyles, 0, lineCount);

        final char[] finalChars = new char[charCount];
        System.arraycopy(chars, 0, finalChars, 0, charCount);

        final float[] finalAdvances = new float[charCount];
        System.arraycopy(advances, 0, finalAdvances, 0, charCount);

        final int[] finalCommands = new int[commandCount];
        System.arraycopy(commandBuffer, 0, finalCommands, 0, commandCount);

        final int[] finalBreaks = new int[lineBreak.breakCount];
        System.arraycopy(lineBreak.breaks, 0, finalBreaks, 0, lineBreak.breakCount);

        // The break int count goes into the breakCount parameter.
        outputSpan.setData(finalStyles, finalChars, finalAdvances, finalCommands, commandCount, finalBreaks, lineBreak.breakCount);
    }
}
