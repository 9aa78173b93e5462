/*
 * The start scene, rooted at the shared "GameMenu" window; its scene name is assigned when
 * createView runs.
 */
package com.dordanor.games.ui.scene;

import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.scene.SceneView;
import com.dordanor.games.ui.WindowRegistry;

public final class CoverScene extends BaseScene
{

   @Override
   public final Window getRootWindow()
   {
      return WindowRegistry.getInstance().getWindow("GameMenu");
   }

   @Override
   protected final SceneView createView()
   {
      SceneView view = new SceneView(this);
      // Sets the inherited name field that SceneRegistry uses as the cache key.
      name = "CoverScene";
      return view;
   }

}
