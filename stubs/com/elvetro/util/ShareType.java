/*
 * Stand-in for the promotion SDK's share text builder, which can't be had here. The game shares
 * its screenshot with the text this gives; with no SDK there is no text, so buildShareText
 * returns null and the share intent carries the image alone.
 */
package com.elvetro.util;

import android.content.Context;

public enum ShareType {
    Empty;

    public String buildShareText(Context context) {
        return null;
    }
}
