/*
 * Contract for playing a sound effect and pausing playback; SoundManager implements it.
 */
package com.dordanor.games.racingengine.sound;

public interface SoundListener {
	public void play(SoundEffect sound);
	public void pause();
}
