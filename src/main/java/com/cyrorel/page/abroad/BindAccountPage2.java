/*
 * Turns the current account into one with a chosen name and password. The button validates the
 * fields and posts the current account's credentials together with the new ones. On server code 1
 * the new credentials are stored with the current aid through setBindAccount, the page goes back,
 * and the game's billingCallback gets action.bind.account. One HttpApp, created in onCreate,
 * serves every request and reports to onHttpResult.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.BindAccountSessionAbroad;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.AccountCheck;
import com.cyrorel.util.Res;

/**
 * Upgrades the current random account to an account with a name and password; the aid stays.
 */
public class BindAccountPage2 extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {
	private View buttonBack;
	private View buttonClose;
	private View button;
	private EditText inputAccount;
	private EditText inputPwd;
	private EditText inputPwd2;
	private HttpApp httpApp;
	/**
	 * Copied from the fields at click time, so the result handler stores what was sent even if the
	 * fields change while the request runs.
	 */
	private String accountString;
	private String pwdString;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_account2_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		inputAccount = (EditText) findViewById(Res.getViewId("bind_account_input_account"));
		inputPwd = (EditText) findViewById(Res.getViewId("bind_account_input_pwd"));
		inputPwd2 = (EditText) findViewById(Res.getViewId("bind_account_input_pwd2"));
		button = findViewById(Res.getViewId("bind_account_button"));
		button.setOnClickListener(this);

		// Created once, so repeated taps reuse the same loading dialog.
		httpApp = new HttpApp(getContext());
		httpApp.setOnHttpResultListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			getPageManager().backward();
		} else if (v.equals(buttonClose)) {
			getActivity().finish();
		} else if (v.equals(button)) {
			accountString = inputAccount.getText().toString();
			pwdString = inputPwd.getText().toString();
			// Emptiness is checked in order: an empty name shows the account prompt and the
			// password is not looked at.
			if (TextUtils.isEmpty(accountString)) {
				MyAlertDialog.show(getContext(), Res.getString("register_input_account"));
			} else if (TextUtils.isEmpty(pwdString)) {
				MyAlertDialog.show(getContext(), Res.getString("register_input_pwd"));
			} else if (AccountCheck.invalidAccount(getContext(), accountString)
					&& AccountCheck.invalidPwd(getContext(), accountString, pwdString, inputPwd2.getText().toString())) {
				// Reached only when invalidAccount and invalidPwd both return true; the second
				// also receives the confirmation field. The current account's name and password go
				// first, as the credentials being replaced.
				Account random = AccountManager.getCurrentAccount();
				httpApp.request(new BindAccountSessionAbroad(random.getAccount(), random.getPwd(), accountString, pwdString));
			}
		}
	}

	@Override
	public void onHttpResult(HttpResult httpResult) {
		// A failed request is left to HttpApp's default error toast.
		if (httpResult.isSuccess()) {
			BaseJsonResponse response = new BaseJsonResponse((String) httpResult.getHttpSession().getResponseData());
			if (response.getCode() == 1) {
				Account account = new Account();
				account.setAccount(accountString);
				account.setPwd(pwdString);
				// The aid is read from the current account again here, so the stored account keeps
				// the aid it had before.
				account.setAid(AccountManager.getCurrentAccount().getAid());
				AccountManager.setBindAccount(account);
				// The page goes back before the game is notified.
				getPageManager().backward();
				DataCache.getInstance().userCenterParams.billingCallback.onCallback(1, "action.bind.account",
						new String[]{account.getType(), accountString, pwdString});
			} else {
				// Any code other than 1 toasts the server message and stores nothing.
				Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
