/*
 * An Android Handler that ignores every message, because its switch on message.what has only a
 * default branch, which breaks.
 */
package com.dordanor.games;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public final class GameHandler extends Handler {

    protected boolean active = false;

	@SuppressLint("NewApi")
	@Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
    }

}
