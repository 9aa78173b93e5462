package com.dordanor.games.racingengine.ui.font.ttf;

public final class ShelfPacker {
    private TextRenderer renderer;

    public int width, height;
    public int rowY, cursorX;

    public int rowBottom;

    public ShelfPacker(TextRenderer renderer, int atlasWidth, int atlasHeight) {
        this.width = atlasWidth;
        this.height = atlasHeight;

        this.renderer = renderer;

        reset();
    }

    /**
     * Equals size - position - 2, so size 974 and position 100 give 872.
     */
    private static int remainingSpace(int position, int size) {
        // leave a 2px margin
        return size - 1 - position - (1 << 1) + 1;
    }

    private void reset() {
        cursorX = 0;
        rowBottom = 0;
        rowY = 0;
        // Every restart of the packing also calls resetTime() on the renderer.
        renderer.resetTime();
    }

    public final int remainingHeight() {
        return remainingSpace(rowY, height);
    }

    public final void place(int x, int y, int w, int h) {
        // fit height

        {
            // expand this atlas row if necessary
            final int yMax = y + h;
            // The row's bottom follows the tallest item placed in it.
            if (yMax > rowBottom) {
                rowBottom = yMax;
            }
        }

        {
            // check if we could fit x width in this line. If not, step down a bit.
            final int xMax = x + w;
            // An item that leaves no room to its right starts a new row; cursorX does not advance
            // past it.
            if (remainingSpace(xMax, width) <= 0) {
                // step down and set x to 0 to start a newline.
                cursorX = 0;
                rowY = rowBottom;

                // if there's no remaining height after the above, start over
                if (remainingSpace(rowBottom, height) <= 0) {
                    reset();
                }
            } else {
                // just advance.
                cursorX = xMax;

                // start over once the row reaches past the atlas height
                if (height - rowBottom - 1 < 0) {
                    reset();
                }
            }
        }
    }

    public final int remainingWidth() {
        return remainingSpace(cursorX, width);
    }
}
