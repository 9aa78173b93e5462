/*
 * Loads a fixed set of sound effects once and plays them on request. Pooled effects are loaded
 * into a SoundPool, and their slot holds the pool's sound id. Each other effect gets its own
 * looping MediaPlayer, and its slot holds that player's index in players.
 */
package com.dordanor.games.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager implements SoundListener {
	
	private static SoundManager instance;
	
	protected SoundPool soundPool;
	private MediaPlayer[] players;
	
	private SoundManager(final Context context, final SoundEffect[] sounds) {
		// Allows up to 5 pool streams at once, on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		int playerCount = 0;
		for (SoundEffect sound : sounds) {
			if (!sound.isPooled()) {
				playerCount++;
			}
		}
		
		players = new MediaPlayer[playerCount];
		
		int counter = 0;
		
		for (SoundEffect sound : sounds) {
			if (sound.isPooled()) {
				sound.setSlot(soundPool.load(context, sound.getResId(), 1));
			} 
			else {
				MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), sound.getResId());
				
				if (player != null) {
					player.setLooping(true);
					player.setVolume(sound.getVolume(), sound.getVolume());
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				
				// The slot is assigned even when create returned null, so later indices stay
				// aligned, and play skips the null entry. Example: [pooled, music, pooled, music]
				// gives two players, with slots 0 and 1.
				players[counter] = player;
				sound.setSlot(counter);
				counter++;
			}
		}
	}

	/**
	 * The arguments are used only by the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static SoundManager getInstance(final Context context, final SoundEffect[] sounds) {
		if (instance == null) {
			synchronized(SoundManager.class) {
				if (instance == null)
					instance = new SoundManager(context, sounds);
			}
		}
		return instance;
	}
	
	@Override
	public final void play(final SoundEffect sound) {
		if (sound.isPooled()) {
			soundPool.play(sound.getSlot(), sound.getVolume(), sound.getVolume(), 1, 0, 1);
		}
		else {
			final MediaPlayer player = players[sound.getSlot()];
			if (player != null) {
				try {
					// Starts the player only when it is idle, so repeated play calls don't restart
					// looping music.
					if (!player.isPlaying()) {
						player.start();
					}
				}
				catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void pause() {
		// Pauses only the MediaPlayer sounds; SoundPool effects that are already playing are left
		// alone.
		for (int i = players.length - 1; i >= 0; i--) {
			final MediaPlayer player = players[i];
			if (player != null) {
				try {
					if (player.isPlaying()) {
						player.pause();
					}
				}
				catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
