package com.dordanor.games.racingengine.ui;

import android.view.MotionEvent;

import com.dordanor.games.racingengine.math.Rect;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.util.ObjectPool;

import java.util.ArrayList;

/**
 * A {@link SceneNode} that can receive touch events and contain child widgets.<br>
 * A widget must be added to the scene tree before {@link Widget#measure()} or
 * {@link Widget#layout()} is called.
 */
public abstract class Widget extends SceneNode {

	/**
	 * A set of convenient constants of default enumerations of button states
	 */
	public static enum ButtonState {
		/**
		 * A button in normal graphics state.
		 */
		DEFAULT,

		/**
		 * A button in pressed graphics state.
		 */
		PRESSED,

		/**
		 * A button in selected graphics state.
		 */
		SELECTED,

		/**
		 * A button in disabled graphics state.
		 */
		DISABLED;

	}

	/**
	 * The touch event that be translated in widget's space coordinate.
	 */
	public final static class TouchEvent {

		/**
		 * X position in local space
		 */
		public float posX;

		/**
		 * Y position in local space
		 */
		public float posY;

		/**
		 * Original screen touch event
		 */
		public MotionEvent event;

		/**
		 * This event was handled by which target
		 */
		public Widget target;

		/** The object pooling used to manage touch event. */
		private static final class TouchEventPool extends ObjectPool {

			/**
			 * Supplies a new TouchEvent whenever the pool needs an instance to hand out.
			 */
			@Override
			public final Object create() {
				return new TouchEvent();
			}

		}

		/**
		 * Static, so every widget in the process draws events from this one pool.
		 */
		private static TouchEventPool pool = new TouchEventPool();

		/**
		 * Create TouchEvent from pool.
		 */
		public static TouchEvent obtain() {
			return (TouchEvent) pool.obtain();
		}

		/**
		 * Create TouchEvent from pool,and init by other one,keep original's target.
		 */
		public static TouchEvent copyOf(TouchEvent original) {
			// The copy shares the same MotionEvent reference as the original; only the fields are
			// copied.
			TouchEvent instance = obtain();
			instance.target = original.target;
			instance.posX = original.posX;
			instance.posY = original.posY;
			instance.event = original.event;
			return instance;
		}

		/**
		 * Recycle the touch event
		 */
		public static void recycle(TouchEvent event) {
			// Stop using the event after this; the next obtain() may return the same instance.
			pool.release(event);
		}

		public final void setEvent(MotionEvent event) {
			this.event = event;
		}

		/**
		 * @see MotionEvent#getAction()
		 */
		public final int getAction() {
			return event.getAction();
		}

		public final MotionEvent getEvent() {
			return event;
		}

		@Override
		public final String toString() {
			// Needs a non-null event, since it reads the screen position from it.
			return "{screen = [" + event.getX() + ", " + event.getY() + "], current = [" + posX + ", " + posY
				+ "] event = " + event + " }";
		}
	}

	/**
	 * Touch action states, see
	 * {@link com.dordanor.games.racingengine.ui.Widget#onTouch(com.dordanor.games.racingengine.ui.Widget.TouchEvent)}
	 */
	public static enum TouchAction {
		/** Button down inside the bounds of button */
		TOUCH_DOWN_INSIDE,

		/** Button down outside the bounds of button */
		TOUCH_DOWN_OUTSIDE,

		/** Button dragged inside the bounds of button */
		MOVE_INSIDE,

		/** Button dragged outside the bounds of button */
		MOVE_OUTSIDE,

		/** Button released inside the bounds of button */
		TOUCHUP_INSIDE,

		/** Button released outside the bounds of button */
		TOUCHUP_OUTSIDE,

		/** Button touch cancel */
		TOUCH_CANCLE;
	}

	/**
	 * A listener of widget touch actions.
	 */
	public static interface TouchListener {

		/**
		 * Called when the touch is cancelled.
		 *
		 * @return true to indicate this event has been handled
		 */
		boolean onCancel();

		/**
		 * Button down inside the bounds of button
		 */
		boolean onDown();

		/**
		 * Button dragged back inside the bounds of button after leaving them
		 */
		boolean onMoveIn();

		/**
		 * Button dragged outside the bounds of button after being inside
		 */
		boolean onMoveOut();

		/**
		 * Button was released inside the bounds of button
		 */
		boolean onUp();

		/**
		 * Button was released outside the bounds of button
		 */
		boolean onUpOutside();
	}

	/**
	 * <tt>NoOpTouchListener</tt>,Readability for subclasses.
	 */
	public static class NoOpTouchListener implements TouchListener {
		protected Widget widget;

		public NoOpTouchListener() {
		}

		public NoOpTouchListener(Widget widget) {
			this.widget = widget;
		}

		/**
		 * @see TouchListener#onCancel()
		 */
		@Override
		public boolean onCancel() {
			return false;
		}

		/**
		 * @see TouchListener#onDown()
		 */
		@Override
		public boolean onDown() {
			return false;
		}

		/**
		 * @see TouchListener#onMoveIn()
		 */
		@Override
		public boolean onMoveIn() {
			return false;
		}

		/**
		 * @see TouchListener#onMoveOut()
		 */
		@Override
		public boolean onMoveOut() {
			return false;
		}

		/**
		 * @see TouchListener#onUp()
		 */
		@Override
		public boolean onUp() {
			return false;
		}

		/**
		 * @see TouchListener#onUpOutside()
		 */
		@Override
		public boolean onUpOutside() {
			return false;
		}
	}

	/**
	 * Optional hit area; when <code>null</code> the node's own bounds are used.
	 *
	 * @see #containsPoint(float, float)
	 */
	protected Rect bounds;

	/**
	 * True if button is enabled.
	 */
	protected boolean enabled = true;

	/**
	 * The widget state of the current button.
	 */
	protected ButtonState state = ButtonState.DEFAULT;

	/**
	 * <code>TouchAction.TOUCH_CANCLE</code> by default
	 */
	protected TouchAction lastTouchAction = TouchAction.TOUCH_CANCLE;

	protected ArrayList<TouchListener> listeners; // nullable

	private void layoutChildren() {
		final int childCount = getChildCount();
		SceneNode tmp;
		for (int i = 0; i < childCount; i++) {
			tmp = getChild(i);
			if (tmp instanceof Widget)
				((Widget) tmp).layout();
		}
	}

	private void measureChildren() {
		final int childCount = getChildCount();
		SceneNode tmp;
		for (int i = 0; i < childCount; i++) {
			tmp = getChild(i);
			if (tmp instanceof Widget)
				((Widget) tmp).measure();
		}
	}

	/**
	 * Measures the child widgets first, then this widget through
	 * {@link #onMeasure()}.
	 */
	public final void measure() {
		// Throws unless the widget has a parent. Children are measured before this widget so that
		// onMeasure() can read their results.
		if (parent == null)
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		measureChildren();
		onMeasure();
	}

	/**
	 * Called by {@link #measure()} after the children have been measured.
	 */
	protected void onMeasure() {
	}

	/**
	 * Adds a touch listener which is notified of the touch actions of this
	 * widget.
	 */
	public final void addTouchListener(TouchListener listener) {
		// The list is created on first use. A listener added twice is notified twice.
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	@Override
	public final boolean containsPoint(final float x, final float y) {
		// An invisible widget is never hit, whatever its bounds.
		if (!visible)
			return false;
		return bounds != null ? bounds.contains(x, y) : super.containsPoint(x, y);
	}

	/**
	 * Dispatches the event to the child widgets in descending order; once a
	 * child handles it, the rest will not receive it.
	 * <p/>
	 * <b>Note: </b> the {@link TouchEvent#posX} and {@link TouchEvent#posY}
	 * are converted to each child's coordinates.
	 *
	 * @return true if this event has been handled
	 */
	protected final boolean dispatchTouch(TouchEvent event) {
		boolean handled = false;
		final float x = event.posX;
		final float y = event.posY;
		SceneNode tmp;
		// Pooled vector; it is recycled before return on every path.
		final Vec2 pos = Vec2.obtain();
		// Goes from the last child to the first, so the most recently added widget gets the first
		// chance.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			tmp = getChild(i);
			if (!(tmp instanceof Widget))
				continue;

			final Widget wt = (Widget) tmp;
			// Each child converts from the x and y saved above, not from the previous child's
			// result.
			wt.convertToWorldSpace(x, y, pos);
			// The position is not restored afterwards; on return it holds the values for the last
			// child tried.
			event.posX = pos.x;
			event.posY = pos.y;
			if (wt.onTouch(event)) {
				handled = true;
				break;
			}
		}
		Vec2.recycle(pos);
		return handled;
	}

	/**
	 * Called by {@link #layout()} before the children are laid out.
	 */
	protected void onLayout() {
	}

	/**
	 * TouchEvent will call this method under specific condition
	 *
	 * @param event which has translated in this entity's coordinates
	 * @return true if this event has been handled
	 * @see #listeners
	 */
	protected boolean onTouch(TouchEvent event) {
		boolean handled = false;
		if (enabled && isVisible()) {
			final float x = event.posX;
			final float y = event.posY;
			final TouchAction last = lastTouchAction;
			// An action not matched below keeps the previous action, so listeners are notified
			// again as for that action.
			TouchAction current = lastTouchAction;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				current = containsPoint(x, y) ? TouchAction.TOUCH_DOWN_INSIDE : TouchAction.TOUCH_DOWN_OUTSIDE;
				break;
			case MotionEvent.ACTION_UP:
				current = containsPoint(x, y) ? TouchAction.TOUCHUP_INSIDE : TouchAction.TOUCHUP_OUTSIDE;
				break;
			case MotionEvent.ACTION_MOVE:
				current = containsPoint(x, y) ? TouchAction.MOVE_INSIDE : TouchAction.MOVE_OUTSIDE;
				break;
			// Falls through to default, which only breaks.
			case MotionEvent.ACTION_CANCEL:
				current = TouchAction.TOUCH_CANCLE;
			default:
				break;
			}
			if (listeners != null) {
				// Only onDown() decides the result. Once one listener returns true, it stays
				// handled for the rest.
				boolean downHandled = false;
				for (int i = 0, size = listeners.size(); i < size; i++) {
					final TouchListener entry = listeners.get(i);
					switch (current) {
					case MOVE_INSIDE:
						// Move transitions fire only between two consecutive moves; the first move
						// after a down notifies nothing.
						if (last == TouchAction.MOVE_OUTSIDE) {
							entry.onMoveIn();
						}
						break;
					case MOVE_OUTSIDE:
						if (last == TouchAction.MOVE_INSIDE) {
							entry.onMoveOut();
						}
						break;
					case TOUCH_DOWN_INSIDE:
						downHandled = entry.onDown();
						break;
					case TOUCHUP_INSIDE:
						entry.onUp();
						break;
					case TOUCHUP_OUTSIDE:
						entry.onUpOutside();
						break;
					case TOUCH_DOWN_OUTSIDE:
						break;
					case TOUCH_CANCLE:
						entry.onCancel();
						break;
					}
					if (downHandled)
						handled = true;
				}
			}
			// Recorded before children see the event, so a later dispatch cannot change this
			// widget's transition state.
			lastTouchAction = current;
			// Children always get the event after this widget's listeners, even if a listener
			// handled it. Any child handling it makes the result true.
			if (dispatchTouch(event)) {
				return true;
			}
		}
		return handled;
	}

	/**
	 * Centers the bounds inside the content area.
	 */
	@Override
	protected final void updateAnchorInPixels() {
		super.updateAnchorInPixels();
		// The bounds are centred in the content, for example a 100x40 widget with 80x20 bounds
		// places them at (10, 10).
		if (bounds != null) {
			final float w = bounds.width;
			final float h = bounds.height;
			bounds.setPosition((getWidth() - w) / 2, (getHeight() - h) / 2);
		}
	}

	/**
	 * Lays out this widget through {@link #onLayout()}, then its child widgets.
	 */
	public final void layout() {
		if (parent == null)
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		// Throws unless the widget has a parent. Unlike measure(), this widget goes before its
		// children.
		onLayout();
		layoutChildren();
	}
}
