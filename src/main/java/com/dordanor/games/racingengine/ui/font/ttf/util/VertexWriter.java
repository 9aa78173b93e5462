/*
 * Holds two vertex buffers, one with two floats and one with three floats per vertex. putVec2 and
 * putVec3 append a point, with z fixed at 0 in the three-float form. reset rewinds both buffers so
 * the next writes start again at vertex 0.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

public class VertexWriter {
	public final void reset() {
		this.vec3Buffer.rewind();
		this.vec2Buffer.rewind();
	}

	public final void putVec2(final float x, final float y) {
		this.vec2Buffer.putFloat(x, 0);
		this.vec2Buffer.putFloat(y, 4);
		this.vec2Buffer.advance();
	}

	protected final int copyVec2(final int index, final byte[] target, final int targetOffset) {
		return this.vec2Buffer.copyTo(index, target, targetOffset);
	}

	public final void putVec3(final float x, final float y) {
		this.vec3Buffer.putFloat(x, 0);
		this.vec3Buffer.putFloat(y, 4);
		this.vec3Buffer.putFloat(0.0f, 8);
		this.vec3Buffer.advance();
	}

	protected final int copyVec3(final int index, final byte[] target, final int targetOffset) {
		return this.vec3Buffer.copyTo(index, target, targetOffset);
	}

	protected ByteVertexBuffer vec3Buffer;
	protected ByteVertexBuffer vec2Buffer;
	protected static final float[] tempFloats = new float[4];

	public VertexWriter() {
		this.vec3Buffer = new ByteVertexBuffer(3);
		this.vec2Buffer = new ByteVertexBuffer(2);
	}
}
