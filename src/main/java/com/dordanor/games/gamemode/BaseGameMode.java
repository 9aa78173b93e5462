/*
 * Runs one race. initialize() loads textures, materials, the rider's skinned animation, the road
 * and the obstacles. start() builds the scene roots and camera, registers a per-frame task for
 * camera follow and collisions, then calls restartRace(). Each update() while running or crashed
 * advances the timers and the car, road and obstacles. State changes go through setState(), which
 * pushes UI windows, detaches the rider on a crash and arms a one-shot timer that enqueues a
 * game-over event after 2000 ms. onMessage() turns back-key presses and dispatched events into
 * those changes.
 */
package com.dordanor.games.gamemode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.elvetro.util.ShareType;
import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.gameentity.ObstacleManager;
import com.dordanor.games.gameentity.Rider;
import com.dordanor.games.gameentity.TrafficVehicle;
import com.dordanor.games.gameentity.road.RoadManager;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.animation.AnimatedNode;
import com.dordanor.games.racingengine.animation.AnimationPlayer;
import com.dordanor.games.racingengine.animation.Interval;
import com.dordanor.games.racingengine.animation.Skeleton;
import com.dordanor.games.racingengine.animation.Timeline;
import com.dordanor.games.racingengine.asset.AssetHandle;
import com.dordanor.games.racingengine.asset.loader.MaterialLoader;
import com.dordanor.games.racingengine.core.system.TimeAccumulator;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSceneCache;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSkinCluster;
import com.dordanor.games.racingengine.physics.collision.CollisionGroup;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneManager;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.scene.Updatable;
import com.dordanor.games.racingengine.scene.camera.BaseCamera;
import com.dordanor.games.racingengine.scene.camera.PerspectiveCamera;
import com.dordanor.games.racingengine.ui.WindowManager;
import com.dordanor.games.ui.window.GamePanel;
import com.dordanor.games.util.ScreenshotUtil;
import com.zinzingames.ads.AdManager;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class BaseGameMode implements GameMode {
	/**
	 * Runing is the initial state. Pause and GameOver freeze update(); Crash keeps the world
	 * updating with the rider split off the car.
	 */
	public static enum GameState {
		Runing, GameOver, Pause, Crash
	};

	/**
	 * Shared by all instances: set true on a crash and false when the GameOver state is entered.
	 */
	protected static boolean crashing;
	protected GameState state = GameState.Runing;
	protected MotoEntity car = null;
	protected RoadManager road = null;
	public String name;
	protected Rider rider = null;
	protected ObstacleManager obstacleManager = null;
	protected CollisionGroup collisionWorld = null;
	protected BaseCamera camera;
	protected GameUpdateTask updateTask = null;
	protected GamePanel window;
	public int modeId;

	/**
	 * Deep-copies the selected moto scene, so each race gets its own MotoEntity, and registers it
	 * with the current collisionWorld.
	 */
	private void createCar() {
		int currentIndex = MotoManager.getInstance().getCurrentIndex();
		this.car = new MotoEntity(MotoManager.getInstance().getCurrentScene()
				.deepCopy(), currentIndex);
		this.car.attachCollider(collisionWorld);
	}

	private final class GameUpdateTask extends Updatable {
		private GameUpdateTask() {
		}

		@Override
		public final void update() {
			updateCamera();
			BaseGameMode.this.collisionWorld.update();
			// Collisions are resolved only while running and after frameTimer passes 0.2 by
			// getMillis(). frameTimer is reset by restartRace(), so the first instants of each
			// race are not resolved.
			if (BaseGameMode.this.frameTimer.getMillis() > 0.2d
					&& BaseGameMode.this.state == GameState.Runing) {
				BaseGameMode.this.collisionWorld.resolve();
			}
		}
	}

	private static WindowManager getUi() {
		return Globals.uiSceneManager.getCurrentScene().getUi();
	}

	/**
	 * A running or paused game is put into Pause, and a crash goes straight to GameOver; GameOver
	 * is left as it is.
	 */
	@Override
	public final void onPause() {
		if (state == GameState.Pause) {
			pause();
		} else if (state == GameState.Runing) {
			pause();
		} else if (state == GameState.Crash) {
			showGameOver();
		} else if (state == GameState.GameOver) {

		}
	}

	private void showGameOver() {
		setState(GameState.GameOver);
		AdManager.showInterstitial();
	}

	/**
	 * Type 1 carries a KeyEvent. Types 3 and 4 use message.id to pick the event, and other ids are
	 * ignored.
	 */
	@Override
	public final void onMessage(Message message) {
		Activity activity;
		String newScreenshot;
		String descripiton;
		Intent share;
		switch (message.type) {
		case 1:
			KeyEvent keyEvent = (KeyEvent) message.data;
			// Back switches between Pause and Runing and does nothing in Crash or GameOver.
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (state == GameState.Pause) {
					resume();
					break;
				} else if (state == GameState.Runing) {
					pause();
					AdManager.showInterstitial();
					break;
				}
			}
			break;
		case 3:
			switch (message.id) {
			case 0:
				GameController.getInstance().showWarning();
				break;
			case 1:
			case 2:
				setState(GameState.Crash);
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (message.id) {
			case 3:
				showGameOver();
				break;
			case 14:
				GameController.getInstance().getGamePanel().refreshTicketDisplay();
				break;
			case 16:
				activity = Globals.activity;
				newScreenshot = ScreenshotUtil.getScreenshotPath();
				descripiton = ShareType.Empty.buildShareText(activity);
				// Sends an ACTION_SEND intent: a JPEG stream when a screenshot path exists, plain
				// text otherwise. The share text is added only when it is non-null.
				share = new Intent("android.intent.action.SEND");
				if (newScreenshot != null) {
					share.setType("image/jpeg");
					share.putExtra("android.intent.extra.STREAM",
							Uri.parse("file://" + newScreenshot));
				} else {
					share.setType("text/plain");
				}
				if (descripiton != null)
					share.putExtra("android.intent.extra.TEXT", descripiton);
				activity.startActivity(share);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does not continue play: as in onPause, a live game is put into Pause, so play continues only
	 * through a later resume().
	 */
	@Override
	public final void onResume() {
		if (state == GameState.Pause) {
			pause();
		} else if (state == GameState.Runing) {
			pause();
		} else if (state == GameState.Crash) {
			showGameOver();
		} else if (state == GameState.GameOver) {

		}
	}

	@Override
	public void onExit() {

	}

	/**
	 * Zero at group level 4 and 10 for each level away from it: level 6 gives 20, level 2 gives
	 * -20.
	 */
	protected final float getSpeedFactor() {
		return 10.0f * ((float) (car.getGroup().level - 4));
	}

	@Override
	public float getProgress() {
		return 0.0f;
	}

	@Override
	public final int getModeId() {
		return modeId;
	}

	public final com.dordanor.games.gamemode.BaseGameMode.GameState getState() {
		return state;
	}

	/**
	 * Must run before start(), which uses the road and obstacle manager created here. The road
	 * templates and obstacles are loaded last, after the car and rider exist.
	 */
	@Override
	public void initialize() {
		window = GameController.getInstance().getGamePanel();
		GameGlobals.getGameLoader().scenesTextures.load();
		GameGlobals.getGameLoader().carsTextures.load();
		GameGlobals.getGameLoader().motosTextures.load();
		GameGlobals.getGameLoader().manTextures.load();

		// load materials
		MaterialLoader.getInstance().load(new AssetHandle(Globals.fileManager
				.create("data/scene.material")));
		MaterialLoader.getInstance().load(new AssetHandle(Globals.fileManager
				.create("data/common.material")));
		MaterialLoader.getInstance().load(new AssetHandle(Globals.fileManager
				.create("data/moto01.material")));
		MaterialLoader.getInstance().load(new AssetHandle(Globals.fileManager
				.create("data/cars.material")));

		this.collisionWorld = new CollisionGroup();

		collisionWorld.lowerLimit = -198.0f;
		collisionWorld.upperLimit = 198.0f;

		// create scene
		this.obstacleManager = new ObstacleManager(collisionWorld);
		this.road = new RoadManager();

		createCar();
		AnimationPlayer animationPlayer = null;

		FbxSceneCache sceneCache = FbxSceneCache.getInstance();
		sceneCache.load(Globals.fileManager.create("data/group_girl.data"));

		SceneRoot riderRoot = null;
		// Stops on a top-level mesh named girl, or on the first mesh holding a child named girl.
		Iterator<SceneRoot> mesh = sceneCache.meshes.iterator();
		// find the mesh
		while (riderRoot == null && mesh.hasNext()) {
			riderRoot = mesh.next();
			if (riderRoot.name.equals("girl")) {
				break;
			}
			riderRoot = (SceneRoot) riderRoot.findChild("girl");
		}

		// Finding the mesh is not enough. The skin cluster sharing the rider's id names a bone,
		// the first skeleton holding that bone is used, and the first animation clip in the cache
		// drives it.
		if (((ModelEntity) riderRoot.getAttached()).getMesh() != null) {
			Skeleton skel = null;
			Iterator<FbxSkinCluster> clusters = sceneCache.skinClusters
					.iterator();

			// find the matched skeleton
			while (clusters.hasNext()) {
				FbxSkinCluster skinCluster = clusters.next();

				if (skinCluster.id != riderRoot.id) {
					continue;
				}
				Iterator<Skeleton> iter2 = sceneCache.skeletons.iterator();
				while (iter2.hasNext()) {
					Skeleton candidate = iter2.next();
					if (candidate.findNode(skinCluster.entries.get(0).id) != null) {
						skel = candidate;
						break;
					}
				}
				// Only the first cluster with the rider's id is checked, whether or not a skeleton
				// matched it.
				break;
			}

			if (skel == null) {
				Log.e("RacingEngine", "Parser ErrorObject " + "girl" + "hase no skeleton.");
			} else {
				if (sceneCache.animations.size() > 0) {
					Timeline clip = sceneCache.animations.get(0);
					animationPlayer = new AnimationPlayer(riderRoot, skel,
							clip);
				} else {
					Log.e("RacingEngine", "Parser ErrorObject "
							 + "girl" + "hase no animation.");
				}
			}
		} else {
			Log.e("RacingEngine", "Parser ErrorObject " + "girl"
					+ "is not Contained in this FBX file.");
		}

		// initialize the player
		animationPlayer.setStartTime(car.getGroup().animStart);
		animationPlayer.getMesh().buildGroups();
		Timeline tl = animationPlayer.getClip();
		// The interval spans from the time of keyframe 2 to that of keyframe 12 on the clip's
		// first node, so that node needs at least 13 keyframes.
		tl.addInterval(new Interval(
				animationPlayer.getClip().nodes.get(0).getKeyframe(2).getTime(),
				animationPlayer.getClip().nodes.get(0).getKeyframe(12).getTime()));
		animationPlayer.getClip().rewind();
		animationPlayer.getClip().play();

		this.rider = new Rider(animationPlayer);

		road.load();
		obstacleManager.load();
	}

	/**
	 * Pushes the pause panel before the state change; resume() pops one window to undo it.
	 */
	@Override
	public final void pause() {
		getUi().pushWindow("PausePanel");
		setState(GameState.Pause);
		RacingActivity.pauseSounds();
	}

	/**
	 * Creates a fresh car each time and clears all scene roots and updatables, then adds the road,
	 * car and obstacle roots. The rider joins under the car in restartRace().
	 */
	@Override
	public void start() {
		this.createCar();

		SceneManager sceneManager = Globals.sceneManager;
		sceneManager.clearRoots();
		sceneManager.clearUpdatables();
		sceneManager.addRoot(road.getRoadNode());
		sceneManager.addRoot(car.getRootNode());
		sceneManager.addRoot(obstacleManager.getRootNode());

		car.getModelNode().setRotation(new Vec3(0.0f, 0.0f, 180.0f));

		BaseCamera cam = sceneManager.getRenderer().getCamera();
		Vec3 eye = new Vec3(0.0f, 260.0f, 0.0f);
		Vec3 eyeDirection = new Vec3(0.0f, -600.0f, 600.0f);
		cam.lookAt(eye, eyeDirection, Vec3.Z_AXIS);
		PerspectiveCamera pc = (PerspectiveCamera) cam;
		pc.resetFov();
		// Near and far are reset here to 200 and 3500; RoadManager later sets them to -1 with 3500
		// or 5500 as phases change.
		cam.setNearFar(200.0f, 3500.0f);
		sceneManager.getRenderer().setCamera(cam);
		camera = cam;

		this.updateTask = new GameUpdateTask();
		Globals.sceneManager.clearUpdatables();
		Globals.sceneManager.addUpdatable(this.updateTask);

		restartRace();
	}

	/**
	 * frameTimer holds running time since the last restart. activeTimer holds the current unbroken
	 * boosting time, and pausedTimer the current unbroken non-boosting time.
	 */
	protected TimeAccumulator activeTimer = new TimeAccumulator();
	protected TimeAccumulator pausedTimer = new TimeAccumulator();
	protected TimeAccumulator frameTimer = new TimeAccumulator();

	/**
	 * After a crash the rider may be a scene root. So it is detached from both its parent and the
	 * root list before being placed back under the car.
	 */
	protected void restartRace() {

		frameTimer.reset();
		activeTimer.reset();
		pausedTimer.reset();

		car.reset();

		this.rider.reset();
		this.rider.getPlayer().setStartTime(car.getGroup().animStart);

		if (this.rider.getNode().getParent() != null) {
			this.rider.getNode().getParent().removeChild(this.rider.getNode());
		}
		Globals.sceneManager.removeRoot(this.rider.getNode());
		Vec3 position = Vec3.obtain();

		SceneRoot locator = car.getLocator();
		AnimatedNode tl = this.rider.getPlayer().getSkeleton().getRootBone();

		position.copyFrom(locator.getPosition());
		position.subtract(tl.getPosition());
		// Example: locator at (0,10,5) and root bone at (0,4,1) give (0,6,4), and negating y
		// yields (0,-6,4).
		position.y = -1.0f * position.y;

		this.rider.getNode().setPosition(position);
		Vec3.recycle(position);

		car.getRootNode().addChild(this.rider.getNode());
		obstacleManager.reset();

		setState(GameState.Runing);
		// Re-arms the crash timer for the new race.
		this.gameOverAllowed = true;
	}

	protected Timer gameOverTimer = null;
	protected boolean gameOverAllowed = true;

	@Override
	public final void resume() {
		getUi().popWindow();
		setState(GameState.Runing);
		RacingActivity.playSound(SoundEffects.gearNormalShort);
	}

	/**
	 * A repeat of the current state returns at once, so window pushes, sound pauses and the crash
	 * timer run once per change.
	 */
	public final void setState(GameState state) {
		if (this.state == state)
			return;

		GameState previous = this.state;
		this.state = state;

		switch (state) {
		case GameOver:
			GameGlobals.boosting = false;
			getUi().pushWindow("GameOver");
			// The rate window is stacked on top of GameOver only above 30000 points and when
			// GameSettings allows it.
			if (GameGlobals.score > 30000.0f && GameSettings.shouldShowRate())
				getUi().pushWindow("RateWindow");
			RacingActivity.pauseSounds();
			BaseGameMode.crashing = false;
			break;
		case Pause:
			GameGlobals.boosting = false;
			break;
		case Crash:
			GameGlobals.boosting = false;
			rider.body.launch(this.car.velocity);
			// While the rider is still under the car, its world translation is read before
			// detaching and set as its own position. That way it stays in place once it becomes a
			// scene root.
			if (this.rider.getNode().getParent() != null) {
				Vec3 position = this.rider.getNode().getWorldTransform().getTranslation(new Vec3());
				car.getRootNode().removeChild(rider.getNode());
				this.rider.getNode().setPosition(position);

				Globals.sceneManager.addRoot(rider.getNode());
			}
			this.car.crash();
			this.rider.crash();

			BaseGameMode.crashing = true;

			GameGlobals.boosting = false;
			// At most one timer runs. After it fires, gameOverAllowed stays false until
			// restartRace, so a later crash in the same run schedules nothing.
			if (this.gameOverTimer == null && this.gameOverAllowed) {
				this.gameOverTimer = new Timer();
				this.gameOverTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's own thread about 2000 ms later; it only enqueues the
						// event and clears the timer fields.
						Message msg = Message.createEventWithData(
								3, "Game Over Message");
						MessageDispatcher.getInstance().enqueue(msg);
						BaseGameMode.this.gameOverTimer.cancel();
						BaseGameMode.this.gameOverTimer = null;
						synchronized (this) {
							BaseGameMode.this.gameOverAllowed = false;
						}
					}
				}, 2000L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the car's y is used. Eye and the second lookAt point both shift by it, so their
	 * difference stays (0,-860,600); a car at y 1000 gives eye (0,1260,0).
	 */
	protected final void updateCamera() {
		Vec3 position = Vec3.obtain();

		car.getRootNode().getWorldTransform().getTranslation(position);

		position.x = 0.0f;

		Vec3 eye = Vec3.obtain();
		Vec3 eyeDirection = Vec3.obtain();
		eye.set(0.0f, 260.0f + position.y, 0.0f);
		eyeDirection.set(0.0f, -600.0f + position.y, 600.0f);

		camera.lookAt(eye, eyeDirection, Vec3.Z_AXIS);

		Vec3.recycle(eye);
		Vec3.recycle(eyeDirection);
		Vec3.recycle(position);
	}

	/**
	 * In Pause and GameOver no timers advance and no objects update.
	 */
	@Override
	public void update() {
		if (state == GameState.Pause || state == GameState.GameOver) {

		} else {
			long passedNanos = Globals.frameTimer.getDeltaTime().getNanos();
			frameTimer.add(passedNanos);
			// Boosting and not boosting each reset the other's timer, so only one of the two holds
			// the current streak.
			if (GameGlobals.boosting) {
				activeTimer.add(passedNanos);
				pausedTimer.reset();
			} else {
				pausedTimer.add(passedNanos);
				activeTimer.reset();
			}
			updateObjects();
		}
	}

	/**
	 * While crashed, no gear or steering input is applied. The car, road and obstacles still
	 * update, and the rider updates on its own only while the state is Crash.
	 */
	protected void updateObjects() {
		if (car.getState() != TrafficVehicle.MotoState.Crash) {
			// boosting picks the gear: up when set, normal when clear. setState clears it on
			// Pause, Crash and GameOver.
			if (GameGlobals.boosting) {
				if (car.getState() != TrafficVehicle.MotoState.GearUp)
					car.shiftUp();
			} else {
				if (car.getState() != TrafficVehicle.MotoState.GearNormal)
					car.shiftDown();
			}
			car.steer(GameController.getInstance().tilt);
		}
		car.update();

		if (state == GameState.Crash) {
			rider.update();
		}
		road.update();
		obstacleManager.update();
	}
}
