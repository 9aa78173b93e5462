package com.dordanor.games.racingengine.model.parser.fbx;

import com.dordanor.games.racingengine.math.Matrix4;

/**
 * One skin entry. id names a skeleton node, and meshId holds the owning mesh's id.
 */
public final class FbxSkinEntry {
    public long id;
    public long meshId;
    public int[] indices;
    public float[] weights;
    public int startFrame;
    public Matrix4 bindTransform;
    public Matrix4 keyTransform;

    public FbxSkinEntry() {
	bindTransform = new Matrix4();
	keyTransform = new Matrix4();
    }
}
