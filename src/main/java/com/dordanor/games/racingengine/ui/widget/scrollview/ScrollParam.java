/*
 * Holds the tuning for a scroll axis: direction, bound behaviour, flick deceleration and grid
 * settings. Classes in the same package read these protected fields directly.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView.ScrollDirection;

public final class ScrollParam {
    protected ScrollDirection scrollType = ScrollDirection.Horizontal;
    protected BoundsMode boundBehavior = BoundsMode.DragAndOvershootBounds;
    protected float minimumFlickVelocity = 75;
    protected float flickThreshold = 15;
    /**
     * The deceleration magnitude passed to FlickAnimation. Larger values stop flicks sooner; at
     * 600, a speed of 600 travels 300 before stopping.
     */
    protected float flickDcc = 600;

    /**
     * Starts at 0. Settling in StopAtGrids mode divides axisLength by this value, so that mode
     * needs a positive count.
     */
    protected int gridCount;
    protected boolean isAutoAlign = true;

    public ScrollParam(ScrollDirection scrollType, BoundsMode boundBehavior, float flickDcc) {
        this.scrollType = scrollType;
        this.boundBehavior = boundBehavior;
        this.flickDcc = flickDcc;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScrollParam [scrollType=");
        builder.append(scrollType);
        builder.append(", boundBehavior=");
        builder.append(boundBehavior);
        builder.append(", minimumFlickVelocity=");
        builder.append(minimumFlickVelocity);
        builder.append(", flickThreshold=");
        builder.append(flickThreshold);
        builder.append(", flickDcc=");
        builder.append(flickDcc);
        builder.append(", gridCount=");
        builder.append(gridCount);
        builder.append(", isAutoAlign=");
        builder.append(isAutoAlign);
        builder.append("]");
        return builder.toString();
    }
}
