package com.dordanor.games.racingengine.ui;

import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.SpriteBuilder;
import com.dordanor.games.racingengine.texture.TextureRegion;

/**
 * A nine patch that stretches in one direction only, horizontally or
 * vertically.
 *
 * @see NinePatchBase#create(TextureRegion)
 */
public final class NinePatch extends NinePatchBase {

	/**
	 * Field initializers run after the super constructor, so this reads false inside
	 * createModel(). The constructor then overwrites it.
	 */
	private boolean horizontal = true;

	/**
	 * @see NinePatchBase#NinePatchBase(TextureRegion)
	 */
	public NinePatch(TextureRegion texture, boolean horizontal) {
		super(texture);
		this.horizontal = horizontal;
	}

	/**
	 * Vertical resizing keeps at least the top and bottom margins
	 */
	@Override
	public final float getMinHeight() {
		// For a vertical patch, the minimum height is getTopMargin() plus getBottomMargin().
		return horizontal ? super.getMinHeight() : getTopMargin() + getBottomMargin();
	}

	/**
	 * Horizontal resizing keeps at least the left and right margins
	 */
	@Override
	public final float getMinWidth() {
		return horizontal ? getLeftMargin() + getRightMargin() : super.getMinWidth();
	}

	/**
	 * Set content size, clamped to the minimal size, and rebuild the mesh.
	 */
	@Override
	public final void setContentSize(float width, float height) {
		// If the requested size equals the current one, nothing is done. A request that clamps
		// back to the current size still rebuilds the mesh.
		if (width != this.width || height != this.height) {
			if (horizontal) {
				// The axis that does not stretch is forced to the raw texture size. For example,
				// horizontal on a 64x32 texture with (20, 50) gives height 32, and width rises to
				// getMinWidth().
				height = getTextureHeight();
				if (width < getMinWidth()) {
					width = getMinWidth();
				}
			} else {
				width = getTextureWidth();
				if (height < getMinHeight()) {
					height = getMinHeight();
				}
			}
			super.setContentSize(width, height);
		}
	}

	@Override
	protected final void createModel() {
		// Room for three quads, one for each strip.
		final Mesh mesh = SpriteBuilder.getInstance().initModel(3, null);
		mesh.setTexture(getTexture());
		setModel(mesh);
	}

	@Override
	protected final void rebuildMesh() {
		// Rewinding first makes the three quads overwrite the previous mesh from its start.
		getModel().rewind();
		Vec2 topLeft = Vec2.obtain();
		Vec2 bottomRight = Vec2.obtain();
		Vec2 texTopLeft = Vec2.obtain();
		Vec2 texBottomRight = Vec2.obtain();
		if (horizontal) {
			// 0 | 1 | 2
			// Left, center and right strips
			topLeft.set(0, 0);
			// The left strip keeps a fixed width of margins.getLeft() and maps the texture 1:1.
			bottomRight.set(margins.getLeft(), getHeight());
			texTopLeft.set(0, 0);
			texBottomRight.set(margins.getLeft(), getTextureHeight());
			SpriteBuilder.getInstance().emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight,
				getTexture(), getModel());

			topLeft.set(margins.getLeft(), 0);
			// The centre strip takes whatever width is left and is stretched.
			bottomRight.set(getWidth() - getRightMargin(), getHeight());
			texTopLeft.set(margins.getLeft(), 0);
			texBottomRight.set(margins.getRight(), getTextureHeight());
			SpriteBuilder
			.getInstance()
			.emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight, getTexture(), getModel());

			// The right strip keeps a fixed screen width of getRightMargin(), measured from the
			// right edge.
			topLeft.set(getWidth() - getRightMargin(), 0);
			bottomRight.set(getWidth(), getHeight());
			texTopLeft.set(margins.getRight(), 0);
			texBottomRight.set(getTextureWidth(), getTextureHeight());
			SpriteBuilder
			.getInstance()
			.emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight, getTexture(), getModel());

		} else {
			// Top, center and bottom strips
			topLeft.set(0, 0);
			// The top strip's height comes from getTopMargin().
			bottomRight.set(getWidth(), getTopMargin());
			texTopLeft.set(0, 0);
			texBottomRight.set(getTextureWidth(), getTopMargin());
			SpriteBuilder.getInstance().emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight,
				getTexture(), getModel());

			topLeft.set(0, getTopMargin());
			bottomRight.set(getWidth(), getHeight() - getBottomMargin());
			texTopLeft.set(0, getTopMargin());
			texBottomRight.set(getTextureWidth(), margins.getBottom());
			SpriteBuilder
			.getInstance()
			.emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight, getTexture(), getModel());

			topLeft.set(0, getHeight() - getBottomMargin());
			bottomRight.set(getWidth(), getHeight());
			texTopLeft.set(0, margins.getBottom());
			texBottomRight.set(getTextureWidth(), getTextureHeight());
			SpriteBuilder
			.getInstance()
			.emitClippedQuad(topLeft, bottomRight, texTopLeft, texBottomRight, getTexture(), getModel());
		}

		// Returns the pooled vectors; none of them is kept by the model.
		Vec2.recycle(topLeft);
		Vec2.recycle(bottomRight);
		Vec2.recycle(texTopLeft);
		Vec2.recycle(texBottomRight);

		// Rewinds again so the model is read from its start.
		getModel().rewind();
	}

}
