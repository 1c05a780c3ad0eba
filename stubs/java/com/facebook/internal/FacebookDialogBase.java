/*
 * Stand-in for the Facebook SDK's dialog base (facebook-common, not served here). Showing content
 * opens Facebook's dialog screen for a result; its answer comes back through the callback
 * manager: RESULT_OK is success (unless it carries an "error" extra, an error), anything else a
 * cancel.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    protected abstract RESULT createResult();

    protected abstract Bundle toBundle(CONTENT content);

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(createResult());
                }
                return true;
            }
        });
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(new Intent("com.facebook.DIALOG").putExtras(toBundle(content)), requestCode);
    }
}
