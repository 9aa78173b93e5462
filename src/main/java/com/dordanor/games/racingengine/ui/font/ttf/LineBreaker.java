package com.dordanor.games.racingengine.ui.font.ttf;

public final class LineBreaker {
    private int lineIndex;
    public int breakKind;
    public int state;
    public int[] breaks;
    public int breakCount, position, lineCount;

    public LineBreaker() {
        // Breaks of 4 ints: kind, start, end, line index. Each char of the 1024-char text buffer
        // opens at most one break, and the end adds one.
        breaks = new int[(1024 + 1) * 4];
        breakCount = 0;
    }

    private void addBreak(int kind) {
        // At most one break is open; state holds its kind, and 0 means none open, so a new kind is
        // ignored while one is open.
        if (state == 0) {
            state = kind;

            breaks[breakCount] = kind;
            breaks[breakCount + 1] = position;
        }
    }

    private void closeBreak() {
        // Records the end position and commits the 4 ints; does nothing when no break is open.
        if (state != 0) {
            breaks[breakCount + 2] = position;
            breaks[breakCount + 3] = lineIndex;
            state = 0;
            breakCount += 4;
        }
    }

    /**
     * Add a breakpoint for a newline
     */
    public final void markNewline() {
        closeBreak();
        // Kind 1 must be nonzero or closeBreak would skip it; this yields a zero-length break at
        // the current position.
        addBreak(1); // always > 0
        closeBreak();
    }

    public final void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    /**
     * position keeps counting across calls, so breaks index the whole buffered text. Example: "ab
     * c" gives kind 3, start 2, end 4.
     */
    public final void scanBreaks(char[] source, int start, int count) {
        final int end = start + count;
        for (int i = start; i < end; i++) {
            final char c = source[i];
            switch (state) {
                case 0: // no open break
                    switch (c) {
                        case ' ':
                            addBreak(3);
                            break;
                        case '-':
                            addBreak(2);
                            break;
                    }
                    break;
                case 3: // inside a run of spaces
                    if (c != ' ') closeBreak();
                    break;
                // A hyphen run also swallows following spaces, so "a- b" yields one break covering
                // "- ".
                case 2: // inside a run of hyphens
                    if (c != ' ' && c != '-') closeBreak();
                    break;
            }
            position++;
        }
    }

    /**
     * Adds a breakpoint for the position after the last buffered character
     */
    public final void markEnd() {
        // Zero-length kind 4 break at the total character count.
        closeBreak();
        addBreak(4);
        closeBreak();
    }
}
