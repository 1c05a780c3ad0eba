/*
 * Stand-in for the Facebook app invite dialog (facebook-share 4.x, not served here).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    private static final int INVITE_REQUEST_CODE = 64208;

    public static class Result {
    }

    public AppInviteDialog(Activity activity) {
        super(activity, INVITE_REQUEST_CODE);
    }

    @Override
    protected Result createResult() {
        // An empty result, where the SDK's Result carries the returned data Bundle.
        return new Result();
    }

    @Override
    protected Bundle toBundle(AppInviteContent content) {
        return content.bundle;
    }
}
