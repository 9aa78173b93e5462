/*
 * The in-race scene, rooted at the "GamePanel" window. Back-key and all other non-touch messages
 * go to the current game mode from GameController instead of the view.
 */
package com.dordanor.games.ui.scene;

import com.dordanor.games.controller.GameController;
import com.dordanor.games.gamemode.GameMode;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.scene.SceneView;
import com.dordanor.games.ui.WindowRegistry;

public final class GameScene extends BaseScene
{

   @Override
   public final Window getRootWindow()
   {
      return WindowRegistry.getInstance().getWindow("GamePanel");
   }

   /**
    * Returns true even when no game mode is set. The key counts as handled and never reaches the
    * view's onKeyMessage, which BaseScene's default would call.
    */
   @Override
   protected final boolean handleKey(Message message)
   {
      GameMode gm = GameController.getInstance().getGameMode();
      if (gm != null)
      {
         gm.onMessage(message);
      }
      return true;
   }

   /**
    * Every type other than 1 and 2, including 4, bypasses handleCommand and goes to the game mode.
    * Always returns true.
    */
   @Override
   protected final boolean handleOther(Message message)
   {
      GameMode gm = GameController.getInstance().getGameMode();
      if (gm != null)
      {
         gm.onMessage(message);
      }
      return true;
   }

   @Override
   protected final SceneView createView()
   {
      SceneView view = new SceneView(this);
      // Sets the inherited name that SceneRegistry uses as the cache key.
      name = "GameScene";
      return view;
   }
}
