package com.dordanor.games.racingengine.core;

import java.nio.Buffer;

/**
 * Groups the per-vertex buffers of a mesh. Only positions is required.
 */
public final class MeshBuffers {
	private PositionBuffer positions;
	private NormalBuffer normals;
	private PositionBuffer texCoords;
	private VertexBuffer colors;

	private boolean hasNormals;
	private boolean hasTexCoords;
	private boolean hasColors;
	
	/**
	 * positions must not be null, because rewind dereferences it unconditionally. The constructor
	 * leaves texCoords and colors null, so their flags start false.
	 */
	public MeshBuffers(PositionBuffer positions, NormalBuffer normals) {
		super();
		
		this.positions = positions;
		this.normals = normals;
		this.texCoords = null;
		this.colors = null;
		
		// flags for which optional buffers are present and populated
		hasNormals = this.normals	== null? false : this.normals.getComponentCount() > 0;
		// These flags are set once here and are not recomputed if a buffer's contents change.
		hasTexCoords = this.texCoords 	== null? false : this.texCoords.getComponentCount() > 0;
		hasColors = this.colors 		== null? false : this.colors.getComponentCount() > 0;
	}
	
	/** 
	 * Gets the colors buffer, this may be <b>null</b> if none were specified.
	 * 
	 * @return the colors buffer if it exists.
	 */
	public final VertexBuffer getColors() {
		return this.colors;
	}
	
	/**
	 * Returns <b>true</b> if a colors buffer exists and is populated with components.
	 * 
	 * @return <b>true</b> if a colors exists.
	 */
	public final boolean hasColors() {
		return hasColors;
	}

	public final boolean hasTexCoords() {
		return this.hasTexCoords;
	}
	
	/**
	 * Returns <b>true</b> if a normals buffer exists and is populated with components.
	 */
	public final boolean hasNormals() {
		return hasNormals;
	}
	
	public final PositionBuffer getTexCoords() {
		return this.texCoords;
	}
	
	/** 
	 * Returns the vertex position buffer.
	 * 
	 * @return the vertex position buffer.
	 */
	public final PositionBuffer getPositions() {
		return this.positions;
	}

	/**
	 * Rewinds the position buffer and every present optional buffer back to the beginning.
	 */
	public final void rewind() {
		((Buffer) this.positions.getBuffer()).position(0);
		
		// Only buffers flagged present are rewound. An absent or zero-component buffer is never
		// dereferenced.
		if(hasNormals()) {
			((Buffer) this.normals.getBuffer()).position(0);
		}
		if(hasTexCoords()) {
			((Buffer) this.texCoords.getBuffer()).position(0);
		}
		if(hasColors()) {
			((Buffer) this.colors.getBuffer()).position(0);
		}
	}

	public final NormalBuffer getNormals() {
		return this.normals;
	}

};
