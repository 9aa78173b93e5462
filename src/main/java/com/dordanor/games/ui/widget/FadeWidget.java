/*
 * A node that, after show, fades its content in over 300 ms and out by 600 ms while moving it
 * along y, then hides itself. Timing comes from the wall clock, not update's time argument, and
 * subclasses must set content before update or show runs.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;

public class FadeWidget extends SceneNode
{
   protected SceneNode content;
   /**
    * Ends of the fade-in and fade-out phases, in milliseconds since show.
    */
   private long[] durations = { 300, 600 };
   private long startTime;
   private float maxOffset = 100;

   @Override
   public final void update(long time)
   {
      super.update(time);
      float alpha = 0.0f;

      long now = System.currentTimeMillis();
      long deltaT = now - startTime;
      float yOffset = 0.0f;
      if (deltaT < durations[0])
      {
         // still flying up
         alpha = 0.0f + (1.0f / (float)durations[0]) * (float)deltaT;
         // The offset grows across the whole 600 ms and reaches maxOffset at the end; at 300 ms it
         // is 50.
         yOffset = deltaT * (maxOffset / (durations[1]));
      }
      else if (deltaT < durations[1])
      {
         // Alpha falls from 1 at 300 ms to 0 at 600 ms, so at 450 ms it is 0.5.
         alpha = 1.0f - (1.0f / (float)(durations[1] - durations[0]))
                  * (float)(deltaT - durations[0]);
         yOffset = deltaT * (maxOffset / (durations[1]));
      }
      else
      {
         alpha = 0;
         yOffset = 0;
         // After the second phase the node hides itself until show is called again.
         visible = false;
      }
      content.setPosition(0.0f, yOffset);
      content.setAlpha(alpha);
   }

   public final void show()
   {
      startTime = System.currentTimeMillis();
      visible = true;
      content.setPosition(0.0f, 0.0f);
      content.setAlpha(0.0f);
   }

}
