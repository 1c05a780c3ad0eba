package snail.fb.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook share and app invite. initFB keeps the share dialog of the activity, whose results
 * reach the callback registered on the callback manager.
 */
public class SnailFBShare {
	private static ShareDialog shareDialog;

	public static void initFB(Activity context, CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		shareDialog = new ShareDialog(context);
		shareDialog.registerCallback(callbackManager, callback);
	}

	public static void facebookInvlte(Activity context, String linkUrl, String previewImageUrl,
			CallbackManager callbackManager, FacebookCallback<AppInviteDialog.Result> callback) {
		AppInviteDialog inviteDialog = new AppInviteDialog(context);
		inviteDialog.registerCallback(callbackManager, callback);
		inviteDialog.show(new AppInviteContent.Builder().setApplinkUrl(linkUrl).setPreviewImageUrl(previewImageUrl).build());
	}

	/**
	 * Shares a link on the activity initFB kept; without initFB there is nothing to share from.
	 */
	public static void shareText(String title, String content, String imgURL, String contentLink) {
		if (shareDialog == null) {
			return;
		}
		shareDialog.show(new ShareLinkContent.Builder().setContentTitle(title).setContentDescription(content)
				.setImageUrl(imgURL == null ? null : Uri.parse(imgURL))
				.setContentUrl(contentLink == null ? null : Uri.parse(contentLink)).build());
	}
}
