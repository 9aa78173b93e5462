/*
 * Builds the vehicle-selection showroom. On first use it loads a scene data file and keeps that
 * file's background group. enterScene then replaces everything in the shared scene manager with
 * three roots: the current vehicle, a mirrored translucent copy of it, and that background. update
 * spins the vehicle and its copy through the same rotation vector, so the two always face the same
 * way.
 */
package com.dordanor.games.controller;

import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.material.Material;
import com.dordanor.games.racingengine.material.MaterialState.BlendMode;
import com.dordanor.games.racingengine.material.MaterialState.CullMode;
import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSceneCache;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.scene.camera.PerspectiveCamera;

public final class CarSelectController {
	
	/**
	 * Created lazily by getInstance, so the scene data file is loaded on first access and the
	 * result is kept in this static field from then on.
	 */
	private static CarSelectController instance = null;
	
	// 背景图片
	private SceneRoot background = null;
	
	private SceneRoot motoRoot;
	private SceneRoot reflectionRoot;

	// 场内车辆数据
	private MotoManager vehicleData;
	/**
	 * Shared by both roots and never reset in enterScene, so the spin carries on from its last
	 * angle when the scene is entered again.
	 */
	Vec3 rotation = new Vec3();
	
	private CarSelectController() {
		vehicleData = MotoManager.getInstance();
		FbxSceneCache fbxCache = FbxSceneCache.getInstance();
		fbxCache.load(FileFactory.create("data/xuanchechangjing.data"));
		background = fbxCache.findMeshByName("Group_xuanchebeijing");
	}
	
	public static CarSelectController getInstance() {
		if (instance == null) {
			instance = new CarSelectController();
		}
		return instance;	
	}
	
	/**
	 * Walks the tree depth first. Each node whose attached ModelEntity has a material gets the
	 * given alpha and front-face culling. Every child is cast to SceneRoot, so every child must be
	 * one.
	 */
	private void applyAlpha(SceneRoot scene, int alpha) {
		ModelEntity mesh = (ModelEntity) scene
				.getAttached();
		if (mesh != null
				&& mesh.getMaterial() != null) {
			mesh.getMaterial()
					.setAlpha(alpha);
			mesh.getMaterial().getRenderState()
					.setCullMode(
							CullMode.Front);
		}
		for (int i = 0; i < scene
				.getChildCount(); i++) {
			applyAlpha((SceneRoot) scene.childAt(i),
					alpha);
		}
	}
	
	public final void update(long milliSeconds) {
		// Advances 40 units per second, scaled by frame time; a 16 ms frame adds 0.64.
		rotation.z += (40.0f * milliSeconds / 1000.0f);
		motoRoot.setRotation(rotation);
		reflectionRoot.setRotation(rotation);
	}
	
	/**
	 * This must run before update(), because motoRoot and reflectionRoot are only assigned here.
	 */
	public final void enterScene() {
		PerspectiveCamera camera = (PerspectiveCamera) Globals.sceneManager.getRenderer().getCamera();
		camera.lookAt(new Vec3(0.0f, 22, 0.0f), new Vec3(0.0f, -300, 200),
				 Vec3.Z_AXIS);
		camera.setPerspective(Globals.renderer.getWidth(), Globals.renderer.getHeight());
		
		Globals.sceneManager.clearUpdatables();
		Globals.sceneManager.clearRoots();
		
		vehicleData.getCurrentIndex();
		motoRoot = vehicleData
				.getCurrentScene().deepCopy();

		reflectionRoot = motoRoot.deepCopy();
		
		// 透明处理
		ModelEntity plane = (ModelEntity) ((SceneRoot) background
				.findChild("Plane01")).getAttached();
		Material material = plane.getMaterial();
		// Plane01 gets alpha blending and no depth writes, so it does not hide geometry drawn
		// after it.
		material.setAlpha(40);
		material.getRenderState().setBlendMode(BlendMode.Alpha);
		material.setDepthWrite(false);
		plane.getMesh().setColor(
				new Color(1.0f, 1.0f, 1.0f, 0.8f));
		// The z scale of -1 mirrors the copy along z, which reverses its triangle winding; the
		// applyAlpha call below switches its materials to front-face culling and alpha 30.
		reflectionRoot.setScale(new Vec3(1.0f, 1.0f, -1.0f));
		((SceneRoot) reflectionRoot.findChild("yingzi"))
				.setVisible(false);
		applyAlpha(reflectionRoot, 30);
		
		Globals.sceneManager.addRoot(motoRoot);
		Globals.sceneManager.addRoot(reflectionRoot);
		Globals.sceneManager.addRoot(background);
	}
}
