/*
 * Stores vertex positions as packed x, y, z floats in a direct native-order buffer, which
 * putVertex overwrites in place.
 */
package com.dordanor.games.racingengine.core;

import com.dordanor.games.racingengine.math.Vec3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class PositionBuffer {
	private FloatBuffer buffer;
	private int componentCount = 0;
	
	public PositionBuffer(FloatBuffer buffer, int count) {
		super();
		
		// Sized from the source's limit; copying starts at the source's position and leaves both
		// buffers at their end.
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit() * Float.SIZE / 8);
		bb.order(ByteOrder.nativeOrder());
		
		this.buffer = bb.asFloatBuffer();
		this.buffer.put(buffer);
		
		this.componentCount = count;
	}
	
	public final FloatBuffer getBuffer() {
		return this.buffer;
	}
	
	/**
	 * Vertex n starts at float 3n: n = 2 writes indices 6, 7 and 8 and leaves the position at 9.
	 */
	public final void putVertex(int n, Vec3 v) {							// 3 components per vertex
		((Buffer) this.buffer).position(n * 3);
		this.buffer.put(v.x);
		this.buffer.put(v.y);
		this.buffer.put(v.z);
	}
	
	public final int getComponentCount() {
		return this.componentCount;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		FloatBuffer b = this.buffer;
		((Buffer) b).position(0);
		
		return new PositionBuffer(b, this.componentCount);
	}
};
