/*
 * Groups the skin entries read for one mesh, whose id the cluster shares.
 */
package com.dordanor.games.racingengine.model.parser.fbx;

import java.util.ArrayList;

public final class FbxSkinCluster {
    public long id;
    public ArrayList<FbxSkinEntry> entries;

    public FbxSkinCluster() {
	entries = new ArrayList<FbxSkinEntry>();
    }
}
