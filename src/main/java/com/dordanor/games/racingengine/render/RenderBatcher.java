package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.scene.SceneEntity;
import com.dordanor.games.racingengine.util.IntHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Groups submitted entities into batches keyed by an integer sort key. Batches are only emptied
 * between frames and never removed, so each key allocates its batch once.
 */
public final class RenderBatcher {

	static Comparator<RenderBatch> sortKeyComparator = new Comparator() {
		@Override
		public final int compare(Object one, Object two)
		{
			RenderBatch f1 = (RenderBatch)one;
			RenderBatch f2 = (RenderBatch)two;
			// Ascending order: a batch with key 10 is drawn before the default batch with key 50.
			// Keys are map keys, so two batches never share one.
			return  f1.getSortKey() > f2.getSortKey() ? 1 : (f1.getSortKey() == f2.getSortKey() ? 0 : -1);
		}
	};
	
	private ArrayList<RenderBatch> batches = new ArrayList<RenderBatch>();
	private IntHashMap<RenderBatch> batchMap = new IntHashMap<RenderBatch>();
	
	//--
	
	public RenderBatcher()
	{
		// Pre-creates the batch for the default key used by submit(entity).
		getOrCreateBatch(50);
	}
	
	private RenderBatch getOrCreateBatch(final int sortKey)
	{
		RenderBatch b = null;
		if (batchMap.containsKey(sortKey))
			b = batchMap.get(sortKey);
		else {
			b = new RenderBatch(sortKey);
			batchMap.put(sortKey, b);
		}
		return b;
	}
	
	/**
	 * Clears all the current batches. After
	 * each frame, this must be called
	 */
	
	public final void clearAll()
	{
		for (IntHashMap.Entry<RenderBatch> i : batchMap)
			i.getValue().clear();
	}
	
	/**
	 * Queues the scene entity for rendering in the batch
	 * with the default sort key (50)
	 * 
	 * @param entity
	 */
	
	public final void submit(final SceneEntity entity)
	{
		submit(entity, 50);
	}
	
	/**
	 * Queues the entity for rendering in the batch with the passed sort key
	 * @param entity
	 * @param sortKey the render queue id
	 */
	
	public final void submit(final SceneEntity entity, final int sortKey)
	{
		RenderBatch b = getOrCreateBatch(sortKey);
		b.add(entity);
	}
	
	/**
	 * Returns the non-empty batches ordered by sort key
	 */
	
	public final ArrayList<RenderBatch> collectVisible()
	{
		// The returned list is reused and rebuilt on every call, so callers must not keep it
		// across calls.
		batches.clear();
		for (IntHashMap.Entry<RenderBatch> i : batchMap)
		{
			if (i.getValue().count()>0)
				batches.add(i.getValue());
		}	

		Collections.sort(batches, sortKeyComparator);
		return batches;
	}
	
}
