/*
 * Caches scenes by name. createScene returns the cached scene or asks the subclass's buildScene
 * for a new one, then stores that scene under the name it reports.
 */
package com.dordanor.games.ui;

import com.dordanor.games.racingengine.ui.scene.Scene;
import com.dordanor.games.racingengine.ui.scene.SceneFactory;

import java.util.HashMap;

public abstract class SceneRegistry implements SceneFactory
{
   private HashMap<String, Scene> scenes = new HashMap<String, Scene>();

   protected abstract Scene buildScene(String name);

   private Scene findScene(String name)
   {
      Scene w;
      synchronized (this)
      {
         w = scenes.get(name);
      }
      return w;
   }

   @Override
   public final Scene createScene(String name)
   {
      Scene s;

      // Java monitors are reentrant, so the nested synchronized block and findScene's lock take
      // the same monitor the outer block already holds.
      synchronized (this)
      {
         s = findScene(name);
         if (s == null)
         {
            s = buildScene(name);
            synchronized (this)
            {
               // The key is the built scene's own name and not the requested one, so later calls
               // hit the cache only when they pass that same name.
               if (scenes.containsKey(s.getName()))
               {
                  throw new RuntimeException("already registered a scene name: "
                     + s.getName());
               }
               else
               {
                  scenes.put(s.getName(), s);
               }
            }

         }
      }
      return s;
   }
}
