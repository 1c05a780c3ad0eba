/*
 * Stand-in for Login with Amazon's cancellation (login-with-amazon-sdk, not served here).
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
}
