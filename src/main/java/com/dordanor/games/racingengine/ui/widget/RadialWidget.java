/*
 * updateAnchorInPixels computes the fan center, texture scales, bounds and angle table from the
 * node size and the texture's fillRect. buildMesh reads those values, so it relies on that call
 * having run first. buildMesh then emits one triangle per angle sector swept so far, each joining
 * two points on the bounds to the center. edgeX and edgeY map an angle to where its ray from the
 * center meets the bounds, and drawFanPoint turns such a point into a textured vertex.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.SpriteBuilder;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.vos.UV;

/**
 * Radial widget: shows a pie-shaped portion of its texture, sweeping from the
 * top as the fraction grows.
 * 
 * Angles are in radians.
 */
public final class RadialWidget extends BaseWidget {
	/**
	 * Fan center in node units, set together with the scales and bounds in updateAnchorInPixels.
	 */
	private float halfWidth;
	private float halfHeight;
	private float scaleX;
	private float scaleY;
	private boolean initialized = true;
	/**
	 * Sector boundaries from pi/2 downward. Even entries are the axis directions pi/2, 0, -pi/2
	 * and -pi, and odd entries are the bounds' corner angles.
	 */
	private float[] angles = new float[8];
	private Rect bounds = new Rect();

	public RadialWidget(String filename) {
		super();
		initialized = true;

		Mesh mesh = new Mesh();
		mesh.enableTexCoords();
		setModel(mesh);

		TextureRegion texture = TextureManager.getInstance().findRegion(
				filename);
		this.setTexture(texture);

		this.setContentSize(texture.originalWidth, texture.originalHeight);
		this.setFraction(fraction);
	}

	/**
	 * Emits one vertex at (x, y) in node units. Its UV is looked up at the same point scaled into
	 * texture pixels, so the texture is sampled where it is drawn. The pooled vectors and the UV
	 * are returned before the method ends.
	 */
	private void drawFanPoint(float x, float y, TextureRegion texture, Mesh mesh) {
		Vec2 position = Vec2.obtain();
		Vec2 buffer = Vec2.obtain();
		UV uv = UV.getInstance();

		position.set(x, y);
		position.scaleInto(scaleX, scaleY, buffer);
		texture.fillUVAt(buffer, uv);

		SpriteBuilder.getInstance().emitVertex(position, uv, mesh);

		UV.recycle(uv);
		Vec2.recycle(buffer);
		Vec2.recycle(position);
	}

	// X of the point where the ray from the center at the given angle meets the bounds
	private float edgeX(float radians) {
		// Sectors follow the angle table: between corners 1 and 3 the ray meets the right edge,
		// between 3 and 5 the top, between 5 and 7 the left, and otherwise the bottom.
		if (radians <= angles[1] && radians > angles[3]) {
			return bounds.getRight();
		} else if (radians <= angles[3] && radians > angles[5]) {
			return halfWidth
					+ (bounds.getTop() - halfHeight)
					/ MathUtil.tan(radians);
		} else if (radians <= angles[5] && radians > angles[7]) {
			return bounds.getLeft();
		} else {
			// This branch covers both ends of the sweep, above angles[1] and at or below
			// angles[7]. tan has period pi, so one formula fits both.
			return halfWidth
					+ (bounds.getBottom() - halfHeight)
					/ MathUtil.tan(radians);
		}
	}

	// Y of the point where the ray from the center at the given angle meets the bounds
	private float edgeY(float radians) {
		if (radians <= angles[1] && radians > angles[3]) {
			return halfHeight
					+ (bounds.getRight() - halfWidth)
					* MathUtil.tan(radians);
		} else if (radians <= angles[3] && radians > angles[5]) {
			return bounds.getTop();
		} else if (radians <= angles[5] && radians > angles[7]) {
			return halfHeight
					+ (bounds.getLeft() - halfWidth)
					* MathUtil.tan(radians);
		} else {
			return bounds.getBottom();
		}
	}

	@Override
	protected final void updateAnchorInPixels() {
		super.updateAnchorInPixels();
		this.halfWidth = this.width / 2.0f;
		this.halfHeight = this.height / 2.0f;
		// The scales convert node units to texture pixels. Dividing the texture's fillRect by them
		// puts the bounds in node units.
		this.scaleX = this.getTexture().originalWidth / this.width;
		this.scaleY = this.getTexture().originalHeight / this.height;

		Rect rect = Rect.obtain();
		this.getTexture().fillRect(rect);
		float left = rect.getLeft() / scaleX;
		float top = rect.getTop() / scaleY;
		float width = rect.getWidth() / scaleX;
		float height = rect.getHeight() / scaleY;
		Rect.recycle(rect);
		bounds.set(left, top, width, height);

		// Angles of the bounds' corners and axis directions, in decreasing order
		angles[0] = (float) Math.PI / 2f;
		angles[1] = MathUtil
				.atan((bounds.getBottom() - halfHeight)
						/ (bounds.getRight() - halfWidth));
		angles[2] = 0;
		angles[3] = MathUtil
				.atan((bounds.getTop() - halfHeight)
						/ (bounds.getRight() - halfWidth));
		angles[4] = -(float) Math.PI / 2f;
		// atan returns values in (-pi/2, pi/2), so pi is subtracted for the left-side corners to
		// keep the table decreasing along the sweep down toward -3pi/2.
		angles[5] = MathUtil
				.atan((bounds.getTop() - halfHeight)
						/ (bounds.getLeft() - halfWidth))
				- (float) Math.PI;
		angles[6] = -(float) Math.PI;
		angles[7] = MathUtil
				.atan((bounds.getBottom() - halfHeight)
						/ (bounds.getLeft() - halfWidth))
				- (float) Math.PI;
	}

	@Override
	public final void buildMesh() {
		int numPoints;

		Mesh mesh = this.getModel();
		TextureRegion uvRegion = mesh.getTexture();

		// portionAngle runs clockwise from pi/2 at fraction 0 to -3pi/2 at fraction 1. Fraction
		// 0.25 gives 0.
		float portionAngle = (float) Math.PI / 2f - 2.0f * (float) Math.PI
				* fraction;

		// numPoints becomes the index of the first table angle at or below portionAngle, which is
		// the number of sectors at least partly swept; if there is none, it is 8. Example:
		// portionAngle 0 passes angles[0] and the corner angles[1], which lie above 0, and stops
		// at angles[2] = 0, giving 2. Fraction 0 stops at angles[0] and emits nothing.
		for (numPoints = 0; numPoints < angles.length; numPoints++) {
			if (portionAngle >= angles[numPoints])
				break;
		}

		SpriteBuilder.getInstance().prepareModel(3 * numPoints, mesh);

		for (int i = 0; i < numPoints; i++) {
			float angle1;
			float angle2;
			// The last sector ends at portionAngle instead of the next table angle, which also
			// keeps i + 1 in range when numPoints is 8.
			if (i + 1 >= numPoints) {
				angle1 = angles[i];
				angle2 = portionAngle;
			} else {
				angle1 = angles[i];
				angle2 = angles[i + 1];
			}

			// Each sector adds three vertices (later edge point, earlier edge point, center),
			// matching the 3 * numPoints prepared above.
			drawFanPoint(edgeX(angle2), edgeY(angle2), uvRegion, mesh);
			drawFanPoint(edgeX(angle1), edgeY(angle1), uvRegion, mesh);
			drawFanPoint(halfWidth, halfHeight, uvRegion, mesh);
		}

		mesh.rewind();
		// Setting the count after rewind makes the draw use only the vertices of this build.
		mesh.setVertexCount(3 * numPoints);
		mesh.useTriangles();
	}	
}
