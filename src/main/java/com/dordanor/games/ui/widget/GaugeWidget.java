/*
 * A dial whose pointer sprite is rotated from a position value. raise and lower move the position
 * by one step within 100 to 200, and setValue turns it into an angle.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Widget;

public final class GaugeWidget extends Widget
{

   private float maxPosition = 200;
   private float minPosition = 100;
   private float sweepRange = 160;
   private TextureSprite pointer;
   private TextureSprite background;
   private float position;
   private float angle;
   private int[] angleTable;
   private int unusedCount = 20;

   float step = 10;

   public GaugeWidget()
   {
      setContentSize(162, 162);

      angleTable = new int[25];
      for (int i = 10; i < 15; i++)
      {
         angleTable[i] = 1;
      }

      for (int i = 15; i < 25; i++)
      {
         angleTable[i] = 2;
      }

      background = new TextureSprite("biaopan_bg");

      addChild(background);

      pointer = new TextureSprite("pointer");
      pointer.setAnchorPoint(0.5f, -0.6f);
      addChild(pointer);
   }

   public final void lower()
   {
      position -= step;
      if (position < minPosition)
      {
         position = minPosition;
      }
      // The int cast truncates any fraction before setValue stores the position.
      setValue((int)position);
   }

   public final void raise()
   {
      position += step;
      if (position > maxPosition)
      {
         // Going past the maximum sets the position to 200 less a random multiple of step given by
         // MathUtil.random, instead of clamping exactly.
         position = maxPosition - MathUtil.random() * step;
      }
      setValue((int)position);
   }

   public final void setValue(int position)
   {
      this.position = position;
      // Angle is position over 200 times 160, minus 140: 100 gives -60 and 200 gives 20.
      float a = (this.position / maxPosition) * sweepRange;
      this.angle = a - 140;
      pointer.setRotation(angle);
   }

   @Override
   public final void onLayout()
   {
      super.onLayout();
      // Places the pointer's anchor at the gauge's horizontal center, 26 units along y.
      pointer.setPosition(width / 2.0f, 26);
   }
}
