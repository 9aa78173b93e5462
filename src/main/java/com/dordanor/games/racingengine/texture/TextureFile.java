/*
 * Holds one image file's GL texture state. That state is its bind id, a reference count shared by
 * the regions cut from it, its filter and wrap settings, and the wrapped size used to turn pixel
 * coordinates into 0..1 texture coordinates. TextureManager binds the file when the count rises
 * from zero and deletes the GL texture when releases bring it back to zero. A glBindId of -1 means
 * the file is not bound.
 */
package com.dordanor.games.racingengine.texture;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_NEAREST;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_NEAREST_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_NEAREST_MIPMAP_NEAREST;
import static android.opengl.GLES20.GL_REPEAT;

import android.graphics.BitmapFactory;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.math.MathUtil;

public class TextureFile {
	
	public static enum FilterMode {
		Nearest  (GL_NEAREST),
		Linear	 (GL_LINEAR),
		/**
		 * MipMap and MipMapLinearLinear map to the same GL value.
		 */
		MipMap	 (GL_LINEAR_MIPMAP_LINEAR),
		
		MipMapNearestNearest (GL_NEAREST_MIPMAP_NEAREST),
		MipMapLinearNearest  (GL_LINEAR_MIPMAP_NEAREST),
		MipMapNearestLinear  (GL_NEAREST_MIPMAP_LINEAR),
		MipMapLinearLinear	 (GL_LINEAR_MIPMAP_LINEAR);
		
		final int glValue;
		FilterMode(final int glValue) {
			this.glValue = glValue;
		}
	}
	
	public static enum WrapMode {
		ClampToEdge(GL_CLAMP_TO_EDGE),
		Repeat(GL_REPEAT);
		
		final int glValue;
		WrapMode(final int glValue) {
			this.glValue = glValue;
		}
	}	
	
	protected final ResourceFile file;
    
	protected int glBindId;
	/**
	 * Rises once for each processed load and falls once for each processed unload; rebindAll
	 * rebinds only files whose count is positive.
	 */
	protected int refCount;
	
	FilterMode minFilter = FilterMode.Linear;
	FilterMode magFilter = FilterMode.Linear;
	WrapMode wrapU = WrapMode.Repeat;
	WrapMode wrapV = WrapMode.Repeat;
	
	protected int wrappedWidth;
	protected int wrappedHeight;
	
	boolean parametersDirty = false;
	
	protected TextureFile(final ResourceFile file) {
		this.file = file;
		// Decodes only the image bounds, so the width and height come from the file without
		// loading its pixels.
		BitmapFactory.Options opt = TextureUtils.readOptions(file);
		wrappedWidth = MathUtil.nextPowerOfTwo(opt.outWidth);
		wrappedHeight = MathUtil.nextPowerOfTwo(opt.outHeight);
		glBindId = -1;
	}
	
	/**
	 * Uses the given size as is, without opening the file.
	 */
	protected TextureFile(final ResourceFile file, int width, int height) {
		this.file = file;
		this.wrappedWidth = width;
		this.wrappedHeight = height;
		glBindId = -1;
	}	
	
	/**
	 * Example: 256 over a wrapped width of 512 gives 0.5; a zero width gives Infinity or NaN,
	 * since the division is done in float.
	 */
	public final float normalizeU(float aX) {
		return aX / wrappedWidth;
	}

	public void bind() {
		glBindId = TextureUtil.loadTexture(this);
	}
	
	public final void setGlBindId(final int bindId) {
		glBindId = bindId;
	}	
	
	public final float normalizeV(float aY) {
		return aY / wrappedHeight;
	}

	public final void release() {
		refCount--;
	}
	
	public final ResourceFile getFile() {
		return file;
	}
	
	public final int getGlBindId() {
		return glBindId;
	}
	
	public final int getRefCount() {
		return refCount;
	}

	public final String getFileName() {
		return file.getUri();
	}

	public final int getWrappedHeight() {
		return wrappedHeight;
	}

	public final int getWrappedWidth() {
		return wrappedWidth;
	}
	
	public final void retain() {
		refCount++;
	}

	public final boolean isParametersDirty() {
		return parametersDirty;
	}

	public final void clearGlBindId() {
		glBindId = -1;
	}
	
	public final void markParametersClean() {
		parametersDirty = false;
	}

	@Override
	public String toString() {
		return "TextureFile [file=" + file + ", glBindId=" + glBindId
				+ ", refCount=" + refCount + ", wrappedWidth=" + wrappedWidth
				+ ", wrappedHeight=" + wrappedHeight + ", minFilter="
				+ minFilter + ", magFilter=" + magFilter + ", uWrap=" + wrapU
				+ ", vWrap=" + wrapV + ", parametersDirty=" + parametersDirty
				+ "]";
	}
}
