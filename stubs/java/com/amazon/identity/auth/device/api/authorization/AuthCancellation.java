/*
 * Stand-in for Login with Amazon's cancellation (login-with-amazon-sdk, not served here).
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
    private final String description;

    AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
