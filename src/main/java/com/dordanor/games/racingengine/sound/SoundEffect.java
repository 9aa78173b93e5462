/*
 * Describes one playable sound: its resource id, whether SoundManager plays it through the
 * SoundPool or a dedicated MediaPlayer, and the slot that manager assigns to find it again.
 */
package com.dordanor.games.racingengine.sound;

/**
 * The effect of a sound.
 *
 */
public final class SoundEffect {

	private int resId;
	private int slot;
	private float volume;
	private boolean pooled;
	
	public SoundEffect(final int resId, final boolean pooled) {
		this.resId = resId;
		this.pooled = pooled;
		this.volume = 1f;
	}
	
	public final int getResId() {
		return resId;
	}
	
	public final void setSlot(final int slot) {
		this.slot = slot;
	}

	public final int getSlot() {
		return slot;
	}

	public final boolean isPooled() {
		return pooled;
	}
	
	public final float getVolume() {
		return volume;
	}
}
