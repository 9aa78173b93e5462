/*
 * Main activity of a motorcycle racing game: onCreate builds and publishes the game's subsystems
 * (sound, loader, renderer, UI scene managers, textures, files, message bus, tweens) into Globals
 * and GameGlobals, then loads and registers every texture group. The lifecycle callbacks then
 * pause and resume ads, the tilt sensor, sounds and the game state, and save player data. The
 * activity also acts as the ad reward and purchase listener, turning both events into gems and
 * refreshing the SelectMoto window. Static helpers play sounds and read DES-encrypted assets into
 * memory.
 */
package com.dordanor.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.ads.game.AdManager;
import com.ads.game.AdRewardListener;
import com.game.paymeninapp.BillingHelper;
import com.game.paymeninapp.PurchaseListener;
import com.elvetro.PromoteConfig;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.BaseActivity;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.sound.NoOpSoundListener;
import com.dordanor.games.racingengine.sound.SoundEffect;
import com.dordanor.games.racingengine.sound.SoundListener;
import com.dordanor.games.racingengine.sound.SoundManager;
import com.dordanor.games.racingengine.sound.SoundSettings;
import com.dordanor.games.racingengine.texture.TextureGroup;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.scene.SceneManager;
import com.dordanor.games.racingengine.ui.scene.SceneSwitcher;
import com.dordanor.games.ui.UiFactory;
import com.dordanor.games.ui.WindowRegistry;
import com.dordanor.games.ui.window.SelectMotoWindow;
import com.dordanor.games.widget.MenuTextures;
import com.zinzingames.racingmoto3d.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Entry point for application.
 */
public class RacingActivity extends BaseActivity implements AdRewardListener,
		PurchaseListener {
	protected boolean loading = false;
	private MenuTextures textureGroups;

	/**
	 * Static so the static helpers can reach it; onCreate assigns either the shared SoundManager
	 * or a NoOpSoundListener when sound is off in SoundSettings.
	 */
	private static SoundListener soundManager;

	/**
	 * Looks the window up by its registry name "SelectMoto"; callers cast the result to
	 * SelectMotoWindow.
	 */
	private static com.dordanor.games.racingengine.ui.Window getSelectMotoWindow() {
		return WindowRegistry.getInstance().getWindow("SelectMoto");
	}

	/**
	 * The lookup builds the SelectMoto window if it isn't registered yet, so the result is cast and
	 * used without a check.
	 */
	private static void rewardCoins(int nCoins) {
		// Gems are added before the refresh so the panels show the new balance.
		PlayerData.getInstance().addGems(nCoins);
		((SelectMotoWindow) RacingActivity.getSelectMotoWindow())
				.refreshPanels();
	}

	public static void playSound(SoundEffect soundEffect) {
		// Returns silently before onCreate has set a listener or when sound is globally disabled.
		if (soundManager == null || !GameGlobals.soundEnabled)
			return;

		// A non-pooled effect pauses the listener before it plays; pooled effects are played
		// without pausing first.
		if (!soundEffect.isPooled()) {
			soundManager.pause();
			soundManager.play(soundEffect);
		} else {
			soundManager.play(soundEffect);
		}
	}

	/**
	 * Returns null on any failure: decryptAsset then yields null, the stream constructor throws on
	 * it, and that exception is swallowed here.
	 */
	public static InputStream openEncryptedAsset(AssetManager assetManager,
			String assetName) {
		InputStream decodedAsseStream = null;
		try {
			byte[] decodedAssetContent = decryptAsset(assetManager, assetName);
			decodedAsseStream = new ByteArrayInputStream(decodedAssetContent);
		} catch (final Exception e) {
		}
		return decodedAsseStream;
	}

	/**
	 * Streams the asset through a DES/ECB/PKCS5Padding cipher into an in-memory buffer and returns
	 * the whole plaintext; any exception, from opening the asset to decryption, leaves the result
	 * null.
	 */
	private static byte[] decryptAsset(AssetManager assetManager,
			String assetName) {
		byte[] bytes_content = null;
		InputStream assetStream = null;

		try {
			assetStream = assetManager.open(assetName);

			SecretKeySpec keys = new SecretKeySpec("CHANGEME".getBytes(), "DES");

			final ByteArrayOutputStream bos = new ByteArrayOutputStream();

			final Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, keys);

			CipherInputStream cis = new CipherInputStream(assetStream, c);
			byte[] buffer = new byte[1024];
			while (true) {
				// read may return fewer than 1024 bytes, so only that many are copied; -1 marks
				// the end of the ciphertext.
				int read = cis.read(buffer);
				if (read == -1)
					break;
				bos.write(buffer, 0, read);
			}

			// Closing the cipher stream also closes the underlying asset stream.
			cis.close();
			bos.flush();
			bos.close();

			// get the decrypted byte array from the ByteArrayOutputStream
			bytes_content = bos.toByteArray();

		} catch (final Exception e) {
		}

		return bytes_content;
	}

	public static void pauseSounds() {
		soundManager.pause();
	}

	public static void reserved() {
	}

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		// Message handler passed to the game loader.
		Handler handler = new GameHandler();

		PromoteConfig.init();

		// textures config
		textureGroups = new MenuTextures();

		// register texture groups globally
		GameGlobals.setMenuTextures(textureGroups);

		// create sounds
		SoundEffect[] sounds = SoundEffects.allSounds;
		// The listener choice is made once per onCreate, so a change to the sound setting takes
		// effect on the next creation.
		if (SoundSettings.isSoundEnabled(this)) {
			soundManager = SoundManager.getInstance(this, sounds);
		} else {
			soundManager = new NoOpSoundListener();
		}
		// Hardware volume keys control the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The loader constructor also publishes the handler as GameGlobals.uiHandler.
		final RacingGameLoader loader = new RacingGameLoader(this, handler);
		GameGlobals.setGameLoader(loader);

		// findViewById only works here because setContentView ran above.
		GLSurfaceView glSurface = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		GameRenderer renderer = new GameRenderer(glSurface);

		// Add global refs to subsystems.
		Globals.activity = this;
		// The loader is stored as the frame timer; onPause and onResume cast it back to
		// RacingGameLoader for sensor handling.
		Globals.frameTimer = loader;
		Globals.renderer = renderer;

		// Create & register ui related subsystems.
		Globals.uiSceneManager = SceneSwitcher.getInstance();
		Globals.uiSceneManager.setSceneFactory(UiFactory.getInstance());
		Globals.uiRoot = WindowRegistry.getInstance();
		Globals.uiScene = SceneManager.getInstance();

		// Create & register texture manager.
		TextureManager.reset();
		Globals.textureManager = TextureManager.getInstance();

		// Create file manager for assets.
		Globals.fileManager = new FileFactory();
		Globals.fileManager.setAssetManager(getAssets());

		// Create & register message queues.
		Globals.messageBus = MessageDispatcher.getInstance();
		// Messages dispatched by the bus reach the loader, whose handle forwards them to the UI
		// scene manager.
		Globals.messageBus.addHandler(loader);
		
		// Replace the tween manager.
		if (Globals.tweenManager != null) {
			// A manager left by an earlier instance has its tweens killed before it is replaced.
			Globals.tweenManager.killAll();
		}
		// The loader's onUpdate advances this manager every frame.
		Globals.tweenManager = new TweenManager();

		GameSettings.load(this);

		// Register tween accessor for flat scene nodes.
		Tween.registerAccessor(SceneNode.class,
				new SceneNode.SceneNodeTweenAccessor());

		// Low profile mode for the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			glSurface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

		// texture groups initialization
		// fonts
		textureGroups.fontsGroup = new TextureGroup("Fonts");
		// The fonts group is loaded but, unlike the menu groups below, is not among the register
		// calls.
		TextureManager.getInstance().loadFiles(AssetPaths.dataAssets,
				textureGroups.fontsGroup);
		// menu
		textureGroups.menuGroup = new TextureGroup("Menu");
		TextureManager.getInstance().loadFiles(AssetPaths.menuAssets,
				textureGroups.menuGroup);
		// panel
		textureGroups.panelGroup = new TextureGroup("Panel");
		TextureManager.getInstance().loadFiles(AssetPaths.panelAssets,
				textureGroups.panelGroup);
		// game over dialog
		textureGroups.gameOverGroup = new TextureGroup("GameOver");
		TextureManager.getInstance().loadFiles(AssetPaths.gameOverAssets,
				textureGroups.gameOverGroup);

		// tutorial dialog
		textureGroups.tutorialGroup = new TextureGroup("Tutorial");
		TextureManager.getInstance().loadFiles(AssetPaths.tutorialAssets,
				textureGroups.tutorialGroup);

		// select moto dialog
		textureGroups.selectMotoGroup = new TextureGroup("SelectMoto");
		TextureManager.getInstance().loadFiles(AssetPaths.selectMotoAssets,
				textureGroups.selectMotoGroup);
		// week rank dialog
		textureGroups.rankGroup = new TextureGroup("RankGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.weeklyChartAssets,
				textureGroups.rankGroup);

		// store dialog
		textureGroups.storeGroup = new TextureGroup("StroeGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.storeAssets,
				textureGroups.storeGroup);

		// register current texture groups
		textureGroups.menuGroup.register();
		textureGroups.panelGroup.register();
		textureGroups.gameOverGroup.register();
		textureGroups.tutorialGroup.register();
		textureGroups.selectMotoGroup.register();
		textureGroups.rankGroup.register();
		textureGroups.storeGroup.register();

		// level scenes
		loader.scenesTextures = new TextureGroup("ScenesTexGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.sceneAssets,
				loader.scenesTextures);

		loader.carsTextures = new TextureGroup("CarsTexGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.carAssets,
				loader.carsTextures);
		loader.motosTextures = new TextureGroup("MotosTexGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.motoAssets,
				loader.motosTextures);
		loader.manTextures = new TextureGroup("ManTexGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.manAssets,
				loader.manTextures);

		// select moto scene
		loader.selectMotoTextures = new TextureGroup("SelectMotoTexGroup");
		TextureManager.getInstance().loadFiles(AssetPaths.selectMotoBgAssets,
				loader.selectMotoTextures);

		loader.scenesTextures.register();
		loader.carsTextures.register();
		loader.motosTextures.register();
		loader.manTextures.register();
		loader.selectMotoTextures.register();

		// Runs after the texture groups are set up.
		GameRenderer.loadFonts();
		// The returned instance is discarded; the call only makes the player data singleton exist
		// before play starts.
		PlayerData.getInstance();

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing gets the first chance at the result; only results it does not handle reach the
		// superclass.
		if (!BillingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		// Ads and billing are initialised on every start, and this activity is set as both reward
		// and purchase listener before super.onStart.
		com.zinzingames.ads.AdManager.init(this);
		com.zinzingames.ads.AdManager.setAppId("RAMO3D");
		AdManager.initAds(this);
		AdManager.setRewardListener(this);
		BillingHelper.initBilling(this);
		BillingHelper.setPurchaseListener(this);
		super.onStart();
	}

	public void onDestroy() {
		// Player data is flushed before the superclass teardown and billing is disposed last.
		PlayerData.getInstance().flush();
		super.onDestroy();
		BillingHelper.dispose();
	}

	/**
	 * Since super is not called, view hierarchy state is not saved either.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Instance state is intentionally not saved.
	}

	@Override
	public void onPause() {
		// Order: ads paused, tilt sensor released, sounds paused, a running race paused, then
		// player data flushed before the superclass call.
		AdManager.pauseVungle();
		// unregister sensor listener
		((RacingGameLoader) Globals.frameTimer).unregisterSensor();

		soundManager.pause();
		// Only a game in the PLAYING state is paused.
		if (GameController.getInstance().getState() == GameController.GameState.PLAYING) {
			GameController.getInstance().pause();
		}

		PlayerData.getInstance().flush();
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// registerSensor creates a fresh tilt listener on each resume.
		AdManager.resumeVungle();
		// register again the sensors
		((RacingGameLoader) Globals.frameTimer).registerSensor();

		// Any state other than STOP is resumed, not only one that onPause paused.
		if (GameController.getInstance().getState() != GameController.GameState.STOP) {
			GameController.getInstance().resume();
		}

	}

	@Override
	public final void onAdReward() {
		// A rewarded ad always grants a fixed 200 gems.
		PlayerData.getInstance().addGems(200);
		((SelectMotoWindow) RacingActivity.getSelectMotoWindow())
				.refreshPanels();
	}

	// Reward the player based on the purchased tier.
	@Override
	public final void onPurchaseComplete() {
		// Tiers 1 to 5 map to 20000, 75000, 200000, 500000 and 2000000 gems; for tier 3 only the
		// third test matches and rewardCoins(200000) runs; any other tier grants nothing.
		if (BillingHelper.purchaseTier == 1) {
			rewardCoins(20000);
		}
		if (BillingHelper.purchaseTier == 2) {
			rewardCoins(75000);
		}
		if (BillingHelper.purchaseTier == 3) {
			rewardCoins(200000);
		}
		if (BillingHelper.purchaseTier == 4) {
			rewardCoins(500000);
		}
		if (BillingHelper.purchaseTier == 5) {
			rewardCoins(2000000);
		}

	}

}
