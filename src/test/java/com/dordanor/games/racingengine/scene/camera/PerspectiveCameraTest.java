package com.dordanor.games.racingengine.scene.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.racingengine.math.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerspectiveCameraTest {

  @Test
  public void lookAtPutsTheTargetAheadOfTheEye() {
    PerspectiveCamera camera = new PerspectiveCamera();
    camera.setViewport(480, 800);
    camera.lookAt(new Vec3(0, -200, 50), new Vec3(0, 800, 0), Vec3.Z_AXIS);

    // In eye space the view looks down -z: the target lies straight ahead, 1000 units off.
    Vec3 target = camera.getViewMatrix().transformInto(new Vec3(0, 800, 0), new Vec3());
    assertEquals(0f, target.x, 1e-2f);
    assertEquals(0f, target.y, 1e-2f);
    assertTrue(target.z < -1000f && target.z > -1002f);
    // A point behind the eye lies behind it in eye space too.
    Vec3 behind = camera.getViewMatrix().transformInto(new Vec3(0, -400, 60), new Vec3());
    assertTrue(behind.z > 0);
  }
}
