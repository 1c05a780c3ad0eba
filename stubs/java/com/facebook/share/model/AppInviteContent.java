/*
 * Stand-in for the Facebook app invite content (facebook-share 4.x, not served here).
 */
package com.facebook.share.model;

import android.os.Bundle;

public class AppInviteContent {
    /**
     * A public Bundle sent as the dialog's intent extras; the SDK keeps these fields behind
     * getters.
     */
    public final Bundle bundle = new Bundle();

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.bundle.putString("app_link_url", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.bundle.putString("preview_image_url", previewImageUrl);
            return this;
        }

        public AppInviteContent build() {
            return content;
        }
    }
}
