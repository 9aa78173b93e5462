/*
 * Type codes for model stream records, compared with the int that starts each record in FbxLoader.
 */
package com.dordanor.games.racingengine.model.parser.fbx;

public enum FbxNodeType {
    NODE_GROUP(1), SKELETON(3), MESH(4);

    private final int code;

    private FbxNodeType(int code) {
	this.code = code;
    }

    public final int getCode() {
	return code;
    }

}
