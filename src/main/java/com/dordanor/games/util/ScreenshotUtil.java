/*
 * Captures the current GL frame into a PixelBuffer on the calling thread. A background thread then
 * converts the buffer and writes it as a timestamped PNG under external storage. The static fields
 * hold the buffer and path of the latest call, so getScreenshotPath can return a path before its
 * file exists.
 */
package com.dordanor.games.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public final class ScreenshotUtil {
	static PixelBuffer screenshotBuffer;
	static String screenshotPath;

	public static String getScreenshotPath() {
		return screenshotPath;
	}

	public static void saveScreenshot() {
		int width = Globals.renderer.getWidth();
		int height = Globals.renderer.getHeight();
		PixelBuffer pixelBuffer = new PixelBuffer(width, height);
		// glReadPixels needs the thread that owns the current GL context, so saveScreenshot must
		// be called from the render thread. It fills the int array in place with RGBA bytes, and
		// rows come out bottom first.
		Globals.gl
				.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
						IntBuffer.wrap(pixelBuffer.pixels));
		StringBuilder builder = new StringBuilder();
		// The name has one-second precision, and hh is the 12-hour field.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy_MM_dd_hh_mm_ss");
		String path= builder.append(Environment.getExternalStorageDirectory())
				.append("/screen_shoot/")
				.append("speed_racing_")
				.append(format.format(new Date()))
				.append(".PNG").toString();
		// The worker thread saves this call's own buffer and path, whatever a later call sets.
		screenshotBuffer = pixelBuffer;
		screenshotPath = path;
		new Thread() {
			@Override
			public final void run() {
				try {
					File file = new File(path);
					// mkdirs creates the screen_shoot folder on first use, and its result is not
					// checked.
					file.getParentFile().mkdirs();
					Bitmap bitmap = pixelBuffer.toBitmap();
					BitmapUtil.saveBitmap(bitmap,
							Bitmap.CompressFormat.PNG,
							file);
					// Message 16 is posted only after a successful save; an IOException skips it
					// and only prints the stack trace.
					MessageDispatcher.getInstance().post(16);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
