/*
 * Holds a process-wide list of every ObjectPool; each pool's constructor adds itself, and the list
 * is package-visible.
 */
package com.dordanor.games.ui.util;

import java.util.ArrayList;

public final class PoolRegistry
{
   private static PoolRegistry instance = new PoolRegistry();

   public static PoolRegistry getInstance()
   {
      return instance;
   }

   ArrayList<ObjectPool<?>> pools = new ArrayList<ObjectPool<?>>();

   public final void register(ObjectPool<?> pool)
   {
      pools.add(pool);
   }
}
