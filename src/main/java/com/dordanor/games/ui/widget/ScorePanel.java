/*
 * Reuses score popups. showScore takes the first hidden child or adds a new ScoreWidget when all
 * are showing, then sets and starts it.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;

public final class ScorePanel extends SceneNode
{

   public ScorePanel()
   {
      ScoreWidget w = new ScoreWidget();
      w.setVisible(false);
      addChild(w);
   }

   public final void showScore(int side, int i)
   {
      ScoreWidget w = null;
      for (int x = 0; x < children.size(); x++)
      {
         // The cast relies on every child being a ScoreWidget, as both add sites here ensure.
         w = (ScoreWidget)children.get(x);
         if (!w.isVisible())
         {
            break;
         }
         // Cleared after each visible child, so a scan finding no hidden child ends with null.
         w = null;
      }
      if (w == null)
      {
         w = new ScoreWidget();
         addChild(w);
      }
      w.setScore(side, i);
   }
}
