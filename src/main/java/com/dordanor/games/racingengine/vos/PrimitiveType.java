package com.dordanor.games.racingengine.vos;

/**
 * Each constant carries the OpenGL draw mode passed straight to glDrawElements, so the numbers
 * must not change.
 */
public enum PrimitiveType
{
    POINTS(0), LINES(1), LINE_LOOP(2), LINE_STRIP(3), TRIANGLES(4);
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
