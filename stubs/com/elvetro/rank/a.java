/*
 * Stand-in for the leaderboard SDK's record, which can't be had here: a player's entry in the
 * weekly chart. With no leaderboard service there is no record data: no avatar file (a()), a
 * score of 0 (b()), and the avatar is never ready (isComplete()).
 */
package com.elvetro.rank;

import java.io.File;

public class a {

    /** The avatar image file. */
    public File a() {
        return null;
    }

    /** The score. */
    public long b() {
        return 0;
    }

    /** Whether the avatar file is ready to be shown. */
    public boolean isComplete() {
        return false;
    }
}
