/*
 * Eases a scroll value from a start to a target with a quadratic ease-out that lasts timeScale.
 * For example, with start 100, target 0 and timeScale 0.4, distance is -100. Halfway through, at
 * elapsed 0.2, the factor is 0.5 and the position is 0 - 0.25 × -100 = 25. Once stopped, it
 * reports the target.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation.AnimationState;

public final class BounceAnimation extends FrameAnimation {
    private float target;
    private float timeScale;
    private float distance;
    private float duration;

    public BounceAnimation() {
        setSingleFrame();
    }

    public final void start(float start, float target, float timeScale) {
        this.timeScale = timeScale;
        this.distance = target - start;
        this.duration = timeScale;
        this.target = target;
        setFrameDuration(duration);
        super.start();
    }

    public final float getPosition() {
        if (state == AnimationState.Stopped) {
            return target;
        } else {
            float f = (duration - elapsed) / timeScale;
            return target - (f * f * distance);
        }
    }
}
