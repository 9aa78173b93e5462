/*
 * Stand-in for the promotion SDK's configuration, which can't be had here. RacingActivity calls
 * init() at start-up; there is nothing to configure, so it does nothing.
 */
package com.elvetro;

public final class PromoteConfig {

    private PromoteConfig() {
    }

    public static void init() {
    }
}
