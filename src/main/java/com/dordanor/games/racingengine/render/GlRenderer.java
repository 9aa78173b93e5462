/*
 * Drives a fixed-function GL10 context: it sets matrices, blending, depth, alpha, color-mask,
 * culling and polygon-offset state, binds textures and issues indexed draws for two mesh types. A
 * RenderState records what was last set, so applyMaterial issues GL calls only for values that
 * differ, while forceMaterial sends its states unconditionally and rewrites the record. Model and
 * view matrices are kept separately, and the modelview stack is reloaded as view times model
 * whenever either changes. setGl must come before any other call, since every method goes through
 * the stored context.
 */
package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.core.system.SystemCounter;
import com.dordanor.games.racingengine.material.MaterialState;
import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.vos.PrimitiveType;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderer implements MaterialApplier
{
	/**
	 * The context used by every call; set through setGl.
	 */
	private GL10 gl;
	/**
	 * The texture unit last selected by bindTexture; it starts at 0.
	 */
	private int activeUnit;
	
	/**
	 * Its values are compared against materials in place of querying GL, so they match GL only
	 * while state changes go through this renderer.
	 */
	protected RenderState state = new RenderState();
	
	/**
	 * Holds the caller's own matrix object (setModelMatrix assigns it), so later edits to that
	 * object show up on the next applyModelView.
	 */
	private Matrix4 modelMatrix = new Matrix4();
	/**
	 * A copy, filled by set in applyModelView.
	 */
	private Matrix4 viewMatrix = new Matrix4();
	private Matrix4 scratchMatrix = new Matrix4();
	private Matrix4 projectionMatrix = new Matrix4();
	
	/**
	 * Binds the whole file texture behind the region; the region's bounds play no part here.
	 */
	public final void bindTexture(TextureRegion texture)
	{
		boolean enabled = false;
		// From a non-zero unit, this switches back to unit 0 only while SystemCounter reports a
		// positive count; otherwise nothing is enabled or bound.
		if (activeUnit != 0)
		{
			if (SystemCounter.getCount() > 0)
			{
				gl.glActiveTexture(GL10.GL_TEXTURE0);
				gl.glClientActiveTexture(GL10.GL_TEXTURE0);
				activeUnit = 0;
				enabled = true;
			}
		}
		else
			enabled = true;
		
		if (enabled)
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getFile().getGlBindId());
		}
	}
	
	/**
	 * Sets 1.0, the far end of the default depth range, as the value clearBuffers writes; it
	 * clears nothing itself.
	 */
	public final void clearDepth()
	{
		gl.glClearDepthf(1.0f);
	}
	
	public final void applyModelView(Matrix4 view)
	{
		viewMatrix.set(view);
		
		// glMatrixMode is skipped when the cache already says modelview.
		if (state.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			state.matrixMode = GL10.GL_MODELVIEW;
		}
		
        // Loading the view and then multiplying by the model gives view × model, so vertices go
        // through the model transform first; swapping the two calls would reverse that order.
        gl.glLoadMatrixf(view.values, 0);
        gl.glMultMatrixf(modelMatrix.values, 0);
	}
	
	public final void setModelMatrix(Matrix4 model)
	{
		// Keeps a reference, not a copy.
		modelMatrix = model;
		
		if (state.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			state.matrixMode = GL10.GL_MODELVIEW;
		}
		
		// Reuses the stored view, so a model change keeps the current camera.
		gl.glLoadMatrixf(viewMatrix.values, 0);
		gl.glMultMatrixf(model.values, 0);
	}

	public final void setTextureMatrix(Matrix4 mat)
	{
		// Switches to the texture stack and back to modelview without reading or updating
		// state.matrixMode; GL ends in modelview either way.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadMatrixf(mat.values, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		// Marks the texture matrix as changed, so resetTextureMatrix restores identity only when
		// needed.
		state.textureMatrixState.getFlag().dirty = true;
	}
	
	public final void resetTextureMatrix()
	{
		if (state.textureMatrixState.getFlag().dirty)
		{
			setTextureMatrix(Matrix4.IDENTITY);
			// Cleared after the call, because setTextureMatrix sets the flag to true.
			state.textureMatrixState.getFlag().dirty = false;
		}
	}

	public final void setClearColor(Color clearColor)
	{
		gl.glClearColor(clearColor.red, clearColor.green, clearColor.blue, clearColor.alpha);
	}

	public final void clearBuffers()
	{
		// Uses the values from setClearColor and clearDepth.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	public final void setGl(GL10 gl)
	{
		this.gl = gl;
	}

	/**
	 * Sends every state it covers regardless of the cache, so GL and RenderState agree afterwards
	 * whatever was set before. Polygon offset and wireframe are left out, so their cached values
	 * carry over.
	 */
	public final void forceMaterial(MaterialState material)
	{
		if (material.isDepthTestEnabled())
		{
			gl.glEnable(GL10.GL_DEPTH_TEST);
			// LEQUAL lets a fragment at the same depth as the stored one pass, so geometry drawn
			// twice at equal depth still shows.
			gl.glDepthFunc(GL10.GL_LEQUAL);
			state.depthTestEnabled = true;
		}
		else if (!material.isDepthTestEnabled())
		{
			gl.glDisable(GL10.GL_DEPTH_TEST);
			state.depthTestEnabled = false;
		}
		
		if (material.isDepthMaskEnabled())
		{
			gl.glDepthMask(true);
			state.depthMaskEnabled = true;
		}
		else if (!material.isDepthMaskEnabled())
		{
			gl.glDepthMask(false);
			state.depthMaskEnabled = false;
		}
		
		if (material.isAlphaTestEnabled())
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			// Fragments pass only when their alpha is strictly above the threshold: with 0.5, a
			// fragment with alpha 0.5 is discarded.
			gl.glAlphaFunc(GL10.GL_GREATER, material.getAlphaThreshold());
			state.alphaTestEnabled = true;
		}
		else if (!material.isAlphaTestEnabled())
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			state.alphaTestEnabled = false;
		}
		
		if (material.isColorMaskEnabled())
		{
			// All four channels are switched together.
			gl.glColorMask(true, true, true, true);
			state.colorMaskEnabled = true;
		}
		else if (!material.isColorMaskEnabled())
		{
			gl.glColorMask(false, false, false, false);
			state.colorMaskEnabled = false;
		}
		
		// face cull mode
		if (material.getCullMode() == MaterialState.CullMode.Off)
			gl.glDisable(GL10.GL_CULL_FACE);
		else
			gl.glEnable(GL10.GL_CULL_FACE);

		// Any cull mode not listed throws, after culling has already been enabled above.
		switch (material.getCullMode())
		{
			case Off:
				// already handled
				break;

			case Front:
				gl.glCullFace(GL10.GL_FRONT);
				break;

			case Back:
				gl.glCullFace(GL10.GL_BACK);
				break;

			case FrontAndBack:
				gl.glCullFace(GL10.GL_FRONT_AND_BACK);
				break;

			default:
				throw new UnsupportedOperationException("Unrecognized face cull mode: " + material.getCullMode());
		}

		state.cullMode = material.getCullMode();
		
		// blend mode
		setBlendMode(material.getBlendMode());
	}
	
	/**
	 * Changes only what differs from RenderState, so a run of draws with one material sends few GL
	 * calls.
	 */
	@Override
	public final void applyMaterial(MaterialState material)
	{
		// Wireframe is only recorded; no GL call follows from it.
		if (material.isWireframe() && !state.wireframe)
			state.wireframe = true;
		else if (!material.isWireframe() && state.wireframe)
			state.wireframe = false;
		
		// check depth states
		if (material.isDepthTestEnabled() && !state.depthTestEnabled)
		{
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			state.depthTestEnabled = true;
		}
		else if (!material.isDepthTestEnabled() && state.depthTestEnabled)
		{
			gl.glDisable(GL10.GL_DEPTH_TEST);
			state.depthTestEnabled = false;
		}
		
		if (material.isDepthMaskEnabled() && !state.depthMaskEnabled)
		{
			gl.glDepthMask(true);
			state.depthMaskEnabled = true;
		}
		else if (!material.isDepthMaskEnabled() && state.depthMaskEnabled)
		{
			gl.glDepthMask(false);
			state.depthMaskEnabled = false;
		}
		
		// check alpha test states
		if (material.isAlphaTestEnabled() && !state.alphaTestEnabled)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, material.getAlphaThreshold());
			state.alphaTestEnabled = true;
		}
		else if (!material.isAlphaTestEnabled() && state.alphaTestEnabled)
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			state.alphaTestEnabled = false;
		}
		
		// check color mask states
		if (material.isColorMaskEnabled() && !state.colorMaskEnabled)
		{
			gl.glColorMask(true, true, true, true);
			state.colorMaskEnabled = true;
		}
		else if (!material.isColorMaskEnabled() && state.colorMaskEnabled)
		{
			gl.glColorMask(false, false, false, false);
			state.colorMaskEnabled = false;
		}
		
		material.isLightingEnabled();
		
		// check polygon offset states
		if (material.isPolygonOffsetEnabled())
		{
			// Turning the offset on sends factor and units; while it stays on, they are resent
			// only when either value changes.
			if (!state.polygonOffsetActive)
			{
				gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
				gl.glPolygonOffset(material.getPolygonOffsetFactor(), material.getPolygonOffsetUnits());
				state.polygonOffsetActive = true;
				state.polygonOffsetFactor = material.getPolygonOffsetFactor();
				state.polygonOffsetUnits = material.getPolygonOffsetUnits();
			}
			else
			{
				if (material.getPolygonOffsetFactor() != state.polygonOffsetFactor || material.getPolygonOffsetUnits() != state.polygonOffsetUnits)
				{
					gl.glPolygonOffset(material.getPolygonOffsetFactor(), material.getPolygonOffsetUnits());
					state.polygonOffsetFactor = material.getPolygonOffsetFactor();
					state.polygonOffsetUnits = material.getPolygonOffsetUnits();
				}
			}
		}
		else if (state.polygonOffsetActive)
		{
			// The cached factor and units are reset to 0 along with turning the fill offset off.
			gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
			state.polygonOffsetActive = false;
			state.polygonOffsetFactor = 0.0f;
			state.polygonOffsetUnits = 0.0f;
		}
		
		// face cull mode
		if (material.getCullMode() != state.cullMode)
		{
			if (material.getCullMode() == MaterialState.CullMode.Off)
				gl.glDisable(GL10.GL_CULL_FACE);
			else
				gl.glEnable(GL10.GL_CULL_FACE);

			// Runs only when the mode differs from the cache, so each mode change costs one enable
			// or disable plus at most one glCullFace.
			switch (material.getCullMode())
			{
				case Off:
					// already handled
					break;

				case Front:
					gl.glCullFace(GL10.GL_FRONT);
					break;

				case Back:
					gl.glCullFace(GL10.GL_BACK);
					break;

				case FrontAndBack:
					gl.glCullFace(GL10.GL_FRONT_AND_BACK);
					break;

				default:
					throw new UnsupportedOperationException("Unrecognized face cull mode: " + material.getCullMode());
			}

			state.cullMode = material.getCullMode();
		}
		
		// blend mode
		if (material.getBlendMode() != state.blendMode)
		{
			// The same GL mapping as setBlendMode, but sent only when the mode differs from the
			// cache.
			if (material.getBlendMode() == MaterialState.BlendMode.Off)
				gl.glDisable(GL10.GL_BLEND);
			else
			{
				gl.glEnable(GL10.GL_BLEND);

				switch (material.getBlendMode())
				{
					case Off:
						// already handled
						break;

					case Alpha:
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;

					case AlphaAdditive:
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
						break;

					case Color:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
						break;

					case Additive:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
						break;

					case Modulate:
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
						break;

					case ModulateX2:
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
						break;

					case PremultAlpha:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;

					default:
						throw new UnsupportedOperationException("Unrecognized blend mode: " + material.getBlendMode());
				}
			}

			state.blendMode = material.getBlendMode();
		}
		
		// Thrown after every state above has been applied, so those changes stay in effect.
		if (material.isTwoSidedStencil())
			throw new UnsupportedOperationException("OpenGL 1.1 doesn't support two sided stencil operations.");
	}
	
	/**
	 * Blends with the mode's function and records the mode; applyMaterial sets a material's mode
	 * through it.
	 */
	public final void setBlendMode(MaterialState.BlendMode mode)
	{
		// Sends the GL calls unconditionally; forceMaterial relies on this to resync blending.
		if (mode == MaterialState.BlendMode.Off)
			gl.glDisable(GL10.GL_BLEND);
		else
		{
			gl.glEnable(GL10.GL_BLEND);

			switch (mode)
			{
				case Off:
					// already handled
					break;

				case Alpha:
					// Alpha gives src·a + dst·(1−a), so a = 0.25 over black gives a quarter of the
					// source color.
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;

				case AlphaAdditive:
					// AlphaAdditive gives src·a + dst and never darkens the destination.
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					break;

				case Color:
					// Color gives src + dst·(1−src).
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
					break;

				case Additive:
					// Additive gives src + dst, which saturates at 1.0 in a normalized color
					// buffer: 0.6 + 0.7 gives 1.0.
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
					break;

				case Modulate:
					// Modulate gives src·dst, so the source scales what is already there.
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
					break;

				case ModulateX2:
					// ModulateX2 gives src·dst + dst·src = 2·src·dst, so a source of 0.5 leaves
					// the destination unchanged.
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
					break;

				case PremultAlpha:
					// PremultAlpha gives src + dst·(1−a), for colors already multiplied by their
					// alpha.
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;

				default:
					throw new UnsupportedOperationException("Unrecognized blend mode: " + mode);
			}
		}

		// Recorded even for Off, so the comparison in applyMaterial sees the new mode.
		state.blendMode = mode;
	}
	
	/**
	 * Turns blending off and records it, so the next material that blends turns it on again.
	 */
	public final void resetBlend()
	{
		gl.glDisable(GL10.GL_BLEND);
		state.blendMode = MaterialState.BlendMode.Off;
	}
	
	public final void setProjection(Matrix4 projection)
	{
		// Keeps a reference. After loading the projection, GL is left in modelview and the cache
		// records it, so the next applyModelView or setModelMatrix skips glMatrixMode.
		projectionMatrix = projection;
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadMatrixf(projection.values, 0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        state.matrixMode = GL10.GL_MODELVIEW;
	}

	/**
	 * Feeds the mesh's client-side arrays and draws it by index. Texture binding here bypasses
	 * bindTexture and does not change activeUnit.
	 */
	public final void drawModel(Mesh model)
	{
		if (model.getDrawMode() == GL10.GL_LINES)
		{
			// Smoothing and the width of 4 stay set after the draw; later line draws in
			// drawPrimitive overwrite them.
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glLineWidth(4.0f);
		}

		// When isNormalBufferEnabled is true, normalBuffer is supplied as the normal array.
		if (model.isNormalBufferEnabled())
		{
			// The pointer is set before the array is enabled, and both come before the draw.
			gl.glNormalPointer(GL10.GL_FLOAT, 0, model.normalBuffer);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}
		else
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		if (model.isColored())
		{
			// Four floats per vertex.
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, model.colors);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
		else
		{
			// Without a color array, GL uses one constant color for every vertex.
			setColor(Color.DEFAULT);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		// When isTexCoordsEnabled is true, model.texCoords is fed as 2-float texture coordinates and
		// the mesh texture is bound.
		if (model.isTexCoordsEnabled())
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.texCoords);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, model.getTexture().getFile().getGlBindId());
        }
        else
        {
        	// Binding 0 replaces any mesh texture bound by an earlier draw.
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.vertices);
		// Indices are unsigned shorts, so vertex indices range up to 65535; getVertexCount
		// supplies the index count.
		gl.glDrawElements(model.getDrawMode(), model.getVertexCount(), GL10.GL_UNSIGNED_SHORT, model.indices);

        // Sets the current color to opaque white, replacing the DEFAULT color set above.
        if (!model.isColored())
        	gl.glColor4f(1f, 1f, 1f, 1f);
	}

	/**
	 * Draws the buffer-based mesh type. Unlike drawModel, it leaves its fallback color in place
	 * and disables texturing when there are no texture coordinates.
	 */
	public final void drawPrimitive(com.dordanor.games.racingengine.core.Mesh primitive)
	{
		if (primitive.hasNormals())
		{
			gl.glNormalPointer(GL10.GL_FLOAT, 0, primitive.getBuffers().getNormals().getBuffer());
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}
		else
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		if (primitive.hasColors())
		{
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, primitive.getBuffers().getColors().getBuffer());
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
		else
		{
			// Uses the primitive's own color as the constant color.
			setColor(primitive.getColor());
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		// Point size and smoothing are set only for point primitives; other types keep whatever
		// was last set.
		if (primitive.getPrimitiveType() == PrimitiveType.POINTS)
		{
			if (primitive.isPointSmooth())
			{
				gl.glEnable(GL10.GL_POINT_SMOOTH);
				gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
			}
			else
				gl.glDisable(GL10.GL_POINT_SMOOTH);

			gl.glPointSize(primitive.getPointSize());
		}

		// Line width and smoothing likewise apply only to the three line types.
		if (primitive.getPrimitiveType() == PrimitiveType.LINES || primitive.getPrimitiveType() == PrimitiveType.LINE_STRIP || primitive.getPrimitiveType() == PrimitiveType.LINE_LOOP)
		{
			if (primitive.isLineSmooth())
			{
				gl.glEnable(GL10.GL_LINE_SMOOTH);
				gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			}
			else
				gl.glDisable(GL10.GL_LINE_SMOOTH);

			gl.glLineWidth(primitive.getLineWidth());
		}

		if (primitive.hasTexCoords())
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, primitive.getBuffers().getTexCoords().getBuffer());
        }
        else
        {
        	gl.glDisable(GL10.GL_TEXTURE_2D);
        	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, primitive.getBuffers().getPositions().getBuffer());
		// The mode comes from the primitive type's GL mapping and the index count from the index
		// buffer.
		gl.glDrawElements(primitive.getPrimitiveType().getGlMode(), primitive.getIndexBuffer().getIndexCount(), GL10.GL_UNSIGNED_SHORT, primitive.getIndexBuffer().getBuffer());
	}
	
	/**
	 * Sets the current color, which GL uses while the color array is disabled.
	 */
	private void setColor(Color c)
	{
        gl.glColor4f(c.red, c.green, c.blue, c.alpha);
    }
}
