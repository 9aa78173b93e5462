package com.dordanor.games.racingengine.material;

import java.util.HashMap;

/**
 * Materials by name: the material loader registers them and the model loader looks them up.
 */
public final class MaterialManager
{
	private static MaterialManager instance;
	
	private HashMap<String, Material> materials = new HashMap<String, Material>();
	
	private MaterialManager() {}
	
	public static MaterialManager getInstance()
	{
		if (instance == null)
			instance = new MaterialManager();
		return instance;
	}
	
	/**
	 * Null is ignored. A material replaces an earlier one of the same name, so a file loaded again
	 * gives the same result.
	 */
	public final void register(Material material)
	{
		if (material != null)
			materials.put(material.getName(), material);
	}
	
	/**
	 * Null when no material of that name is registered.
	 */
	public final Material getMaterial(String name)
	{
		return materials.get(name);
	}
}
