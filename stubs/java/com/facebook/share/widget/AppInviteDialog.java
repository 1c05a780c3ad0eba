/*
 * Stand-in for the Facebook app invite dialog (facebook-share 4.x, not served here).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    private static final int INVITE_REQUEST_CODE = 64208;

    public static class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    public AppInviteDialog(Activity activity) {
        super(activity, INVITE_REQUEST_CODE);
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result(data == null ? new Bundle() : data.getExtras());
    }

    @Override
    protected Bundle toBundle(AppInviteContent content) {
        return content.bundle;
    }
}
