package com.dordanor.games.racingengine.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A vertex index buffer.
 */
public final class IndexBuffer {
	private int defaultTriangleCount;
	
	/**
	 * -1 means no override, so defaultTriangleCount is used.
	 */
	private int triangleCount = -1;
	private int firstIndex = 0;
	
	private int stride = 1;
	
	private boolean dirty = false;
	
	private ShortBuffer buffer;
	
	/**
	 * Creates a new index buffer.
	 * 
	 * @param buffer the vertex index buffer.
	 * @param count the number of triangles required to render the mesh.
	 */
	public IndexBuffer(ShortBuffer buffer, int count) {
		super();
		
		// Each short takes 2 bytes, so 12 indices need 24 bytes. Index values must fit a signed
		// 16-bit short.
		ByteBuffer bb = ByteBuffer.allocateDirect(buffer.limit()*Short.SIZE/8);
		bb.order(ByteOrder.nativeOrder());
		
		this.buffer = bb.asShortBuffer();
		this.buffer.put(buffer);
		
		this.defaultTriangleCount = count;
	}
	
	/**
	 * Gets the wrapped index buffer.
	 * 
	 * @return the wrapped index buffer.
	 */
	public final ShortBuffer getBuffer() {
		return this.buffer;
	}
	
	/**
	 * Gets the current number of indices required to draw the mesh.
	 * 
	 * @return the current number of indices required to draw the mesh.
	 */
	public final int getIndexCount() {
		// Three indices per triangle: 4 triangles give 12 indices.
		return triangleCount != -1? triangleCount * 3 : defaultTriangleCount * 3;
	}

	public final void rewind() {
		((Buffer) this.buffer).position(0);
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		ShortBuffer b = this.buffer;
		((Buffer) b).position(0);
		
		return new IndexBuffer(b, this.defaultTriangleCount);
	}
};
