package com.dordanor.games.racingengine.material;

import java.util.ArrayList;

/**
 * One pass of a material: its texture slots in order.
 */
public final class MaterialGroup
{
	private ArrayList<MaterialSlot> slots = new ArrayList<MaterialSlot>();
	
	public final void addSlot(MaterialSlot slot)
	{
		slots.add(slot);
	}
	
	public final int getSlotCount()
	{
		return slots.size();
	}
	
	public final MaterialSlot first()
	{
		return slots.get(0);
	}
	
	/**
	 * The first slot, the one the renderer draws with.
	 */
	public final MaterialSlot getSlot()
	{
		return first();
	}
}
