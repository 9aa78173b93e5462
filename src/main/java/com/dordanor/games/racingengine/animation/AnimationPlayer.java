package com.dordanor.games.racingengine.animation;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.Mesh;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;

import java.nio.Buffer;
import java.util.Arrays;

/**
 * Poses a mesh from a skeleton and a timeline. Each vertex of the render mesh gets its own bone
 * matrix and weight slot.
 */
public final class AnimationPlayer {
	
	private boolean updating = false;
	
	private Vec3 scratchA = new Vec3();
	private Vec3 scratchB = new Vec3();
	
	private Matrix4[] matrices = null;
	
	private float[] weights = null;
	private int vertexCount  = 0;
	
	private boolean firstUpdate = true;
	
	int currentFrame = 0;	
	private SceneRoot scene;
	private Mesh mesh;
	private Skeleton skeleton;
	private Timeline clip;
	
	public AnimationPlayer(SceneRoot scene, Skeleton skeleton, Timeline clip) {
		super();
		
		this.scene = scene;
		// The render mesh is fetched once, here. The cast throws ClassCastException if getAttached()
		// returns anything other than a ModelEntity.
		this.mesh = ((ModelEntity)this.scene.getAttached()).getMesh();
		this.skeleton = skeleton;
		this.clip = clip;
	}
	
	/**
	 * Resets the bone matrices and weights, allocating them on the first call.
	 */
	private void resetState(boolean first) {
		
		int i, num;
		
		if(first) {
			num = mesh.vertices.length;
			// The slot count is fixed to the vertex count at the first update. A later change to
			// the vertices array length is not picked up.
			vertexCount = num;
			
			matrices = new Matrix4[num];
			for(i=0; i<num; ++i) {
				matrices[i] = new Matrix4();
				matrices[i].setIdentity();
			}
			
			weights = new float[num];
		}
		else {
			// Later calls reuse the arrays and only reset them, so no allocation happens per
			// frame.
			num = vertexCount;
			
			for(i=0; i<num; ++i) {
				matrices[i].setIdentity();
			}
			
			Arrays.fill(weights, 0.0f);
		}
	}
	
	/**
	 * Updates the player's clock.
	 * 
	 * @param time the current time.
	 */
	private void updateTime(long time) {
		// Shares this monitor with updatePose, so a time change and a pose computation never
		// interleave.
		synchronized(this) {
			clip.position = time;
		}
	}
	
	/**
	 * Updates the mesh's vertex positions from the skeleton.
	 */
	private void updatePose() {
		synchronized(this) {
			resetState(firstUpdate);
			// Only the first call allocates. Every later call resets the arrays in place.
			firstUpdate = false;
			
			skeleton.computeBoneMatrices(matrices, weights, Matrix4.IDENTITY, scene.getLocalTransform());
			
			int i, j;
			
			for(i=0; i<vertexCount; ++i) {
				scratchA.copyFrom(mesh.vertices[i]);
				scratchB.copyFrom(mesh.vertices[i]);
				
				float w = weights[i];
				
				// Vertices with weight 0 are skipped and keep the position last written to the
				// buffer. Skipping them also keeps NORMALIZE from dividing by zero.
				if(w != 0) {
					matrices[i].transformVector(scratchA, scratchB);
					
					if(skeleton.blendMode == BlendMode.NORMALIZE) {
						// With w = 2 the transformed position is halved.
						scratchB.scale(1.0f / w);
					}
					else if(skeleton.blendMode == BlendMode.TOTAL1) {
						// scratchA scaled by 1 - w is added to the result. With w = 0.25, 0.75 of
						// scratchA is added.
						scratchA.scale(1.0f - w);
						scratchB.add(scratchA);
					}
					
					// Groups from Mesh.buildGroups avoid scanning the whole index array once per
					// vertex.
					if(mesh.groupIndices != null) {
						int[] indices = mesh.groupIndices.get(i);
						
						for(j=0; j<indices.length; ++j) {
							mesh.getBuffers().getPositions().putVertex(indices[j], scratchB);
						}
					}
					else {
						for(j=0; j<mesh.indices.length; ++j) {							
							if(mesh.indices[j] == i) {
								// Writes at index position j, not at vertex number i.
								mesh.getBuffers().getPositions().putVertex(j, scratchB);
							}
						}
					}
					
				}
			}
			
			((Buffer) mesh.getBuffers().getPositions().getBuffer()).position(0);
		}
	}
	
	public final Timeline getClip() {
		return clip;
	}
	
	/**
	 * Sets the pose to the specified frame.
	 * 
	 * @param poseIndex the frame to display.
	 */
	public final void playFrame(int poseIndex) {
		// Pins the clip to a single frame: no looping, stopped, normal speed, start at 0.
		clip.setLooping(false);		
		clip.stop();
		clip.setSpeed(1.0f);
		setStartTime(0);
		
		// Takes the frame time from the first node's track. This throws if nodes is empty.
		updateTime(clip.nodes.get(0).getKeyframe(poseIndex).getTime());
		updatePose();
		
		currentFrame = poseIndex;
	}

	public final void setStartTime(long time) {
		clip.startMillis = time;
	}
	
	/** 
	 * Gets the renderable entity in the scene.
	 * 
	 * @return the renderable entity in the scene.
	 */
	public final Mesh getMesh() {
		return mesh;
	}

	/**
	 * Gets the animated scene entity.
	 * 
	 * @return the animated scene entity.
	 */
	public final SceneRoot getScene() {
		return scene;
	}

	/**
	 * Gets the skeleton controlling the entity.
	 * 
	 * @return the skeleton controlling the entity.
	 */
	public final Skeleton getSkeleton() {
		return skeleton;
	}
	
	/**
	 * Starts updating the player.
	 */
	public final void startUpdating() {
		updating = true;
	}
	
	/**
	 * Stops updating the player.
	 */
	public final void stopUpdating() {
		updating = false;
	}
	
	/**
	 * Updates the player.
	 */
	public final void update() {
		// Time advances on every call. The pose is recomputed only between startUpdating and
		// stopUpdating.
		updateTime(Globals.frameTimer.getElapsedTime().getMillis());
		
		if(updating) {
			updatePose();
		}
	}
}
