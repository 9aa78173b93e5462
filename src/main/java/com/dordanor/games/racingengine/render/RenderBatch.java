package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.scene.SceneEntity;

import java.util.ArrayList;

/**
 * Ordered list of entities sharing one sort key, drawn in the order they were added. Adding the
 * same entity twice keeps both entries.
 */
public final class RenderBatch {
	
	private ArrayList<SceneEntity> entities;
	
	private int entityCount;
	
	private int sortKey;
	
	//--
	
	public RenderBatch(final int sortKey)
	{
		entities = new ArrayList<SceneEntity>();
		
		this.sortKey = sortKey;
	}
	
	
	public final SceneEntity getEntity(final int index)
	{
		return entities.get(index);
	}
	
	/**
	 * Clears all the entities from the batch
	 */
	
	public final void clear()
	{
		entities.clear();
		entityCount = 0;
	}
	
	/**
	 * Adds an entity to the batch
	 * @param entity
	 */
	
	public final void add(SceneEntity entity)
	{
		entities.add(entity);
	}
	
	/**
	 * Returns the number of entities in the batch
	 */
	
	public final int count()
	{
		// entityCount is only refreshed here, so read count() rather than the field.
		entityCount = entities.size();
		return entityCount;
	}
	
	public final int getSortKey()
	{
		return sortKey;
	}

}
