/*
 * Stand-in for Google Sign-In's client (play-services-auth, not served here). Its intent opens the
 * account chooser; the chooser answers with the chosen account's name under
 * AccountManager.KEY_ACCOUNT_NAME, or cancels.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("package", context.getPackageName());
    }
}
