/*
 * A scene node that shows text laid out by a TextRenderer as a textured, non-indexed triangle
 * mesh. The constructor builds the mesh and takes the renderer's last time, and setBuffers later
 * loads UV and vertex data into the mesh. On each draw the renderer first re-renders the content
 * when the frame is dirty or when rebindIfStale returns true. The dirty flag is then cleared and
 * the node draws itself.
 */
package com.dordanor.games.racingengine.ui.font.ttf.frame;

import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.font.ttf.GlyphTransform;
import com.dordanor.games.racingengine.ui.font.ttf.TextRenderer;
import com.dordanor.games.racingengine.ui.font.ttf.TextRun;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextFrame<E extends TextRun> extends SceneNode {

	public TextFrame(final TextRenderer renderer, final TextureRegion texture, final E content) {
		this.fontRenderer = renderer;
		// Taken from the renderer's clock at construction; setTimestamp replaces it later.
		this.timestamp = renderer.getLastTime();
		this.content = content;

		// A non-indexed, uncoloured triangle mesh. setBuffers fills its texCoords with UV
		// data.
		final Mesh mesh = new Mesh();
		mesh.setIndexed(false);
		mesh.setColored(false);
		mesh.enableTexCoords();
		mesh.useTriangles();

		this.setModel(mesh);
		this.setTexture(texture);
	}

	public final void setBounds(final float width, final float height, final float offsetX, final float offsetY) {
		this.setOffset(offsetX, offsetY);
		this.setContentSize(width, height);
	}

	public final void setBuffers(final ByteBuffer uvData, final ByteBuffer vertexData, final int vertexCount) {
		final Mesh mesh = this.getModel();
		// UV coordinates are passed as the mesh's texCoords.
		mesh.setTexCoords(uvData.asFloatBuffer());
		mesh.setVertices(vertexData.asFloatBuffer());
		mesh.setVertexCount(vertexCount);
		mesh.rewind();
	}

	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public final void draw(final GL10 gl) {
		// The || calls rebindIfStale only when the frame is not already dirty.
		if (this.dirty || this.fontRenderer.rebindIfStale(this)) {
			this.fontRenderer.renderFrame(this, this.content);
			this.dirty = false;
		}
		super.draw(gl);
	}

	public final GlyphTransform getGlyphTransform() {
		return this.glyphTransform;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	protected boolean dirty = true;
	/**
	 * Every frame starts with the same static instance, italics off and skew reset, so a change
	 * made to it reaches all frames still holding it.
	 */
	protected GlyphTransform glyphTransform = TextFrame.DEFAULT_TRANSFORM;
	protected long timestamp;
	protected TextRenderer fontRenderer;
	protected E content;

	private static final GlyphTransform DEFAULT_TRANSFORM;

	static {
		final GlyphTransform ins = new GlyphTransform();
		ins.disableItalic();
		ins.resetSkew();
		DEFAULT_TRANSFORM = ins;
	}

}
