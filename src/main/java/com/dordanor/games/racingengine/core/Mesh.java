package com.dordanor.games.racingengine.core;

import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.vos.PrimitiveType;
import com.dordanor.games.racingengine.vos.ShadeModel;

import java.util.ArrayList;

/**
 * Holds vertex and index arrays alongside the render buffers. Entries in indices are vertex
 * numbers.
 */
public final class Mesh {

	public String name;
	public long id;

	public Vec3[] vertices;
	public int[] indices;
	
	private PrimitiveType primitiveType = PrimitiveType.TRIANGLES;
	
	public boolean hidden = false;
	public boolean visible = true;
	protected boolean enabled = true;
	
	private Color color = new Color();
	private ShadeModel shadeMode = ShadeModel.SMOOTH;
	
	private float lineWidth = 3.0f;
	
	private boolean lit = true;	
	private float scale = 1;
	
	private boolean transparent = false;	
	/**
	 * Stays null until buildGroups runs. AnimationPlayer uses the groups when they are present.
	 */
	public ArrayList<int[]> groupIndices = null;
	
	protected IndexBuffer indexBuffer;
	protected MeshBuffers buffers;
	
	public Mesh(MeshBuffers buffers, IndexBuffer indices) {
		super();
		
		this.buffers = buffers;
		this.indexBuffer = indices;
	}
	
	/**
	 * For every vertex, collects the positions in the index array that refer to it.
	 */
	public final void buildGroups() {
		// Rebuilds from scratch with one entry per vertex. A vertex that is never referenced gets
		// an empty array. With indices {0,1,2,2,1,3}, vertex 1 gets {1,4} and vertex 2 gets {2,3}.
		groupIndices = new ArrayList<int[]>();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		int i, j, k;
		
		// Cost is vertices times indices. This throws NullPointerException if either array is
		// null.
		for(i=0; i<vertices.length; ++i) {
			indices.clear();
			
			for(j=0; j<this.indices.length; ++j) {
				if(this.indices[j] == i) {
					indices.add(j);
				}
			}
			
			int[] ids = new int[indices.size()];
			for(k=0; k<indices.size(); ++k) {
				ids[k] = indices.get(k);
			}
			
			groupIndices.add(ids);
		}
	}
	
	/**
	 * Set the color of the entity, used when it has no per-vertex colors.
	 * 
	 * @param color the color of the entity.
	 */
	public final void setColor(Color color) {
		// Stores the given reference without copying it.
		this.color = color;
	}
	
	/**
	 * Returns the color of the entity.
	 * 
	 * @return the color of the entity.
	 */
	public final Color getColor() {
		return this.color;
	}
	
	/**
	 * Gets the mesh's vertex index buffer.
	 * 
	 * @return the mesh's vertex index buffer.
	 */
	public final IndexBuffer getIndexBuffer() {
		return this.indexBuffer;
	}

	/**
	 * Gets the mesh's vertex data.
	 * 
	 * @return the mesh's vertex data.
	 */
	public final MeshBuffers getBuffers() {
		return this.buffers;
	}
	
	public final boolean hasTexCoords() {
		// Reflects flags computed once when the MeshBuffers was constructed.
		return this.buffers.hasTexCoords();
	}
	
	public final boolean hasNormals() {
		return this.buffers.hasNormals();
	}
	
	public final boolean hasColors() {
		return this.buffers.hasColors();
	}
	
	public final boolean isTransparent() {
		return this.transparent;
	}

	/**
	 * Gets the scale factor for the entity.
	 * 
	 * @return the scale factor for the entity.
	 */
	public final float getScale() {
		return this.scale;
	}

	/**
	 * Gets the width of lines drawn using polygon mode.
	 * 
	 * @return the width of lines drawn using polygon mode.
	 */
	public final float getLineWidth() {
		return this.lineWidth;
	}

	/**
	 * Points and lines are drawn unsmoothed, points one pixel wide; read only for those types.
	 */
	public final boolean isLineSmooth() {
		return false;
	}

	public final boolean isPointSmooth() {
		return false;
	}

	public final float getPointSize() {
		return 1.0f;
	}

	/**
	 * Returns <b>true</b> if the entity is lit through the lighting pipeline.
	 * 
	 * @return <b>true</b> if the entity is lit through the lighting pipeline.
	 */
	public final boolean isLit() {
		return this.lit;
	}
	
	/**
	 * Gets the primitive type.
	 * 
	 * @return the primitive type.
	 */
	public final PrimitiveType getPrimitiveType() {
		return this.primitiveType;
	}
};
