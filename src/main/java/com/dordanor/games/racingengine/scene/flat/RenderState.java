/*
 * Mutable record of the GL state FlatRenderer last set, read to skip redundant GL calls. Its
 * values only match the driver after FlatRenderer.init. The stacks hold nested colours and scissor
 * boxes.
 */
package com.dordanor.games.racingengine.scene.flat;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.model.Mesh;

import java.util.Stack;

public final class RenderState {

	public int boundArrayBuffer;
	public int boundElementBuffer;
	public int boundTexture;
	public boolean normalArrayEnabled = false;
	public boolean colorArrayEnabled = false;
	public boolean textureEnabled = false;
	public boolean vertexArrayEnabled = false;
	public com.dordanor.games.racingengine.math.Color color = new com.dordanor.games.racingengine.math.Color();
	public Mesh model = null;
	public Stack<com.dordanor.games.racingengine.math.Color> colorStack = new Stack<com.dordanor.games.racingengine.math.Color>();
	public Stack<Rect> scissorStack = new Stack<Rect>();
	public boolean scissorEnabled = false;

}
