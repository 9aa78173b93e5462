/*
 * Runs collision checks for one owner collider against a list of children, and among the children
 * themselves. resolve first treats the owner leaving or reaching the x range between lowerLimit
 * and upperLimit as a collision with a null other, then checks pairs. Results of the pair checks
 * reach callers through the colliders' hooks rather than the return value. owner must be set
 * before resolve, update or setEnabled is called.
 */
package com.dordanor.games.racingengine.physics.collision;

import java.util.ArrayList;

public final class CollisionGroup
{
	public Collider owner;
	public float lowerLimit=0.0f;
	public float upperLimit=0.0f;
    private boolean enabled = true;
    /**
     * The last child visited by update.
     */
    Collider current = null;
	private ArrayList<Collider> children = new ArrayList<Collider>();
	

	/**
	 * Returns true only in the range cases; pair hits still return false. The range hooks are
	 * called directly, so they run even after setEnabled(false), and overrides must accept a null
	 * other.
	 */
	public final boolean resolve()	{
		if(owner.hitBox.center.x < lowerLimit || owner.hitBox.center.x > upperLimit) {
	        //Origin went offscreen. Always collide.
	        owner.onCollided(owner, null);
	        return true;
	    }

	    // A limit strictly inside the owner's bounding box x span means the box straddles that
	    // limit; it then gets onSeparated, and it counts as a collision only if the hit box
	    // straddles it too.
	    if(Collisions.projectionContains(owner.boundingBox, lowerLimit) || Collisions.projectionContains(owner.boundingBox, upperLimit)) {
	        owner.onSeparated(owner, null);	            //Fall through to regular collision handling below

	        if(Collisions.projectionContains(owner.hitBox, lowerLimit) || Collisions.projectionContains(owner.hitBox, upperLimit)) {
	            //Origin is about to roll offscreen. Always collide.
	            owner.onCollided(owner, null);
	            return true;
	        }
	    }

	    int i;
	    // Each child goes through the owner's collidesWith, so the hooks run on the owner.
	    for(i = 0; i < children.size(); ++i) {
	        Collider child = children.get(i);
	        owner.collidesWith(child);
	    }

	    //Check all children against remaining children
	    for(i = 0; i < children.size(); ++i) {
	        Collider child = children.get(i);
	        // Starting j at i + 1 checks each unordered pair once, so 4 children give 6 checks and
	        // no child is tested against itself.
	        for(int j = i + 1; j < children.size(); ++j) {
	            child.collidesWith(children.get(j));
	        }
	    }

	    return false;
	}
	
	public final void update() {
	    owner.update();

	    for(int i = 0;i < children.size();++i) {
	        current = children.get(i);
	        current.update();
	    }
	}

	/**
	 * Returns at the first child that reports a hit. The comparee itself is skipped.
	 */
	public final boolean collidesWith(Collider comparee) {
	    for(int i = 0; i < children.size(); ++i) {
	        //Skip the comparee itself
	        if(comparee != children.get(i)) {
	            // The child goes in as other, so the hooks run on the comparee. Children after the
	            // first hit are not tested.
	            if(comparee.collidesWith(children.get(i))) {
	                return true;
	            }
	        }
	    }

	    return false;
	}
   
	public final void removeChild(Collider child)
	{
		children.remove(child);
	}
	
	public final void addChild(Collider child)
	{
		children.add(child);
		// indexOf finds the first equal entry, so adding the same collider twice gives the index
		// of its first copy. removeChild does not renumber the children that remain.
		child.index = children.indexOf(child);
	}

	public final void setEnabled(boolean on)
	{
	    int i;

	    // Toggles callbacks on the owner and on every child; the range hooks in resolve ignore
	    // this setting.
	    owner.setCallbacksEnabled(on);

	    for(i = 0;i < children.size();++i) {
	        children.get(i).setCallbacksEnabled(on);
	    }
	    this.enabled = on;
	}
}
