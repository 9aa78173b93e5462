package com.dordanor.games.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each constant carries an OpenGL enum value passed straight through, so the numbers must not
 * change.
 */
public enum ShadeModel
{
    SMOOTH(GL10.GL_SMOOTH), FLAT(GL10.GL_FLAT);
   /**
    * The GL value for use in the low-level OpenGL library
    */
   private final int glValue;

   /**
    * Construct an enum item
    * 
    * @param glValue
    *           The GL value for the enum
    */
   private ShadeModel(int glValue)
   {
      this.glValue = glValue;
   }
}
