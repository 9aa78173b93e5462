package com.dordanor.games.racingengine.render;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.material.Material;
import com.dordanor.games.racingengine.material.MaterialSlot;
import com.dordanor.games.racingengine.math.Color;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.model.Mesh;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.scene.camera.BaseCamera;

import java.util.ArrayList;

/**
 * Draws the batched scene entities through the render state,
 * using the current camera for the projection and view matrices
 */

public final class Renderer {

	//--- Rendering behaviour
	
	public boolean clearScreen = true;
	
	//--- Batching and sorting support for scene elements
	
	private RenderBatcher batcher;
	
	//--- Holds state of GL rendering environment
	
	private GlRenderer glRenderer;
	
	//--- Default material applied before each frame and to simple entities
	
	protected Material materialDefaults = new Material();
	
	//--- Current camera state
	
	private BaseCamera camera;
	
	//--
	
	public Renderer()
	{
		batcher = new RenderBatcher();
		glRenderer = new GlRenderer();
	}
	
	/**
	 * Must be called to clear all the batch instructions
	 * from the previous render frame
	 */
	
	public final void clearBatches()
	{
		batcher.clearAll();
	}
	
	/**
	 * Sets the camera used for the projection and view matrices
	 * @param camera
	 */
	
	public final void setCamera(final BaseCamera camera)
	{
		this.camera = camera;
	}
	
	/**
	 * Returns the camera currently used for rendering
	 */
	
	public final BaseCamera getCamera()
	{
		return camera;
	}
	
	/**
	 * Returns the batcher used for this renderer
	 */
	
	public final RenderBatcher getBatcher()
	{
		return batcher;
	}
	
	/**
	 * Returns the state handle from the renderer, used for
	 * all controlling functions of the 3D API
	 */
	
	public final MaterialApplier getGlRenderer()
	{
		return glRenderer;
	}
	
	/**
	 * Draws one frame: camera matrices and the default material first, then each non-empty batch
	 * in ascending sort key order, with entities in submission order within a batch. A camera must
	 * be set before the first call.
	 */
	public final void render()
	{
		ArrayList<RenderBatch> batches = batcher.collectVisible();
		
		//--- apply camera
		
		glRenderer.setProjection(camera.getProjectionMatrix());
		glRenderer.applyModelView(camera.getViewMatrix());
		
		//--- apply defaults
		
		glRenderer.setClearColor(Color.CLEAR);
		glRenderer.clearDepth();
		// The defaults are applied on every frame, so material state left by the last entity of
		// the previous frame does not carry into the first draw.
		glRenderer.applyMaterial(materialDefaults.getRenderState());
		
		if (clearScreen)
			glRenderer.clearBuffers();
		
		for (int b=0;b<batches.size();b++)
		{
			RenderBatch batch = batches.get(b);
			for (int e=0,elen=batch.count();e<elen;e++)
			{
				SceneEntity ent = batch.getEntity(e);
				
				//--- apply parent node transform
				
				if (ent.getScene().getType() == SceneRoot.NodeType.Emitter) {
					glRenderer.setModelMatrix(Matrix4.IDENTITY);
				} else {
					Matrix4 m = ent.getScene().getWorldTransform();
					glRenderer.setModelMatrix(m);
				}
				
				switch (ent.getKind())
				{
					case SimpleEntity: {
						// Simple entities always get the default material, whatever an earlier
						// entity in the same batch applied.
						glRenderer.applyMaterial(materialDefaults.getRenderState());			
						glRenderer.drawModel((Mesh)ent);
						break; }
					
					case Entity: {
						
						//--- set material
						
						Material material = ((ModelEntity)ent).getMaterial();
						MaterialSlot slot = material.getLayer().getSlot();
						
						glRenderer.bindTexture(slot.getTexture());
						
						// Blending is reset explicitly for unblended slots; otherwise the blend
						// mode of an earlier blended entity would stay active.
						if (slot.isBlended())
							glRenderer.setBlendMode(slot.getBlendMode());
						else
							glRenderer.resetBlend();
							
						glRenderer.applyMaterial(material.getRenderState());
						
						//--- apply model to render state, renderer
						
						glRenderer.drawPrimitive(((ModelEntity)ent).getMesh());
						break; }
					
					case Skeleton: 
						break;
				}
			}
		}
	}
	
	public final void rebuild()
	{
		glRenderer.setGl(Globals.gl);
		
		glRenderer.forceMaterial(materialDefaults.getRenderState());
		
	}
	
}
