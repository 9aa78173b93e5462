/*
 * Base for grid layouts. It stores whether children stretch, a column count and a row count where
 * -1 leaves that direction open, four margins, and the spacing between cells. The public
 * constructor applies one margin to all four sides, and subclasses read these fields when they lay
 * out their children.
 */
package com.dordanor.games.racingengine.ui.layout;

import com.dordanor.games.racingengine.ui.Widget;

public class BoxLayout extends Widget {

	public BoxLayout(	final boolean pStretch,
						final int pColumnCount,
						final int pRowCount,
						final float pMargin,
						final float pHorizontalSpacing,
						final float pVerticalSpacing) {
		this(pStretch, pColumnCount, pRowCount, pMargin, pMargin, pMargin, pMargin, pHorizontalSpacing,
				pVerticalSpacing);
	}

	private BoxLayout(	final boolean pStretch,
						final int pColumnCount,
						final int pRowCount,
						final float pMarginLeft,
						final float pMarginTop,
						final float pMarginRight,
						final float pMarginBottom,
						final float pHorizontalSpacing,
						final float pVerticalSpacing) {
		// One count must be fixed, since subclasses derive the other from the child count; both
		// set to -1 throws.
		if (pColumnCount == -1 && pRowCount == -1)
			throw new RuntimeException("can't make a BoxLayout width horizontal and vertical count not definded");

		this.stretch = pStretch;
		this.marginLeft = pMarginLeft;
		this.marginTop = pMarginTop;
		this.marginRight = pMarginRight;
		this.marginBottom = pMarginBottom;
		this.columnCount = pColumnCount;
		this.rowCount = pRowCount;
		this.horizontalSpacing = pHorizontalSpacing;
		this.verticalSpacing = pVerticalSpacing;
	}

	protected int columnCount = -1;
	protected int rowCount = -1;
	protected boolean stretch = true;
	protected float horizontalSpacing = 0.0f;
	protected float verticalSpacing = 0.0f;
	protected float marginLeft;
	protected float marginTop;
	protected float marginRight;
	protected float marginBottom;
}
