/*
 * Stand-in for Login with Amazon's authorization request (login-with-amazon-sdk, not served here).
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

/**
 * The builder takes no scopes here, unlike Login with Amazon's, which adds them with addScopes.
 */
public class AuthorizeRequest {
    final RequestContext requestContext;

    private AuthorizeRequest(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public static class Builder {
        private final RequestContext requestContext;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(requestContext);
        }
    }
}
