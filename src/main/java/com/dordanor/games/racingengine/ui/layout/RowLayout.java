/*
 * Fills rows of columnCount cells left to right, then moves down. Each child's LEFT_TOP point is
 * placed at a y that grows downward from -marginRight, then every child is lifted by the total
 * height.
 */
package com.dordanor.games.racingengine.ui.layout;

import com.dordanor.games.racingengine.scene.flat.FlatNode;

public final class RowLayout extends BoxLayout {
	public RowLayout(final int columnCount, final float margin, final float horizontalSpacing, final float verticalSpacing) {
		super(true, 1, -1, margin, horizontalSpacing, verticalSpacing);
	}

	@Override
	protected final void onLayout() {
		float totalHeight = this.marginRight;
		float currentHeight = -this.marginRight;
		float totalWidth = 0.0f;
		float currentWidth = 0.0f;
		final int colCount = this.columnCount;
		// The row count is the child count over columnCount, rounded; with one column, 4 children
		// give 4 rows.
		final int rowCount = Math.round(this.getChildCount() / (float) colCount);
		for (int row = 0; row < rowCount; ++row) {
			currentWidth = this.marginLeft;
			float rowHeight = 0.0f;
			float rowWidth = 0.0f;
			for (int col = 0; col < colCount; ++col) {
				final int index = row * colCount + col;
				final FlatNode child = this.getChild(index);
				LayoutUtils.placeAt(child, Anchor.LEFT_TOP, currentWidth, currentHeight);
				// Row width sums bounding widths plus spacing between cells; row height is the
				// tallest getHeight.
				currentWidth += child.getBoundingWidth();
				rowWidth += child.getBoundingWidth();
				if (col != colCount - 1) {
					currentWidth += this.horizontalSpacing;
					rowWidth += this.horizontalSpacing;
				}
				if (child.getHeight() > rowHeight)
					rowHeight = child.getHeight();
			}
			currentHeight -= rowHeight;
			totalHeight += rowHeight;
			if (row != rowCount - 1) {
				currentHeight -= this.verticalSpacing;
				totalHeight += this.verticalSpacing;
			}
			if (rowWidth > totalWidth)
				totalWidth = rowWidth;
		}

		// Example: with margins of 5 and a widest row of 90, the width becomes 100.
		totalWidth += this.marginLeft;
		totalWidth += this.marginTop;
		totalHeight += this.marginBottom;

		// totalHeight starts at marginRight, so after the lift the first row's top sits at
		// totalHeight minus marginRight and the last row's bottom at marginBottom.
		for (int index = 0; index < this.getChildCount(); ++index) {
			final FlatNode child = this.getChild(index);
			child.setPositionY(child.getPositionY() + totalHeight);
		}

		super.setContentSize(totalWidth, totalHeight);
	}
}
