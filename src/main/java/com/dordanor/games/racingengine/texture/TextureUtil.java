/*
 * Creates, fills, configures and deletes OpenGL ES textures for TextureFile objects through one
 * GL10 handle that setGL must store before any other method runs. Every method works through
 * static state: one reused id array, a Canvas and a 1x1 scratch bitmap. loadTexture decodes an
 * image file, pads it to power-of-two sides when needed and uploads it in one step. createTexture
 * instead allocates empty storage at the wrapped size, which uploadSubImage then fills piece by
 * piece. GL errors are only logged, never thrown, so callers carry on after a failed call.
 */
package com.dordanor.games.racingengine.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.dordanor.games.racingengine.scene.flat.FlatRenderer;
import com.dordanor.games.racingengine.util.Debug;
import com.dordanor.games.racingengine.math.MathUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureUtil {
    private static final Canvas canvas = new Canvas();
    /**
     * The canvas is pointed back at this bitmap after each draw so it stops referencing a bitmap
     * that is about to be recycled.
     */
    private static final Bitmap scratchBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    private static GL10 gl;
    /**
     * One-element array reused as the output of glGenTextures and the input of glDeleteTextures,
     * so its value must be read right after each call.
     */
    private static int[] textureIds = new int[1];

    /**
     * glGetError reports and clears one pending error flag; a nonzero code is logged under a fixed
     * tag and execution continues.
     */
    private static void checkGlError() {
        int error = gl.glGetError();
        if (error != 0) {
            Log.e("loadSubtexture.error", Integer.toString(error));
        }
    }

    /**
     * Frees the GL name stored in the texture; the TextureFile itself still holds that now-invalid
     * id.
     */
    public static void deleteTexture(TextureFile texture) {
        textureIds[0] = texture.getGlBindId();
        gl.glDeleteTextures(1, textureIds, 0);
        checkGlError();
        Debug.log("TextureUtil", "remove texture: ", texture);
    }

    /**
     * Binding first makes the sub-image land in this texture; pixels must hold width*height RGBA
     * byte quads, and the rectangle must fit inside the storage allocated by createTexture.
     */
    public static void uploadSubImage(TextureFile texture, Buffer pixels, int xoffset, int yoffset, int width, int height) {
        FlatRenderer.getInstance().bindTexture(texture);
        checkGlError();
        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, xoffset, yoffset, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        checkGlError();
    }

    public static void setGL(GL10 gl) {
        TextureUtil.gl = gl;
    }

    private static int genTexture() {
        gl.glGenTextures(1, textureIds, 0);
        checkGlError();
        return textureIds[0];
    }

    /**
     * Acts on whatever texture is currently bound, so callers bind first; GL_GENERATE_MIPMAP is
     * turned on so that later uploads to level 0 rebuild the mipmap chain.
     */
    public static void setTextureParams(TextureFile textureFile) {
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, 1);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, textureFile.minFilter.glValue);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, textureFile.magFilter.glValue);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, textureFile.wrapU.glValue);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, textureFile.wrapV.glValue);
    }

    /**
     * Storage is allocated with null data, so its contents are undefined until uploadSubImage
     * writes into it.
     */
    public static int createTexture(TextureFile texture) {
        int glBindId = genTexture();
        texture.setGlBindId(glBindId);
        int rw = texture.getWrappedWidth();
        int rh = texture.getWrappedHeight();
        FlatRenderer.getInstance().bindTexture(texture);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, rw, rh, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        setTextureParams(texture);
        return glBindId;
    }

    public static int loadTexture(TextureFile textureFile) {
        long t0 = System.currentTimeMillis();
        // t0 to t3 time the decode, padding and upload steps separately for the debug log.
        Bitmap sourceBitmap = BitmapFactory.decodeStream(textureFile.getFile().openStream());
        long t1 = System.currentTimeMillis();
        Debug.log("TextureUtil", "decode ", textureFile.getFile(), " Time: ", Long.valueOf(t1 - t0));
        Bitmap drawBitmap = sourceBitmap;
        int textureId = genTexture();
        textureFile.setGlBindId(textureId);
        FlatRenderer.getInstance().bindTexture(textureFile);
        // Parameters are set before the upload so mipmap generation already applies to the
        // texImage2D call below.
        setTextureParams(textureFile);
        // Non power-of-two bitmaps are copied onto a power-of-two sized bitmap
        if (!MathUtil.isPowerOfTwo(sourceBitmap.getWidth()) || !MathUtil.isPowerOfTwo(sourceBitmap.getHeight())) {
            // A 300x200 image becomes a 512x256 bitmap with the source drawn at the top-left
            // corner; a bitmap with alpha keeps its config, or ARGB_4444 when the config is null,
            // and an opaque one uses RGB_565.
            drawBitmap = Bitmap.createBitmap(MathUtil.nextPowerOfTwo(sourceBitmap.getWidth()), MathUtil.nextPowerOfTwo(sourceBitmap.getHeight()), sourceBitmap.hasAlpha() ? sourceBitmap.getConfig() == null ? Bitmap.Config.ARGB_4444 : sourceBitmap.getConfig() : Bitmap.Config.RGB_565);
            canvas.setBitmap(drawBitmap);
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
            canvas.setBitmap(scratchBitmap);
            // Only the padded copy is used from here on, so the decoded source can be freed.
            sourceBitmap.recycle();
        }
        long t2 = System.currentTimeMillis();
        Debug.log("TextureUtil", " wrap Time: " + (t2 - t1));
        // Uploads mip level 0 to the bound texture, taking the format from the bitmap.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, drawBitmap, 0);
        checkGlError();
        long t3 = System.currentTimeMillis();
        Debug.log("TextureUtil", "upload Time: " + (t3 - t2));
        // GL holds its own copy after the upload; when no padding was needed, drawBitmap is the
        // decoded source, so this also frees it.
        drawBitmap.recycle();
        return textureId;
    }
}
