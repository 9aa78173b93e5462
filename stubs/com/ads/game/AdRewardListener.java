/*
 * Stand-in for the rewarded-video SDK's callback, which can't be had here. The SDK calls
 * onAdReward once an ad has been watched to its end.
 */
package com.ads.game;

public interface AdRewardListener {
    void onAdReward();
}
