/*
 * Changes the current account's password on the server and, on success, stores it locally. onClick
 * checks the inputs and sends ModifyPwdSessionAbroad through the one HttpApp made in onCreate.
 * onHttpResult then reads the reply code. The new password travels from the click to the result in
 * pwdString, so the stored value is the one that was sent.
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
import com.cyrorel.session.abroad.ModifyPwdSessionAbroad;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.AccountCheck;
import com.cyrorel.util.Res;

/**
 * Changes the current account's password: the old one, the new one and its repeat. On success
 * the new password is stored and action.modify.pwd is sent.
 */
public class ModifyPwdPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {
	private View buttonBack;
	private View buttonClose;
	private View button;
	private EditText inputOld;
	private EditText inputPwd;
	private EditText inputPwd2;
	private HttpApp httpApp;
	/**
	 * Set on every submit click and read in onHttpResult; a second click before the reply replaces
	 * it.
	 */
	private String pwdString;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("modify_pwd_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		inputOld = (EditText) findViewById(Res.getViewId("modify_pwd_input_old"));
		inputPwd = (EditText) findViewById(Res.getViewId("modify_pwd_input_pwd"));
		inputPwd2 = (EditText) findViewById(Res.getViewId("modify_pwd_input_pwd2"));
		button = findViewById(Res.getViewId("modify_pwd_button"));
		button.setOnClickListener(this);

		httpApp = new HttpApp(getContext());
		httpApp.setOnHttpResultListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three registered buttons are told apart by identity; other views are ignored.
		if (v.equals(buttonBack)) {
			getPageManager().backward();
		} else if (v.equals(buttonClose)) {
			getActivity().finish();
		} else if (v.equals(button)) {
			String oldString = inputOld.getText().toString();
			pwdString = inputPwd.getText().toString();
			// AccountManager.getCurrentAccount must return an account here, or getAccount throws.
			String account = AccountManager.getCurrentAccount().getAccount();
			// Checks run in order: an empty old password first, then an empty new one, each with
			// its own alert; the repeat is checked only by AccountCheck.
			if (TextUtils.isEmpty(oldString)) {
				MyAlertDialog.show(getContext(), Res.getString("modify_pwd_input_old"));
			} else if (TextUtils.isEmpty(pwdString)) {
				MyAlertDialog.show(getContext(), Res.getString("forget_pwd_input_pwd"));
			} else if (AccountCheck.invalidPwd(getContext(), account, pwdString, inputPwd2.getText().toString())) {
				httpApp.request(new ModifyPwdSessionAbroad(account, oldString, pwdString));
			}
		}
	}

	@Override
	public void onHttpResult(HttpResult httpResult) {
		// A failed HTTP result shows nothing and leaves the page open with its inputs.
		if (httpResult.isSuccess()) {
			BaseJsonResponse response = new BaseJsonResponse((String) httpResult.getHttpSession().getResponseData());
			// Code 1 is the server's success; any other code shows the server's message as a
			// toast.
			if (response.getCode() == 1) {
				Account account = AccountManager.getCurrentAccount();
				// The local account is saved before the page goes back, so later logins use the
				// new password.
				account.setPwd(pwdString);
				AccountManager.setAccount(account);
				Toast.makeText(getContext(), Res.getString("modify_pwd_ok"), Toast.LENGTH_SHORT).show();
				getPageManager().backward();
				// Reports through userCenterParams' callback rather than importParams', with the
				// account and the new plain password.
				DataCache.getInstance().userCenterParams.billingCallback.onCallback(1, "action.modify.pwd",
						new String[]{account.getAccount(), pwdString});
			} else {
				Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
