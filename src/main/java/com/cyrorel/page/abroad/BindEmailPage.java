/*
 * Binds an email in two requests, both run through LoginHttpApp with this page as listener. The
 * code button checks the address and asks the server to mail a code; the bind button then sends
 * the address with the entered code. Each session is kept in a field so onHttpResult can tell by
 * identity which request answered. A sent code starts a countdown of 60 on the code button, and a
 * bind returns the address to the previous page.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.BindEmailSendSessionAbroad;
import com.cyrorel.session.abroad.BindEmailSessionAbroad;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.ButtonCountDown;
import com.cyrorel.util.Res;

/**
 * Binds an email to the current account with a code mailed to it. On success it goes back with
 * "bindEmail" and sends action.bind.email.
 */
public class BindEmailPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {
	private View buttonBack;
	private View buttonClose;
	private Button buttonCaptcha;
	private View button;
	private EditText inputEmail;
	private EditText inputCaptcha;
	private ButtonCountDown buttonCountDown;
	/**
	 * Each request replaces these, so a successful reply to an older request matches neither field
	 * and is dropped.
	 */
	private HttpSession sendSession;
	private HttpSession bindSession;
	/**
	 * Set from the field on each code-button press, before the address is checked; the bind button
	 * uses this value, not the current field text.
	 */
	private String email;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_email_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		inputEmail = (EditText) findViewById(Res.getViewId("bind_email_input"));
		buttonCaptcha = (Button) findViewById(Res.getViewId("bind_email_button_captcha"));
		buttonCaptcha.setOnClickListener(this);
		inputCaptcha = (EditText) findViewById(Res.getViewId("bind_email_input_captcha"));
		button = findViewById(Res.getViewId("bind_email_button"));
		button.setOnClickListener(this);
		buttonCountDown = new ButtonCountDown(buttonCaptcha);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			getPageManager().backward();
		} else if (v.equals(buttonClose)) {
			getActivity().finish();
		} else if (v.equals(buttonCaptcha)) {
			email = inputEmail.getText().toString();
			if (!BillingStringUtil.isValidEmail(email)) {
				MyAlertDialog.show(getContext(), Res.getString("account_invalid_email"));
			} else {
				request(true, null);
			}
		} else if (v.equals(button)) {
			String captcha = inputCaptcha.getText().toString();
			// If the code button was never pressed, email is still null and this alert shows
			// instead of a request.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(captcha)) {
				MyAlertDialog.show(getContext(), Res.getString("bind_input_captcha"));
			} else {
				request(false, captcha);
			}
		}
	}

	/**
	 * Logs the current account in, then sends the code (send) or binds with it.
	 */
	private void request(final boolean send, final String captcha) {
		// The session is built only when LoginHttpApp asks for it, so sendSession or bindSession
		// is assigned at that point, not when request is called.
		LoginHttpApp loginHttpApp = new LoginHttpApp(getContext(), new LoginHttpApp.RequestHttpSessionListener() {
			@Override
			public HttpSession getRequestHttpSession() {
				if (send) {
					sendSession = new BindEmailSendSessionAbroad(email);
					return sendSession;
				}
				bindSession = new BindEmailSessionAbroad(email, captcha);
				return bindSession;
			}
		});
		loginHttpApp.setOnHttpResultListener(this);
		loginHttpApp.request();
	}

	@Override
	public void onHttpResult(HttpResult httpResult) {
		if (!httpResult.isSuccess()) {
			return;
		}
		HttpSession session = httpResult.getHttpSession();
		BaseJsonResponse response = new BaseJsonResponse((String) session.getResponseData());
		// Any code other than 1 toasts the server message, whichever request it answers.
		if (response.getCode() != 1) {
			Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
		} else if (session.equals(sendSession)) {
			Toast.makeText(getContext(), Res.getString("bind_send_ok"), Toast.LENGTH_SHORT).show();
			// Each successful send restarts the countdown with 60.
			buttonCountDown.start(60);
		} else if (session.equals(bindSession)) {
			Bundle bundle = new Bundle();
			// The previous page receives the bound address under "bindEmail".
			bundle.putString("bindEmail", email);
			getPageManager().backward(bundle);
			// Going back happens before the game is notified with the same address.
			DataCache.getInstance().userCenterParams.billingCallback.onCallback(1, "action.bind.email", new String[]{email});
		}
	}
}
