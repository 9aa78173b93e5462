package com.dordanor.games.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {

	/**
	 * Writes the bitmap to the file in the given format at full quality.
	 */
	public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file)
			throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 100, out);
		} finally {
			out.close();
		}
	}
}
