/*
 * Stand-in for the interstitial and cross-promotion SDK, which can't be had here. It shows no ad
 * and opens no share or rate page. The exit ad, which the title screen's back key asks for, shows
 * nothing and finishes the activity given to init(), so back still leaves the game.
 */
package com.zinzingames.ads;

import android.app.Activity;

public final class AdManager {

    private static Activity activity;

    private AdManager() {
    }

    public static void init(Activity context) {
        activity = context;
    }

    public static void setAppId(String appId) {
    }

    public static void showInterstitial() {
    }

    public static void showExitAd() {
        activity.finish();
    }

    public static void share() {
    }

    public static void rate() {
    }
}
