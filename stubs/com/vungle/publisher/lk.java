/*
 * Stand-in for a class of the video ad SDK, which can't be had here.
 * Only its nested class b is used, by ll, which builds one with new lk.b().
 */
package com.vungle.publisher;

public class lk {

    public static class b {
    }
}
