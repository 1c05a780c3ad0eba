/*
 * Stand-in for the Facebook share dialog (facebook-share, not served here).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    private static final int SHARE_REQUEST_CODE = 64207;

    public ShareDialog(Activity activity) {
        super(activity, SHARE_REQUEST_CODE);
    }

    @Override
    protected Sharer.Result createResult() {
        // An empty result, where the SDK's Sharer.Result carries the post id.
        return new Sharer.Result();
    }

    @Override
    protected Bundle toBundle(ShareLinkContent content) {
        return content.bundle;
    }
}
