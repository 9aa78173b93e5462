/*
 * Draws a scrollbar along its own height. An optional track node is stretched to the bar's length,
 * and the thumb's height and offset show which part of the scrolled range is visible.
 * updatePosition takes the visible length, the full range and the current offset. When animated is
 * set, show and hide fade the thumb with tweens on the shared tween manager. They record progress
 * in visibilityState so that a fade already running is not restarted.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityState;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public final class ScrollIndicator extends SceneNode {
    /**
     * track may be null, but thumb may not, because the constructor uses thumb unconditionally.
     */
    private SceneNode track, thumb;
    /**
     * The gap kept at each end of the bar, so the thumb travels over length minus 24.
     */
    private float margin;

    private float length;
    private float range;
    /**
     * Starts at Float.MAX_VALUE so that the first updatePosition with an ordinary offset lays out
     * the thumb.
     */
    private float lastPosition = Float.MAX_VALUE;
    private float centerAlignment;
    private VisibilityState visibilityState = null;
    private boolean animated = false;

    public ScrollIndicator(SceneNode track, SceneNode thumb) {
        this.track = track;
        this.thumb = thumb;
        this.length = 0;
        this.range = 0;

        margin = 12;

        if (track != null) {
            track.setAnchorPoint(0.5f, 0);
            addChild(track);
        }

        thumb.setAnchorPoint(0.5f, 0);
        addChild(thumb);

        // The width comes from the track, or from the thumb plus 2 when there is no track. The
        // height stays 0 until updatePosition sets the length.
        if (this.track != null) {
            setContentSize(this.track.getWidth(), 0);
            LayoutUtils.alignToSelf(this.track, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM);
        } else {
            setContentSize(2 + this.thumb.getWidth(), 0);
        }

        // animated is still false at this point, so the thumb starts visible and the state starts
        // as shown.
        if (animated) {
            this.visibilityState = VisibilityState.STATE_HIDDEN;
            thumb.setVisible(false);
        } else {
            this.visibilityState = VisibilityState.STATE_SHOWN;
            thumb.setVisible(true);
        }
    }

    private float getTrackLength() {
        return length - (2 * margin);
    }

    public final void show() {

        // Acts unless the thumb is already shown and visible, or a fade-in is under way. Any tween
        // still running on the thumb is killed first, so that a fade-out in flight stops before
        // the fade-in starts.
        if ((visibilityState != VisibilityState.STATE_SHOWN || thumb.isVisible() == false)
                && visibilityState != VisibilityState.STATE_IN_SHOW) {
            if (animated) {
                Globals.tweenManager.killTarget(thumb);
                thumb.setVisible(true);
                thumb.setAlpha(0);

                Tween t = Tween.to(thumb, SceneNodeTweenAccessor.TYPE_ALPHA, 0.3f);
                t.target(1.0f);
                t.setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.END) {
                            thumb.setVisible(true);
                            visibilityState = VisibilityState.STATE_SHOWN;
                        }
                    }
                });
                t.setCallbackTriggers(TweenCallback.END);
                t.start(Globals.tweenManager);
                // Set once the tween has started, so repeated show calls do nothing while fading.
                // The END callback then moves the state to shown.
                visibilityState = VisibilityState.STATE_IN_SHOW;
            } else {
                thumb.setVisible(true);
                thumb.setAlpha(1);
                visibilityState = VisibilityState.STATE_SHOWN;
            }
        }
    }

    /**
     * Height and track follow length on every call. Thumb size and offset are recomputed only when
     * position changes.
     */
    public final void updatePosition(float length, float range, float position) {
        this.length = length;
        setHeight(this.length);
        if (track != null) {
            track.setHeight(this.length);
            LayoutUtils.alignToSelf(track, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM);
        }
        this.range = range;
        if (lastPosition == position) {
            return;
        }
        // A zero range hides the thumb before any division takes place. lastPosition is left
        // unchanged, so the next call lays out again even if the offset is the same.
        if (this.range == 0) {
            thumb.setVisible(false);
            return;
        } else {
            if (thumb.isVisible() == false && !animated) {
                thumb.setVisible(true);
            }
        }
        lastPosition = position;
        float w;

        // For example, length 200 leaves a 176 track. With range 800 and offset 300, the last
        // branch gives a thumb of 200 / 800 × 176 = 44, placed at -66 - 12 = -78 from the top. A
        // negative offset shrinks the thumb by the overshoot and pins it to the top. An offset
        // beyond range minus length shrinks it and pins it to the bottom.
        if (position < 0) {

            w = ((this.length + position) / this.range) * getTrackLength();
            thumb.setHeight(w);
            LayoutUtils.alignToSelfOffset(thumb, Anchor.CENTER_TOP, Anchor.CENTER_TOP,
                    centerAlignment, -margin);
        } else if (position - this.range > -this.length) {
            w = ((this.range - position) / this.range) * getTrackLength();
            thumb.setHeight(w);
            LayoutUtils.alignToSelfOffset(thumb, Anchor.CENTER_BOTTOM, Anchor.CENTER_BOTTOM,
                    centerAlignment, margin);
        } else {
            w = (this.length / this.range) * getTrackLength();
            thumb.setHeight(w);
            float y = ((-position) / this.range) * getTrackLength();
            LayoutUtils.alignToSelfOffset(thumb, Anchor.CENTER_TOP, Anchor.CENTER_TOP,
                    centerAlignment, y + (-margin));
        }
    }

    /**
     * Runs only when animated is set, and skips the fade if the thumb is already hidden and
     * invisible or a fade-out is under way. It makes the thumb invisible once the 0.3 fade ends.
     */
    public final void hide() {
        if (((visibilityState != VisibilityState.STATE_HIDDEN || thumb.isVisible() == true))
                && visibilityState != VisibilityState.STATE_IN_HIDE && animated) {
            Globals.tweenManager.killTarget(thumb);
            thumb.setVisible(true);
            thumb.setAlpha(1);

            Tween tween = Tween.to(thumb, SceneNodeTweenAccessor.TYPE_ALPHA, 0.3f);
            tween.target(0);
            tween.setCallback(new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    if (type == TweenCallback.END) {
                        thumb.setVisible(false);
                        visibilityState = VisibilityState.STATE_HIDDEN;
                    }
                }
            });
            tween.setCallbackTriggers(TweenCallback.END);
            tween.start(Globals.tweenManager);
            visibilityState = VisibilityState.STATE_IN_HIDE;
        }
    }

    /**
     * Every later thumb placement in updatePosition uses this 0.5 as its sideways offset.
     */
    public final void setCenterAlignment() {
        centerAlignment = 0.5f;
    }
}
