package com.dordanor.games.ui.scene;

import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.ui.scene.Scene;

// 消息嗅探, 转发
public abstract class BaseScene extends Scene
{

   /**
    * Type 2 goes to the view, type 1 goes through handleKey, and every other type goes to
    * handleOther, which subclasses may override.
    */
   @Override
   public final boolean onMessage(Message message)
   {
      boolean ret = false;
      if (message.type == 2)
      {// 触摸
         ret = getView().onTouchMessage(message);
      }
      else if (message.type == 1)
      {// 返回键
         ret = handleKey(message);
      }
      else
      {
         ret = handleOther(message);
      }
      return ret;
   }

   /**
    * By default the back key goes to this scene's view.
    */
   protected boolean handleKey(Message message)
   {
      return getView().onKeyMessage(message);
   }

   protected boolean handleCommand(Message message)
   {
      return false;
   }

   /**
    * Only type 4 reaches handleCommand, whose result this returns; other types give false.
    */
   protected boolean handleOther(Message message)
   {
      boolean ret = false;
      if (message.type == 4)
      {
         ret = handleCommand(message);
      }
      return ret;
   }

}
