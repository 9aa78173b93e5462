/*
 * Clips one content widget and scrolls it by touch, driving two ScrollAxis objects that share one
 * ScrollParam. A press inside the view cancels the children's touch, resends the down to them and
 * snapshots the axes. Moves feed the velocity tracker and, past a 12-unit slop, drag each
 * scrollable axis; the release flicks or settles each axis. update advances the axes each frame
 * and copies their values into the content's position. setContent must come before layout, touch
 * or update.
 */
package com.dordanor.games.racingengine.ui.widget.scrollview;

import android.view.MotionEvent;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.scene.flat.FlatRenderer;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Widget.TouchEvent;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

import javax.microedition.khronos.opengles.GL10;

public class ScrollView extends Widget {
	
	/**
	 * Start of the current press; drag offsets and the flick threshold are measured from here.
	 */
	private Vec2 downPoint = new Vec2();
	private Vec2 lastPoint = new Vec2();
	private Vec2 dragPoint = new Vec2();
	
	private Vec2 dragDelta = new Vec2();

	/**
	 * pressed is set only by a down inside the view; dragging turns on once that press passes the
	 * slop, and both clear on release.
	 */
	protected boolean pressed = false;
	protected boolean dragging = false;
	private boolean flickEnabled = true;

	protected Widget content;
	
	public enum ScrollDirection {
		Horizontal,
		Vertical,
		All,
		Auto
	}

	public enum ScrollState {
		Stopped,
		Dragging,
		Flicking,
		Backing
	}
	
	public enum BoundsMode {
		StopAtGrids, StopAtBounds, DragOverBounds, DragAndOvershootBounds
	}
	
	public interface ScrollListener {
		void onStateChanged(ScrollState state);
	}
	
	private ScrollParam param;

	protected ScrollAxis horizontalAxis;
	protected ScrollAxis verticalAxis;

	public ScrollView(ScrollParam param) {
		super();
		this.param = param;
		
		horizontalAxis = new ScrollAxis(this.param);
		verticalAxis = new ScrollAxis(this.param);
	}

	/**
	 * Sends a copy of the event with ACTION_CANCEL through the children, then restores the
	 * caller's position and action so the same event can still be dispatched afterwards, as the
	 * down handler does.
	 */
	private void sendCancelEvent(TouchEvent touchEvent) {
		float savedX = touchEvent.posX;
		float savedY = touchEvent.posY;
		int savedAction = touchEvent.getAction();
		
		TouchEvent cancelTouch = TouchEvent.copyOf(touchEvent);
		MotionEvent cancelEvent = MotionEvent.obtain(touchEvent.getEvent());
		cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
		cancelTouch.setEvent(cancelEvent);
		dispatchTouch(cancelTouch);
		TouchEvent.recycle(cancelTouch);

		cancelEvent.recycle();
		
		touchEvent.posX = savedX;
		touchEvent.posY = savedY;
		touchEvent.event.setAction(savedAction);
	}
	
	private VelocityTracker velocityTracker = VelocityTracker.create();

	/**
	 * Limits a flick speed to plus or minus 600 per second: 900 becomes 600, -750 becomes -600,
	 * 250 is unchanged.
	 */
	private static float clampVelocity(float velocity) {
		float MAX_VELOCITY = 600;
		if (velocity > MAX_VELOCITY) {
			velocity = MAX_VELOCITY;
		} else if (velocity < -MAX_VELOCITY) {
			velocity = -MAX_VELOCITY;
		}
		return velocity;
	}

	public final Widget getContent() {
		return content;
	}

	public final ScrollAxis getHorizontalAxis() {
		return horizontalAxis;
	}

	public final ScrollAxis getVerticalAxis() {
		return verticalAxis;
	}

	/**
	 * In Auto mode an axis scrolls when the content is at least as wide as the view, so equal
	 * sizes count; other modes decide by direction alone, so Vertical never scrolls horizontally.
	 */
	public final boolean canScrollHorizontally() {
		if (param.scrollType == ScrollDirection.Auto) {
			return content.getBoundingWidth() >= getWidth();
		} else {
			return param.scrollType == ScrollDirection.Horizontal
					|| param.scrollType == ScrollDirection.All;
		}
	}

	public final boolean canScrollVertically() {
		if (param.scrollType == ScrollDirection.Auto) {
			return content.getBoundingHeight() >= getHeight();
		} else {
			return param.scrollType == ScrollDirection.Vertical
					|| param.scrollType == ScrollDirection.All;
		}
	}

	// 更新滚动轴
	protected void updateScrollAxes() {
		// Rebuilds both axes: the horizontal min bound is the content's x with its right-top
		// anchored to the view's right-top, pulled in by endMargin, and the max bound its x with
		// left-top anchored plus startMargin; the vertical min comes from the top-anchored y and
		// the max from the bottom-anchored y. Current values are seeded last from the content's
		// position.
		horizontalAxis.reset();
		verticalAxis.reset();
		
		Vec2 atRight = Vec2.obtain();
		LayoutUtils.layoutRelative(content, 
				Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(), 
				Anchor.RIGHT_TOP.getX(), Anchor.RIGHT_TOP.getY(), 
				-horizontalAxis.endMargin, 0, atRight);
		horizontalAxis.setMinBound(atRight.x);
		Vec2.recycle(atRight);
		
		Vec2 atLeft = Vec2.obtain();
		LayoutUtils.layoutRelative(content, 
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 
				horizontalAxis.startMargin, 0, atLeft);
		horizontalAxis.setMaxBound(atLeft.x);
		Vec2.recycle(atLeft);
		
		horizontalAxis.axisLength = content.getBoundingWidth();
		horizontalAxis.visibleLength = getWidth();
		
		Vec2 atTop = Vec2.obtain();
		LayoutUtils.layoutRelative(content, 
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 
				Anchor.LEFT_TOP.getX(), Anchor.LEFT_TOP.getY(), 
				0, -verticalAxis.endMargin, 
				atTop);
		verticalAxis.setMinBound(atTop.y);
		Vec2.recycle(atTop);
		
		Vec2 atBottom = Vec2.obtain();
		LayoutUtils.layoutRelative(content, 
				Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(), 
				Anchor.LEFT_BOTTOM.getX(), Anchor.LEFT_BOTTOM.getY(), 
				0, verticalAxis.startMargin, 
				atBottom);
		verticalAxis.setMaxBound(atBottom.y);
		Vec2.recycle(atBottom);

		verticalAxis.axisLength = content.getBoundingHeight();
		verticalAxis.visibleLength = getHeight();
		
		horizontalAxis.currMoveValue = content.getPositionX();
		verticalAxis.currMoveValue = content.getPositionY();
	}

	@Override
	public void update(long msecs) {
		super.update(msecs);

		float dt = msecs / 1000.0f;
		
		switch (param.scrollType) {
		case Horizontal:
			horizontalAxis.update(dt);
			break;
		case Vertical:
			verticalAxis.update(dt);
			break;
		case All:
			horizontalAxis.update(dt);
			verticalAxis.update(dt);
			break;
		case Auto:
			horizontalAxis.update(dt);
			verticalAxis.update(dt);
			break;
		}
		
		// The content follows the axes and is written only when its position differs.
		if (content.getPosition().x != horizontalAxis.currMoveValue) {
			content.setPositionX(horizontalAxis.currMoveValue);
		}
			
		if (content.getPosition().y != verticalAxis.currMoveValue) {
			content.setPositionY(verticalAxis.currMoveValue);
		}
	}

	public final void setContent(Widget content) {
		if (this.content != null) {
			removeChild(this.content);
		}

		this.content = content;
		addChild(content, 0);
	}

	@Override
	protected final boolean onTouch(TouchEvent touchEvent) {
		// Only a down inside the view returns true; every other path returns false, including
		// moves during a drag.
		if (!enabled) {
			return false;
		}

		if (!isVisible()) {
			return false;
		}

		float px, py;
		px = touchEvent.posX;
		py = touchEvent.posY;

		switch (touchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (containsPoint(px, py)) {
				pressed = true;
				dragging = false;
				// A zero first time empties the tracker, so the new gesture's flick uses only its
				// own samples.
				velocityTracker.times[0] = 0L;

				updateScrollAxes();

				horizontalAxis.pressPos = horizontalAxis.currMoveValue;
				verticalAxis.pressPos = verticalAxis.currMoveValue;

				downPoint.set(touchEvent.posX, touchEvent.posY);
				dragPoint.set(touchEvent.posX, touchEvent.posY);
				lastPoint.set(touchEvent.posX, touchEvent.posY);
				
				// Children first get a cancel, dropping any earlier press, then receive this down.
				sendCancelEvent(touchEvent);
				dispatchTouch(touchEvent);
			
				return true;
			} else {
				pressed = false;
				dragging = false;

				return false;
			}
		case MotionEvent.ACTION_UP:
			if (pressed && dragging) {
				dragPoint.set(touchEvent.posX, touchEvent.posY);
				dragPoint.differenceInto(downPoint, dragDelta);

				// compute the velocity from the recorded samples
				VelocityTracker tracker = velocityTracker;
				// Speed runs from the first sample to each later one in units per second, averaged
				// with the running estimate; with more than three samples the newest is left out.
				// For x = 0, 10, 25, 40 at 1000, 1010, 1020, 1030 ms, count drops to 3, giving
				// 1000 then 1250, averaged to 1125.
				float[] xs = tracker.xPositions;
				float[] ys = tracker.yPositions;
				long[] times = tracker.times;
				float firstX = xs[0];
				float firstY = ys[0];
				long firstTime = times[0];
				float velocityX = 0.0f;
				float velocityY = 0.0f;
				int count;
				for (count = 0; count < 10 && times[count] != 0L; count++) {
				}
				if (count > 3) {
					count--;
				}
				for (int i = 1; i < count; i++) {
					int elapsed = (int) (times[i] - firstTime);
					if (elapsed != 0) {
						float vx = (xs[i] - firstX) / elapsed * 1000.0f;
						if (velocityX != 0.0f) {
							vx = (vx + velocityX) * 0.5f;
						}
						float vy = (ys[i] - firstY) / elapsed * 1000.0f;
						if (velocityY != 0.0f) {
							vy = (vy + velocityY) * 0.5f;
						}
						velocityX = vx;
						velocityY = vy;
					}
				}
				tracker.velocityX = velocityX;
				tracker.velocityY = velocityY;

				if (canScrollHorizontally()) {
					// Flicking needs both enough unclamped speed and enough travel since the down
					// on this axis; otherwise the axis settles.
					if (MathUtil.abs(velocityTracker.velocityX) >= param.minimumFlickVelocity
							&& MathUtil.abs(dragDelta.x) >= param.flickThreshold) {
						horizontalAxis.flick(clampVelocity(velocityTracker.velocityX));
					} else {
						horizontalAxis.settle();
					}
				}
				
				if (canScrollVertically()) {
					if (MathUtil.abs(velocityTracker.velocityY) >= param.minimumFlickVelocity
							&& MathUtil.abs(dragDelta.y) >= param.flickThreshold) {
						verticalAxis.flick(clampVelocity(velocityTracker.velocityY));
					} else {
						verticalAxis.settle();
					}
				}
				
			} else if (pressed) {
				// A press that never became a drag is a tap, so the release goes on to the
				// children.
				dispatchTouch(touchEvent);
			}

			pressed = false;
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pressed && flickEnabled) {
				lastPoint.set(dragPoint.x, dragPoint.y);
				dragPoint.set(touchEvent.posX, touchEvent.posY);
				
				// record the sample, dropping those older than 200 ms
				VelocityTracker tracker = velocityTracker;
				// Samples older than 200 ms are dropped by shifting the rest forward, or the
				// oldest when all ten are fresh. With ten samples whose first three are stale,
				// seven move to indices 0 to 6, count becomes 7, the new sample lands at 7 and a
				// zero time at 8 ends the list.
				float x = dragPoint.x;
				float y = dragPoint.y;
				long eventTime = touchEvent.event.getEventTime();
				int lastStale = -1;
				long[] times = tracker.times;
				int count;
				for (count = 0; count < 10 && times[count] != 0L; count++) {
					if (times[count] < eventTime - 200L) {
						lastStale = count;
					}
				}
				if (count == 10 && lastStale < 0) {
					lastStale = 0;
				}
				if (lastStale == count) {
					lastStale--;
				}
				float[] xs = tracker.xPositions;
				float[] ys = tracker.yPositions;
				if (lastStale >= 0) {
					int from = lastStale + 1;
					int length = 10 - lastStale - 1;
					System.arraycopy(xs, from, xs, 0, length);
					System.arraycopy(ys, from, ys, 0, length);
					System.arraycopy(times, from, times, 0, length);
					lastStale++;
					count -= lastStale;
				}
				xs[count] = x;
				ys[count] = y;
				times[count] = eventTime;
				if (++count < 10) {
					times[count] = 0L;
				}
				
				dragPoint.differenceInto(downPoint, dragDelta);

				// 144 is 12 squared, so dragging starts once the finger is more than 12 units from
				// the down point.
				if (!dragging && dragDelta.lengthSquared() > 144) {
					dragging = true;
					// The children are cancelled once, when the drag begins, so they drop the
					// press before the content moves.
					sendCancelEvent(touchEvent);
				}

				if (dragging) {
					if (canScrollHorizontally()) {
						// drag gets the total offset since the down point, not the step since the
						// last move.
						horizontalAxis.drag(dragDelta.x);
					}
					if (canScrollVertically()) {
						verticalAxis.drag(dragDelta.y);
					}
				}
				
				return false;
			} else {
				return false;
			}
		}

		return false;
	}

	private Rect scissorRect = new Rect();

	@Override
	protected final void pushMatrix(GL10 gl) {
		super.pushMatrix(gl);
		
		// The view's world rect, mapped through the UI scene, becomes the scissor for everything
		// drawn inside; popMatrix pops it, so the two must stay paired.
		nodeToWorldRect(scissorRect);
		Globals.uiScene.mapRect(scissorRect, scissorRect);
		FlatRenderer.getInstance().pushScissor(scissorRect);
	}

	@Override
	protected final void popMatrix(GL10 gl) {
		super.popMatrix(gl);
		
		FlatRenderer.getInstance().popScissor();		
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		// layout() reaches children only after this returns, and the alignment and bounds below
		// read the content's size, so the content lays itself out first.
		content.layout();

		// With auto-align the content snaps to the left-top on every layout; without it, only when
		// an axis this mode uses cannot scroll, e.g. Horizontal with content narrower than the
		// view.
		boolean isAutoAlign = param.isAutoAlign;
		if (!isAutoAlign) {
			boolean alignContent = false;
			
			switch (param.scrollType) {
			case Horizontal:
				alignContent = !canScrollHorizontally();
				break;
			case Vertical:
				alignContent = !canScrollVertically();
				break;
			case All:
				alignContent = !canScrollHorizontally() || !canScrollVertically();
				break;
			case Auto:
				alignContent = !canScrollHorizontally() || !canScrollVertically();
				break;
			}
			
			if (alignContent) {
				LayoutUtils.alignToSelf(content, Anchor.LEFT_TOP, Anchor.LEFT_TOP);
			}
		} else {
			LayoutUtils.alignToSelf(content, Anchor.LEFT_TOP, Anchor.LEFT_TOP);
		}
		
		updateScrollAxes();
	}
}
