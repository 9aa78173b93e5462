package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.scene.camera.OrthoCamera;

import javax.microedition.khronos.opengles.GL10;

public class CameraSprite extends SceneNode {

	// Camera for viewport correction

	protected Rect viewport;
	protected OrthoCamera camera;

	public CameraSprite() {
		// The viewport is sized from the renderer at construction; resetViewport must be called to
		// follow later size changes.
		viewport = new Rect(Globals.renderer.getWidth(), Globals.renderer.getHeight());
		camera = new OrthoCamera();
	}

	/**
	 * Convert a rectangle to screen space for the current camera.
	 *
	 * @param src
	 * @param dest
	 */
	public final Rect mapRect(Rect src, Rect dest) {

		// Get the point in viewing coordinates

		Vec2 point = Vec2.obtain();

		point.set(src.left, src.top);

		// Convert to screen coordinates

		float px = point.x;
		float py = point.y;

		point.x = camera.toScreenX(px, viewport.width);
		// Y is measured from the opposite edge, so the camera result is subtracted from the
		// viewport height.
		point.y = viewport.height - camera.toScreenY(py, viewport.height);

		// Convert to screen dimensions

		float width = src.width * (viewport.width / camera.getViewWidth());
		float height = src.height * (viewport.height / camera.getViewHeight());

		// Create rectangle

		dest.set(point.x, point.y, width, height);

		// Recycle the point

		Vec2.recycle(point);

		// Return the dest rectangle (allows chaining)

		return dest;
	}

	/**
	 * Apply some special treatment to allow camera sprites to render properly.
	 */
	@Override
	public final void draw(GL10 gl) {

		if (!this.visible) {
			return;
		}

		// Setup backing camera and viewport

		gl.glViewport((int) viewport.left, (int) viewport.top, (int) viewport.width, (int) viewport.height);
		camera.apply(gl);

		// Now standard sprite rendering

		pushMatrix(gl);

		drawModel(gl);
		drawChildren(gl);

		popMatrix(gl);

	}

	public final float toWorldX(float x) {
		x -= viewport.left;
		return camera.toWorldX(x, viewport.width);
	}

	public final float toWorldY(float y) {
		// Y is flipped against the full renderer height before the viewport offset is removed.
		y = Globals.renderer.getHeight() - y;
		y -= viewport.top;
		return camera.toWorldY(y, viewport.height);
	}

	public void resetViewport() {
		viewport.set(0, 0, Globals.renderer.getWidth(), Globals.renderer.getHeight());
	}

}
