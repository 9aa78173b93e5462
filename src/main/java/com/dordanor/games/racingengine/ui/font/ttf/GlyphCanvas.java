package com.dordanor.games.racingengine.ui.font.ttf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.texture.TextureUtil;

import java.nio.ByteBuffer;

public final class GlyphCanvas {
    private int width, height, padding;
    private boolean useBitmap;
    private Bitmap bitmap;
    private Canvas canvas;
    private byte[] pixels;
    private ByteBuffer pixelBuffer;

    /**
     * Example: GlyphCanvas(128) gives a 128x50 bitmap and 25,600 pixel bytes.
     */
    public GlyphCanvas(int maxGlyphSize) {
        // default height of 50 with a backing bitmap
        this(maxGlyphSize, 50, true);
    }

    public GlyphCanvas(int text_width, int text_height, boolean useBitmap) {
        width = text_width;
        height = text_height;
        padding = 1;

        // create bitmap and canvas
        this.useBitmap = useBitmap;
        if (useBitmap) {
            bitmap = Bitmap.createBitmap(text_width, text_height, GlyphBatch.PIXEL_CONFIG);
            canvas = new Canvas(bitmap);
        } else {
            canvas = new Canvas();
        }

        // allocate buffer for pixel values which is always
        // 4 bytes per pixel
        pixels = new byte[text_width * text_height * 4];
        pixelBuffer = ByteBuffer.wrap(pixels);
    }

    public final int getInnerWidth() {
        // Width without the 1px padding on each side, so 128 gives 126.
        return width - (padding << 1);
    }

    /*
     * Draws the text into the given bitmap instead of the backing bitmap and
     * copies its pixels into the pixel buffer.
     */
    public final void drawTextToBitmap(Bitmap textbox, char[] chars, int start, int end, int baseline, Paint paint) {
        // Clears the previous run first, since drawText paints over whatever the bitmap already
        // holds.
        textbox.eraseColor(0);
        canvas.setBitmap(textbox);

        // Offset by the padding so a 1px empty border surrounds the glyphs; the y argument is the
        // baseline.
        canvas.drawText(chars, start, end - start, padding, padding + baseline, paint);
        // clear() rewinds the position so the copy starts at byte 0.
        pixelBuffer.clear();
        textbox.copyPixelsToBuffer(pixelBuffer);
    }

    /**
     * Compacts the rendered rows and uploads them to the given texture region.
     * 
     * @param writeTo
     *            Where to copy the pixel data to.
     */
    public final void uploadRegion(TextureRegion writeTo, int x, int y, int w, int h) {
        /*
         * Compact the pixel data by repeatedly copying each row back to an earlier
         * section of the array, so the rows lie next to each other.
         */
        final int numRows = h + padding * 2;

        // Source rows lie width pixels apart, and packed rows are w+2 pixels. Row 0 is already in
        // place. Example: width 128, w 40 moves row 1 from pixel 128 to 42, copying 168 bytes.
        int src = width;
        int len = (w + (padding << 1)) << 2;
        int dest = (w + (padding << 1));
        for (int row = 1; row < numRows && useBitmap; row++) {
            System.arraycopy(pixels, src << 2, pixels, dest << 2, len);
            src += width;
            dest += (w + (padding << 1));
        }
        // flip() sets position 0, and the limit is then cut to the packed bytes only. Without a
        // backing bitmap the rows came packed from a bitmap w+2 wide, so only the limit is set.
        pixelBuffer.flip();
        pixelBuffer.limit((numRows * (w + (padding << 1))) << 2);
        // The region is shifted up-left by the padding so its 1px border falls around the placed
        // rectangle.
        TextureUtil.uploadSubImage(writeTo.getFile(), pixelBuffer, x - padding, y - padding, w + (padding << 1),
                h + (padding << 1));
    }

    public final void drawText(char[] chars, int start, int end, int baseline, Paint paint) {
        bitmap.eraseColor(0);
        canvas.drawText(chars, start, end - start, padding, padding + baseline, paint);
        pixelBuffer.clear();
        bitmap.copyPixelsToBuffer(pixelBuffer);
    }
}
