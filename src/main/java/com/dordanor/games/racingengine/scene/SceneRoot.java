package com.dordanor.games.racingengine.scene;

import java.util.ArrayList;

/**
 * Only SceneRoot nodes submit entities for drawing, and a hidden one hides its whole subtree.
 */
public class SceneRoot extends SceneNode implements Cloneable {

	/* SceneRoot:
	 * A scene node that can carry one attached entity,
	 * a visibility flag and a node type
	 */
	
	public enum NodeType {
		
		Default,
		Camera,
		Light,
		Emitter
		
	}
	
	//--
		
	protected SceneEntity attached = null;
	
	protected boolean visible = true;
	
	protected NodeType type = NodeType.Default;
	
	//--
	
	public SceneRoot()
	{
		super();
	}
	
	public SceneRoot(final String name)
	{
		super();
		super.name = name;
	}
	
	//--
	
	public static void reset() {}
	
	public final void attach(SceneEntity entity)
	{
		// The link goes both ways so the renderer can reach this node's world transform from the
		// entity.
		entity.scene = this;
		attached = entity;
	}
	
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}
		
	public final SceneRoot copyNode()
	{
		// This calls SceneNode's duplicate, so it does not recurse into itself. Child nodes are
		// copied through their own duplicate override.
		SceneRoot n = (SceneRoot)super.duplicate();
		if (attached != null)
			n.attach((SceneEntity)attached.copy());
		
		return (SceneRoot)n;
	}
	
	@Override
	public final SceneNode duplicate()
	{
		return copyNode();
	}
	
	/**
	 * Copies the node, all its children and their attached entities
	 */
	
	public final SceneRoot deepCopy()
	{
		SceneRoot n = (SceneRoot)super.duplicate();
		
		if (children != null) {
			n.children = new ArrayList<SceneNode>();
			for (int i=0;i<children.size();i++) {
				SceneRoot c = ((SceneRoot)children.get(i)).deepCopy();
				c.parent = n;
				n.children.add(c);
			}
		}
		
		if (attached != null)
		{
			// Model entities get their own material copy, while other kinds are copied shallowly.
			if (attached instanceof ModelEntity) {
				n.attach(((ModelEntity)attached).copyWithMaterial());
			} else {
				n.attach((SceneEntity)attached.copy());
			}
		}
		
		return n;
	}

	/**
	 * Returns the entity attached to this node
	 */
	
	public final SceneEntity getAttached()
	{
		return attached;
	}
	
	//--
	
	public final NodeType getType()
	{
		return type;
	}
	
}
