/*
 * Draws 2D meshes with fixed-function OpenGL ES through one shared instance, and mirrors the GL
 * state it touches in a RenderState so that bind, enable and disable calls are only issued when
 * the cached value differs. init must run first with the GL context: it forces every tracked
 * setting to a known value and records it, so the cache matches the driver. draw reads a mesh
 * either from buffer objects (buffer mode 2) or from client-side arrays, sets the pointers, then
 * issues glDrawElements or glDrawArrays. Colour and scissor are stacks pushed and popped around
 * nested drawing, and reset returns to a white, textured, unbound baseline.
 */
package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.texture.TextureFile;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.texture.TextureUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class FlatRenderer {

	/**
	 * Created eagerly; the private constructor keeps this the only instance, so all callers share
	 * one GL state cache.
	 */
	static private FlatRenderer instance = new FlatRenderer();
	/**
	 * Gates the drawnVertices and drawCalls counting at the end of draw; it is private and starts
	 * false.
	 */
	private boolean profiling = false;

	/**
	 * Null until init runs, and every GL-touching method dereferences it, so calling them before
	 * init throws a NullPointerException.
	 */
	private GL10 gl;

	public RenderState state;

	protected int drawnVertices = 0;
	protected int drawCalls = 0;

	Mesh scratchModel = new Mesh();
	com.dordanor.games.racingengine.math.Color scratchColor = new com.dordanor.games.racingengine.math.Color();
	@SuppressWarnings("unused")
	int whiteColor = Integer.valueOf("FFFFFF", 16).intValue();

	/**
	 * The RenderState is made once here; init resets its fields rather than replacing the object.
	 */
	private FlatRenderer() {
		state = new RenderState();
	}

	public static FlatRenderer getInstance() {
		return instance;
	}

	/**
	 * The cast to GL11 is needed because buffer objects are an ES 1.1 feature; id 0 unbinds and
	 * returns to client-side arrays.
	 */
	private void bindArrayBuffer(int bufferIndex) {

		if (state.boundArrayBuffer != bufferIndex) {
			((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferIndex);
			state.boundArrayBuffer = bufferIndex;
		}
	}

	private void bindTextureBuffer(TextureRegion region) {

		if (region != null) {
			bindTexture(region.getFile());
		}
	}

	private void bindElementBuffer(int bufferIndex) {

		if (state.boundElementBuffer != bufferIndex) {
			((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferIndex);
			state.boundElementBuffer = bufferIndex;
		}
	}

	/**
	 * state.color keeps the caller's reference, not a copy. The blend function follows the alpha:
	 * 0.5 picks SRC_ALPHA, so the colour's alpha fades the result, while 1.0 picks ONE, the same
	 * function init sets.
	 */
	private void applyColor(com.dordanor.games.racingengine.math.Color c) {

		state.color = c;
		gl.glColor4f(c.red, c.green, c.blue, c.alpha);
		if (c.alpha < 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	private void disableColorArray() {

		if (state.colorArrayEnabled) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = false;
		}

	}

	private void disableTexture() {
		if (state.textureEnabled) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			state.textureEnabled = false;
		}
	}

	private void enableColorArray() {

		if (!state.colorArrayEnabled) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = true;
		}

	}

	/**
	 * GL_MODULATE multiplies each texel by the current colour, which is how the colour set in
	 * applyColor tints textured meshes.
	 */
	private void enableTexture() {

		if (!state.textureEnabled) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			state.textureEnabled = true;
		}
	}

	/**
	 * The colour is always pushed, so each pushColor needs exactly one matching popColor; GL is
	 * only updated when the colour differs from white.
	 */
	public final void pushColor(com.dordanor.games.racingengine.math.Color color) {

		state.colorStack.push(color);

		if (!color.equals(com.dordanor.games.racingengine.math.Color.WHITE)) {
			applyColor(color);
		}

	}

	/**
	 * The box is in window pixels and its floats are truncated by the int casts; the scissor test
	 * is switched on by the first push.
	 */
	public final void pushScissor(Rect scissor) {
		state.scissorStack.push(scissor);

		if (!state.scissorEnabled) {
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			state.scissorEnabled = true;
		}

		Rect top = state.scissorStack.peek();
		gl.glScissor((int) top.left, (int) top.top, (int) top.width, (int) top.height);
	}

	public final void draw(Mesh model) {

		// An empty mesh makes no GL calls and is not counted.
		if (model.getVertexCount() == 0) {
			return;
		}

		// Pointer and buffer setup only runs when this mesh differs from state.model.
		if (state.model != model) {

			// In mode 2 the last pointer argument is an offset into the bound array buffer, not a
			// Buffer.
			if (model.getBufferMode() == 2) {

				GL11 gl11 = (GL11) gl;

				// An id of 0 or less means the data has not been uploaded yet, so the upload
				// happens lazily on the first draw.
				if (model.getVertexBufferId() <= 0) {
					model.uploadBuffers(gl11);
				}

				bindArrayBuffer(model.getVertexBufferId());

				if (model.isIndexed()) {
					bindElementBuffer(model.getIndexBufferId());
				}

				else {
					bindElementBuffer(0);
				}

				if (model.isTexCoordsEnabled()) {
					enableTexture();
					bindTextureBuffer(model.getTexture());
					// The texCoords data is fed as two-float texture coordinates, matching what
					// SpriteBuilder writes.
					gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.getTexCoordOffset());
				}

				else {
					disableTexture();
				}

				// Positions start at offset 0 of the array buffer, three floats per vertex.
				gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

				if (model.isColored()) {

					enableColorArray();
					gl11.glColorPointer(4, GL10.GL_FLOAT, 0, model.getColorOffset());
				}

				else {
					disableColorArray();
				}

			}

			else {

				// Both buffers must be unbound first, or GL would read the Buffer pointers below
				// as offsets into a bound buffer object.
				bindElementBuffer(0);
				bindArrayBuffer(0);

				if (model.isTexCoordsEnabled()) {
					enableTexture();
					bindTextureBuffer(model.getTexture());
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.getTexCoords());
				}

				else {
					disableTexture();
				}

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.getVertices());

				if (model.isColored()) {
					enableColorArray();
					gl.glColorPointer(4, GL10.GL_FLOAT, 0, model.getColors());
				}

				else {
					disableColorArray();
				}

			}

		}

		if (model.getBufferMode() == 2) {

			// Indices are unsigned shorts, so one mesh can address at most 65536 distinct
			// vertices; getVertexCount serves as the index count here.
			if (model.isIndexed()) {
				((GL11) gl).glDrawElements(model.getDrawMode(), model.getVertexCount(), GL10.GL_UNSIGNED_SHORT, 0);

			}

			else {
				((GL11) gl).glDrawArrays(model.getDrawMode(), 0, model.getVertexCount());
			}

		}

		else {

			if (model.isIndexed()) {
				gl.glDrawElements(model.getDrawMode(), model.getVertexCount(), GL10.GL_UNSIGNED_SHORT, model.getIndices());
			}

			else {
				gl.glDrawArrays(model.getDrawMode(), 0, model.getVertexCount());
			}

		}

		if (profiling) {
			drawnVertices += model.getVertexCount();
			drawCalls++;
		}

	}

	/**
	 * Rebinding is skipped when this texture id is already bound. Parameters are applied after the
	 * bind, so they reach this texture, and marking them clean means they are only sent again
	 * after they change.
	 */
	public final void bindTexture(TextureFile file) {

		int index = file.getGlBindId();

		// Bind the texture

		if (state.boundTexture != index) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, index);
			state.boundTexture = index;
		}

		// Set the texture params

		if (file.isParametersDirty()) {
			TextureUtil.setTextureParams(file);
			file.markParametersClean();
		}

	}

	/**
	 * Every tracked setting is pushed to GL and written into state together, so later cached
	 * comparisons are valid.
	 */
	public final void init(GL10 gl) {
		this.gl = gl;

		gl.glViewport(0, 0, Globals.renderer.getWidth(), Globals.renderer.getHeight());
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glClearDepthf(1.0f);
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// All 2D canvasses do alpha blending!

		gl.glEnable(GL10.GL_BLEND);
		// With ONE as the source factor, texel colours are expected to be premultiplied by their
		// alpha.
		gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// All 2D canvasses are textured!

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		// All 2D canvasses are textured!

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		state.textureEnabled = true;

		// No bound texture

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		state.boundTexture = 0;

		// No color array

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		state.colorArrayEnabled = false;

		// Make sure normal array is disabled

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		state.normalArrayEnabled = false;

		// Enabled vertex array

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		state.vertexArrayEnabled = true;

		// No array buffer

		((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		state.boundArrayBuffer = 0;

		// No element buffer

		((GL11) gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		state.boundElementBuffer = 0;

		// Default rendering color

		state.color = new com.dordanor.games.racingengine.math.Color().set(com.dordanor.games.racingengine.math.Color.WHITE);
		gl.glColor4f(state.color.red, state.color.green, state.color.blue, state.color.alpha);

		// Reset the color stack

		state.colorStack.clear();
		state.colorStack.push(state.color);

		// Clear the scissor stack

		state.scissorStack.clear();
		// The scissor stack is emptied and the test disabled, so the next pushScissor enables it
		// again.
		state.scissorEnabled = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);

		// No model

		state.model = null;
	}

	/**
	 * Pop the rendering color.
	 */
	public final void popColor() {

		com.dordanor.games.racingengine.math.Color color = state.colorStack.pop();

		if (!color.equals(com.dordanor.games.racingengine.math.Color.WHITE)) {
			applyColor(state.colorStack.peek());
		}

	}

	public final void popScissor() {
		state.scissorStack.pop();

		if (state.scissorStack.size() == 0) {
			gl.glDisable(GL10.GL_SCISSOR_TEST);
			state.scissorEnabled = false;
		}

		else {
			Rect top = state.scissorStack.peek();
			gl.glScissor((int) top.left, (int) top.top, (int) top.width, (int) top.height);
		}

	}

	/**
	 * Restores the baseline (no colour array, texturing on, no buffers, white) and clears
	 * state.model, so the next draw sets its pointers again.
	 */
	public final void reset() {

		// Clear the color array

		disableColorArray();

		// Enable the texture array

		enableTexture();

		// Clear the VBO

		bindArrayBuffer(0);
		bindElementBuffer(0);

		// Clear the color

		applyColor(com.dordanor.games.racingengine.math.Color.WHITE);

		// Clear the model

		state.model = null;
	}
}
