package com.dordanor.games.racingengine.scene;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.util.IdSequence;

import java.util.ArrayList;

/**
 * In dirtyFlags, bit value 1 means the local matrix must be rebuilt from position, orientation and
 * scale. Bit value 2 is set when it was rebuilt and cleared by update(). New nodes start with 1,
 * so their first update builds the matrix.
 */
public class SceneNode implements Cloneable {

	/*
	 * SceneNode: Basic 3D class for placing objects into space
	 * in a hierarchial relationship
	 * 
	 * Scene graph traversal uses the node flags that
	 * specify if the local transform is out of date (bit 1)
	 * and if it has been recomputed (bit 2). Nodes with an out of
	 * date local transform are collected by the SceneManager and
	 * updated, which in turn updates their children
	 */

	static IdSequence idGenerator = new IdSequence();
	
	//--- 
	
	public String name;
	
	public long id;
	
	/**
	 * Roots keep 0, and addChild sets parent depth + 1; for example, a grandchild of a root has
	 * depth 2.
	 */
	protected int depth = 0;
	
	protected SceneNode parent = null;
	
	//--- transform definition for this node in the hierarchy
	
	protected Vec3 position = new Vec3()                   ;
	protected Transform orientation = new Transform()      ;
	protected Vec3 scale = new Vec3(1.0f, 1.0f, 1.0f)      ;
	protected Vec3 pivot = new Vec3()                      ;
	
	//--- world matrix of the current node object
	
	protected Transform worldOrientation = new Transform() ;
	protected Vec3 worldScale = new Vec3(1.0f, 1.0f, 1.0f) ;
	public Matrix4 worldTransform = new Matrix4()          ;
	
	//--- local matrix of the current node object
	
	public Matrix4 localTransform = new Matrix4()          ;
	
	//--- children nodes
	
	protected ArrayList<SceneNode> children = null         ;
	protected int dirtyFlags = 1                           ; //modified, transformModified
	/**
	 * Set when SceneManager visits the node and cleared by update().
	 */
	protected boolean dirty = false                        ;
		
	//--
	
	public SceneNode()
	{
		id = idGenerator.next();
	}
	
	/**
	 * Used to redetermine the updated world and local transform
	 * used by renderable scene objects parented by this SceneNode
	 */
	
	private final void updateTransform()
	{
		worldTransform.set(worldOrientation, pivot, worldScale);
		
		// Borrowed from the Matrix4 pool and returned right after either branch.
		Matrix4 tmp = Matrix4.obtain();
		if (parent != null) {
			localTransform.setProduct(parent.worldTransform.invertInto(tmp), worldTransform);
		} else {
			localTransform.copyFrom(worldTransform);
		}
		Matrix4.recycle(tmp);
		
		localTransform.translate(position);
		orientation.setMatrix(localTransform);
		
		// Children depend on this node's matrices, so they are refreshed immediately.
		updateChildren();
	}
	
	private final void updateChildren()
	{
		if (children == null)
			return;
		
		for (int i=0;i<children.size();i++)
			children.get(i).update();
	}
	
	private final void markDirty()
	{
		// Only sets bit 1. The matrix is rebuilt lazily by getLocalTransform() or update().
		dirtyFlags |= 1;
	}
	
	//--
	
	/**
	 * Returns the local transform matrix for the SceneNode. If the local
	 * transform is dirty, then the dirty flag indicates that the matrix
	 * will be updated with the up to date values for position and orientation
	 */
	
	public Matrix4 getLocalTransform()
	{
		if ((dirtyFlags & 1) != 0)
			computeLocalTransform();
		
		return localTransform;
	}
	
	/**
	 * Looks up the child for the passed value name, using the
	 * children names.
	 * @param name
	 */
	
	public final SceneNode findChild(final String name)
	{
		if (children == null)
			return null;
		
		for (int i=0;i<children.size();i++)
		{
			SceneNode c = children.get(i);
			if (c.name != null && c.name.equals(name))
				return c;
		}
		
		return null;
	}
	
	public final void setPosition2D(final float x, final float y)
	{
		position.set(x, y, 0f);
		
		markDirty();
	}
	
	public final void setId(long id)
	{
		this.id = id;
	}
	
	public final void setOrientation(final Transform t)
	{
		// Replaces the orientation with t: reset to the identity, then compose t onto it.
		orientation.setRotation(Vec3.ZERO).multiply(t);
		
		markDirty();
	}
	
	public final void setRotation(final Vec3 t)
	{			
		Vec3 tmp = Vec3.obtain();
		// t itself is left unchanged; its radian form goes into a pooled vector that is recycled
		// afterwards.
		t.toRadiansInto(tmp);
		orientation.setRotation(tmp);
		Vec3.recycle(tmp);
		
		markDirty();
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final void addChild(SceneNode child)
	{
		if (children == null)
			children = new ArrayList<SceneNode>();
		
		child.parent = this;
		// Depth must be set before SceneManager sorts by it; a child of a root gets depth 1.
		child.depth = child.parent.depth + 1;
		
		children.add(child);
	}
	
	public final Transform computeWorldOrientation(Transform parent)
	{
		worldOrientation.multiply(parent);
		
		updateTransform();
		
		return worldOrientation;
	}
	
	public final void setScale(final Vec3 t)
	{
		scale.copyFrom(t);
		
		markDirty();
	}
	
	/*
	 * Updates the world matrix of this node
	 * and then of all its children
	 */
	
	public final void update()
	{				
		// The parent's worldTransform must already be current. SceneManager ensures this by
		// updating collected nodes in ascending depth order.
		if ((dirtyFlags & 1) != 0) {
			computeLocalTransform();
		}
		
		if (parent == null) {
			worldTransform.copyFrom(localTransform );
		} else {
			Matrix4.multiplyInto( parent.worldTransform, localTransform, worldTransform );	
		}
		
		worldTransform.translate(pivot);
		worldTransform.applyTransform(worldOrientation);
		
		// Clears the recomputed bit now that the world matrix reflects the new local matrix.
		dirtyFlags &= ~2;
		dirty = false;
		
		updateChildren();
	}	
	
	public final boolean removeChild(SceneNode child)
	{
		children.remove(child);
		child.parent = null;
		return true;
	}
	
	public final SceneNode childAt(int index)
	{
		if (children == null)
			return null;
		
		// An index past the end throws Error, while a node without children returns null for any
		// index.
		if (index >= children.size())
			throw new Error("RacingEngine: No index " + index);
		
		return children.get(index);
	}
	
	public final void setPosition(Vec3 t)
	{
		position.copyFrom(t);
		
		markDirty();
	}
	
	public final boolean hasChild(SceneNode child)
	{
		return children != null && children.contains(child);
	}
	
	public final Vec3 setPivot(Vec3 v)
	{
		pivot.copyFrom(v);
		updateTransform();
		return pivot;
	}
	
	public final boolean clearChildren()
	{
		if (children != null)
			children.clear();	
		return true;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return duplicate();
	}
	
	public SceneNode duplicate()
	{	
		try
		{
			// Object.clone copies references. The vectors and matrices below are replaced so the
			// copy can move independently of the source.
			SceneNode n = (SceneNode)super.clone();
			n.id = idGenerator.next();
			n.position = position.copy();
			n.scale = scale.copy();
			n.orientation = orientation.copy();
			n.localTransform = localTransform.copy();
			n.worldTransform = worldTransform.copy();
			n.pivot = pivot.copy();
			n.worldOrientation = worldOrientation.copy();
			n.worldScale = worldScale.copy();
			
			if (children != null) {
				n.children = new ArrayList<SceneNode>();
				for ( int i = 0; i < children.size(); i++ ) {
					// Children are duplicated recursively and re-parented to the copy, and their
					// depth values carry over from the source.
					SceneNode nd = children.get(i).duplicate(); 
					nd.parent = n;
					n.children.add(nd);
				}
			}
			return n;
		} catch (CloneNotSupportedException e)
		{
			// Unreachable, since the class implements Cloneable.
			throw new AssertionError();
		}	
	}
	
	//--
	
	/**
	 * Returns the number of children held by the node,
	 * if none, then 0 is returned
	 */
	
	public final int getChildCount()
	{
		return children != null ? children.size() : 0;
	}
	
	public final Transform getOrientation()
	{
		return orientation;
	}
	
	public final Vec3 getPosition()
	{
		return position;
	}
	
	public final SceneNode getParent()
	{
		return parent;
	}
	
	public final Matrix4 getWorldTransform()
	{
		return worldTransform;
	}
	
	public final Vec3 getPivot()
	{
		return pivot;
	}
	
	/**
	 * Rebuilds the local matrix from orientation, position and scale,
	 * clears the dirty flag and marks the local transform as recomputed
	 */
	
	public final Matrix4 computeLocalTransform()
	{
		localTransform.set(orientation, position, scale);
				
		// Clears "out of date" and sets "recomputed" in one step; for example, flags 1 become 2.
		dirtyFlags &= ~1;
		dirtyFlags |= 2;
		
		return localTransform;
	}
}
