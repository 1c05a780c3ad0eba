/*
 * Registers a plain account and hands the login result to the host through the billing callback
 * stored in DataCache. For some billing versions the page first fetches a generated account name
 * and pre-fills the input. In the others it shows a protocol link instead. On register, it
 * validates the input, waits for GoogleAdId to complete, then sends the register session. A
 * successful reply stores the account in AccountManager and DataCache. Then it either opens
 * BlackDialogPage or, after a 3000 ms delay, closes the activity and reports the login. The
 * handler is created in onResume and cleared in onPause, so the pending login callback survives a
 * pause.
 */
package com.cyrorel.page.abroad;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorel.BillingCallback;
import com.cyrorel.BillingLoginCallbackType;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.page.view.TextViewProtocol;
import com.cyrorel.session.abroad.RegisterCommonSessionAbroad;
import com.cyrorel.session.abroad.RegisterSquenceSessionAbroad;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.session.response.RegisterSquenceResponse;
import com.cyrorel.util.AccountCheck;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.GoogleAdId;
import com.cyrorel.util.Res;

public class RegisterPage extends AbstractDialogPage implements View.OnClickListener,OnHttpResultListener{
	
	private View buttonBack;
	private View buttonClose;
	private View buttonDelete;
	private Button buttonRegister;
	private TextView buttonProtocol;
	private TextView textTitle;
	private EditText inputAccount;
	private EditText inputPwd;
	/**
	 * Set only when a registration succeeds without the black dialog; while it is non-null, each
	 * onResume shows loading and posts the delayed login again.
	 */
	private BlackDialogAccount tempAccount;
	
	private Handler handler;
	/**
	 * Reports the login to the host's billing callback with code 1 and action "action.login".
	 */
	protected Runnable waitingRunnable = new Runnable() {
		@Override
		public void run() {
			
			dismissLoading();
			
			// The activity is finished before the callback fires, so the callback runs after the
			// page is closing.
			getActivity().finish();
			
			// When userId and token are both set, the args are built per account type string, and
			// each type adds its own extra fields after name, id and token.
			if(tempAccount.userId != null && tempAccount.token != null){
				String action = "action.login";
				if(tempAccount.account.getType().equals("type.facebook")){
					String[] args = {"type.facebook", tempAccount.userName, tempAccount.userId, tempAccount.token, tempAccount.tokenBusiness};
					DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
				} else if(tempAccount.account.getType().equals("type.vk")){
					String[] args = {"type.vk", tempAccount.userName, tempAccount.userId, tempAccount.token, tempAccount.secret};
					DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
				} else if(tempAccount.account.getType().equals("type.twitter")) {
					String[] args = {"type.twitter", tempAccount.userName, tempAccount.userId, tempAccount.token, tempAccount.secret};
					DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
				} else if(tempAccount.account.getType().equals("type.kakao")){
					String[] args = {"type.kakao", tempAccount.userName, tempAccount.userId, tempAccount.token, tempAccount.thumbnailImagePath, tempAccount.profileImagePath};
					DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
				}
				else {
					String[] args = {tempAccount.account.getType(), tempAccount.userName, tempAccount.userId, tempAccount.token};
					DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
				}
			} else {
				String action = "action.login";
				String[] args = null;
				// Plain accounts report type, account, password and isRegister. The PWD_MD5 mode
				// sends the MD5 of the password in place of the password, and any other callback
				// type leaves args null.
				if(DataCache.getInstance().billingLoginCallbackType == BillingLoginCallbackType.NORMAL){
					args = new String[]{tempAccount.account.getType(), tempAccount.account.getAccount(), tempAccount.account.getPwd(), tempAccount.isRegister};
				} else if(DataCache.getInstance().billingLoginCallbackType == BillingLoginCallbackType.PWD_MD5) {
					args = new String[]{tempAccount.account.getType(), tempAccount.account.getAccount(), BillingEncode.MD5(tempAccount.account.getPwd()), tempAccount.isRegister};
				}
				DataCache.getInstance().importParams.billingCallback.onCallback(1, action, args);
			}
		}
	};
	
	private HttpSession registerCommonSession;
	private HttpSession registerSquenceSession;
	private HttpApp httpApp;
	private String accountString;
	private String pwdString;
	/**
	 * Static, so a fetched account name outlives this page instance and is reused by the next one
	 * instead of fetching again; it is cleared only after that name registers successfully.
	 */
	private static String userName; 
	private boolean isDirect = false;
	private boolean isBlackDialog = false;
	@Override
	public int createLayoutId() {
		// Game id 109 takes its layout through getConfigLayoutId; all other games use the normal
		// layout.
		if (Integer.valueOf(DataCache.getInstance().gameId) == 109) {
			return Res.getConfigLayoutId("register_activity");
		}
		return Res.getLayoutId("register_activity");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		if(getPageArgs() != null) {
			isDirect = getPageArgs().getBoolean("is_direct");
		}
		
		// Read once at creation; later changes in DataCache do not affect this page.
		isBlackDialog = DataCache.getInstance().isNeedBlackDialog;
		
		textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(Res.getString("register_title"));
		
		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		
		inputAccount = (EditText) findViewById(Res.getViewId("register_input_account"));
		inputAccount.setHint(Res.getString("register_input_account"));

		inputPwd = (EditText) findViewById(Res.getViewId("register_input_pwd"));
		inputPwd.setHint(Res.getString("register_input_pwd"));
		inputPwd.setTypeface(Typeface.SANS_SERIF);
		
		buttonDelete = findViewById(Res.getViewId("register_input_button_delete"));
		buttonDelete.setOnClickListener(this);
		
		buttonProtocol = (TextView) findViewById(Res.getViewId("register_button_protocol"));
		
		buttonRegister = (Button) findViewById(Res.getViewId("register_button_register"));
		buttonRegister.setOnClickListener(this);
		buttonRegister.setText(Res.getString("register_button"));
		
		httpApp = new HttpApp(getContext());
		httpApp.setOnHttpResultListener(this);
		
		int gameId = Integer.valueOf(DataCache.getInstance().gameId);
		// The three listed billing versions fetch a generated account name, or reuse the cached
		// one; every other version shows the protocol link except for game 109.
		switch (DataCache.getInstance().billingVersion) {
		case BUTTERFLY_GOOGLE:
		case BUTTERFLY_GOOGLE_JAPAN:
		case BUTTERFLY_MORE_PAYMENT:
			
			// Among those versions, only game 44 shows the protocol view, with the "tz_register"
			// text.
			if(gameId == 44) {
				buttonProtocol.setVisibility(View.VISIBLE);
				buttonProtocol.setText(Res.getString("tz_register"));
			} else {
				buttonProtocol.setVisibility(View.GONE);
			}
			
			if(userName == null){
				registerSquenceSession = new RegisterSquenceSessionAbroad();
				httpApp.request(registerSquenceSession);
			} else {
				inputAccount.setText(userName);
			}
			break;
		default:
			
			if (gameId == 109) {
				buttonProtocol.setVisibility(View.GONE);
			} else {
				buttonProtocol.setVisibility(View.VISIBLE);
				TextViewProtocol.setProtocol(getPageManager(), buttonProtocol);
			}

			break;
		}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The handler is created here, so a registration reply that posts the delayed login relies
		// on onResume having run first; onPause reads the same handler.
		handler = new Handler(Looper.getMainLooper());
		// A login that was waiting when the page paused waits again.
		if (tempAccount != null) {
			showLoading();
			handler.postDelayed(waitingRunnable, 3000L);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Removes a pending login so it cannot run while paused; onResume posts it again if
		// tempAccount is set.
		handler.removeCallbacks(waitingRunnable);
	}
	
	 @Override
	 public void onClick(View v) {
	
		 // Close finishes the activity and reports a cancel with null args, unlike back, which
		 // only pops a page.
		 if(v.equals(buttonClose)){
			 /**
			  * Cancel Register
			  */
			 getActivity().finish();
			 String action = "action.login";
			 DataCache.getInstance().importParams.billingCallback.onCallback(BillingCallback.CALLBACK_CODE_CANCEL, action, null);
			 return;
		 }
		 
		 else if (v.equals(buttonBack)){
			 /**
			  * Turn Last Page
			  */
			 getPageManager().backward();
		 }

		 else if(v.equals(buttonDelete)){
			 /** clear the account input */
			 inputAccount.setText("");
		 }

		 
		 else if (v.equals(buttonRegister)) {
			 
			 /**
			  * get Account
			  */
			 accountString = inputAccount.getText().toString();
			 if (TextUtils.isEmpty(accountString)) {
				 MyAlertDialog.show(getContext(), Res.getString("register_input_account"));
				 return;
			 }
			 /**
			  * get Password
			  */
			 pwdString = inputPwd.getText().toString();
			 if (TextUtils.isEmpty(pwdString)) {
				 MyAlertDialog.show(getContext(), Res.getString("register_input_pwd"));
				 return;
			 }
			 
			 switch (DataCache.getInstance().billingVersion) {
			 	case BUTTERFLY_GOOGLE:
			 	case BUTTERFLY_GOOGLE_JAPAN:
			 	case BUTTERFLY_MORE_PAYMENT:
			 	case DEFAULT:

			 		// For these versions, the account passes if it exactly equals the fetched name
			 		// or is a valid email. Otherwise it passes only when
			 		// AccountCheck.invalidAccount returns true, and all other cases return without
			 		// sending.
			 		if(accountString.equals(userName)){

			 		} else {
			 			if(BillingStringUtil.isValidEmail(accountString)){

			 			} else {
			 				if(AccountCheck.invalidAccount(getContext(), accountString)){

			 				} else {
			 					return;
			 				}
			 			}
			 		}
					
					break;

				 default:
					 
					 /** Email correctness */
					 if(!BillingStringUtil.isValidEmail(accountString)){
						 MyAlertDialog.show(getContext(), Res.getString("account_invalid_email"));
						 return;
					 } else if(accountString.length() < 6 || accountString.length() > 25){
						 MyAlertDialog.show(getContext(), Res.getString("account_invalid_length"));
						 return;
					 }
					 break;
			}

			// Only one password field exists, so the same string is passed as both entries.
			if(AccountCheck.invalidPwd(getContext(), accountString, pwdString, pwdString)){
				
				// The register session is built only in onComplete, so nothing is sent until
				// GoogleAdId reports completion.
				new GoogleAdId(getContext(), new GoogleAdId.OnCompleteListener() {

					@Override
					public void onComplete() {
						// The third flag compares with the fetched name case-insensitively, while
						// the validation above used an exact equals.
						registerCommonSession = new RegisterCommonSessionAbroad(accountString, pwdString, accountString.equalsIgnoreCase(userName));
						httpApp.request(registerCommonSession);
					}
				});
				
			}
			
		 }
		 
	 }
	 
	@Override
	public void onHttpResult(HttpResult httpResult) {
		if (httpResult.isSuccess()) {
			HttpSession httpSession = httpResult.getHttpSession();
			String responseString = (String) httpSession.getResponseData();
			// A failed fetch of the generated name, or a code other than 1, leaves the input as it
			// was, without any message.
			if(httpSession.equals(registerSquenceSession)){
				
				RegisterSquenceResponse registerSquenceResponse = new RegisterSquenceResponse(responseString);
				if (registerSquenceResponse.getCode() == 1) {
					
					userName = registerSquenceResponse.getAccount();
					
					inputAccount.setText(userName);

				}
			}
			else if(httpSession.equals(registerCommonSession)){

				BaseJsonResponse baseJsonResponse = new BaseJsonResponse(responseString);
				if(baseJsonResponse.getCode() == 1){

					// Clearing the static name after it is used means the next page instance
					// fetches a new one.
					if(accountString.equals(userName)){
						userName = null;
					}
					
					Account account = new Account();
					account.setAccount(accountString);
					account.setPwd(pwdString);
					account.setType("type.common");
					AccountManager.setAccount(account);
					
					// DataCache receives a fresh BlackDialogAccount holding the saved account and
					// isRegister "1"; both later paths read it from there.
					DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
					DataCache.getInstance().blackDialogAccount.account = account;
					DataCache.getInstance().blackDialogAccount.isRegister = "1";
					
					// Without the black dialog the login is reported after 3000 ms; with it, the
					// page opens BlackDialogPage and then clears the whole stack.
					if(!isBlackDialog){
						showLoading();
						tempAccount = DataCache.getInstance().blackDialogAccount;
						handler.postDelayed(waitingRunnable, 3000L);
					} else {
						getPageManager().forward(BlackDialogPage.class);
						getPageManager().clearAllPageStack();
					}

				}
				else {
					Toast.makeText(getContext(), baseJsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
