package com.dordanor.games.racingengine.material;

/**
 * The GL state of one material, turned into GL calls by GlRenderer.applyMaterial and
 * forceMaterial. A new state tests and writes depth, culls back faces and does not blend. Alpha
 * test, wireframe, lighting, polygon offset and two-sided stencil have no setter and stay off; the
 * colour mask stays on.
 */
public final class MaterialState
{
	public enum BlendMode
	{
		Off, Alpha, AlphaAdditive, Color, Additive, Modulate, ModulateX2, PremultAlpha
	}
	
	public enum CullMode
	{
		Off, Front, Back, FrontAndBack
	}
	
	public enum StencilOp
	{
		Keep
	}
	
	public enum StencilFunc
	{
		Always
	}
	
	private boolean depthTest = true;
	private boolean depthWrite = true;
	private CullMode cullMode = CullMode.Back;
	private BlendMode blendMode = BlendMode.Off;
	
	/**
	 * An independent copy, so changing one state leaves the other as it was.
	 */
	final MaterialState copy()
	{
		MaterialState m = new MaterialState();
		m.depthTest = depthTest;
		m.depthWrite = depthWrite;
		m.cullMode = cullMode;
		m.blendMode = blendMode;
		return m;
	}
	
	public final void setDepthTest(boolean enabled)
	{
		depthTest = enabled;
	}
	
	public final void setDepthWrite(boolean enabled)
	{
		depthWrite = enabled;
	}
	
	public final void setCullMode(CullMode mode)
	{
		cullMode = mode;
	}
	
	public final void setBlendMode(BlendMode mode)
	{
		blendMode = mode;
	}
	
	public final boolean isDepthTestEnabled()
	{
		return depthTest;
	}
	
	/**
	 * Whether depth is written.
	 */
	public final boolean isDepthMaskEnabled()
	{
		return depthWrite;
	}
	
	public final CullMode getCullMode()
	{
		return cullMode;
	}
	
	public final BlendMode getBlendMode()
	{
		return blendMode;
	}
	
	public final boolean isAlphaTestEnabled()
	{
		return false;
	}
	
	public final float getAlphaThreshold()
	{
		return 0.0f;
	}
	
	public final boolean isColorMaskEnabled()
	{
		return true;
	}
	
	public final boolean isWireframe()
	{
		return false;
	}
	
	public final boolean isLightingEnabled()
	{
		return false;
	}
	
	public final boolean isPolygonOffsetEnabled()
	{
		return false;
	}
	
	public final float getPolygonOffsetFactor()
	{
		return 0.0f;
	}
	
	public final float getPolygonOffsetUnits()
	{
		return 0.0f;
	}
	
	public final boolean isTwoSidedStencil()
	{
		return false;
	}
}
