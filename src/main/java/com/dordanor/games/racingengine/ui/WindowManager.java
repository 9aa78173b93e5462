package com.dordanor.games.racingengine.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Widget.TouchEvent;
import com.dordanor.games.racingengine.ui.scene.SceneView;
import com.dordanor.games.racingengine.util.Debug;

import java.util.Stack;

/**
 * Manage all the windows
 * 
 * Windows are kept in a stack; the window on top of the stack has the focus.
 */
public final class WindowManager extends SceneNode{
	
	/**
	 * The bottom entry is the root; update() never removes a window while only one remains.
	 */
	private Stack<Window> windowStack = new Stack<Window>();
	
	private TextureSprite backgroundShade ;
	private Window focusedWindow;
	
	public static final class WindowManagerException extends RuntimeException {
		public WindowManagerException(String msg) {
			super(msg);
		}
	}
	
	// -----------------------
	// -helper
	// -----------------------
	private void focusTop(){
		if(windowStack.size()>0){
			setFocusedWindow(windowStack.peek());
		
		}else{//nullify the focused window
			
			setFocusedWindow(null);
		}
	}
	
	// -----------------------
	// -logic
	// -----------------------
	public WindowManager () { 
		backgroundShade = new TextureSprite("black");
		
	}
	
	/**
	 * The parent must be a SceneView. removeAllChildren also drops the background shade.
	 */
	public final void resetToRoot(){
		Window root =((SceneView)parent).getScene().getRootWindow();
		removeAllChildren(); 
		windowStack.clear();
		this.addChild(root);
		windowStack.push(root);
		focusTop();//root will be the focused win
		// The root was just pushed, so focusedWindow is not null here.
		focusedWindow.show();
	}
	@Override
	public final void update(long dtInMillis) {
		
		int len = getChildCount();
		// At most one hidden window is removed per frame; others wait for later frames.
		Window hidedWin = null;//a window whose hiding has finished, to be removed
		for (int i = 0; i < len; i++) {
			SceneNode obj = getChild(i);
			
			if (obj instanceof Window) {
				Window win = (Window) obj;
				if (win.isHidden()) {
					hidedWin = win;
					break;
				}
			}
			
		}
		if (hidedWin != null) {
			// A hidden child that is not on the stack is still removed here, as long as the stack
			// has more than one entry.
			if (windowStack.size() > 1) {// don't remove root
				removeChild(hidedWin);
				if (windowStack.contains(hidedWin)) {
					windowStack.remove(hidedWin);
				}
				
				focusTop();
			}
		}
		// Removal happens first, so a removed window is not updated this frame.
		super.update(dtInMillis);
	}
	
	
	public final boolean dispatchTouch( float x, float y,MotionEvent event ){
		boolean result = false;
		// Multi-touch is ignored and reported as not consumed.
		if(event.getPointerCount()>1){
			return result;
		}
		// Only the focused window receives touches; windows below it never do.
		if (focusedWindow != null) {
			// transform the touch location to Window's local coordinate
			float tx = x - getPositionX();// adjust the uiroot translation
			float ty = y - getPositionY();
			Vec2 out = Vec2.obtain();
			focusedWindow.convertToWorldSpace(tx, ty, out);
			float targetX = out.x;//convert uiscene position to window coordinate
			float targetY = out.y;
					
			// The coordinates were copied first, because out must not be used after it is
			// recycled.
			Vec2.recycle(out);
			
			TouchEvent wsTouch = TouchEvent.obtain();
			wsTouch.posX = targetX;
			wsTouch.posY = targetY;
			wsTouch.event = event;
			result = focusedWindow.onTouch(wsTouch);
			
			// The window must not keep wsTouch after onTouch returns.
			TouchEvent.recycle(wsTouch);
		}
		return result;
	}
	
	public final boolean onKeyEvent(KeyEvent keyEvent) {
		boolean handled = false;
		if (focusedWindow != null) {
			
			if (focusedWindow.handleKeyEvent(keyEvent)) {
				handled = true;
				
			} else {
				if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
					// With only the root left, the key goes to the scene manager and is reported
					// as unhandled.
					if(windowStack.size()>1){
						popWindow();
						handled= true ;
					}else{
						Globals.uiSceneManager.goBack();
					}
				}
			}
		}

		return handled;
	}
	/**
     * return window by name and push it into  stack 
     * then present in the screen.
     * 
     * If the window is already in the stack, the windows above it are popped instead.
     * @param windowName
     * @return the window
     */
	public final Window pushWindow(String windowName){
		// windowName must resolve to a window, or win.getName() below fails.
		Window win = Globals.uiRoot.getWindow(windowName);

			Debug.logWithClassName(this, " push window: ",win.getName());
			if (windowStack.contains(win)) {
				//if the obj is already in the stack just pop win from top to 
				if (windowStack.contains(win)) {
					// Windows above the target are removed at once, with no hide transition. The
					// target itself is not shown again.
					while (windowStack.peek() != win) {
						Window w = windowStack.pop();
						w.onFinished();//update the state
						removeChild(w);//remove it from scene
					}
					focusTop();//pop to top
				} else {
					throw new WindowManagerException("can't pop to a window not in window stack. window name: "+win.getName());
					
				}
				
			} else {
				
				Debug.logWithClassName(this, " show contain: ",children.contains(win), " parent: ", win.getParent());
				// A window owned by another node is moved here, so it has a single parent.
				if((win.getParent()==null)){
					addChild(win);//add win to uiroot
				}else if(win.getParent()!=this){
					win.getParent().removeChild(win);
					addChild(win);
				}
				
				windowStack.push(win);
				
				focusTop();

				focusedWindow.show();
			}
			
			return win;
	}
	
	/**
	 * hides the focused window; it is removed once its hiding has finished
	 * 
	 * @return current focused windw
	 * @exception WindowManagerException windowstack has only the root window, can't pop any more
	 */
	public final Window popWindow(){
		// The hide is asynchronous. The window stays on the stack and focused until update() finds
		// it hidden and removes it.
		if (windowStack.size() > 1) {
			if (focusedWindow != null) {
				//until it hidden finishedly then remove it
				focusedWindow.hide();
			}
			Window win= focusedWindow;
			Debug.logWithClassName(this, "pop window: ",win.getName());
			
			return win;
		} else {
			throw  new WindowManagerException("can't pop window, there is no more window in the stack. current focused window: "+focusedWindow);
			
		}
		
	}

	@Override
	public final String toString() {
		return "windowManger "+((SceneView)parent).getScene();
	}
	
	public final void layoutWindows(){
		setContentSize(Globals.uiScene.getWidth(),Globals.uiScene.getHeight());
		backgroundShade.setContentSize(getWidth(), getHeight());
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if(getChild(i) instanceof Window){
				Window window = ((Window)getChild(i));
				window.measure();
				window.layout();
			}
		}
		
	}
	
	/**
     * set the in focuse window.
     * 
     * @param window
     */
	private Window setFocusedWindow(Window window) {
		focusedWindow = window;
		

		if (focusedWindow == null) {
			
		} else {
			Debug.logWithClassName(this, "change focuse window: ", window.getName());
			float alpha = focusedWindow.getBackgroundAlpha();
			// Removing the shade first avoids a duplicate and keeps the index right. With [root,
			// shade, dlg], removal gives [root, dlg], and inserting at 1 gives [root, shade, dlg].
			if (alpha != 0) {
				backgroundShade.setAlpha(focusedWindow.getBackgroundAlpha());
				backgroundShade.setVisible(true);
				if(children.contains(backgroundShade)){
					removeChild(backgroundShade);
				}
				int index = children.indexOf(focusedWindow);
				addChild(backgroundShade, index);//insert background shade below focus window to darken the background
			} else {
				backgroundShade.setVisible(false);
				removeChild(backgroundShade);
			}
			return focusedWindow;
		}
		return null;
	}

}
