/*
 * Declares the game's eight sound effects, each built from a raw resource id and a flag that is
 * true for the click, overtake, tutorial-end and crash sounds and false for the three gear sounds.
 * allSounds holds every one of the eight, in an order different from the declarations, so
 * iterating it reaches each effect once.
 */
package com.dordanor.games.global;

import com.zinzingames.racingmoto3d.R;
import com.dordanor.games.racingengine.sound.SoundEffect;

public final class SoundEffects {
	public static final SoundEffect clickNormal = new SoundEffect(R.raw.snd_clicknormal, true);
	public static final SoundEffect clickEngine = new SoundEffect(R.raw.snd_clickengine, true);
	
	public static final SoundEffect overtake = new SoundEffect(R.raw.snd_overtake, true);
	
	public static final SoundEffect tutorialEnd = new SoundEffect(R.raw.snd_tutorial_end, true);

	public static final SoundEffect crashShort = new SoundEffect(R.raw.snd_crash_short, true);
	public static final SoundEffect gearUpShort = new SoundEffect(R.raw.snd_gearup_short, false);
	public static final SoundEffect gearNormalShort = new SoundEffect(R.raw.snd_gearnormal_short, false);
	public static final SoundEffect gearDown = new SoundEffect(R.raw.snd_geardown, false);
	
	public static final SoundEffect [] allSounds = new SoundEffect [] {
		clickNormal,
		overtake,
		gearDown,
		gearUpShort,
		gearNormalShort,
		crashShort,
		clickEngine,
		tutorialEnd,
	};
}
