package com.dordanor.games.racingengine.animation;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Vec3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The key track of one bone. evaluate poses the bone for its timeline's current time.
 */
public final class AnimationNode {

	Timeline timeline;

	private ArrayList<Keyframe> keys = new ArrayList<Keyframe>();

	private AnimatedNode target = null;

	private Vec3 position = new Vec3();

	public final void addKeyframe(Keyframe key) {
		keys.add(key);
	}

	/**
	 * Puts the keys in time order, once all of them are added.
	 */
	public final void finish() {
		Collections.sort(keys, new Comparator<Keyframe>() {
			@Override
			public int compare(Keyframe a, Keyframe b) {
				return Long.compare(a.getTime(), b.getTime());
			}
		});
	}

	public final void setTarget(AnimatedNode target) {
		this.target = target;
		target.track = this;
	}

	public final Keyframe getKeyframe(int index) {
		return keys.get(index);
	}

	/**
	 * Sets the target's local transform for the timeline's time, wrapped into the current interval
	 * once past its end and held at the first and last keys. Positions are interpolated between
	 * the two keys around that time; the orientation is the earlier key's.
	 */
	public final void evaluate(Matrix4 scratch) {
		long t = (long) ((timeline.position - timeline.startMillis) * timeline.getSpeed());

		final Interval interval = timeline.getCurrentInterval();
		if (interval != null && interval.getLength() > 0 && t >= interval.getEnd()) {
			t = interval.getStart() + (t - interval.getStart()) % interval.getLength();
		}

		int i = 0;
		while (i < keys.size() - 1 && keys.get(i + 1).getTime() <= t) {
			i++;
		}
		final Keyframe key = keys.get(i);
		position.copyFrom(key.getPosition());
		if (i < keys.size() - 1 && t > key.getTime()) {
			final Keyframe next = keys.get(i + 1);
			final float f = (float) (t - key.getTime()) / (next.getTime() - key.getTime());
			Vec3 delta = Vec3.obtain();
			Vec3.subtractInto(next.getPosition(), key.getPosition(), delta);
			position.add(delta.scale(f));
			Vec3.recycle(delta);
		}

		target.setPosition(position);
		target.setOrientation(key.getTransform());
		target.computeLocalTransform();
	}
}
