/*
 * A byte array of fixed-size vertices, each holding componentCount floats written in the
 * platform's native byte order. putFloat writes at the current vertex plus a byte offset, advance
 * moves to the next vertex, and rewind returns to the first. copyTo copies one stored vertex out
 * by absolute index.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

import java.nio.ByteOrder;

public final class ByteVertexBuffer {
	public ByteVertexBuffer(final int componentCount) {
		this.componentCount = componentCount;
		// Capacity is 128 * componentCount bytes; each vertex takes componentCount * 4 bytes, so
		// this holds 32 vertices.
		this.capacity = 128 * componentCount;
		this.data = new byte[this.capacity];
	}

	public final int copyTo(final int index, final byte[] target, final int targetOffset) {
		final int vertexBytes = this.componentCount << 2;
		System.arraycopy(this.data, index * vertexBytes, target, targetOffset, vertexBytes);
		// Returns the offset just past the copied bytes, so calls can be chained.
		return vertexBytes + targetOffset;
	}

	public final void rewind() {
		this.position = 0;
	}

	public final void putFloat(final float value, final int offset) {
		final byte[] data = this.data;
		final int index = this.position + offset;

		if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
			int ivalue = Float.floatToIntBits(value);
			data[index] = (byte) (ivalue >> 24);
			data[index + 1] = (byte) (ivalue >> 16);
			data[index + 2] = (byte) (ivalue >> 8);
			data[index + 3] = (byte) ivalue;
		} else {
			int ivalue = Float.floatToIntBits(value);
			data[index + 3] = (byte) (ivalue >> 24);
			data[index + 2] = (byte) (ivalue >> 16);
			data[index + 1] = (byte) (ivalue >> 8);
			data[index] = (byte) ivalue;
		}
	}

	public final void advance() {
		this.position += this.componentCount << 2;
	}

	private int componentCount;
	private int capacity;

	private int position;

	private byte[] data;
}
