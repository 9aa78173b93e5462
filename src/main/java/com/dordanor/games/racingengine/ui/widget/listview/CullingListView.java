/*
 * Hides the list entries that lie outside the scrolled viewport, so that only entries near the
 * visible area stay visible. After the parent's update, it compares each child's span along the
 * list's axis with the view's extent. The span is shifted by the content node's own offset.
 */
package com.dordanor.games.racingengine.ui.widget.listview;

import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollParam;
import java.util.ArrayList;

public class CullingListView extends ScrollListView {

    public CullingListView(ScrollParam scrollParams, Orientation orientation) {
        super(scrollParams, orientation);
    }

    @Override
    public final void update(long elapsedMillis) {
        super.update(elapsedMillis);
        if(isVisible()) {
            SceneNode container = getContent();
            ArrayList<FlatNode> children = container.getChildren();
            if (children == null) {
                return;
            }

            // The visible window is widened by 50 on each side. For example, with width 400 the
            // window runs from -50 to 450. A child at x -60 with width 20 ends at -40 and stays
            // visible, while one that starts at 450 is hidden. Every child must be a SceneNode, or
            // the cast fails.
            if (getOrientation() == Orientation.horizontal) {
                float visibleEnd = 50 + getWidth();
                for (int i = 0; i < children.size(); i++) {
                    SceneNode c = (SceneNode) children.get(i);
                    float x = c.getPositionX() + container.getPositionX();
                    if (x + c.getWidth() > -50 && x < visibleEnd) {
                        c.setVisible(true);
                    } else {
                        c.setVisible(false);
                    }
                }
            } else if (getOrientation() == Orientation.vertical) {
                float visibleEnd = 50 + getHeight();
                for (int i = 0; i < children.size(); i++) {
                    SceneNode c = (SceneNode) children.get(i);
                    float y = c.getPositionY() + container.getPositionY();
                    if (y + c.getHeight() > -50 && y < visibleEnd) {
                        c.setVisible(true);
                    } else {
                        c.setVisible(false);
                    }
                }
            }
        }
    }
}
