package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.util.BufferUtil;
import com.dordanor.games.racingengine.vos.UV;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Static methods for quickly creating sprites, given a texture region.
 */
public final class SpriteBuilder {

	private static final short[] quadIndices = { 0, 1, 1, 2, 2, 3, 3, 0 };

	private static SpriteBuilder instance;

	/**
	 * Builds a one-quad sprite: the whole texture region, at its original size, is mapped onto a w
	 * by h quad starting at the origin. A new Mesh is made when model is null; otherwise the given
	 * one is reused.
	 */
	public static Mesh createSprite(TextureRegion texture, float w, float h, Mesh model) {

		model = initModel(1, model);

		model.setTexture(texture);
		// Rewind first so the vertex puts start at position 0 of each buffer.
		model.rewind();

		Vec2 vs = Vec2.obtain();
		Vec2 ve = Vec2.obtain();
		Vec2 ts = Vec2.obtain();
		Vec2 te = Vec2.obtain();

		vs.set(0, 0);
		ve.set(w, h);

		ts.set(0, 0);
		// The texture-space quad is the region's original size; emitClippedQuad trims it to the
		// region's actual rectangle.
		te.set(texture.originalWidth, texture.originalHeight);
		emitClippedQuad(vs, ve, ts, te, texture, model);

		Vec2.recycle(vs);
		Vec2.recycle(ve);
		Vec2.recycle(ts);
		Vec2.recycle(te);

		// Rewind again so the draw reads the six emitted vertices from the start.
		model.rewind();
		return model;

	}

	public static SpriteBuilder getInstance() {
		if (instance == null) {
			instance = new SpriteBuilder();
		}
		return instance;
	}

	/**
	 * Returns the same buffer when it is big enough; otherwise it returns a fresh one and the old
	 * contents are not carried over.
	 */
	private static FloatBuffer ensureCapacity(FloatBuffer buff, int size) {

		if (buff == null || buff.capacity() < size) {
			return BufferUtil.allocateFloatBuffer(size);
		}

		return buff;
	}

	public static void prepareModel(int vertexCount, Mesh model) {

		FloatBuffer buff;
		ShortBuffer indexBuff;

		buff = model.getVertices();

		buff = ensureCapacity(buff, vertexCount * 3);

		model.setVertices(buff);

		if (model.isTexCoordsEnabled()) {
			buff = model.getTexCoords();
			// The texCoords buffer carries texture coordinates (u, v), so it needs two
			// floats per vertex.
			buff = ensureCapacity(buff, vertexCount * 2);
			model.setTexCoords(buff);
		}

		if (model.isColored()) {
			buff = model.getColors();
			buff = ensureCapacity(buff, vertexCount * 4);
			model.setColors(buff);
		}

		if (model.isIndexed()) {
			indexBuff = model.getIndices();

			if (indexBuff == null || indexBuff.capacity() < 0) {
				indexBuff = BufferUtil.allocateShortBuffer(0);
			}

			model.setIndices(indexBuff);

		}

		model.rewind();

	}

	/**
	 * Emit a quad for the specified screen and tex space quad. Both are
	 * clipped, if necessary, to fit the TextureRegion
	 *
	 * @param vs
	 * @param ve
	 * @param ts
	 * @param te
	 * @param texture
	 * @param model
	 */
	public static void emitClippedQuad(Vec2 vs, Vec2 ve, Vec2 ts, Vec2 te, TextureRegion texture, Mesh model) {

		Rect texRect = Rect.obtain();
		texture.fillRect(texRect);

		Rect tr = Rect.obtain();
		Rect tq = Rect.obtain();

		tq.setFromPoints(ts, te);
		tr.setFromPoints(vs, ve);

		// Clipping rewrites vs, ve, ts and te in place, so the caller's vectors hold the clipped
		// values afterwards.
		if (!texRect.containsRect(tq)) {

			// Case I: texture doesn't intersect texture space quad

			if (!texRect.intersects(tq)) {

				// The quad lies wholly outside the region, so each axis collapses onto the nearest
				// region edge. This gives a zero-area quad rather than skipping the emit, which
				// keeps the vertex count at six.
				if (tq.getRight() <= texRect.getLeft()) {
					ts.x = te.x = texRect.getLeft();
					vs.x = ve.x = tr.getRight();
				} else if (tq.getLeft() >= texRect.getRight()) {
					ts.x = te.x = texRect.getRight();
					vs.x = ve.x = tr.getLeft();
				}

				if (tq.getTop() >= texRect.getBottom()) {
					ts.y = te.y = texRect.getBottom();
					vs.y = ve.y = tr.getTop();
				} else if (tq.getBottom() <= texRect.getTop()) {
					ts.y = te.y = texRect.getTop();
					vs.y = ve.y = tr.getBottom();
				}

				if (ts.x < texRect.getLeft()) {
					ts.x = texRect.getLeft();
				}

				if (ts.y < texRect.getTop()) {
					ts.y = texRect.getTop();
				}

				if (te.x > texRect.getRight()) {
					te.x = texRect.getRight();
				}

				if (te.y > texRect.getBottom()) {
					te.y = texRect.getBottom();
				}
			}

			// Case II: texture region intersects texture space quad

			else {

				Rect intersectRect = Rect.obtain();
				intersectRect.copyFrom(tq);

				if (tq.getLeft() < texRect.getLeft()) {

					intersectRect.setLeft(texRect.getLeft());

					ts.x = intersectRect.getLeft();
					// Screen edges move in proportion to the trimmed texture. Example: tq spans
					// -10..90 and tr spans 0..200, so the ratio is 2; clipping to a left edge of 0
					// gives vs.x = 10 * 2 + 0 = 20.
					vs.x = (intersectRect.getLeft() - tq.getLeft()) * (tr.getWidth() / tq.getWidth()) + tr.getLeft();

					// tq and tr are shrunk together so the later sides still see the same
					// screen/texture ratio.
					tq.setLeft(intersectRect.getLeft());
					tr.setLeft(vs.x);
				}

				if (tq.getRight() > texRect.getRight()) {

					intersectRect.setRight(texRect.getRight());

					te.x = intersectRect.getRight();
					ve.x = (intersectRect.getRight() - tq.getRight()) * (tr.getWidth() / tq.getWidth()) + tr.getRight();

					tq.setRight(intersectRect.getRight());
					tr.setRight(ve.x);
				}

				if (tq.getBottom() > texRect.getBottom()) {

					intersectRect.setBottom(texRect.getBottom());

					te.y = intersectRect.getBottom();
					ve.y = (intersectRect.getBottom() - tq.getBottom()) * (tr.getHeight() / tq.getHeight()) + tr.getBottom();

					tq.setBottom(intersectRect.getBottom());
					tr.setBottom(ve.y);
				}

				if (tq.getTop() < texRect.getTop()) {

					intersectRect.setTop(texRect.getTop());

					ts.y = intersectRect.getTop();
					vs.y = (intersectRect.getTop() - tq.getTop()) * (tr.getHeight() / tq.getHeight()) + tr.getTop();

					tq.setTop(intersectRect.getTop());
					tr.setTop(vs.y);
				}

				Rect.recycle(intersectRect);
			}
		}

		Rect.recycle(tr);
		Rect.recycle(tq);
		Rect.recycle(texRect);

		Vec2 vertex = Vec2.obtain();

		// Rasterize the quad

		UV uv = UV.getInstance();

		// v0 -> v5 form two triangles

		// v0

		vertex.set(vs.x, vs.y);

		texture.fillUV(ts.x, ts.y, uv);

		// Vertices go out as two triangles, (v0, v1, v2) and (v1, v3, v2), sharing the v1-v2
		// diagonal. That is six vertices, which matches initModel's renderCount * 6.
		emitVertex(vertex, uv, model);

		// v1

		vertex.set(ve.x, vs.y);
		texture.fillUV(te.x, ts.y, uv);
		emitVertex(vertex, uv, model);

		// v2

		vertex.set(vs.x, ve.y);
		texture.fillUV(ts.x, te.y, uv);
		emitVertex(vertex, uv, model);

		// v1

		vertex.set(ve.x, vs.y);
		texture.fillUV(te.x, ts.y, uv);
		emitVertex(vertex, uv, model);

		// v3

		vertex.set(ve.x, ve.y);
		texture.fillUV(te.x, te.y, uv);
		emitVertex(vertex, uv, model);

		// v2

		vertex.set(vs.x, ve.y);
		texture.fillUV(ts.x, te.y, uv);
		emitVertex(vertex, uv, model);

		UV.recycle(uv);

		Vec2.recycle(vertex);
	}

	/**
	 * Emit a vertex at the specified screen coordinate with the specified tex
	 * coord.
	 *
	 * @param vertex
	 * @param uv
	 */
	public static void emitVertex(Vec2 vertex, UV uv, Mesh model) {

		// Writes at the buffers' current positions: three floats of position with z = 0, and the
		// UV pair into the texCoords buffer. prepareModel must already have made room.
		Vec3 pos = Vec3.obtain();

		pos.set(vertex.x, vertex.y, 0);

		FloatBuffer verts = model.getVertices();

		verts.put(pos.x);
		verts.put(pos.y);
		verts.put(pos.z);

		FloatBuffer texCoords = model.getTexCoords();

		texCoords.put(uv.u);
		texCoords.put(uv.v);

		Vec3.recycle(pos);

	}

	/**
	 * Each render is one quad of six unindexed triangle vertices. TexCoords are enabled because they
	 * carry the UVs. The vertex count set here is the count that FlatRenderer.draw passes to
	 * glDrawArrays.
	 */
	public static Mesh initModel(int renderCount, Mesh model) {

		if (model == null) {
			model = new Mesh();
		}

		model.setIndexed(false);
		model.useTriangles();
		model.enableTexCoords();
		model.setColored(false);

		prepareModel(renderCount * 6, model);

		model.setVertexCount(renderCount * 6);

		return model;

	}

}
