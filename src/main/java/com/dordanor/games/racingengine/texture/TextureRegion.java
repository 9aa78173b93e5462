/*
 * Describes a rectangle inside a texture file, as in a sprite atlas, and maps points in the
 * sprite's original space to texture coordinates. Trimmed sprites keep an offset into their
 * original size, and rotated ones swap axes inside the file. Y is flipped so that points are
 * measured from the bottom. load and unload only queue the region with the texture manager.
 */
package com.dordanor.games.racingengine.texture;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.vos.UV;

public final class TextureRegion implements ManagedTexture {
	
	protected final TextureFile file;
    
	private String key;
	protected boolean rotated = false;
	protected boolean trimmed = false;
	
	public final int originalWidth;
	public final int originalHeight;
	
	public final int width;
	public final int height;
	public final int x;
	public final int y;
	public final float offsetX;
	public final float offsetY;
	
	public float u0 = 0;
	public float v0 = 0;
	public float u1 = 1;
	public float v1 = 1;
	
	public TextureRegion(String aKey, TextureFile aFile, int aWidth, int aHeight) {
		this(aKey, aFile, 0, 0, aWidth, aHeight, false);
	}
	
	public TextureRegion(String aKey, TextureFile aFile, int aX, int aY, int aWidth, int aHeight, boolean isRotated) {
		this(aKey, aFile, aX, aY, aWidth, aHeight, isRotated, false, 0, 0, aWidth, aHeight);
	}

	public TextureRegion(String aKey, TextureFile aFile, int aX, int aY, int aWidth, int aHeight, boolean isRotated, boolean isTrimmed, int offX, int offY, int originalW, int originalH) {
		key = aKey;
		if (aFile == null) {
			throw new TextureException("no file for " + key);
		}
		
		file = aFile;
		originalWidth = originalW;
		originalHeight = originalH;
		width = aWidth;
		height = aHeight;
		x = aX;
		y = aY;
		offsetX = offX;
		offsetY = offY;
		
		trimmed = isTrimmed;
		rotated = isRotated;
		
		// Example: x 64 and width 32 in a 512-wide file give u0 0.125 and u1 0.1875. These four
		// values are set only here, so setRotated does not change them.
		u0 = (float) this.x / file.getWrappedWidth();
		v0 = (float) this.y / file.getWrappedHeight();
		
		u1 = (float) (this.x + this.width) / file.getWrappedWidth();
		v1 = (float) (this.y + this.height) / file.getWrappedHeight();
	}
	
	private float flipV(float aY) {
		// Turns a bottom-up y into the top-down y used inside the file before mapping it.
		return getV(originalHeight - aY);
	}
	
	public final float getU(float aX) {
		// Accepts only x inside the trimmed area, from offsetX to offsetX plus width. Example,
		// unrotated: x 64, offsetX 2 and aX 10 give 72 over the wrapped width.
		if (aX < offsetX || aX > offsetX + width) {
			throw new RuntimeException("x value error: " + aX + " texture: " + this);
		}
		
		return rotated ? file.normalizeV(y - offsetX + aX) : file.normalizeU(x - offsetX + aX);
	}
	    
    public final Rect fillRect(Rect rect) {
    	// Example: originalHeight 100, offsetY 10 and height 60 put the rectangle's y at 30,
    	// counted from the bottom.
    	rect.set(offsetX, 
			originalHeight - offsetY - height, 
			width, 
			height);    	
        return rect;
    }
	
	public final String getKey() {
		return key;
	}
	
	public final void fillUV(float aX, float aY, UV uv) {		
		// A rotated region stores its x along the file's v axis, so the two results swap.
		if (rotated) {
			uv.u = flipV(aY);
			uv.v = getU(aX);
		}
		else {
			uv.u = getU(aX);
			uv.v = flipV(aY);
		}
	}
	
	public final void fillUVAt(Vec2 point, UV uv) {
		fillUV(point.x, point.y, uv);
	}
	
	public final void setRotated(final boolean value) {
	    rotated = value;
	}
    
	public final float getV(float aY) {
		if (aY < offsetY || aY > offsetY + height) {
			throw new RuntimeException("y value error: " + aY + " texture: " + this);
		}
		
		// When rotated, y runs backward along the file's x axis, starting from x plus offsetY plus
		// height.
		return rotated ? file.normalizeU(x + (offsetY + height) - aY) : file.normalizeV(y - offsetY + aY);
	}

	public final void load() {
		Globals.textureManager.queueLoad(this);
	}
	
	public final void unload() {
		Globals.textureManager.queueUnload(this);
	}
	
	public final TextureFile getFile()
	{
		return file;
	}
	
	@Override
	public String toString() {
		return "{ key: " + key + " isRotated: " + rotated + " isTrimmed: " + trimmed + " trimmedWH: [" + width + ", " + height + "] originalWH: [" + originalWidth + ", " + originalHeight + "] offsetXY: [" + offsetX + ", " + offsetY + "] UV0: [" + u0 + ", " + v0 + "] UV1: [" + u1 + ", " + v1 + "]}";  
	}
}
