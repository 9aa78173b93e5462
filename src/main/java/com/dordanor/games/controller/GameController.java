/*
 * Drives a race session as a small state machine. loadGameMode picks a mode id from the tutorial
 * setting and rebuilds the GameMode only when that id differs from the current one; it then starts
 * the mode and enters PLAYING. pause, resume and stop move between states, and update forwards
 * ticks to the mode only while PLAYING. The panel helpers need gamePanel, which is set only inside
 * loadGameMode's rebuild branch.
 */
package com.dordanor.games.controller;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.gameentity.TrafficVehicle;
import com.dordanor.games.gamemode.GameMode;
import com.dordanor.games.gamemode.SingleTutorialMode;
import com.dordanor.games.gamemode.StandardMode;
import com.dordanor.games.gamemode.TutorialMode;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.ui.WindowRegistry;
import com.dordanor.games.ui.window.GamePanel;

/**
 * 游戏总控制类
 */
public final class GameController {
	/** 游戏状态 */
	public static enum GameState {
		/** 加载贴图 */
		LOADING_TEXTURE,
		LOADING_MODEL,		
		/** 游戏暂停中 */
		PAUSE,
		/** 游戏停止 */
		STOP,
		/** 游戏中 */
		PLAYING;
	}
	
	private static GameController instance = new GameController();
	
	private GameState	state = GameState.STOP;		// 游戏状态

	public int			level = 0;
	public float		tilt;
	
	public boolean		running = true;				// 是否游戏逻辑允许
	
	private GameMode	gameMode = null;			// 游戏模式	
	private GamePanel	gamePanel;					// 游戏界面
	
	private int 		pendingMode = 0;
	
	private GameController() {
		
	}
	
	public static GameController getInstance() {
		return instance;
	}
	
	private int getModeType() {
		// -1 stands for no mode and never equals the 0 or 2 that loadGameMode selects, so the
		// first call to loadGameMode always builds a mode.
		return gameMode != null ? gameMode.getModeId() : -1;
	}
	
	public final void setTilt(float tilt) {
		this.tilt = tilt;
	}
	
	public final void onBonusCollected(TrafficVehicle car) {
		RacingActivity.playSound(SoundEffects.overtake);
		GameGlobals.score += 100;
		// The score always rises by 100, while the panel shows (level + 1) * 10, e.g. 30 at level
		// 2.
		gamePanel.showScore(car.getSide(), (level + 1) * 10);
	}
	
	public final void endTutorial() {
		if (gameMode != null
				&& gameMode instanceof TutorialMode) {
			((TutorialMode) gameMode).endIntro();
		}
	}
	
	public final GameMode getGameMode() {
		return gameMode; 
	}
	
	public final GamePanel getGamePanel() {
		return gamePanel;
	}
	
	public final GameState getState() {
		return state;
	}
	
	/**
	 * 获取当前游戏进度
	 */
	public final float getProgress() {
		return gameMode != null ? gameMode.getProgress() : 0;
	}
	
	/**
	 * 比赛是否结束
	 * @return 是否结束
	 */
	public final boolean isFinished() {
		// With no mode the id is -1 and the result is false. Id 2 is cast to TutorialMode,
		// matching how loadGameMode pairs that id with that class.
		return (getModeType() == 4)
				|| (getModeType() == 2 ? ((TutorialMode) gameMode)
						.isIntroPhase()
						: false);
	}
	
	public final void pause() {
		RacingActivity.pauseSounds();
		// Sounds pause in every case. Without a mode, or when already stopped, the state is forced
		// to STOP instead of PAUSE.
		if (gameMode != null && state != GameState.STOP) {
			state = GameState.PAUSE;
			gameMode.onPause();
		} else {
			state = GameState.STOP;
		}
	}
	
	public final void resume() {
		if (gameMode != null && state != GameState.STOP) {
			state = GameState.PLAYING;
			gameMode.onResume();
		}
	}
	
	public final void stop() {
		// gameMode is kept, so a later loadGameMode with the same id skips initialize and only
		// calls start again.
		state = GameState.STOP;
		PlayerData.getInstance().clearTickets();
		Globals.uiSceneManager.switchScene("SelectMotoScene");
	}
	
	public final void showSpeedingUp() {
		gamePanel.showSpeedingUp();
	}
	
	public final void showWarning() {
		gamePanel.showWarning();
	}
	
	public final void loadGameMode() {
		if (!GameSettings.isNoviceTutorial()) {
			// A false novice-tutorial setting selects mode 2; a true one selects mode 0.
			pendingMode = 2;
		} else {
			pendingMode = 0;
		}
		state = GameState.STOP;
		// 如果当前不是期望的游戏模式
		if (pendingMode != getModeType()) {
			int modeType = pendingMode;
			WindowRegistry uiManager = WindowRegistry.getInstance();
			gamePanel = (GamePanel) uiManager.getWindow("GamePanel");
			if (gameMode != null) {
				gameMode.onExit();
			}
	
			Globals.sceneManager.clearRoots();
			Globals.sceneManager.clearUpdatables();
				
			switch (modeType) {
			case 0:
				if (gameMode == null || gameMode.getModeId() != modeType) {
					gameMode = new StandardMode();
				}
				break;
			case 2:
				if (gameMode == null || gameMode.getModeId() != modeType) {
					gameMode = new TutorialMode();
				}
				break;
			case 4:
				if (gameMode == null || gameMode.getModeId() != modeType) {
					gameMode = new SingleTutorialMode();
				}
				break;
			default:
				break;
			}
			// The state reads LOADING_MODEL during initialize and PAUSE after it; start then sets
			// PLAYING on both paths.
			state = GameState.LOADING_MODEL;
			gameMode.initialize();
			state = GameState.PAUSE;
		}
		gameMode.start();
		state = GameState.PLAYING;
	}
	
	public final void update() {
		if (state == GameState.PLAYING && gameMode != null) {
			gameMode.update();
		}
	}
}
