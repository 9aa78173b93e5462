/*
 * Checks Matrix4 against hand-worked values and against android.opengl.Matrix. It covers the
 * column-major layout with the translation in values 12 to 14, the order of products, and
 * inversion. It also covers composing from rotation, position and scale and reading them back,
 * Euler angles through Transform, and the look-at and perspective builders.
 */
package com.dordanor.games.racingengine.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Matrix4Test {

  /**
   * Each component is compared within 1e-3, loose enough for angles read back out of a rotation.
   */
  private static void assertVec(float x, float y, float z, Vec3 v) {
    assertEquals(x, v.x, 1e-3f);
    assertEquals(y, v.y, 1e-3f);
    assertEquals(z, v.z, 1e-3f);
  }

  @Test
  public void productIsColumnMajorAndOrdered() {
    Matrix4 t = new Matrix4().setTranslation(new Vec3(1, 2, 3));
    // The first vector given to compose is the scale: (2, 3, 4) lands on the diagonal of s.
    Matrix4 s = new Matrix4().compose(new Vec3(2, 3, 4), new Vec3(), new Vec3());
    // T * S scales, then moves by (1, 2, 3); S * T also scales the move to (2, 6, 12).
    assertArrayEquals(new float[] {2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 1, 2, 3, 1},
        Matrix4.multiply(t, s, new Matrix4()).values, 1e-6f);
    assertArrayEquals(new float[] {2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 2, 6, 12, 1},
        new Matrix4().setProduct(s, t).values, 1e-6f);
  }

  @Test
  public void matrixTimesInverseIsIdentity() {
    Matrix4 m = new Matrix4().compose(new Vec3(1, 2, 0.5f), new Vec3(30, 45, 60), new Vec3(5, -3, 2));
    Matrix4 product = m.copy().multiply(m.invertInto(new Matrix4()));
    assertArrayEquals(Matrix4.IDENTITY.values, product.values, 1e-5f);
  }

  @Test
  public void setFromRotationPositionScaleGivesThemBack() {
    // setRotation takes radians, while getEulerInto gives degrees back, as the round trip below
    // expects 10, -20, 30.
    Transform q = new Transform().setRotation(new Vec3(10, -20, 30).toRadiansInto(new Vec3()));
    Matrix4 m = new Matrix4().set(q, new Vec3(4, 5, 6), new Vec3(2, 3, 4));

    assertVec(4, 5, 6, m.getTranslation(new Vec3()));
    assertVec(10, -20, 30, m.extractRotation(new Transform()).getEulerInto(new Vec3()));
    // T * R * S: the x axis is scaled by 2, rotated, then moved.
    Vec3 axis = new Matrix4().set(q, new Vec3(), new Vec3(1, 1, 1)).transformInto(new Vec3(2, 0, 0), new Vec3());
    assertVec(4 + axis.x, 5 + axis.y, 6 + axis.z, m.transformInto(new Vec3(1, 0, 0), new Vec3()));
  }

  @Test
  public void eulerDegreesSurviveTransform() {
    Vec3 radians = new Vec3(-35, 50, 120).toRadiansInto(new Vec3());
    assertVec(-35, 50, 120, new Transform().setRotation(radians).getEulerInto(new Vec3()));
  }

  @Test
  public void lookAtAndPerspectiveMatchGl() {
    float[] expected = new float[16];
    Matrix.setLookAtM(expected, 0, 0, 5, 10, 1, 0, -2, 0, 1, 0);
    // setLookAt takes the target first and the eye second, so the eye (0, 5, 10) and the target
    // (1, 0, -2) appear swapped compared with setLookAtM.
    Matrix4 view = new Matrix4().setLookAt(new Vec3(1, 0, -2), new Vec3(0, 5, 10), new Vec3(0, 1, 0));
    assertArrayEquals(expected, view.values, 1e-6f);

    Matrix.perspectiveM(expected, 0, 44, 0.6f, 10, 1200);
    // setPerspective takes near, far, field of view and aspect, whereas perspectiveM takes fovy,
    // aspect, near and far. Given 44 degrees, 0.6, 10 and 1200 in each order, both must produce
    // the same array.
    assertArrayEquals(expected, new Matrix4().setPerspective(10, 1200, 44, 0.6f).values, 1e-6f);
  }
}
