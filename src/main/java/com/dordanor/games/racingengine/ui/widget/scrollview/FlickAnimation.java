/*
 * Models a flick as motion under the constant deceleration flickDcc until the speed reaches zero.
 * start gives the deceleration the same sign as the speed, so stopTime is positive, and places the
 * stop at start + speed × time / 2. getPosition then follows the parabola that ends at that stop.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import android.util.FloatMath;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation.AnimationState;

public final class FlickAnimation extends FrameAnimation {
    private float stopTime;
    private float acceleration;
    private float stopPosition;
    private float flickDcc;
    private float finalPosition;
    private float totalTime;

    public FlickAnimation(float initialAcc) {
        this.flickDcc = initialAcc;
        setSingleFrame();
    }

    /**
     * For example, with speed 600 and flickDcc 600, stopTime is 1 and the stop lies 300 past
     * start. At elapsed 0, getPosition's bracket is 0.5, which gives stopPosition - 300, the
     * start.
     */
    public final void start(float start, float initialSpeed) {
        acceleration = (initialSpeed > 0) ? flickDcc : -flickDcc;
        stopTime = initialSpeed / acceleration;
        stopPosition = start + (initialSpeed * stopTime / 2f);
        totalTime = stopTime;
        finalPosition = stopPosition;
        setFrameDuration(totalTime);
        super.start();
    }

    /**
     * The inverse of start: it returns the signed initial speed that comes to rest exactly after
     * distance. For example, with flickDcc 600 and distance 75 it returns sqrt(2 × 75 × 600) =
     * 300.
     */
    public final float getStopSpeed(float distance) {
        return (distance < 0) ? -FloatMath.sqrt(-2f * distance * flickDcc)
                : FloatMath.sqrt(2f * distance * flickDcc);
    }

    public final float getPosition() {
        if (state == AnimationState.Stopped) {
            return finalPosition;
        } else {
            return stopPosition
                    - (acceleration
                            * ((stopTime * stopTime / 2f) - (stopTime * elapsed) + (elapsed
                                    * elapsed / 2f)));
        }
    }
}
