/*
 * Checks that a keyframe track sorts its keys by time and drives its target bone's local transform
 * from the clip's position, counted from the clip start. It also checks that the last key holds
 * past the end, and that a looping interval folds the time back.
 */
package com.dordanor.games.racingengine.animation;

import static org.junit.Assert.assertEquals;

import com.dordanor.games.racingengine.math.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationNodeTest {

  @Test
  public void interpolatesBetweenKeysAndWrapsInsideTheInterval() {
    AnimatedNode bone = new AnimatedNode();
    Timeline clip = new Timeline();
    AnimationNode track = new AnimationNode();
    // Added out of order: finish puts them in time order.
    track.addKeyframe(new Keyframe(200, new Vec3(20, 0, 0), new Vec3(), new Vec3()));
    track.addKeyframe(new Keyframe(0, new Vec3(0, 0, 0), new Vec3(), new Vec3()));
    track.addKeyframe(new Keyframe(100, new Vec3(10, 4, 0), new Vec3(), new Vec3()));
    track.finish();
    track.setTarget(bone);
    clip.addNode(track);
    assertEquals(100, track.getKeyframe(1).getTime());

    // Position 1050 minus start 1000 gives 50, halfway from the key at 0 to the one at 100: x runs
    // 0 to 10 for 5, and y runs 0 to 4 for 2. Values 12 and 13 are the translation.
    clip.startMillis = 1000;
    clip.position = 1050;
    assertEquals(5f, bone.getLocalTransform().values[12], 1e-4f);
    assertEquals(2f, bone.getLocalTransform().values[13], 1e-4f);

    // Past the end the last key holds until an interval loops the clip.
    clip.position = 1260;
    assertEquals(20f, bone.getLocalTransform().values[12], 1e-4f);
    clip.addInterval(new Interval(100, 200));
    clip.setLooping(true);
    clip.rewind();
    // 16 is the x at time 160, that is 260 folded back into the 100 to 200 interval, 0.6 of the
    // way from 10 to 20.
    assertEquals(16f, bone.getLocalTransform().values[12], 1e-4f);
  }
}
