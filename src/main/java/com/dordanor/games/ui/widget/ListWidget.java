/*
 * A tab container that lays the tab buttons in a horizontal row against the container's top edge
 * and stacks every tab's content at the same spot.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.StateWidget;

public class ListWidget extends TabWidget
{
   protected float offsetX = 0.0f;
   protected float offsetY = -17.0f;

   protected float startX = 30.0f;
   protected float startY = 0.0f;
   protected float spacing = 15f;

   public ListWidget(SceneNode container)
   {
      super(container);
   }

   @Override
   protected final void layoutTabs()
   {
      for (int i = 0; i < tabs.size(); i++)
      {
         TabWidget.Tab c = tabs.get(i);
         // assuming all entries have the same dimensions
         StateWidget widget = c.getButton();
         // Button i starts startX + i*(spacing+width) from the left; with width 100, tab 0 sits at
         // 30 and tab 1 at 145.
         LayoutUtils.alignToOffset(widget, Anchor.LEFT_BOTTOM, container,
            Anchor.LEFT_TOP, startX + i * (spacing + widget.getWidth()), startY);
         // Every content is centered on the container's top at offset (0, -17), so they overlap
         // and only the visible one shows.
         LayoutUtils.alignToOffset(c.getContent(), Anchor.CENTER_TOP,
            container, Anchor.CENTER_TOP, offsetX, offsetY);
      }
   }

}
