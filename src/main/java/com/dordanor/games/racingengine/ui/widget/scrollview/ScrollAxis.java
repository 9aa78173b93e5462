/*
 * Tracks the scroll offset currMoveValue of one axis through four states. It is Dragging while
 * drag drives it, Flicking under a FlickAnimation, Backing under a BounceAnimation, and otherwise
 * Stopped. When a flick ends, its listener calls settle, which either stops or starts a bounce
 * back into the bounds or onto a grid cell; when the bounce ends, the state returns to Stopped.
 * update must run each frame to advance the animation that matches the state and copy its position
 * into currMoveValue. This class reads axisLength, visibleLength and pressPos but never assigns
 * them.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation.AnimationState;
import com.dordanor.games.racingengine.scene.flat.animation.FrameAnimation.NoOpListener;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.ScrollListener;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.ScrollState;
import com.dordanor.games.racingengine.util.Debug;

public final class ScrollAxis {
    /**
     * The allowed range for currMoveValue, set through setMinBound and setMaxBound.
     */
    private float minBound;
    private float maxBound;

    protected float axisLength;
    protected float visibleLength;

    protected float startMargin;
    protected float endMargin;

    protected boolean isMoved = false;
    protected float dragStartOffset = 0;
    protected float pressPos;
    protected float currVelocity;
    protected float currMoveValue;
    protected float flickTarget;
    protected ScrollState state = ScrollState.Stopped;
    ScrollParam param;

    protected FlickAnimation flickAnimation;
    private BounceAnimation bounceAnimation;
    private ScrollListener listener;

    public ScrollAxis(ScrollParam params) {
        this.param = params;
        flickAnimation = new FlickAnimation(params.flickDcc);
        flickAnimation.setListener(new NoOpListener() {
            @Override
            public void onStop() {
                settle();
            }

            @Override
            public void onStateChanged(AnimationState oldState, AnimationState newState) {
                Debug.logWithClassName(this, "FlipAnim: " + oldState + " new: " + newState);
            }
        });

        bounceAnimation = new BounceAnimation();
        bounceAnimation.setListener(new NoOpListener() {
            @Override
            public void onStop() {
                setState(ScrollState.Stopped);
            }

            @Override
            public void onStateChanged(AnimationState oldState, AnimationState newState) {
                Debug.logWithClassName(this, "BackAnim: " + oldState + " new: " + newState);
            }

        });
    }

    /**
     * In StopAtGrids mode, a value strictly inside the bounds snaps to the nearer edge of the grid
     * cell under the visible centre, clamped to the bounds, over 0.3. A value at or past a bound
     * just stops. Other modes spring back to the crossed bound over 0.4, or stop if the value is
     * already inside.
     */
    public final void settle() {
        float target = 0;
        if (param.boundBehavior == BoundsMode.StopAtGrids) {
            if (currMoveValue > minBound && currMoveValue < maxBound) {
                // gridCount must be above zero here. For example, axisLength 1000 with gridCount 5
                // gives cells of 200. visibleLength 400 and currMoveValue -200 put the centre at
                // 400. Cell index 2 starts at 400 with zero overshoot, so the target is -400,
                // which lines the cell's start up with the view's start.
                float gridLength = axisLength / param.gridCount;
                float gridPos = visibleLength / 2 - currMoveValue;
                float gridIndex = (int) MathUtil.round(gridPos / gridLength);
                float gridStart = gridIndex * gridLength;
                float gridOverL = gridPos - gridStart;
                if (gridOverL < gridLength * 0.5f) {
                    target = -gridStart;
                } else {
                    // Past the middle of the cell, the target instead lines the cell's far end up
                    // with the visible end.
                    target = visibleLength - (gridStart + gridLength);
                }
                if (target < minBound) {
                    target = minBound;
                } else if (target > maxBound) {
                    target = maxBound;
                }

                setState(ScrollState.Backing);
                bounceAnimation.start(currMoveValue, target, 0.3f);
            } else {
                setState(ScrollState.Stopped);
            }
        } else {
            if (currMoveValue > maxBound) {
                setState(ScrollState.Backing);
                bounceAnimation.start(currMoveValue, maxBound, 0.4f);
            } else if (currMoveValue < minBound) {
                setState(ScrollState.Backing);
                bounceAnimation.start(currMoveValue, minBound, 0.4f);
            } else {
                setState(ScrollState.Stopped);
            }
        }
    }

    /**
     * The new offset is pressPos plus the pointer's movement. Past a bound, the stop modes clamp
     * to the bound, while other modes keep half of the overshoot as rubber-band resistance. For
     * example, with maxBound 0, pressPos 0 and an offset of 40, the value becomes 20.
     */
    public final void drag(float mouseOffset) {
        setState(ScrollState.Dragging);

        float newPos = pressPos + mouseOffset;
        if (newPos > maxBound) {
            if (param.boundBehavior == BoundsMode.StopAtBounds
                    || param.boundBehavior == BoundsMode.StopAtGrids) {
                newPos = maxBound;
            } else {
                newPos = maxBound + ((newPos - maxBound) / 2f);
            }
        } else if (newPos < minBound) {
            if (param.boundBehavior == BoundsMode.StopAtBounds
                    || param.boundBehavior == BoundsMode.StopAtGrids) {
                newPos = minBound;
            } else {
                newPos = minBound + ((newPos - minBound) / 2f);
            }
        }
        currMoveValue = newPos;
    }

    public final void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears only real changes, so setting the current state again is silent.
     */
    protected final void setState(ScrollState newState) {
        if (state != newState) {
            ScrollState last = state;
            state = newState;
            Debug.logWithClassName(this, "change state: " + last + " new State: " + newState);
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    /**
     * Goes straight to Stopped without notifying the listener, stops both animations and clears
     * the velocity.
     */
    public final void reset() {
        state = ScrollState.Stopped;
        flickAnimation.stop();
        bounceAnimation.stop();
        currVelocity = 0f;
    }

    /**
     * Flicks toward maxBound for a positive velocity and toward minBound otherwise. In the stop
     * modes, the speed is capped at the one that halts exactly at that bound. For example, with
     * flickDcc 600, currMoveValue -25 and velocity 500 toward maxBound 0, the cap is sqrt(2 × 25 ×
     * 600) ≈ 173.
     */
    public final void flick(float velocity) {
        setState(ScrollState.Flicking);
        float dstBnd;
        if (velocity > 0) {
            dstBnd = maxBound;
        } else {
            dstBnd = minBound;
        }
        if (param.boundBehavior == BoundsMode.StopAtBounds
                || param.boundBehavior == BoundsMode.StopAtGrids) {
            float realDistance = dstBnd - currMoveValue;
            float stopSpeed = flickAnimation.getStopSpeed(realDistance);
            if (MathUtil.abs(stopSpeed) < MathUtil.abs(velocity)) {
                velocity = stopSpeed;
            }
        }
        flickAnimation.start(currMoveValue, velocity);
    }

    public final void setMaxBound(float finalValue) {
        maxBound = finalValue;
    }

    public final void setMinBound(float finalValue) {
        minBound = finalValue;
    }

    /**
     * Only Backing and Flicking move the value. dt goes straight to the animations, so it must use
     * the same time unit as their durations.
     */
    public final void update(float dt) {
        if (state == ScrollState.Backing) {
            bounceAnimation.advance(dt);
            currMoveValue = bounceAnimation.getPosition();
        } else if (state == ScrollState.Flicking) {
            flickAnimation.advance(dt);
            currMoveValue = flickAnimation.getPosition();
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AxisData [minBound=");
        builder.append(minBound);
        builder.append(", maxBound=");
        builder.append(maxBound);
        builder.append(", axisLength=");
        builder.append(axisLength);
        builder.append(", visibleLength=");
        builder.append(visibleLength);
        builder.append(", startMargin=");
        builder.append(startMargin);
        builder.append(", endMargin=");
        builder.append(endMargin);
        builder.append(", isMoved=");
        builder.append(isMoved);
        builder.append(", dragStartOffset=");
        builder.append(dragStartOffset);
        builder.append(", pressPos=");
        builder.append(pressPos);
        builder.append(", currVelocity=");
        builder.append(currVelocity);
        builder.append(", currMoveValue=");
        builder.append(currMoveValue);
        builder.append(", flickTarget=");
        builder.append(flickTarget);
        builder.append(", state=");
        builder.append(state);
        builder.append("]");
        return builder.toString();
    }

}
