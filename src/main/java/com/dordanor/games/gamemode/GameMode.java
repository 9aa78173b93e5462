/*
 * Declares the calls a game mode answers: setup through initialize and start, per-frame update,
 * pause and resume, lifecycle hooks, and dispatched messages.
 */
package com.dordanor.games.gamemode;

import com.dordanor.games.racingengine.messagesystem.Message;

public interface GameMode {
	void onPause();

	void onMessage(Message message);

	void onResume();

	void onExit();

	float getProgress();

	int getModeId();

	void initialize();

	void pause();

	void start();

	void resume();

	void update();
}
