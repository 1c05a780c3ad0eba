/*
 * Stand-in for the Facebook SDK's exception (facebook-core, not served here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
