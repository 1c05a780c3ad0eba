/*
 * Signs in with Login with Amazon and turns the authorized user's name, id and access token into a
 * pending account of type amazon. Success goes through signedIn, an error through failed, and a
 * cancel through cancelled. init must run before start, because start uses the RequestContext that
 * init creates.
 */
package com.cyrorel.login;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.cyrorel.data.Account;
import com.cyrorel.utils.LogUtil;

/**
 * Login with Amazon: {"type.amazon", name, user id, token}.
 */
public class LoginAmazon extends AbstractLogin {
    private static final String TAG = "@CyroRel." + LoginAmazon.class.getSimpleName();
    /**
     * A single shared instance. Each init rebinds the context and replaces the request context.
     */
    private static final LoginAmazon INSTANCE = new LoginAmazon();
    private RequestContext requestContext;

    public static LoginAmazon getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean init(Context context) {
        super.init(context);
        // A fresh RequestContext and listener are made on every init, tied to the context passed
        // in.
        requestContext = RequestContext.create(context);
        requestContext.registerListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult result) {
                // signedIn either reports a bind-only result at once or makes this the pending
                // login.
                signedIn(pending(Account.TYPE_AMAZON, result.getUser().getUserName(), result.getUser().getUserId(),
                        result.getAccessToken()));
            }

            @Override
            public void onError(AuthError error) {
                // Logs the error, then closes a dialog page and calls back with code 0.
                LogUtil.e(TAG, "login failed", error);
                failed();
            }

            @Override
            public void onCancel(AuthCancellation cancellation) {
                cancelled();
            }
        });
        return true;
    }

    /**
     * Throws if called before init, because requestContext is still null.
     */
    public void start() {
        AuthorizationManager.authorize(new AuthorizeRequest.Builder(requestContext).build());
    }
}
