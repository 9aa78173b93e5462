/*
 * The motorcycle-selection scene, rooted at the "SelectMoto" window, which refreshes that window's
 * panels on two command ids.
 */
package com.dordanor.games.ui.scene;

import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.scene.SceneView;
import com.dordanor.games.ui.WindowRegistry;
import com.dordanor.games.ui.window.SelectMotoWindow;

public final class SelectMotoScene extends BaseScene
{

   @Override
   public final Window getRootWindow()
   {
      return WindowRegistry.getInstance().getWindow("SelectMoto");

   }

   /**
    * Reached for type 4 messages through BaseScene.handleOther. Ids 12 and 13 refresh the panels
    * and report the message as handled; any other id returns false.
    */
   @Override
   protected final boolean handleCommand(Message message)
   {
      boolean ret = false;
      if (message.id == 12 || message.id == 13)
      {
         // The cast holds because WindowRegistry builds a SelectMotoWindow for the "SelectMoto"
         // name.
         SelectMotoWindow w = (SelectMotoWindow)getRootWindow();
         w.refreshPanels();
         ret = true;
      }
      return ret;
   }

   @Override
   protected final SceneView createView()
   {
      SceneView view = new SceneView(this);
      name = "SelectMotoScene";
      return view;
   }
}
