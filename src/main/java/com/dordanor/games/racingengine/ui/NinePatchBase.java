package com.dordanor.games.racingengine.ui;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.texture.TextureRegion;

/**
 * <tt>Nine Patch</tt> distorts on resize each texture region
 * according to a set margins. The margin describes a border of pixels, which do
 * not alter its proportions when changing the texture size. The center is
 * stretched when resizing the element.
 */
public abstract class NinePatchBase extends SceneNode {

	protected Rect margins = new Rect();

	public NinePatchBase(TextureRegion region) {
		// The model is created before setTexture. super.setContentSize skips the override, so
		// rebuildMesh() does not run before the margins exist.
		createModel();
		super.setContentSize(region.originalWidth,region.originalHeight);
		setTexture(region);
		// The margins first cover the whole texture, until one of the margin setters is called.
		margins.set(0f, 0f, region.originalWidth, region.originalHeight);
	}

	protected abstract void createModel();

	/**
	 * Rebuild the model after {@link #setContentSize(float, float)} has change
	 * size.
	 */
	protected abstract void rebuildMesh();

	/**
	 * Sets the margins from the distances to each side of the texture.
	 */
	private void updateMargins(float left, float bottom, float right, float top) {
		// For example, a 64x32 texture with setMargins(10) gives corners (10, 10) and (54, 22).
		margins.setFromCorners( left, top, getTexture().originalWidth - right,
			getTexture().originalHeight - bottom);
	}

	public final void setDefaultMargins() {
		updateMargins(10, 10, 10, 10);
	}

	public final void setMargins(float size) {
		updateMargins(size, size, size, size);
	}

	public final float getTopMargin() {
		return margins.getTop();
	}

	public final float getLeftMargin() {
		return margins.getLeft();
	}

	@Override
	public void setContentSize(float width, float height) {
		super.setContentSize(width, height);
		rebuildMesh();
	}

	/**
	 * Factory method instanced a {@link NinePatch} with horizontal false
	 */
	public static NinePatchBase create(TextureRegion texture) {
		return new NinePatch(texture, false);
	}

	public float getMinHeight() {
		// The base minimum is the raw texture size; NinePatch overrides these.
		return getTextureHeight();
	}

	public float getMinWidth() {
		return getTextureWidth();
	}

	/**
	 * Get raw height of the texture
	 */
	public final float getTextureHeight() {
		return getTexture().originalHeight;
	}

	/**
	 * Get raw width of the texture
	 */
	public final float getTextureWidth() {
		return getTexture().originalWidth;
	}

	public final float getRightMargin() {
		return getTextureWidth() - margins.getRight();
	}

	public final float getBottomMargin() {
		return getTextureHeight() - margins.getBottom();
	}
}
