/*
 * Checks scene nodes in three ways. A child's world transform follows a moved and turned parent
 * after one update of the parent. Child lookup by name skips unnamed children. A pivot sets a
 * child's local transform without touching the parent or a copy.
 */
package com.dordanor.games.racingengine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneNodeTest {

  @Test
  public void childFollowsAMovedAndRotatedParent() {
    SceneRoot parent = new SceneRoot("parent");
    SceneRoot child = new SceneRoot("child");
    parent.addChild(child);
    child.setPosition(new Vec3(5, 0, 0));
    parent.setPosition(new Vec3(10, 0, 0));
    Transform quarterTurn = new Transform().setRotation(new Vec3(0, 0, (float) Math.PI / 2));
    // Set every frame, as SceneTransformUtil does: the orientation is replaced, not turned again.
    parent.setOrientation(quarterTurn);
    parent.setOrientation(quarterTurn);
    parent.update();

    Vec3 p = child.getWorldTransform().getTranslation(new Vec3());
    // The quarter turn about z takes the child's (5, 0, 0) to (0, 5, 0), and the parent's (10, 0,
    // 0) moves it to (10, 5, 0). Had the second call turned the parent again, the child would be
    // at (5, 0, 0).
    assertEquals(10f, p.x, 1e-4f);
    assertEquals(5f, p.y, 1e-4f);
    assertEquals(0f, p.z, 1e-4f);
  }

  @Test
  public void childLookupsSkipUnnamedChildrenAndChildlessNodes() {
    SceneNode parent = new SceneNode();
    SceneNode named = new SceneNode();
    named.setName("wheel");
    // A node with no children reports that it doesn't hold the given node.
    assertFalse(parent.hasChild(named));
    parent.addChild(new SceneNode());
    parent.addChild(named);
    // The unnamed child comes first, so findChild has to pass over a node that has no name.
    assertSame(named, parent.findChild("wheel"));
  }

  @Test
  public void pivotOfAChildOrACopyLeavesTheOthersAlone() {
    SceneNode parent = new SceneNode();
    SceneNode child = new SceneNode();
    parent.addChild(child);
    parent.setPosition(new Vec3(10, 0, 0));
    parent.update();

    // The child's local transform is the pivot's place seen from the parent.
    child.setPivot(new Vec3(3, 4, 0));
    Vec3 p = parent.getWorldTransform().getTranslation(new Vec3());
    assertEquals(10f, p.x, 1e-4f);
    assertEquals(0f, p.y, 1e-4f);
    Vec3 local = child.getLocalTransform().getTranslation(new Vec3());
    // -7 and 4 are the pivot (3, 4, 0) minus the parent's place (10, 0, 0).
    assertEquals(-7f, local.x, 1e-4f);
    assertEquals(4f, local.y, 1e-4f);

    SceneNode copy = child.duplicate();
    copy.setPivot(new Vec3(1, 1, 1));
    // The copy's pivot is its own: setting it leaves the child's x at 3.
    assertEquals(3f, child.getPivot().x, 1e-4f);
  }
}
