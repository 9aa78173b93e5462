package com.dordanor.games.racingengine.material;

import com.dordanor.games.racingengine.texture.TextureRegion;

import java.util.ArrayList;

/**
 * One texture unit of a material: a list of texture frames of which one is current, plus the
 * texture offset and tiling.
 */
public final class MaterialSlot
{
	private ArrayList<TextureRegion> frames = new ArrayList<TextureRegion>();
	private int frame = 0;
	
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private float tilingX = 1.0f;
	private float tilingY = 1.0f;
	/**
	 * Set when offset or tiling differ from the identity.
	 */
	private boolean transformed = false;
	
	/**
	 * No setter is called, so slots are never blended on their own.
	 */
	private final MaterialState.BlendMode blendMode = MaterialState.BlendMode.Off;
	
	/**
	 * Makes the texture the slot's only frame.
	 */
	public final void setTexture(TextureRegion texture)
	{
		reset();
		frames.add(texture);
	}
	
	/**
	 * Appends a frame. A null texture (a name not in the cache) is kept as a frame too.
	 */
	public final void addTexture(TextureRegion texture)
	{
		frames.add(texture);
	}
	
	public final void add(TextureRegion texture)
	{
		addTexture(texture);
	}
	
	/**
	 * Removes every frame and goes back to frame 0.
	 */
	public final void reset()
	{
		frames.clear();
		frame = 0;
	}
	
	public final int getFrameCount()
	{
		return frames.size();
	}
	
	public final void setFrame(int index)
	{
		frame = index;
	}
	
	/**
	 * The current frame.
	 */
	public final TextureRegion getTexture()
	{
		return frames.get(frame);
	}
	
	public final void setOffset(float x, float y)
	{
		offsetX = x;
		offsetY = y;
	}
	
	public final void setTiling(float x, float y)
	{
		tilingX = x;
		tilingY = y;
	}
	
	public final void setScale(float x, float y)
	{
		setTiling(x, y);
	}
	
	public final void markTransformed()
	{
		transformed = true;
	}
	
	public final boolean isBlended()
	{
		return blendMode != MaterialState.BlendMode.Off;
	}
	
	public final MaterialState.BlendMode getBlendMode()
	{
		return blendMode;
	}
}
