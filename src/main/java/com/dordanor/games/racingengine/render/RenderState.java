/*
 * A plain record of the GL state that GlRenderer last set, read before each change so redundant
 * calls can be skipped. For depth test, depth and color writes, alpha test, blending and culling,
 * the initial values follow GL's own start-up defaults.
 */
package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.material.MaterialState;

public final class RenderState
{
	/**
	 * A mutable flag shared by reference; GlRenderer sets dirty when the texture matrix changes.
	 */
	public final class DirtyFlag
	{

		public boolean dirty;
		
	}
	
	/**
	 * Holds a single flag, created on first use.
	 */
	public final class FlagPool
	{

		private DirtyFlag[] flags = new DirtyFlag[0];
		private int count = 0;
		
		/**
		 * The first call (count 0) creates one flag in a new one-slot array and sets count to 1.
		 * Every later call returns that same instance, so all callers share its dirty value.
		 */
		public final DirtyFlag getFlag()
		{
			if (count <= 0)
			{
				DirtyFlag[] tmp = new DirtyFlag[1];
				
				System.arraycopy(tmp, 0, flags, 0, count);
				
				for (int i = count; i <= 0; i++)
					tmp[i] = new DirtyFlag();
				
				flags = tmp;
				count = 1;
			}
			
			return flags[0];
		}
		
	}
	
	public MaterialState.CullMode cullMode = MaterialState.CullMode.Off;
	public boolean depthTestEnabled = false;
	public boolean alphaTestEnabled = false;
	public boolean depthMaskEnabled = true;
	public boolean colorMaskEnabled = true;
	public boolean polygonOffsetEnabled = false;
	/**
	 * applyMaterial tracks the polygon offset through this flag together with the factor and units
	 * below.
	 */
	public boolean polygonOffsetActive = false;
	public float polygonOffsetFactor = 0.0f;
	public float polygonOffsetUnits = 0.0f;
	public boolean lightingEnabled = false;
	public FlagPool textureMatrixState = new FlagPool();
	public boolean fogEnabled = false;
	public boolean stencilTestEnabled = false;
	public boolean scissorEnabled = false;
	public boolean ditherEnabled = false;
	/**
	 * -1 matches no GL matrix mode, so the first modelview call issues glMatrixMode unless
	 * setProjection has already recorded modelview.
	 */
	public int matrixMode = -1;
	public float lineWidth = 1.0f;
	public float pointSize = 1.0f;
	public MaterialState.BlendMode blendMode = MaterialState.BlendMode.Off;
	public boolean wireframe = false;
	public boolean pointSmooth = false;
	public int stencilRef = 0;
	public int stencilMask = 0;
	public int boundTexture = -1;
	public int boundBuffer = -1;
	public int activeVertexArray = 0;
	public int clientStateBits = 0;
	public boolean stencilTwoSided = false;
	public MaterialState.StencilOp stencilFailOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilOp stencilZFailOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilOp stencilZPassOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilOp backStencilFailOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilOp backStencilZFailOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilOp backStencilZPassOp = MaterialState.StencilOp.Keep;
	public MaterialState.StencilFunc stencilFunc = MaterialState.StencilFunc.Always;
	public MaterialState.StencilFunc backStencilFunc = MaterialState.StencilFunc.Always;
}
