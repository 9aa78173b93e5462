/*
 * A collision participant that pairs a body with two boxes: a coarse bounding box that gates a
 * finer hit box test. collidesWith runs both tests and reports the outcome through the overridable
 * onCollided and onSeparated hooks, which subclasses supply along with update. CollisionGroup
 * drives these calls.
 */
package com.dordanor.games.racingengine.physics.collision;

import com.dordanor.games.racingengine.physics.PhysicsObject;

public class Collider<T extends PhysicsObject> implements Cloneable
{
	
	/**
	 * The body associated with this collider
	 */
	public T body = null;
	
	public BoundingBox boundingBox;
	public BoundingBox hitBox;
	/**
	 * Set by CollisionGroup.addChild to the child's list position at the time it is added.
	 */
	public int index;
	
	private boolean callbacksEnabled = true;
	private boolean active = true;
	/**
	 * Holds the result of the last collidesWith call that got past the active check.
	 */
	private boolean collided;
	
	public void update() {
		
	}
	
	public void onCollided(Collider<T> self, Collider<T> other) {
		
	}
	
	public void onSeparated(Collider<T> self, Collider<T> other) {
		
	}
	
	/**
	 * Object.clone gives a shallow copy, so the copy shares body and both boxes with this
	 * collider; the result is null only if cloning throws.
	 */
	private Collider<T> copyCollider() {
	    Collider<T> copy = null;
	    
	    try {
	    	copy = (Collider<T>)super.clone();
	    }
	    catch (CloneNotSupportedException e) {
	    	e.printStackTrace();
	    }
	    
	    return copy;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
	    return copyCollider();
	}

	/**
	 * An inactive collider returns false and keeps its collided value. When the bounding boxes
	 * miss, no hook runs. When they meet but the hit boxes don't, onSeparated runs (if callbacks
	 * are on) and the result is false.
	 */
	public final boolean collidesWith(Collider<T> other) {
		if(active) {
		    if(boundingBox.intersects(other.boundingBox)) {
		        if(Collisions.overlaps(hitBox, other.hitBox)) {
		            if(callbacksEnabled) {
		                onCollided(this, other);
		            }

		            collided = true;
		            return true;
		        } else {
		            if(callbacksEnabled) {
		                onSeparated(this,other);
		            }
		        }
		    }

		    collided = false;
		}

		return false;
	}

	public final void setCallbacksEnabled(boolean on) {
	    this.callbacksEnabled = on;
	}

	public final boolean getCallbacksEnabled() {
	    return callbacksEnabled;
	}

	public final boolean getActive() {
	    return active;
	}

	public Collider(float width, float height, float hitbox_width, float hitbox_height)
	{
		boundingBox = new BoundingBox(width,height);
		hitBox = new BoundingBox(hitbox_width,hitbox_height);
	}
}
