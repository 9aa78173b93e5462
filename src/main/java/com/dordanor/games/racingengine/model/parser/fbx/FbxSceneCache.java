/*
 * Lazily created singleton that loads a resource file through the shared FbxLoader and exposes
 * that loader's result lists; meshes can then be looked up by name.
 */
package com.dordanor.games.racingengine.model.parser.fbx;

import com.dordanor.games.racingengine.animation.Skeleton;
import com.dordanor.games.racingengine.animation.Timeline;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.scene.SceneRoot;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FbxSceneCache {

    private static FbxSceneCache instance;

    public ArrayList<SceneRoot> meshes;
    public ArrayList<Skeleton> skeletons;
    public ArrayList<Timeline> animations;
    public ArrayList<FbxSkinCluster> skinClusters;

    private FbxSceneCache() {
	meshes = null;
	skeletons = null;
	animations = null;
	skinClusters = null;
    }

    public static FbxSceneCache getInstance() {
	if (instance == null) {
	    instance = new FbxSceneCache();
	}
	return instance;
    }

    /**
     * Searches only top-level roots and returns the first one with an equal name, or null; load
     * must have run first, since meshes starts as null.
     */
    public final SceneRoot findMeshByName(String name) {
	SceneRoot object = null;
	for (SceneRoot ent : meshes) {
	    if (ent.name.equals(name)) {
		object = ent;
		break;
	    }
	}
	return object;
    }

    /**
     * An IOException is printed and swallowed, so the lists still get whatever was read before the
     * failure. The lists are the loader's own objects, so a later reset or load on the shared
     * loader changes them too.
     */
    public final void load(final ResourceFile file) {
	InputStream in = file.openStream();
	FbxLoader loader = FbxLoader.getInstance();
	loader.reset();
	try {
	    loader.load(in);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	this.skeletons = loader.skeletons;
	this.animations = loader.skeletonAnimations;
	this.meshes = loader.meshes;
	this.skinClusters = loader.skinClusters;
    }

}
