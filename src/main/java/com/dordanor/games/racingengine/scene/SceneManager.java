package com.dordanor.games.racingengine.scene;

import com.dordanor.games.racingengine.core.system.SystemCounter;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.render.Renderer;
import com.dordanor.games.racingengine.scene.SceneEntity.EntityKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SceneManager {

	/*
	 * Scene graph of all nodes being managed for rendering to the scene
	 * Root nodes of the scene graph are traversed with their
	 * children, the attached entities of visible nodes are submitted
	 * to the renderer batches
	 * 
	 * Nodes whose local transform changed are collected, sorted by depth
	 * and updated before the updatables run and the scene is rendered
	 */

	static Comparator<SceneNode> depthComparator = new Comparator() {  
				
		@Override
		public final int compare(Object one, Object two)
		{
		    SceneNode f1 = (SceneNode)one;
		    SceneNode f2 = (SceneNode)two;
		    // Ascending depth, so roots (0) come before their children (1) and grandchildren (2).
		    return  f1.depth > f2.depth ? 1 : (f1.depth == f2.depth ? 0 : -1);
		}
	};	
		
	//--
	
	private ArrayList<SceneRoot> rootNodes;
	
	private ArrayList<Updatable> updatables;
	
	private ArrayList<SceneNode> changedNodes;
	
	Matrix4 rootTransform = new Matrix4();
	
	//--
	
	private Renderer renderer;
	
	//--
	
	public SceneManager()
	{
		rootNodes = new ArrayList<SceneRoot>();
		updatables = new ArrayList<Updatable>();
		changedNodes = new ArrayList<SceneNode>();
		renderer = new Renderer();
	}
	
	private void visit(SceneNode node)
	{	
		// Every reached node is flagged, visible or not, until its update() clears the flag.
		node.dirty = true;
		
		//--- collect nodes with a changed local transform
		
		if ( (node.dirtyFlags & 1) != 0)
			changedNodes.add(node);
				
		// A dirty node was already collected above, so it is updated even when hidden. Plain
		// SceneNodes and hidden SceneRoots stop here, and nothing below them is submitted or
		// collected.
		if (!(node instanceof SceneRoot) || ((SceneRoot)node).visible == false)
			return;
		
		SystemCounter.increment();
		SceneRoot.reset();
		
		SceneEntity ent = ((SceneRoot)node).getAttached();
		if (ent != null)  
		{
			EntityKind kind = ent.getKind();
			if (kind == EntityKind.SimpleEntity) {
				renderer.getBatcher().submit(ent);
			} else if (kind == EntityKind.Entity) {
				// Model entities go into the batch for their material's sort key; all other kinds
				// use the default key 50.
				int sortkey = ((ModelEntity)ent).getMaterial().getSortKey();
				renderer.getBatcher().submit(ent, sortkey);
			} else {
				renderer.getBatcher().submit(ent);
			}
		}
		
		if (node.children == null)
			return;
		
		// Children are visited from last to first, so later children are submitted, and drawn,
		// earlier within a batch.
		for (int i = node.children.size()-1; i >= 0; i--)
		{
			visit(node.children.get(i));
		}
	}
	
	/**
	 * Updates the scene graph and all objects within it, updating
	 * the matricies neccessary for rendering. Must be performed
	 * upon beginning of frame operations
	 */
	
	public final void update()
	{			
		// Both collections are rebuilt every frame; clearing them first keeps last frame's entries
		// from being updated or drawn again.
		changedNodes.clear();
				
		//---
		
		renderer.clearBatches();
		
		//--- redefine all the scene node paths
		
		for (int i=0;i<rootNodes.size();i++)
			visit((SceneNode)rootNodes.get(i));
		
		for (int i=0;i<updatables.size();i++)
			updatables.get(i);
		
		//--- order collected nodes by depth so parents update before children
		
		Collections.sort(changedNodes, depthComparator);
		
		//--- update matrices for objects to be drawn on screen in this frame
		
		for (int i=0;i<changedNodes.size();i++)
			changedNodes.get(i).update();
		
		//--- update any remaining objects
		
		for (int i=0;i<updatables.size();i++)
			updatables.get(i).update();
		
		//--- draw the entire scene
		
		renderer.render();
		
		for (int i=0;i<updatables.size();i++)
			updatables.get(i);
	}
	
	//--
	
	/**
	 * Adds an Updatable to the manager, it is updated
	 * each frame after the scene graph matrices
	 * @param updatable
	 */
	
	public final void addUpdatable(final Updatable updatable)
	{
		// Updatables run in insertion order, after node matrices are updated and before rendering.
		updatables.add(updatable);
	}
	
	/**
	 * Adds the root from which this scene manager will automatically start
	 * traversing
	 * @param node
	 */
	
	public final void addRoot(SceneRoot node)
	{
		// Roots are visited in insertion order, and a root added twice is visited and drawn twice.
		rootNodes.add(node);
	}
	
	/**
	 * Clears all the elements within the updated subsystems arraylist,
	 * it will not delete the root objects values
	 */
	
	public final void clearUpdatables()
	{
		updatables.clear();
	}
	
	/**
	 * Looks up the passed root node and removes it
	 * from traversal of the scene graph
	 * @param node
	 */
	
	public final void removeRoot(SceneRoot node)
	{
		// Removes only the first occurrence of the node.
		rootNodes.remove(node);
	}
	
	/**
	 * Clears all the rootNodes elements from
	 * the root ArrayList
	 */
	
	public final void clearRoots()
	{
		rootNodes.clear();
	}

	public final Renderer getRenderer()
	{
		return renderer;
	}
	
}
