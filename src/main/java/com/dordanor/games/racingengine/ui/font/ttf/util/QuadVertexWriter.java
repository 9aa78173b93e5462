/*
 * Writes a rectangle as four corners in the order (minX,maxY), (minX,minY), (maxX,maxY),
 * (maxX,minY) and copies them out as six vertices through TRIANGLE_INDICES.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

public final class QuadVertexWriter extends VertexWriter {
	public final void putQuadVec2(final float minX, final float minY, final float maxX, final float maxY) {
		this.putVec2(minX, maxY);
		this.putVec2(minX, minY);
		this.putVec2(maxX, maxY);
		this.putVec2(maxX, minY);
	}

	/**
	 * Reads stored vertices 0 to 3 by absolute index, so the quad must be the first one written
	 * since the last reset; the output is triangles 0-1-2 and 1-3-2.
	 */
	public final int copyQuadVec2(final byte[] target, final int targetOffset) {
		int offset = targetOffset;
		for (int i = 0; i < QuadVertexWriter.TRIANGLE_INDICES.length; ++i)
			offset = this.copyVec2(QuadVertexWriter.TRIANGLE_INDICES[i], target, offset);
		return offset;
	}

	public final void putQuadVec3(final float minX, final float minY, final float maxX, final float maxY) {
		this.putVec3(minX, maxY);
		this.putVec3(minX, minY);
		this.putVec3(maxX, maxY);
		this.putVec3(maxX, minY);
	}

	public final int copyQuadVec3(final byte[] target, final int targetOffset) {
		int offset = targetOffset;
		for (int i = 0; i < QuadVertexWriter.TRIANGLE_INDICES.length; ++i)
			offset = this.copyVec3(QuadVertexWriter.TRIANGLE_INDICES[i], target, offset);
		return offset;
	}

	public static final int[] TRIANGLE_INDICES;
	public static final int[] QUAD_INDICES = { 0, 1, 2, 3 };

	static {
		TRIANGLE_INDICES = new int[] { 0, 1, 2, 1, 3, 2 };
	}
}
