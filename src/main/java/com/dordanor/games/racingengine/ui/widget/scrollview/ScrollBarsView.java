/*
 * Adds two scroll indicators to the scroll view that follow the content's size and offset. The
 * bars are refreshed from the content's rect in parent space after every axis rebuild and every
 * frame update. Each axis's state listener shows its bar while moving and hides it once stopped.
 * setScrollBars must run before the first layout, because layout reaches updateScrollBars, which
 * dereferences both bars.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public class ScrollBarsView extends ScrollView {

	protected ScrollIndicator horizontalBar;
	protected ScrollIndicator verticalBar;

	public ScrollBarsView(ScrollParam param) {
		super(param);
	}

	/**
	 * Each bar gets the visible length, the content length and the distance from the content's far
	 * edge to the view's far edge; for a view 100 wide with content 300 wide at x = -50, that is
	 * 100, 300 and 250 - 100 = 150.
	 */
	private void updateScrollBars() {
		Rect rect = Rect.obtain();
		
		content.nodeToParentRect(rect);
		
		if (canScrollHorizontally()) {
			horizontalBar.setVisible(true);
			horizontalBar.updatePosition(
					getWidth(), 
					rect.getWidth(), 
					rect.getRight() - getWidth());
		} else {
			horizontalBar.setVisible(false);
		}
		
		if (canScrollVertically()) {
			verticalBar.setVisible(true);
			verticalBar.updatePosition(
					getHeight(),
					rect.getHeight(),
					rect.getBottom() - getHeight());
		} else {
			verticalBar.setVisible(false);
		}
		
		Rect.recycle(rect);
	}

	@Override
	protected final void updateScrollAxes() {
		super.updateScrollAxes();
		updateScrollBars();
	}

	public final ScrollIndicator getVerticalBar() {
		return verticalBar;
	}

	@Override
	public void update(long msecs) {
		super.update(msecs);
		
		updateScrollBars();
	}

	// horizontal bar should be aligned rotatedly
	public final void setScrollBars(ScrollIndicator horizontalBar, ScrollIndicator verticalBar) {
		if (this.horizontalBar != null) {
			removeChild(this.horizontalBar);
		}
		
		if (this.verticalBar != null) {
			removeChild(this.verticalBar);
		}
		
		this.horizontalBar = horizontalBar;
		this.verticalBar = verticalBar;
		
		horizontalBar.setRotation(90);
		
		addChild(this.horizontalBar);
		addChild(this.verticalBar);
		
		// Stopped hides the bar; Dragging, Flicking and Backing all show it.
		getHorizontalAxis().setListener(new ScrollListener() {
			@Override
			public final void onStateChanged(ScrollState state) {
				switch (state) {
				case Stopped:
					ScrollBarsView.this.horizontalBar.hide();
					break;
				case Dragging:
					ScrollBarsView.this.horizontalBar.show();
					break;
				case Flicking:
					ScrollBarsView.this.horizontalBar.show();
					break;
				case Backing:
					ScrollBarsView.this.horizontalBar.show();
					break;
				}
			}
		});

		getVerticalAxis().setListener(new ScrollListener() {
			@Override
			public final void onStateChanged(ScrollState state) {
				switch (state) {
				case Stopped:
					ScrollBarsView.this.verticalBar.hide();
					break;
				case Dragging:
					ScrollBarsView.this.verticalBar.show();
					break;
				case Flicking:
					ScrollBarsView.this.verticalBar.show();
					break;
				case Backing:
					ScrollBarsView.this.verticalBar.show();
					break;
				}
			}
		});
	}
	
	@Override
	protected final void onLayout() {
		super.onLayout();
		
		// Both bars are pinned to the view's own corners; the horizontal one is lifted by its own
		// width, since setScrollBars rotated it 90 degrees.
		LayoutUtils.alignToSelfOffset(
				horizontalBar, 
				Anchor.LEFT_BOTTOM, 
				Anchor.LEFT_BOTTOM, 
				0, 
				horizontalBar.getWidth());
		
		LayoutUtils.alignToSelf(
				verticalBar, 
				Anchor.RIGHT_TOP, 
				Anchor.RIGHT_TOP);
	}
}
