package com.dordanor.games.racingengine.animation;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.scene.SceneNode;

/**
 * A tree of bones. Bones are visited parents first, because each bone reads its parent's world
 * transform when it computes its own.
 */
public final class Skeleton {

	public BlendMode blendMode = BlendMode.NORMALIZE;

	private AnimatedNode root = null;

	private Matrix4 boneMatrix = new Matrix4();

	public final void setRoot(AnimatedNode root) {
		this.root = root;
	}

	public final AnimatedNode getRootBone() {
		return root;
	}

	/**
	 * Searches the bones depth-first for the given id. Returns null when no bone has it.
	 */
	public final AnimatedNode findNode(long id) {
		return findNode(root, id);
	}

	private static AnimatedNode findNode(SceneNode node, long id) {
		if (node.id == id) {
			return (AnimatedNode) node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			AnimatedNode found = findNode(node.childAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds each bone's matrix, scaled by its weight, into the matrix of every vertex it carries, and
	 * the weight into that vertex's total. The first contribution replaces the identity the caller
	 * left in the slot.
	 */
	public final void computeBoneMatrices(Matrix4[] matrices, float[] weights, Matrix4 pivot,
			Matrix4 target) {
		computeBoneMatrices(root, matrices, weights, pivot, target);
	}

	private void computeBoneMatrices(AnimatedNode bone, Matrix4[] matrices, float[] weights,
			Matrix4 pivot, Matrix4 target) {
		// Runs for bones without vertices too, since it refreshes their world transform.
		bone.computeTransform(pivot, target, boneMatrix);

		final float[] src = boneMatrix.values;
		final int count = bone.getVertexCount();
		for (int k = 0; k < count; k++) {
			final int v = bone.vertexIndices[k];
			final float w = bone.vertexWeights[k];
			final float[] dst = matrices[v].values;
			final boolean first = weights[v] == 0;
			for (int i = 0; i < 16; i++) {
				dst[i] = first ? w * src[i] : dst[i] + w * src[i];
			}
			weights[v] += w;
		}

		for (int i = 0; i < bone.getChildCount(); i++) {
			computeBoneMatrices((AnimatedNode) bone.childAt(i), matrices, weights, pivot, target);
		}
	}
}
