/*
 * A floating score number: FadeWidget's fade-and-rise applied to a bitmap-font text placed by
 * side.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class ScoreWidget extends FadeWidget
{

   public ScoreWidget()
   {
      content = new TextWidget(FontManager.getInstance().findBitmapFont(
         "data/number/score_num")); //$NON-NLS-1$
      ((TextWidget)content).setText("10"); //$NON-NLS-1$

      // The size is measured from the placeholder text "10" and is not updated by later scores.
      setContentSize(content.getWidth(), content.getHeight());
      addChild(content);
   }

   public final void setScore(int side, int i)
   {
      ((TextWidget)content).setText(String.valueOf(i));

      float w = Globals.uiScene.getWidth();
      if (side == 0)// 左
      {
         // The half-widths cancel, leaving the content width: with a scene width of 800 and
         // content width 40, side 0 gives 40, side 1 gives 400, and any other side gives 760.
         position.x = w / (float)-2 + w / (float)2 + content.getWidth();
      }
      else if (side == 1)// 中
      {
         position.x = w / (float)2 + 0f;
      }
      else
      // 右
      {
         position.x = w / (float)2 + w / (float)2 - content.getWidth();
      }
      // Restarts the fade from the beginning, even if this widget is already showing.
      show();
   }

}
