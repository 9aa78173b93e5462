package com.dordanor.games.racingengine.model;

import com.dordanor.games.racingengine.scene.SceneEntity;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.util.BufferUtil;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Holds client-side vertex, texture coordinate, color and index buffers, plus the buffer ids and byte offsets
 * that uploadBuffers sets.
 */
public final class Mesh extends SceneEntity {

protected boolean colored = false;
public FloatBuffer colors = null;
protected int drawMode = GL10.GL_TRIANGLE_STRIP;

protected boolean enabled = true;
protected SceneNode owner;
protected int indexBufferId = 0;
public ShortBuffer indices = null;
protected boolean indexed = false;
protected boolean hasTexCoords = false;
protected boolean normalBufferEnabled = false;
public FloatBuffer texCoords = null;
public FloatBuffer normalBuffer = null;
protected int texCoordOffset = 0;
protected int colorOffset = 0;
protected int bufferMode = 1;

protected TextureRegion texture;

protected int vertexBufferId = 0;
protected int vertexCount = 4;

public FloatBuffer vertices = null;

public final Mesh copyMesh() {
	return (Mesh) super.copy();
}

public final void setVertexCount(int size) {
	this.vertexCount = size;
}

public final void setOwner(SceneNode owner) {
	this.owner = owner;
}

public void setTexture(TextureRegion texture) {
	this.texture = texture;
}

public final void setColors(FloatBuffer color) {
	this.colors = color;
}

/**
 * When indexed, vertexCount becomes the index count (the limit). Without indices it resets to 4.
 */
public void setIndices(ShortBuffer indexBuffer) {
	this.indices = indexBuffer;
	if (this.indices == null) {
		this.indexed = false;
		this.vertexCount = 4;
	} else {
		this.indexed = true;
		this.vertexCount = this.indices.limit();
	}
}

/**
 * Uploads the vertex, texture coordinate, color and index buffers into VBOs.
 *
 * @param gl GL11
 */
public void uploadBuffers(GL11 gl) {
	// Two ids: the first for vertex, texture coordinate and color data, the second for indices. Both are
	// generated even when the mesh is not indexed.
	IntBuffer ids = BufferUtil.allocateIntBuffer(2);
	gl.glGenBuffers(2, ids);
	this.vertexBufferId = ids.get(0);
	this.indexBufferId = ids.get(1);

	// Upload vertex and texture coordinate arrays.
	gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.vertexBufferId);
	// Float count of every array in one buffer. vertices must be set, texCoords when hasTexCoords, and
	// colors when colored. Times 4 bytes per float: 12 vertex plus 12 texCoord floats gives 96
	// bytes.
	final int verticesTotal = this.vertices.limit() + (this.hasTexCoords ? this.texCoords.limit() : 0)
			+ (this.colored ? this.colors.limit() : 0);
	// Storage is allocated empty here and filled piece by piece below.
	gl.glBufferData(GL11.GL_ARRAY_BUFFER, verticesTotal * 4,
			null, GL11.GL_STATIC_DRAW);

	// Layout: vertices, then texCoords, then colors, packed back to back. With 12 vertex floats,
	// texCoordOffset is 48 bytes.
	int offset = 0;
	// The upload reads from the buffer's position, so it is moved to the start first.
	this.vertices.position(0);
	gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, this.vertices.limit() * 4,
			this.vertices);
	offset += this.vertices.limit() * 4;

	// Upload texture coordinate array.
	if (this.hasTexCoords) {
		this.texCoords.position(0);
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, this.texCoords.limit() * 4,
				this.texCoords);
		this.texCoordOffset = offset;
		offset += this.texCoords.limit() * 4;
	}

	// Upload color array.
	if (this.colored) {
		this.colors.position(0);
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, this.colors.limit() * 4,
				this.colors);
		this.colorOffset = offset;
		offset += this.colors.limit() * 4;
	}

	// Upload index array.
	if (this.indexed) {
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
		this.indices.position(0);
		// 2 bytes per short index.
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, this.indices.limit() * 2,
				this.indices, GL11.GL_STATIC_DRAW);
	}

	// Unbind buffers.
	gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

	// Positions go back to 0 so the client-side buffers can be read from the start again.
	this.vertices.position(0);
	if (this.colored) {
		this.colors.position(0);
	}
	if (this.hasTexCoords) {
		this.texCoords.position(0);
	}
	if (this.indexed) {
		this.indices.position(0);
	}
}

public void setIndexed(boolean indexed) {
	this.indexed = indexed;
}

/**
 * @param texCoords the texCoords to set
 */
public void setTexCoords(FloatBuffer texCoords) {
	this.texCoords = texCoords;
	// Turns hasTexCoords on even for null, which then fails in uploadBuffers.
	this.hasTexCoords = true;
}

public final void setColored(boolean colored) {
	// Separate from setColors: colors must be set before uploadBuffers when this is true.
	this.colored = colored;
}

/**
 * @return the colors
 */
public FloatBuffer getColors() {
	return this.colors;
}

/**
 * @param vertices the vertices to set
 */
public void setVertices(FloatBuffer vertices) {
	this.vertices = vertices;
}

/**
 * @return the bufferMode
 */
public int getBufferMode() {
	return this.bufferMode;
}

/**
 * @return the indices
 */
public ShortBuffer getIndices() {
	return this.indices;
}

/**
 * @return the drawMode
 */
public int getDrawMode() {
	return this.drawMode;
}

/**
 * @return the vertexCount
 */
public int getVertexCount() {
	return this.vertexCount;
}

public TextureRegion getTexture() {
	return this.texture;
}

/**
 * @return the texCoords
 */
public FloatBuffer getTexCoords() {
	return this.texCoords;
}

public int getColorOffset() {
	return this.colorOffset;
}

public int getIndexBufferId() {
	return this.indexBufferId;
}

public int getTexCoordOffset() {
	return this.texCoordOffset;
}

public int getVertexBufferId() {
	return this.vertexBufferId;
}

/**
 * @return the vertices
 */
public FloatBuffer getVertices() {
	return this.vertices;
}

/**
 * @return the indexed
 */
public boolean isIndexed() {
	return this.indexed;
}

/**
 * @return the normalBufferEnabled
 */
public boolean isNormalBufferEnabled() {
	return this.normalBufferEnabled;
}

/**
 * @return the hasTexCoords
 */
public boolean isTexCoordsEnabled() {
	return this.hasTexCoords;
}

/**
 * @return the colored
 */
public boolean isColored() {
	return this.colored;
}

public void rewind() {
	// Null buffers are skipped.
	if (this.vertices != null) {
		this.vertices.position(0);
	}
	if (this.texCoords != null) {
		this.texCoords.position(0);
	}
	if (this.indices != null) {
		this.indices.position(0);
	}
	if (this.colors != null) {
		this.colors.position(0);
	}
}

public void useTriangles() {
	// Replaces the default GL_TRIANGLE_STRIP.
	this.drawMode = GL10.GL_TRIANGLES;
}

public void enableTexCoords() {
	this.hasTexCoords = true;
}
}
