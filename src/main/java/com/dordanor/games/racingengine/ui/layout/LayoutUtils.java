/*
 * Positions flat scene nodes by anchor points. Each helper turns an anchor fraction into an offset
 * inside the node with convertToLocalSpace and works out where that point should land. It then
 * sets the node's position to the landing point minus that offset. Temporary vectors come from the
 * Vec2 pool and are recycled, except the result handed to layoutRelative. A missing parent, or two
 * nodes with different parents, raises LayoutException.
 */
package com.dordanor.games.racingengine.ui.layout;

import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.scene.flat.FlatNode;

public final class LayoutUtils {
	/**
	 * Computes the position that puts the {@code node}'s anchor point
	 * {@code nodeAnchorX, nodeAnchorY} on its parent's anchor point
	 * {@code parentAnchorX, parentAnchorY} moved by {@code offsetX, offsetY}.
	 * 
	 * @return {@code result}, holding the computed position
	 */
	public static Vec2 layoutRelative(	final FlatNode node,
										final float nodeAnchorX,
										final float nodeAnchorY,
										final float parentAnchorX,
										final float parentAnchorY,
										final float offsetX,
										final float offsetY,
										final Vec2 result) {
		final FlatNode parent = node.getParent();
		if (parent == null)
			throw new LayoutException("can't layout a view without parent.");

		final Vec2 nodePosition = Vec2.obtain();
		node.convertToLocalSpace(nodeAnchorX, nodeAnchorY, nodePosition);
		// The parent's anchor comes only from its width and height. Example: a width of 200,
		// parentAnchorX 0.5 and offset 10 give 110; if convertToLocalSpace yields x 30, the result
		// x is 80.
		result.set(parent.getWidth() * parentAnchorX + offsetX, parent.getHeight() * parentAnchorY + offsetY);
		result.subtract(nodePosition);
		Vec2.recycle(nodePosition);

		return result;
	}

	/**
	 * Uses parent-relative placement when other is node's parent. Otherwise both nodes must share
	 * a parent, and other's anchor is converted with convertToNodeSpace.
	 */
	private static void layoutRelativeTo(	final FlatNode node,
											final float thisAnchorX,
											final float thisAnchorY,
											final FlatNode other,
											final float thatAnchorX,
											final float thatAnchorY,
											final float offsetX,
											final float offsetY) {

		final Vec2 position = Vec2.obtain();
		if (node.getParent() == other) {
			layoutRelative(node, thisAnchorX, thisAnchorY, thatAnchorX, thatAnchorY, offsetX, offsetY, position);
		} else {
			final FlatNode nParent = node.getParent();
			final FlatNode oParent = other.getParent();

			if (nParent == null || oParent == null)
				throw new LayoutException("can't layout views without parent.");

			if (nParent != oParent)
				throw new LayoutException("can't layout views without a common parent.");

			other.convertToNodeSpace(thatAnchorX, thatAnchorY, position);
			final Vec2 nRefPos = Vec2.obtain();
			node.convertToLocalSpace(thisAnchorX, thisAnchorY, nRefPos);
			// The offset is added before the node's own anchor offset is taken away, the same
			// order as in layoutRelative.
			position.translate(offsetX, offsetY);
			position.subtract(nRefPos);
			Vec2.recycle(nRefPos);
		}
		// Both branches leave the final position in the pooled vector, which is applied here and
		// then returned to the pool.
		node.setPositionVector(position);
		Vec2.recycle(position);
	}

	/**
	 * Unlike layoutRelative, the target point is used as given rather than taken from the parent's
	 * size; the parent is only checked to exist. ColumnLayout and RowLayout call this with
	 * LEFT_TOP to put that anchor point of each child at the cell corner.
	 */
	public static void placeAt(final FlatNode node, final Anchor anchor, final float positionX, final float positionY) {
		final float anchorX = anchor.getPosition().x;
		final float anchorY = anchor.getPosition().y;

		final Vec2 position = Vec2.obtain();

		final FlatNode parent = node.getParent();
		if (parent == null)
			throw new LayoutException("can't layout a view without parent.");

		final Vec2 nodePosition = Vec2.obtain();
		node.convertToLocalSpace(anchorX, anchorY, nodePosition);
		position.set(positionX, positionY);
		position.subtract(nodePosition);
		Vec2.recycle(nodePosition);

		node.setPositionVector(position);
		Vec2.recycle(position);
	}

	public static void alignTo(	final FlatNode node,
								final Anchor thisAnchorPoint,
								final FlatNode other,
								final Anchor thatAnchorPoint) {
		// Same as alignToOffset with a zero offset.
		LayoutUtils.layoutRelativeTo(node, thisAnchorPoint.getPosition().x, thisAnchorPoint.getPosition().y, other,
				thatAnchorPoint.getPosition().x, thatAnchorPoint.getPosition().y, 0.0f, 0.0f);
	}

	public static void alignToOffset(	final FlatNode node,
										final Anchor thisAnchorPoint,
										final FlatNode other,
										final Anchor thatAnchorPoint,
										final float offsetX,
										final float offsetY) {
		LayoutUtils.layoutRelativeTo(node, thisAnchorPoint.getPosition().x, thisAnchorPoint.getPosition().y, other,
				thatAnchorPoint.getPosition().x, thatAnchorPoint.getPosition().y, offsetX, offsetY);
	}

	/**
	 * Places the {@code node}'s anchor point {@code nodeAnchorPoint} on its
	 * parent's anchor point {@code parentAnchorPoint}.
	 */
	public static void alignToSelf(final FlatNode node, final Anchor nodeAnchorPoint, final Anchor parentAnchorPoint) {
		LayoutUtils.alignToSelfOffset(node, nodeAnchorPoint, parentAnchorPoint, 0.0f, 0.0f);
	}

	/**
	 * Places the {@code node}'s anchor point {@code nodeAnchorPoint} on its
	 * parent's anchor point {@code parentAnchorPoint}, moved by
	 * {@code offsetX, offsetY}.
	 */
	public static void alignToSelfOffset(	final FlatNode node,
											final Anchor nodeAnchorPoint,
											final Anchor parentAnchorPoint,
											final float offsetX,
											final float offsetY) {

		final float anchorX = nodeAnchorPoint.getPosition().x;
		final float anchorY = nodeAnchorPoint.getPosition().y;

		final float parentAnchorX = parentAnchorPoint.getPosition().x;
		final float parentAnchorY = parentAnchorPoint.getPosition().y;

		final Vec2 position = Vec2.obtain();

		// layoutRelative does the parent check and fills the pooled position, which is then
		// applied.
		LayoutUtils.layoutRelative(node, anchorX, anchorY, parentAnchorX, parentAnchorY, offsetX, offsetY, position);

		node.setPositionVector(position);
		Vec2.recycle(position);
	}

	/**
	 * Unchecked, so layout calls need no throws clause.
	 */
	public static final class LayoutException extends RuntimeException {
		public LayoutException(final String pDetailMessage) {
			super(pDetailMessage);
		}
	}
}
