/*
 * Scene entity pairing a mesh with a material; the scene manager batches it by the material's sort
 * key, and the renderer binds that material before drawing the mesh.
 */
package com.dordanor.games.racingengine.scene;

import com.dordanor.games.racingengine.core.Mesh;
import com.dordanor.games.racingengine.material.Material;

public final class ModelEntity extends SceneEntity implements Cloneable {

	private Mesh mesh;
	
	private Material material;
	
	//--
	
	public ModelEntity()
	{
		super.kind = EntityKind.Entity;
	}
	
	//--
	
	/**
	 * Copies the entity together with its material
	 */
	
	public final ModelEntity copyWithMaterial()
	{
		// The shallow clone shares the mesh; only a non-null material is replaced by its own copy.
		ModelEntity e = (ModelEntity)super.copy();
		if (material != null)
			e.material = material.copy();
		
		return e;
	}
	
	public final void setMesh(Mesh mesh)
	{
		this.mesh = mesh;
	}
	
	public final void setMaterial(Material material)
	{
		this.material = material;
	}
	
	public final Material getMaterial()
	{
		return material;
	}
	
	public final Mesh getMesh()
	{
		return mesh;
	}
	
}
