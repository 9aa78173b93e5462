package com.dordanor.games.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each constant carries the OpenGL draw mode passed straight to glDrawElements, so the numbers
 * must not change.
 */
public enum PrimitiveType
{
    POINTS(GL10.GL_POINTS), LINES(GL10.GL_LINES), LINE_LOOP(GL10.GL_LINE_LOOP), LINE_STRIP(GL10.GL_LINE_STRIP), TRIANGLES(GL10.GL_TRIANGLES);
   /**
    * The GL value for use in the low-level OpenGL library
    */
   private final int glMode;

   private PrimitiveType(int glMode)
   {
      this.glMode = glMode;
   }

   public final int getGlMode()
   {
      return glMode;
   }
}
