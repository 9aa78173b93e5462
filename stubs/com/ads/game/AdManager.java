/*
 * Stand-in for the rewarded-video SDK, which can't be had here. It shows nothing and never
 * rewards on its own. The reward listener is kept, so only a test's or the start's own call to
 * getRewardListener().onAdReward() grants a reward.
 */
package com.ads.game;

import android.app.Activity;

public final class AdManager {

    private static AdRewardListener rewardListener;

    private AdManager() {
    }

    public static void initAds(Activity activity) {
    }

    public static void setRewardListener(AdRewardListener listener) {
        rewardListener = listener;
    }

    public static AdRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void showAd() {
    }

    public static void pauseVungle() {
    }

    public static void resumeVungle() {
    }
}
