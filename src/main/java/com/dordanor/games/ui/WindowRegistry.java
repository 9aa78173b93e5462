/*
 * The shared registry through which scenes reach their windows. getWindow checks the cache under
 * the instance lock, and on a miss createWindow maps one of eleven fixed request names to a new
 * window. That window is then stored under the name it reports itself, so the cache key can differ
 * from the requested string.
 */
package com.dordanor.games.ui;

import com.dordanor.games.racingengine.ui.WindowLookup;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.ui.window.ChartWindow;
import com.dordanor.games.ui.window.GameOverWindow;
import com.dordanor.games.ui.window.GamePanel;
import com.dordanor.games.ui.window.LoadingPanel;
import com.dordanor.games.ui.window.MenuWindow;
import com.dordanor.games.ui.window.PausePanel;
import com.dordanor.games.ui.window.SelectMotoWindow;
import com.dordanor.games.ui.window.StoreWindow;
import com.dordanor.games.ui.window.selectMoto.ConfirmBuyMotoWindow;
import com.dordanor.games.ui.window.selectMoto.CoinsNotEnoughWindow;
import com.dordanor.games.ui.window.selectMoto.RateWindow;

import java.util.HashMap;

/**
 * Builds each window lazily by name and caches it, serving windows through the window lookup
 * interface.
 */
public class WindowRegistry implements WindowLookup
{

   private static WindowRegistry instance = new WindowRegistry();
   private HashMap<String, Window> windows = new HashMap<String, Window>();

   /**
    * Private, so the static instance is the only WindowRegistry this class creates.
    */
   private WindowRegistry()
   {

   }

   public static WindowRegistry getInstance()
   {
      synchronized (WindowRegistry.class)
      {
         return instance;
      }
   }

   /**
    * Calls equals on the name itself, so a null name throws a NullPointerException before any
    * window is built.
    */
   private Window createWindow(String name)
   {
      Window w = null;
      if (name.equals("GameMenu"))
      {
         w = new MenuWindow();
      }
      else if (name.equals("GameOver"))
      {
         w = new GameOverWindow();
      }
      else if (name.equals("GamePanel"))
      {
         w = new GamePanel();
      }
      else if (name.equals("PausePanel"))
      {
         w = new PausePanel();
      }
      else if (name.equals("SelectMoto"))
      {
         w = new SelectMotoWindow();
      }
      else if (name.equals("LoadingPanel"))
      {
         w = new LoadingPanel();
      }
      else if (name.equals("ChartWindow"))
      {
         w = new ChartWindow();
      }
      else if (name.equals("StoreWindow"))
      {
         w = new StoreWindow();
      }
      else if (name.equals("ConfirmBuyWindow"))
      {
         w = new ConfirmBuyMotoWindow();
      }
      else if (name.equals("CoinsNotEnoughWindow"))
      {
         w = new CoinsNotEnoughWindow();
      }
      else if (name.equals("RateWindow"))
      {
         w = new RateWindow();
      }
      // Each reported name maps to exactly one cached window. Building a second window whose
      // getName matches an existing entry throws a WindowManagerException instead of replacing it.
      synchronized (this)
      {
         if (windows.containsKey(w.getName()))
         {
            throw new WindowManager.WindowManagerException("already registered a window name: "
               + w.getName());
         }
         else
         {
            windows.put(w.getName(), w);
         }
      }
      return w;
   }

   /**
    * Takes the same monitor that getWindow already holds; the lock is reentrant, so calling this
    * from getWindow does not block.
    */
   private Window findWindow(String name)
   {
      Window w;
      synchronized (this)
      {
         w = windows.get(name);
      }
      return w;
   }

   /**
    * The lock is held across both the lookup and the build. Two threads asking for the same
    * missing name therefore cannot both construct it, and the second one finds the first one's
    * window.
    */
   @Override
   public final Window getWindow(String name)
   {
      Window w;

      synchronized (this)
      {
         w = findWindow(name);
         if (w == null)
         {
            w = createWindow(name);
         }
      }
      return w;
   }

}
