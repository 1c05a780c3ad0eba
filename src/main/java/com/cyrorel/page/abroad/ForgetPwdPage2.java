/*
 * Runs the second step of password recovery: the user enters the verification code and a new
 * password twice, and can ask for a fresh code. The page argument "state" picks one of two back
 * ends. The email path sends HttpSession requests through HttpApp, and their results come back in
 * onHttpResult. The mobile path uses GraphQL mutations with inline callbacks. Both paths end the
 * same way on success. They store the account and new password through AccountManager, trim the
 * page stack and go back.
 */
package com.cyrorel.page.abroad;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.cyrorel.apollo.session.ForgetPwdByMobileResetMutation;
import com.cyrorel.apollo.session.ForgetPwdByMobileSendMutation;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.ForgetPwdResetEmailSessionAbroad;
import com.cyrorel.session.abroad.ForgetPwdSendEmailSessionAbroad;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.AccountCheck;
import com.cyrorel.util.ButtonCountDown;
import com.cyrorel.util.Res;

import javax.annotation.Nonnull;

public class ForgetPwdPage2 extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener{

	private static final String TAG = "@CyroRel."+ ForgetPwdPage2.class.getSimpleName();
	private View buttonBack;
	private Button buttonSend;
	private Button button;
	private TextView textTitle;
	private HttpSession forgetPwdSendEmailSession;
	private HttpSession forgetPwdResetEmailSession;
	private EditText inputCaptcha;
	private EditText inputPwd;
	private EditText inputPwd2;
	private ButtonCountDown buttonCountDown;
	private HttpApp httpApp;
	private String captchaString;
	private String accountString;
	private String pwdString;
	/**
	 * Stays -1 when no page args arrive; then it matches neither reset type, so neither button
	 * sends anything.
	 */
	private int state = -1;
	/**
	 * Read from the page args and used only by the mobile send and reset mutations.
	 */
	private String aid;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("forget_pwd2_activity");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The account, type and aid come only from the previous page's args; without them,
		// accountString and aid stay null.
		Bundle bundle = getPageArgs();
		if(bundle != null){
			state = bundle.getInt("state");
			accountString = bundle.getString("account");
			aid = bundle.getString("aid");
		}
		
		textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(Res.getString("forget_pwd_title"));
		
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		
		inputCaptcha = (EditText) findViewById(Res.getViewId("forget_pwd_input_captcha"));
		inputCaptcha.setHint(Res.getString("forget_pwd_input_captcha"));
		
		inputPwd = (EditText) findViewById(Res.getViewId("forget_pwd_input_pwd"));
		inputPwd.setHint(Res.getString("forget_pwd_input_pwd"));
		inputPwd.setTypeface(Typeface.SANS_SERIF);
		
		inputPwd2 = (EditText) findViewById(Res.getViewId("forget_pwd_input_pwd2"));
		inputPwd2.setHint(Res.getString("forget_pwd_input_pwd_repeat"));
		inputPwd2.setTypeface(Typeface.SANS_SERIF);
		
		buttonSend = (Button) findViewById(Res.getViewId("forget_pwd_button_send"));
		buttonSend.setText(Res.getString("forget_pwd_button_send"));
		buttonSend.setOnClickListener(this);

		button = (Button) findViewById(Res.getViewId("forget_pwd_button"));
		button.setText(Res.getString("forget_pwd_button2"));
		button.setOnClickListener(this);
		
		// The send button starts its countdown at 60 as soon as the page opens, the same value
		// used after each successful resend.
		buttonCountDown = new ButtonCountDown(buttonSend);
		buttonCountDown.start(60);

		// Only the email path uses this client; its replies arrive in onHttpResult, not in a
		// callback here.
		httpApp= new HttpApp(getContext());
		httpApp.setOnHttpResultListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.equals(buttonBack)){
			getPageManager().backward();	
		}
		
		else if(v.equals(buttonSend)){
			// state 2: reset by email, state 1: reset by bound mobile
			if(state == ForgetPwdPage.TYPE_EMAIL){
				// Kept in a field so onHttpResult can tell this reply apart from the reset reply
				// by comparing sessions.
				forgetPwdSendEmailSession = new ForgetPwdSendEmailSessionAbroad(accountString);
				httpApp.request(forgetPwdSendEmailSession);

			} else if (state == ForgetPwdPage.TYPE_MOBILE){
				// The loading view is dismissed at the end of onResponse, whether the reply holds
				// data or only errors.
				showLoading();
				apolloHttp.requestForgetPwdByMobileSend(aid, new ApolloCall.Callback<ForgetPwdByMobileSendMutation.Data>() {
					@Override
					public void onResponse(@Nonnull Response<ForgetPwdByMobileSendMutation.Data> response) {

						ForgetPwdByMobileSendMutation.Data data = response.data();

						// With no data, the message of the first GraphQL error is shown instead.
						if(data == null){
							Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
						}
						else{
							// Success is the code string "success", compared case-insensitively;
							// any other code shows the server's message and leaves the countdown
							// alone.
							if(data.changePasswordByMobileNoDoSendSmsCode().code().equalsIgnoreCase("success")){
								Toast.makeText(getContext(), Res.getString("forget_pwd_send_ok"), Toast.LENGTH_SHORT).show();
								buttonCountDown.start(60);
							}
							else {
								Toast.makeText(getContext(), data.changePasswordByMobileNoDoSendSmsCode().message(), Toast.LENGTH_SHORT).show();
							}
						}
						dismissLoading();
					}

					@Override
					public void onFailure(@Nonnull ApolloException e) {
						apolloOnFail(TAG, e);
					}
				});
			}


		}
		
		else if(v.equals(button)){
			/**
			 *  获取新密码
			 */
			pwdString = inputPwd.getText().toString();
			// The fields are checked in a fixed order (new password, repeat, code), and the first
			// empty one stops with a dialog naming it.
			if (TextUtils.isEmpty(pwdString)) {
				MyAlertDialog.show(getContext(), Res.getString("forget_pwd_input_pwd"));
				return;
			}
			/**
			 * 验证密码是否正确
			 */
			String pwd2String = inputPwd2.getText().toString();
			if (TextUtils.isEmpty(pwd2String)) {
				MyAlertDialog.show(getContext(), Res.getString("forget_pwd_input_pwd2"));
				return;
			}
			
			/**
			 * 获取验证码
			 */
			captchaString = inputCaptcha.getText().toString();
			if (TextUtils.isEmpty(captchaString)) {
				MyAlertDialog.show(getContext(), Res.getString("forget_pwd_input_captcha"));
				return;
			}
			/**
			 * 验证成功，网络请求
			 */
			if(AccountCheck.invalidPwd(getContext(), accountString, pwdString, pwd2String)){

				// Reached only when AccountCheck.invalidPwd returns true for the account and both
				// password entries; otherwise nothing is sent.
				if(state == ForgetPwdPage.TYPE_EMAIL){
					// The email reset passes the typed password to the session as is, while the
					// mobile mutation below receives its MD5.
					forgetPwdResetEmailSession = new ForgetPwdResetEmailSessionAbroad(accountString, captchaString, pwdString);
					httpApp.request(forgetPwdResetEmailSession);
				} else if(state == ForgetPwdPage.TYPE_MOBILE){
					showLoading();
					// The captcha and the MD5 of the new password go with the aid taken from the
					// page args.
					apolloHttp.requestForgetPwdByMobileReset(aid, BillingEncode.MD5(pwdString), captchaString, new ApolloCall.Callback<ForgetPwdByMobileResetMutation.Data>() {
						@Override
						public void onResponse(@Nonnull Response<ForgetPwdByMobileResetMutation.Data> response) {

							ForgetPwdByMobileResetMutation.Data data = response.data();
							if(data == null){
								Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
							}
							else {
								if(data.changePassword().code().equalsIgnoreCase("success")){
									// The stored Account keeps the plain new password, not the MD5
									// sent to the server.
									Account account = new Account();
									account.setAccount(accountString);
									account.setPwd(pwdString);
									AccountManager.setAccount(account);
									// The stack is trimmed with clearPageStack(1) before
									// backward(), so backward acts on the trimmed stack.
									getPageManager().clearPageStack(1);
									getPageManager().backward();
								}
								else {
									Toast.makeText(getContext(), data.changePassword().message(), Toast.LENGTH_SHORT).show();
								}
							}
							dismissLoading();
						}

						@Override
						public void onFailure(@Nonnull ApolloException e) {
							apolloOnFail(TAG, e);
						}
					});
				}


			}
		}
		
	}
	
	
	@Override
	public void onHttpResult(HttpResult httpResult) {
		// Failed requests fall through silently; no toast or dialog is shown for them.
		if (httpResult.isSuccess()) {
			HttpSession httpSession = httpResult.getHttpSession();
			String responseString = (String) httpSession.getResponseData();
			// Dispatch is by session identity: the same responseString is parsed as a
			// BaseJsonResponse, and code 1 means success for both send and reset.
			if (httpSession.equals(forgetPwdSendEmailSession)) {
				BaseJsonResponse baseJsonResponse = new BaseJsonResponse(responseString);
				if (baseJsonResponse.getCode() == 1) {
					Toast.makeText(getContext(), Res.getString("forget_pwd_send_ok"), Toast.LENGTH_SHORT).show();
					buttonCountDown.start(60);
				} else {
					Toast.makeText(getContext(), baseJsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if(httpSession.equals(forgetPwdResetEmailSession)){
				BaseJsonResponse baseJsonResponse = new BaseJsonResponse(responseString);
				if (baseJsonResponse.getCode() == 1) {
					// The same success steps as the mobile reset: save the account with the plain
					// password, trim the stack, go back.
					Account account = new Account();
					account.setAccount(accountString);
					account.setPwd(pwdString);
					AccountManager.setAccount(account);
					getPageManager().clearPageStack(1);
					getPageManager().backward();
				} else {
					Toast.makeText(getContext(), baseJsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
