package com.dordanor.games.racingengine.scene;

import static org.junit.Assert.assertEquals;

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
    assertEquals(10f, p.x, 1e-4f);
    assertEquals(5f, p.y, 1e-4f);
    assertEquals(0f, p.z, 1e-4f);
  }
}
