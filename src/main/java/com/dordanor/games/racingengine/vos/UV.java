/*
 * A mutable pair of texture coordinates with public u and v fields, plus a static pool so callers
 * can take instances with getInstance and hand them back with recycle instead of allocating new
 * ones.
 */
package com.dordanor.games.racingengine.vos;

import com.dordanor.games.racingengine.util.ObjectPool;

public final class UV
{
   public float u = 0;
   public float v = 0;

   private static final class UVPool extends ObjectPool
   {

      /**
       * {@inheritDoc}
       */
      @Override
      public final Object create()
      {
         return new UV();
      }

   }

   public UV()
   {
   }

   private UV(final float u, final float v)
   {
      this.u = u;
      this.v = v;
   }

   /**
    * The pool's create hook builds a fresh zero UV whenever the pool needs a new instance.
    */
   private static UVPool pool = new UVPool();

   public static UV getInstance()
   {
      return (UV)pool.obtain();
   }

   public static void recycle(final UV inst)
   {
      pool.release(inst);
   }

   public final void set(final float u, final float v)
   {
      this.u = u;
      this.v = v;
   }

   /**
    * Builds a new UV from the current values without calling super.clone, so this body never
    * throws CloneNotSupportedException.
    */
   @Override
   public final Object clone() throws CloneNotSupportedException
   {
      return new UV(u, v);
   }

   @Override
   public final String toString()
   {
      return "UV(" + u + ", " + v + ")";
   }
}
