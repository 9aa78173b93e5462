package com.dordanor.games.racingengine.sound;

/**
 * If the game or app will not play sounds effects and music, use this class to avoid allocate memory;
 *
 */
public final class NoOpSoundListener implements SoundListener {
	
	/**
	 * Every call is empty; use it where no sound should play.
	 */
	@Override
	public final void play(SoundEffect sound) {}
		
	@Override
	public final void pause() {}
}
