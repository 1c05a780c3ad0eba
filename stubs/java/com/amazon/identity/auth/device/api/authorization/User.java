/*
 * Stand-in for Login with Amazon's user profile (login-with-amazon-sdk, not served here).
 */
package com.amazon.identity.auth.device.api.authorization;

public class User {
    private final String userId;
    private final String userName;

    User(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
