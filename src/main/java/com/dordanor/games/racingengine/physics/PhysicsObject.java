/*
 * Abstract base with no state; the body type a Collider carries must extend it.
 */
package com.dordanor.games.racingengine.physics;

public abstract class PhysicsObject
{
	public PhysicsObject()
	{
		super();
	}
}
