/*
 * Holds per-vertex normals in a direct, native-byte-order float buffer, with a component count
 * that MeshBuffers tests.
 */
package com.dordanor.games.racingengine.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class NormalBuffer {
	private FloatBuffer buffer;
	private int componentCount = 0;
	
	public NormalBuffer(FloatBuffer buffer, int count) {
		super();
		
		// Copies the source's remaining floats; afterwards both buffers sit at their end, so
		// readers must rewind first.
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * Float.SIZE / 8);
		bb.order(ByteOrder.nativeOrder());
		
		this.buffer = bb.asFloatBuffer();
		this.buffer.put(buffer);
		
		this.componentCount = count;
	}
	
	public final FloatBuffer getBuffer() {
		return this.buffer;
	}
	
	public final int getComponentCount() {
		return this.componentCount;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Rewinds this buffer so the copy covers all of it.
		FloatBuffer b = this.buffer;
		((Buffer) b).position(0);
		
		return new NormalBuffer(b, this.componentCount);
	}
};
