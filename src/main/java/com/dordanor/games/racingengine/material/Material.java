package com.dordanor.games.racingengine.material;

import java.util.ArrayList;

/**
 * A model material: its name, render queue id, GL state and texture passes.
 */
public final class Material
{
	private String name;
	/**
	 * The render queue id, 50 when none is given: the renderer's default batch.
	 */
	private int queueId = 50;
	/**
	 * Kept as the material file and the game set them; nothing reads them.
	 */
	private boolean transparent = false;
	private int alpha;
	private int flag;
	private boolean enabled = true;
	
	private MaterialState renderState = new MaterialState();
	private ArrayList<MaterialGroup> passes = new ArrayList<MaterialGroup>();
	
	public Material()
	{
		this(null);
	}
	
	public Material(String name)
	{
		this.name = name;
	}
	
	/**
	 * The copy has its own render state and pass list; the passes themselves are shared.
	 */
	public final Material copy()
	{
		Material m = new Material(name);
		m.queueId = queueId;
		m.transparent = transparent;
		m.alpha = alpha;
		m.flag = flag;
		m.enabled = enabled;
		m.renderState = renderState.copy();
		m.passes.addAll(passes);
		return m;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final MaterialState getRenderState()
	{
		return renderState;
	}
	
	/**
	 * The first pass.
	 */
	public final MaterialGroup getLayer()
	{
		return passes.get(0);
	}
	
	public final MaterialGroup getSlots()
	{
		return getLayer();
	}
	
	/**
	 * Makes the group the first pass, in place of the one there.
	 */
	public final void setSlots(MaterialGroup group)
	{
		if (passes.isEmpty())
			passes.add(group);
		else
			passes.set(0, group);
	}
	
	public final void addPass(MaterialGroup pass)
	{
		passes.add(pass);
	}
	
	public final int getSortKey()
	{
		return queueId;
	}
	
	public final void setQueueId(int id)
	{
		queueId = id;
	}
	
	public final void setTransparent(boolean value)
	{
		transparent = value;
	}
	
	public final void setDepthWrite(boolean enabled)
	{
		renderState.setDepthWrite(enabled);
	}
	
	public final void setDepthTest(boolean enabled)
	{
		renderState.setDepthTest(enabled);
	}
	
	public final void setAlpha(int value)
	{
		alpha = value;
	}
	
	public final void setFlag(int value)
	{
		flag = value;
	}
	
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}
}
