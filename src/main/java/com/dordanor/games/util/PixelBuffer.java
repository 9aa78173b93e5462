/*
 * Holds a width-by-height array of packed int pixels in row-major order and turns it into an
 * ARGB_8888 Bitmap. toBitmap mirrors the rows vertically and swaps the red and blue bytes, then
 * keeps the converted array.
 */
package com.dordanor.games.util;

import android.graphics.Bitmap;

public final class PixelBuffer {
  public int height;
  public int[] pixels;
  public int width;
 
  public PixelBuffer(int width, int height) {
    this.width = width;
    this.height = height;
    this.pixels = new int[width * height];
  }
 
  // Flips the rows vertically and swaps the red and blue channels of each pixel.
  public final Bitmap toBitmap() {
    // bottom starts at the first index of the last row: width 4, height 3 gives 12 - 4 = 8.
    int bottom = -width + this.pixels.length;
    int[] converted = new int[width * height];
    // Each pass swaps one row pair and leaves top at the next row and bottom past its row, so
    // subtracting two widths moves bottom up a row. With height 3, top 4 meets bottom 4 and the
    // middle row is converted alone; with height 2, top 4 passes bottom 0 and the loop ends.
    for (int top = 0; ; bottom -= width * 2) {
      if (top >= bottom) {
        if (top == bottom)
          for (int m = 0; m < width; m++) {
            int middlePixel = this.pixels[top];
            // Alpha and green stay in place while the low byte moves to bits 16 to 23 and that
            // byte moves down, so 0xFF112233 becomes 0xFF332211.
            converted[top] = (middlePixel & ~0xFF00FF | (middlePixel & 0xFF) << 16
					| (0xFF0000 & middlePixel) >> 16);
            top++;
          }
        break;
      }
      for (int n = 0; n < width; n++) {
        int topPixel = this.pixels[top];
        int bottomPixel = this.pixels[bottom];
        converted[top] = (bottomPixel & ~0xFF00FF | (bottomPixel & 0xFF) << 16
				| (0xFF0000 & bottomPixel) >> 16);
        converted[bottom] = (topPixel & ~0xFF00FF | (topPixel & 0xFF) << 16
				| (0xFF0000 & topPixel) >> 16);
        top++;
        bottom++;
      }
    }
    // The buffer now holds the converted data, so a second call would flip and swap it back.
    this.pixels = converted;
    return Bitmap.createBitmap(this.pixels, this.width, this.height,
			Bitmap.Config.ARGB_8888);
  }
}
