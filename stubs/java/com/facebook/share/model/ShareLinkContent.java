/*
 * Stand-in for the Facebook share SDK's link content (facebook-share, not served here).
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent {
    /**
     * A public Bundle sent as the dialog's intent extras, unlike the SDK's class, which keeps its
     * fields behind getters such as getContentUrl.
     */
    public final Bundle bundle = new Bundle();

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String title) {
            content.bundle.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            content.bundle.putString("description", description);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.bundle.putParcelable("image", imageUrl);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.bundle.putParcelable("link", contentUrl);
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
