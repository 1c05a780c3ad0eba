/*
 * Starts password recovery from an account name and forwards to ForgetPwdPage2 once a reset email
 * or SMS code has been sent. Pressing the check button chooses a route by billingVersion. Three
 * versions query the bound email through an HttpSession, whose answer arrives in onHttpResult. All
 * others query passport info over GraphQL and offer mobile and/or email rows. The chosen way is
 * held in state through showState. The submit button then sends either the email request over HTTP
 * or the SMS request over GraphQL, using the aid taken from the passport query.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.cyrorel.apollo.session.ForgetPwdByMobileSendMutation;
import com.cyrorel.apollo.session.UserPassportInfoQuery;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.ForgetPwdQueryEmailSessionAbroad;
import com.cyrorel.session.abroad.ForgetPwdSendEmailSessionAbroad;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.session.response.ForgetPwdQueryEmailResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;

import javax.annotation.Nonnull;

public class ForgetPwdPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {
	private static final String TAG = "@CyroRel." + ForgetPwdPage.class.getSimpleName();

	private View buttonBack;
	private EditText inputAccount;
	private Button buttonCaptcha;

	private View layout;
	private View layoutEmail;
	private View layoutMobile;
	private Button button;

	private TextView textTitle;
	private TextView textEmailTitle;
	private TextView textMobile;
	private TextView textEmail;

	private ImageView imageMobile;
	private ImageView imageEmail;

	private String accountString;
	private HttpApp httpApp;
	/**
	 * Both sessions are kept so that onHttpResult can match an incoming result to its request by
	 * equality.
	 */
	private HttpSession forgetPwdQueryEmailSession;
	private HttpSession forgetPwdSendEmailSession;

	/**
	 * -1 means no recovery way has been chosen yet; while it stays so, the submit button does
	 * nothing.
	 */
	private int state = -1;
	/**
	 * showSelectWay treats this value as revealing both the mobile and the email row.
	 */
	private static final int TYPE_BOTH = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_EMAIL = 2;
	/**
	 * Account id from the passport query; the SMS request needs it, and it is passed on to
	 * ForgetPwdPage2.
	 */
	private String aid;

	@Override
	public int createLayoutId() {
		// Game 109 uses a config layout; a gameId that is not a decimal integer makes
		// Integer.valueOf throw NumberFormatException.
		if (Integer.valueOf(DataCache.getInstance().gameId) == 109)
			return Res.getConfigLayoutId("forget_pwd_activity");
		return Res.getLayoutId("forget_pwd_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(Res.getString("forget_pwd_title"));
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);

		inputAccount = (EditText) findViewById(Res.getViewId("forget_pwd_input_account"));
		inputAccount.setHint(Res.getString("forget_pwd_input_account"));
		buttonCaptcha = (Button) findViewById(Res.getViewId("forget_pwd_button_check"));
		buttonCaptcha.setText(Res.getString("forget_pwd_button_check"));
		buttonCaptcha.setOnClickListener(this);

		layout = findViewById(Res.getViewId("forget_pwd_layout"));
		// INVISIBLE keeps the options area's space while it is hidden until a recovery way is
		// found.
		layout.setVisibility(View.INVISIBLE);

		textEmailTitle = (TextView) findViewById(Res.getViewId("forget_pwd_text_title"));
		textEmailTitle.setText(Res.getString("forget_pwd_text_title"));
		button = (Button) findViewById(Res.getViewId("forget_pwd_button"));
		button.setText(Res.getString("forget_pwd_button1"));
		button.setOnClickListener(this);

		layoutMobile = findViewById(Res.getViewId("forget_pwd_layout_mobile"));
		imageMobile = (ImageView) findViewById(Res.getViewId("forget_pwd_image_mobile"));
		textMobile = (TextView) findViewById(Res.getViewId("forget_pwd_text_mobile"));

		layoutEmail = findViewById(Res.getViewId("forget_pwd_layout_email"));
		imageEmail = (ImageView) findViewById(Res.getViewId("forget_pwd_image_email"));
		textEmail = (TextView) findViewById(Res.getViewId("forget_pwd_text_email"));
		layoutMobile.setOnClickListener(this);
		layoutEmail.setOnClickListener(this);

		httpApp = new HttpApp(getContext());
		// Registers this page so that the email sessions' results come back to onHttpResult.
		httpApp.setOnHttpResultListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			getPageManager().backward();
		} else if (v.equals(buttonCaptcha)) {
			accountString = inputAccount.getText().toString();
			if (TextUtils.isEmpty(accountString)) {
				MyAlertDialog.show(getContext(), Res.getString("forget_pwd_input_account"));
			} else {
				switch (DataCache.getInstance().billingVersion) {
					// 这些版本直接调用邮箱
					case BUTTERFLY_GOOGLE:
					case BUTTERFLY_GOOGLE_JAPAN:
					case BUTTERFLY_MORE_PAYMENT:
						forgetPwdQueryEmailSession = new ForgetPwdQueryEmailSessionAbroad(accountString);
						// This route shows no loading indicator; its result arrives in
						// onHttpResult.
						httpApp.request(forgetPwdQueryEmailSession);
						break;
					/*
					 * 需要看下当前账号有没有绑定手机号，如果绑定了，则需要让用户选择邮箱找回，还是手机号找回
					 */
					default:
						showLoading();
						apolloHttp.requestUserInfo(null, accountString, new ApolloCall.Callback<UserPassportInfoQuery.Data>() {
							@Override
							public void onResponse(@Nonnull Response<UserPassportInfoQuery.Data> response) {
								UserPassportInfoQuery.Data data = response.data();
								if (data == null) {
									Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
								} else {
									if (data.passportQuery().code().equalsIgnoreCase("success")) {
										aid = data.passportQuery().data().aid();
										boolean isShowMobile = DataCache.getInstance().isShowBindMobile;
										// The mobile option needs the local isShowBindMobile flag,
										// the server's bindMobileSwitch being open and mobileAuth
										// equal to "1"; when all hold, mobile becomes the
										// selection.
										if (isShowMobile && data.bindMobileSwitch().data().open() && data.passportQuery().data().mobileAuth() != null && data.passportQuery().data().mobileAuth().equals("1")) {
											textMobile.setText(data.passportQuery().data().mobile());
											showSelectWay(TYPE_MOBILE);
											showState(TYPE_MOBILE);
										}

										// If neither mobile nor email qualifies, showSelectWay is
										// never called, so the input stays editable and the user
										// can try another account.
										if (data.passportQuery().data().emailAuth() != null && data.passportQuery().data().emailAuth().equals("1")) {
											textEmail.setText(BillingStringUtil.showEmail(data.passportQuery().data().email()));
											showSelectWay(TYPE_EMAIL);
											// When both ways are bound, mobile stays preselected,
											// because state was already set above.
											if (state < 0) {
												showState(TYPE_EMAIL);
											}
										}
									} else {
										Toast.makeText(getContext(), data.passportQuery().message(), Toast.LENGTH_SHORT).show();
									}
								}
								dismissLoading();
							}

							@Override
							public void onFailure(@Nonnull ApolloException e) {
								apolloOnFail(TAG, e);
							}
						});
						break;
				}
			}
		} else if (v.equals(layoutMobile)) {
			// Tapping a row only changes the selection; nothing is sent until the button is
			// pressed.
			showState(TYPE_MOBILE);
		} else if (v.equals(layoutEmail)) {
			showState(TYPE_EMAIL);
		} else if (v.equals(button)) {
			//邮箱找回密码
			if (state == TYPE_EMAIL) {
				// Uses the account captured at check time; the input was disabled by
				// showSelectWay, so it still matches what was checked.
				forgetPwdSendEmailSession = new ForgetPwdSendEmailSessionAbroad(accountString);
				httpApp.request(forgetPwdSendEmailSession);
			} else if (state == TYPE_MOBILE) {
				/*
				 * 注意此处需要转换到是输入验证码界面，要传aid字段
				 */
				showLoading();
				// The SMS request is keyed by the aid from the passport query, not by the account
				// name.
				apolloHttp.requestForgetPwdByMobileSend(aid, new ApolloCall.Callback<ForgetPwdByMobileSendMutation.Data>() {
					@Override
					public void onResponse(@Nonnull Response<ForgetPwdByMobileSendMutation.Data> response) {
						ForgetPwdByMobileSendMutation.Data data = response.data();
						if (data == null) {
							Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
						} else {
							/*
							 * 弹出已发送验证码的提示
							 */
							if (data.changePasswordByMobileNoDoSendSmsCode().code().equalsIgnoreCase("success")) {
								Toast.makeText(getContext(), Res.getString("forget_pwd_send_ok"), Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putString("account", accountString);
								bundle.putInt("state", TYPE_MOBILE);
								bundle.putString("aid", aid);
								getPageManager().forward(ForgetPwdPage2.class, bundle);
							} else {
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
	}

	@Override
	public void onHttpResult(HttpResult httpResult) {
		// Failed HTTP results are ignored here without any message.
		if (httpResult.isSuccess()) {
			HttpSession httpSession = httpResult.getHttpSession();

			String responseString = (String) httpSession.getResponseData();

			if (httpSession.equals(forgetPwdQueryEmailSession)) {
				ForgetPwdQueryEmailResponse response = new ForgetPwdQueryEmailResponse(responseString);
				// In these JSON responses a code of 1 means success; anything else shows the
				// server message.
				if (response.getCode() == 1) {
					// An account without a bound email gets a toast, and the options area stays
					// hidden.
					if (!response.isBind()) {
						Toast.makeText(getContext(), Res.getString("forget_pwd_error_can_not_use"), Toast.LENGTH_SHORT).show();
					} else {
						textEmail.setText(BillingStringUtil.showEmail(response.getEmail()));
						// state is set directly rather than through showState, so the check icons
						// are not updated here.
						state = TYPE_EMAIL;
						showSelectWay(TYPE_EMAIL);
					}
				} else {
					Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (httpSession.equals(forgetPwdSendEmailSession)) {
				BaseJsonResponse response = new BaseJsonResponse(responseString);

				if (response.getCode() == 1) {
					Toast.makeText(getContext(), Res.getString("forget_pwd_send_ok"), Toast.LENGTH_SHORT).show();

					Bundle bundle = new Bundle();
					bundle.putString("account", accountString);
					bundle.putInt("state", TYPE_EMAIL);
					// Unlike the mobile route, the email route passes no aid to ForgetPwdPage2.
					getPageManager().forward(ForgetPwdPage2.class, bundle);
				} else {
					Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void showSelectWay(int type) {
		// Locks the account and hides the check button, so the account cannot change after a
		// recovery way has been found.
		inputAccount.setEnabled(false);
		buttonCaptcha.setVisibility(View.INVISIBLE);

		layout.setVisibility(View.VISIBLE);
		if (type == TYPE_MOBILE || type == TYPE_BOTH) {
			layoutMobile.setVisibility(View.VISIBLE);
		}

		if (type == TYPE_EMAIL || type == TYPE_BOTH) {
			layoutEmail.setVisibility(View.VISIBLE);
		}
	}

	private void showState(int state) {
		// Any value is stored, but only TYPE_MOBILE and TYPE_EMAIL update the check icons.
		this.state = state;
		if (state == TYPE_MOBILE) {
			imageMobile.setImageResource(Res.getDrawableId("check_on"));
			imageEmail.setImageResource(Res.getDrawableId("check_off"));
		} else if (state == TYPE_EMAIL) {
			imageMobile.setImageResource(Res.getDrawableId("check_off"));
			imageEmail.setImageResource(Res.getDrawableId("check_on"));
		}
	}
}
