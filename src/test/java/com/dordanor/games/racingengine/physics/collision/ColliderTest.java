/*
 * Checks that Collider cloning gives a separate object. It also checks that a CollisionGroup still
 * tests a collider added after a removal against the colliders that remain.
 */
package com.dordanor.games.racingengine.physics.collision;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.physics.PhysicsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColliderTest {

  @Test
  public void cloneGivesACopy() throws CloneNotSupportedException {
    Collider<PhysicsObject> collider = new Collider<PhysicsObject>(10, 10, 5, 5);
    // clone must return a separate, non-null object; its fields aren't compared.
    Object copy = collider.clone();
    assertNotNull(copy);
    assertNotSame(collider, copy);
  }

  @Test
  public void groupTestsAChildAddedAfterARemovalAgainstTheOthers() {
    CollisionGroup group = new CollisionGroup();
    Collider<PhysicsObject> first = new Collider<PhysicsObject>(10, 10, 10, 10);
    Collider<PhysicsObject> second = new Collider<PhysicsObject>(10, 10, 10, 10);
    Collider<PhysicsObject> third = new Collider<PhysicsObject>(10, 10, 10, 10);
    group.addChild(first);
    group.addChild(second);
    // The removal between the adds is the case under test: third, added afterwards, must still be
    // tested against second.
    group.removeChild(first);
    group.addChild(third);
    // All three boxes lie on the origin, so the third hits the second.
    assertTrue(group.collidesWith(third));
  }
}
