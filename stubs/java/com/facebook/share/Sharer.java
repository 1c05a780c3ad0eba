/*
 * Stand-in for the Facebook share SDK's Sharer (facebook-share, not served here).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
