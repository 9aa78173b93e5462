/*
 * Draws a texture region cut off along one axis by the fraction, starting from the origin corner.
 * The constructor creates a textured mesh, binds the named region and sizes the node to it.
 * buildMesh, which BaseWidget runs before a draw when dirty, scales the quad's far corner and the
 * matching texture extent by the fraction along the orientation's axis.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.SpriteBuilder;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

public final class FillWidget extends BaseWidget {
	private FillWidget.Orientation orientation = FillWidget.Orientation.Landscape;

	public FillWidget(String filename) {
		this(filename, FillWidget.Orientation.Landscape);
	}

	private FillWidget(String textureName,
			FillWidget.Orientation orientation) {
		super();
		this.orientation = orientation;
		Mesh mesh = SpriteBuilder.getInstance().initModel(1, null);
		mesh.enableTexCoords();
		this.setModel(mesh);

		TextureRegion texture = TextureManager.getInstance().findRegion(
				textureName);
		this.setTexture(texture);

		this.setContentSize(texture.originalWidth, texture.originalHeight);
		// fraction still holds its initial 1 here, so nothing changes and dirty stays true from
		// its initializer; the first draw therefore builds the full quad.
		this.setFraction(fraction);
	}

	@Override
	public final void buildMesh() {
		Mesh mesh = this.getModel();
		TextureRegion texture = mesh.getTexture();
		mesh.rewind();
		Vec2 destBL = Vec2.obtain();
		Vec2 destTR = Vec2.obtain();
		Vec2 uvBL = Vec2.obtain();
		Vec2 uvTR = Vec2.obtain();

		if (this.orientation == Orientation.Landscape) {
			destBL.set(0, 0);
			destTR.set(this.getWidth() * fraction, this.getHeight());
			uvBL.set(0, 0);
			// Example: in Landscape with fraction 0.25 and a 200-pixel-wide texture, the quad
			// covers a quarter of the node's width and samples texture x from 0 to 50.
			uvTR.set(texture.originalWidth * fraction,
					texture.originalHeight);
		} else {
			destBL.set(0, 0);
			destTR.set(this.getWidth(), this.getHeight() * fraction);
			uvBL.set(0, 0);
			uvTR.set(texture.originalWidth,
					texture.originalHeight * fraction);
		}
		SpriteBuilder.getInstance().emitClippedQuad(destBL, destTR, uvBL, uvTR,
				texture, mesh);
		// The four vectors are pooled and go back once the quad has been emitted.
		Vec2.recycle(destBL);
		Vec2.recycle(destTR);
		Vec2.recycle(uvBL);
		Vec2.recycle(uvTR);
		mesh.rewind();
	}

	public static enum Orientation {
		Landscape, Portrait;
	}
}
