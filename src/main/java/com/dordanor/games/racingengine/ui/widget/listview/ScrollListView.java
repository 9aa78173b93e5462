/*
 * A scrolling list that lays out added widgets along one axis and shows two scroll indicators
 * drawn from the shared texture atlas. The constructor picks a column layout for horizontal lists
 * or a row layout for vertical ones. It installs that layout as the scrolled content and then
 * gives the parent two newly built indicators. addChild routes widgets into the layout rather than
 * into the view itself.
 */
package com.dordanor.games.racingengine.ui.widget.listview;

import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.NinePatchBase;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.BoxLayout;
import com.dordanor.games.racingengine.ui.layout.ColumnLayout;
import com.dordanor.games.racingengine.ui.layout.RowLayout;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollBarsView;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollParam;

public class ScrollListView extends ScrollBarsView {

    private Orientation orientation;

    public ScrollListView(ScrollParam scrollParams, Orientation orientation) {
        this(scrollParams, orientation, (byte) 0);
    }

    private ScrollListView(ScrollParam scrollParams, Orientation orientation, byte forParent) {
        super(scrollParams);
        this.orientation = orientation;

        // Only the two enum values are matched, so any other orientation leaves the content set to
        // null.
        BoxLayout layout = null;
        if (orientation == Orientation.horizontal) {
            layout = new ColumnLayout(1);
        } else if (orientation == Orientation.vertical) {
            layout = new RowLayout(1, 5f, 5f, 5f);
        }

        setContent(layout);
        ScrollIndicator horizontalBar = createScrollIndicator();
        ScrollIndicator verticalBar = createScrollIndicator();
        setScrollBars(horizontalBar, verticalBar);
    }

    /**
     * Each call builds new track and thumb nodes, so the horizontal and vertical bars never share
     * a node. The track uses the "slide_bg" region with margins of 15 and a 16 by 90 content size.
     * The thumb uses "slide_fg" with margins of 8 and a 7 by 50 content size. ScrollIndicator
     * later sets the height of both.
     */
    public ScrollIndicator createScrollIndicator() {
        NinePatchBase track = NinePatchBase.create(TextureManager.getInstance().findRegion(
                "slide_bg"));
        track.setMargins(15);
        track.setContentSize(16, 90);

        NinePatchBase thumb = NinePatchBase.create(TextureManager.getInstance().findRegion(
                "slide_fg"));
        thumb.setMargins(8);
        thumb.setContentSize(7, 50);

        ScrollIndicator scrollIndicator = new ScrollIndicator(track, thumb);

        scrollIndicator.setCenterAlignment();

        return scrollIndicator;
    }

    /**
     * Chooses the layout in the constructor, and subclasses read it back through getOrientation to
     * decide which axis to test.
     */
    public static enum Orientation {
        horizontal, vertical
    }

    public final Orientation getOrientation() {
        return this.orientation;
    }

    /**
     * Null widgets are ignored. Other widgets go into the node returned by getContent, not
     * into this view.
     */
    public final void addChild(Widget widget) {
        if (widget == null) {
            return;
        }
        getContent().addChild(widget);
    }
}
