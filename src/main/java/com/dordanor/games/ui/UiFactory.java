/*
 * A single shared scene registry that maps three fixed names to new scene instances, while caching
 * and the duplicate check come from SceneRegistry.
 */
package com.dordanor.games.ui;

import com.dordanor.games.racingengine.ui.scene.Scene;
import com.dordanor.games.ui.scene.CoverScene;
import com.dordanor.games.ui.scene.GameScene;
import com.dordanor.games.ui.scene.SelectMotoScene;

/**
 * Builds one of three known scenes by name. Any other name makes buildScene return null.
 */
public class UiFactory extends SceneRegistry
{
   /**
    * Created eagerly when the class loads, so getInstance's lock only guards a read of an
    * already-set reference.
    */
   private static UiFactory instance = new UiFactory();

   public static UiFactory getInstance()
   {
      synchronized (UiFactory.class)
      {
         return instance;
      }
   }

   @Override
   protected final Scene buildScene(String name)
   {
      // Comparing against the literal first means a null name yields null here rather than a
      // NullPointerException.
      Scene w = null;
      if ("CoverScene".equals(name))
      {
         w = new CoverScene();
      }
      else if ("GameScene".equals(name))
      {
         w = new GameScene();
      }
      else if ("SelectMotoScene".equals(name))
      {
         w = new SelectMotoScene();
      }
      return w;
   }
}
