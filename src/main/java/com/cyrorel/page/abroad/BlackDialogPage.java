/*
 * Shows a short welcome for the pending DataCache.blackDialogAccount, then closes and reports the
 * login to importParams.billingCallback. onCreate writes the name into the text view. onResume
 * schedules loginRunnable on the main thread, and onPause cancels it. So the login is sent only
 * after the page has stayed resumed for SHOW_TIME. loginArgs builds the callback's arguments, and
 * its public static form lets other logins send the same array.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.cyrorel.BillingLoginCallbackType;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.util.Res;

/**
 * The login "black dialog": shows the pending DataCache.blackDialogAccount for a moment, then
 * closes and sends action.login with the same arguments as the logins without it.
 */
public class BlackDialogPage extends AbstractDialogPage {
	/**
	 * Delay in milliseconds from onResume to the login callback: 2000 ms, so two seconds on
	 * screen.
	 */
	private static final long SHOW_TIME = 2000L;
	/**
	 * Bound to the main looper, so loginRunnable finishes the activity and calls back on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable loginRunnable = new Runnable() {
		@Override
		public void run() {
			// The activity is finished before the callback, so the dialog is already closing when
			// the login is handled.
			getActivity().finish();
			DataCache.getInstance().importParams.billingCallback.onCallback(1, "action.login",
					loginArgs(DataCache.getInstance().blackDialogAccount));
		}
	};

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("black_dialog_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataCache.blackDialogAccount must be set before this page opens; the name lookup below
		// dereferences it.
		BlackDialogAccount account = DataCache.getInstance().blackDialogAccount;
		TextView text = (TextView) findViewById(Res.getViewId("black_dialog_text"));
		// Uses the provider's userName when there is one, else the stored account string, after
		// the welcome text and a space.
		text.setText(Res.getString("black_dialog_welcome") + " "
				+ (account.userName != null ? account.userName : account.account.getAccount()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume posts a fresh two-second delay, so coming back to the page restarts the full
		// wait.
		handler.postDelayed(loginRunnable, SHOW_TIME);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the page before the delay ends cancels the login until the next resume.
		handler.removeCallbacks(loginRunnable);
	}

	/**
	 * A third-party login gives its provider's user; a Snail login gives type, account, password
	 * (or its MD5) and isRegister.
	 */
	public static String[] loginArgs(BlackDialogAccount account) {
		String type = account.account.getType();
		// Both userId and token must be set to count as a third-party login; otherwise the
		// account-and-password array is built.
		if (account.userId != null && account.token != null) {
			if (type.equals("type.facebook")) {
				return new String[]{type, account.userName, account.userId, account.token, account.tokenBusiness};
			} else if (type.equals("type.vk") || type.equals("type.twitter")) {
				return new String[]{type, account.userName, account.userId, account.token, account.secret};
			} else if (type.equals("type.kakao")) {
				return new String[]{type, account.userName, account.userId, account.token,
						account.thumbnailImagePath, account.profileImagePath};
			}
			// Other third-party types give four items; for example "type.vk" adds secret and gives
			// five.
			return new String[]{type, account.userName, account.userId, account.token};
		}
		String pwd = account.account.getPwd();
		// With PWD_MD5 the callback receives BillingEncode.MD5 of the stored password instead of
		// the password itself.
		if (DataCache.getInstance().billingLoginCallbackType == BillingLoginCallbackType.PWD_MD5) {
			pwd = BillingEncode.MD5(pwd);
		}
		return new String[]{type, account.account.getAccount(), pwd, account.isRegister};
	}
}
