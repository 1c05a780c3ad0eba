/*
 * Stand-in for Login with Amazon's error (login-with-amazon-sdk, not served here).
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
