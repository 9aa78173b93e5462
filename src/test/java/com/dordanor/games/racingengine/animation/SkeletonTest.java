/*
 * Builds a two-bone chain, a root at x 10 with a child 8 above it, where both bones claim vertex 0
 * with weights 0.25 and 0.75. It then checks that the skeleton finds bones by id, and that
 * computeBoneMatrices fills one blended matrix and one total weight per vertex.
 */
package com.dordanor.games.racingengine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

  @Test
  public void findsBonesAndWeightsTwoBonesOverOneVertex() {
    AnimatedNode root = new AnimatedNode();
    root.setId(1);
    root.setPosition(new Vec3(10, 0, 0));
    AnimatedNode child = new AnimatedNode();
    child.setId(2);
    child.setPosition(new Vec3(0, 8, 0));
    root.addChild(child);
    child.setParent(root);
    // Vertex 0 hangs a quarter on the root and three quarters on the child; vertex 1 on no bone.
    root.vertexIndices = new int[] {0};
    root.vertexWeights = new float[] {0.25f};
    child.vertexIndices = new int[] {0};
    child.vertexWeights = new float[] {0.75f};

    Skeleton skeleton = new Skeleton();
    skeleton.setRoot(root);
    assertSame(child, skeleton.findNode(2));
    // An id that no bone carries gives null.
    assertNull(skeleton.findNode(3));

    Matrix4[] matrices = {new Matrix4(), new Matrix4()};
    float[] weights = new float[2];
    skeleton.computeBoneMatrices(matrices, weights, Matrix4.IDENTITY, Matrix4.IDENTITY);

    // The weights of vertex 0 add up to 0.25 + 0.75 = 1; vertex 1, on no bone, gets 0.
    assertEquals(1f, weights[0], 1e-6f);
    assertEquals(0f, weights[1], 0f);
    // The child's world place is (10, 8, 0), so the blend moves the origin to (10, 6, 0).
    Vec3 p = matrices[0].transformVector(new Vec3(), new Vec3());
    assertEquals(10f, p.x, 1e-4f);
    assertEquals(6f, p.y, 1e-4f);
    // Blending two unrotated, unscaled bones keeps the scale at 1.
    assertEquals(1f, matrices[0].values[0], 1e-6f);
    // The matrix of the unweighted vertex keeps a zero translation.
    assertEquals(0f, matrices[1].values[12], 0f);
  }
}
