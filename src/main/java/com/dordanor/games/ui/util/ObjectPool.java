/*
 * A free-list pool of scene nodes that registers itself with PoolRegistry on construction. The
 * first acquire fills the list with five instances from createInstance; later acquires pop from it
 * or create a new node when it is empty. release pushes nodes back, and activeCount tracks how
 * many are out.
 */
package com.dordanor.games.ui.util;

import com.dordanor.games.racingengine.scene.flat.SceneNode;

import java.util.ArrayList;

public abstract class ObjectPool<T extends SceneNode>
{
   private int initialSize = 5;
   private ArrayList<T> available = null;
   private int activeCount = 0;

   public ObjectPool()
   {
      PoolRegistry.getInstance().register(this);
   }

   public abstract T createInstance();

   /**
    * The list is created by the first acquire, so release must follow at least one acquire.
    */
   public final void release(T obj)
   {
      synchronized (available)
      {
         activeCount--;
         available.add(obj);
      }
   }

   public final T acquire()
   {
      // The lazy fill happens outside the lock.
      if (available == null)
      {
         available = new ArrayList<T>();
         activeCount = 0;
         for (int i = 0; i < initialSize; i++)
         {
            available.add(createInstance());
         }
      }

      T object = null;
      synchronized (available)
      {
         if (available.size() > 0)
         {
            // Removing the last element avoids shifting the rest of the list.
            object = available.remove(available.size() - 1);
         }

         if (object == null)
         {
            object = createInstance();
         }

         activeCount++;
      }
      return object;
   }
}
