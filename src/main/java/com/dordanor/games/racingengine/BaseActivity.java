/*
 * Links the Android lifecycle and input to the engine objects in Globals. Pause stops the frame
 * timer before the renderer, resume restarts the renderer first, and destroy clears the timer's
 * started flag. Short back presses and touches the activity does not handle are copied and posted
 * to the message bus with codes 1 and 2.
 */
package com.dordanor.games.racingengine;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class BaseActivity extends Activity {

	private long lastKeyDownTime = 0;
	private int lastKeyDownCode = -1;
	
	@Override
	protected void onDestroy() {
		if (Globals.frameTimer != null) {
			Globals.frameTimer.clearStarted();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		lastKeyDownCode = keyCode;
		lastKeyDownTime = System.currentTimeMillis();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// only a short back press is forwarded
			if (lastKeyDownCode == keyCode && System.currentTimeMillis() - lastKeyDownTime < 230) {
				KeyEvent clone = new KeyEvent(event);
				Globals.messageBus.post(1, clone);
			}
		break;
		// menu and search key releases are consumed
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
		break;
		default:
			lastKeyDownTime = 0;
			lastKeyDownCode = -1;
			handled = super.onKeyUp(keyCode, event);
		break;
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (Globals.frameTimer != null) {
			Globals.frameTimer.pause();
		}
		if (Globals.renderer != null) {
			Globals.renderer.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Globals.renderer != null) {
			Globals.renderer.onResume();
		}
		if (Globals.frameTimer != null) {
			Globals.frameTimer.resume();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (!handled) {
			// A copy is posted because the framework recycles the original event after dispatch.
			MotionEvent clone = MotionEvent.obtain(event);
			Globals.messageBus.post(2, clone);			
		}
		return handled;
	}
}
