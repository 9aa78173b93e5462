/*
 * Base entity that a SceneRoot attaches and the renderer draws according to its kind; each
 * constructed instance takes an id from a shared static sequence.
 */
package com.dordanor.games.racingengine.scene;

import com.dordanor.games.racingengine.util.IdSequence;

public class SceneEntity implements Cloneable {

	public enum EntityKind {
		Entity,
		Skeleton,
		SimpleEntity
	}

	private static IdSequence idGenerator = new IdSequence();
	
	protected SceneRoot scene;
	
	protected EntityKind kind = EntityKind.SimpleEntity;
	
	protected long id;
	
	public SceneEntity()
	{
		super();
		this.id = idGenerator.next();
	}
	
	public SceneEntity copy()
	{
		try
		{
			// Object.clone copies fields without running the constructor, so the copy keeps this
			// id, scene and kind; because the class is Cloneable, the catch cannot be reached.
			return (SceneEntity)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
	
	//--
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}
	
	//--
	
	public final SceneRoot getScene()
	{
		return scene;
	}
	
	public final EntityKind getKind()
	{
		return kind;
	}
}
