/*
 * Fills columns of rowCount cells top to bottom, then moves right. Each child's LEFT_TOP point is
 * placed at a y that grows downward from -marginRight, then every child is lifted by the total
 * height.
 */
package com.dordanor.games.racingengine.ui.layout;

import com.dordanor.games.racingengine.scene.flat.FlatNode;

public final class ColumnLayout extends BoxLayout {
	public ColumnLayout(final int rowCount) {
		super(false, -1, 1, 5.0f, 5.0f, 5.0f);
	}

	@Override
	protected final void onLayout() {
		float currentWidth = this.marginLeft;
		float totalWidth = this.marginLeft;
		float totalHeight = 0.0f;
		float currentHeight = 0.0f;
		final int rowCount = this.rowCount;
		// The column count is the child count over rowCount, rounded; 6 children with rowCount 3
		// give 2 columns, and the cell index is col * rowCount + row.
		final int colCount = Math.round(this.getChildCount() / (float) rowCount);
		for (int col = 0; col < colCount; ++col) {
			currentHeight = -this.marginRight;
			float colWidth = 0.0f;
			float colHeight = 0.0f;
			for (int row = 0; row < rowCount; ++row) {
				final int index = col * rowCount + row;
				final FlatNode child = this.getChild(index);
				LayoutUtils.placeAt(child, Anchor.LEFT_TOP, currentWidth, currentHeight);
				// Height steps use the bounding height, while column width takes the widest
				// getWidth; spacing goes only between cells.
				currentHeight -= child.getBoundingHeight();
				colHeight += child.getBoundingHeight();
				if (row != rowCount - 1) {
					currentHeight -= this.verticalSpacing;
					colHeight += this.verticalSpacing;
				}
				if (child.getWidth() > colWidth)
					colWidth = child.getWidth();
			}
			currentWidth += colWidth;
			totalWidth += colWidth;
			if (col != colCount - 1) {
				currentWidth += this.horizontalSpacing;
				totalWidth += this.horizontalSpacing;
			}
			if (colHeight > totalHeight)
				totalHeight = colHeight;
		}

		totalWidth += this.marginTop;
		totalHeight += this.marginRight;
		totalHeight += this.marginBottom;

		// Example: with margins of 5 and a tallest column of 100, totalHeight is 110, and the
		// children end up between y 5 and 105.
		for (int index = 0; index < this.getChildCount(); ++index) {
			final FlatNode child = this.getChild(index);
			child.setPositionY(child.getPositionY() + totalHeight);
		}

		super.setContentSize(totalWidth, totalHeight);
	}
}
