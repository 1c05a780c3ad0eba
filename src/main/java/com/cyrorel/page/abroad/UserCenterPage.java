/*
 * Shows the account center page as a list of option rows and sends each tapped row to another
 * page. onCreate reads an optional bound email and mobile from the page arguments, then takes one
 * of three paths: game id 73 gets a fixed service-and-protocol list, a "type.random" account has
 * its list built at once, and any other account first fetches user info over HTTP and builds the
 * list from a successful reply. The list builders fill userCenterTypes and data in the same order,
 * so a row's position picks both its icon and text and the action onItemClick runs. The close
 * button finishes the host activity.
 */
package com.cyrorel.page.abroad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.page.view.UserCenterAdapter;
import com.cyrorel.session.abroad.UserInfoSessionAbroad;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.response.UserInfoResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;
import com.cyrorel.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPage extends AbstractDialogPage 
	implements View.OnClickListener, AdapterView.OnItemClickListener, OnHttpResultListener {

	/**
	 * Row type codes. Each is stored in userCenterTypes and used as a switch key in onItemClick.
	 */
	public static final int BIND_ACCOUNT = 1;
	public static final int BIND_EMAIL = 2;
	public static final int MODIFY_PASSWORD = 3;
	public static final int CUSTOM_SERVICE = 4;
	public static final int PROTOCOL = 5;
	public static final int BIND_MOBILE = 6;
	
	private View buttonClose;
	private TextView textTitle;
	private ListView listView;
	private UserCenterAdapter adapter;
	private List<UserCenterAdapter.AdapterData> data;
	private List<Integer> userCenterTypes; //用户中心要显示的几个选项
	/**
	 * Kept so onHttpResult can pick out the user-info reply by comparing the result's session
	 * against it.
	 */
	private HttpSession userInfoSession;
	/**
	 * Null until a user-info reply with code 1 arrives. While it is null, taps on the email,
	 * mobile and password rows do nothing.
	 */
	private UserInfoResponse userInfoResponse;
	
	/**
	 * Values handed in by the calling page. When non-empty they take precedence over the server
	 * reply for the row's second text and, for mobile, for which page a tap opens.
	 */
	private String upperEmail;
	private String upperMobile;
	
	@Override
	public int createLayoutId() {
		return Res.getLayoutId("user_center_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Bundle args = getPageArgs();
		if(args!=null){
			upperEmail = args.getString("bindEmail");
			upperMobile = args.getString("bindMobile");
		}
		
		textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(Res.getString("user_center_title"));
		
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		
		listView = (ListView) findViewById(Res.getViewId("user_center_list_view"));
		listView.setOnItemClickListener(this);
		// Empty until a list builder replaces it, which matches the list view having no rows yet.
		userCenterTypes = new ArrayList<Integer>();
		
		String accountType = AccountManager.getCurrentAccount().getType();
		 // Integer.valueOf throws NumberFormatException if the cached game id is not a decimal
		 // number. The game id is checked before the account type.
		 int gameId= Integer.valueOf(DataCache.getInstance().gameId);
		 if(gameId==73){
			 setAdapter73();
		 }else if(accountType.equals("type.random")){
			setAdapter();
		}else{
			requestUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(buttonClose)) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes userCenterTypes directly. This works because both builders add to
		// data in the same order as the types.
		int type = userCenterTypes.get(position);
		switch (type) {
		case BIND_ACCOUNT:
			getPageManager().forward(BindAccountPage2.class);
			break;
		case BIND_EMAIL:
			if(userInfoResponse == null) return;
			// Opens the bind page only when neither the server nor the calling page reports an
			// email. Otherwise the tap does nothing.
			if(!userInfoResponse.isEmailBound()&&TextUtils.isEmpty(upperEmail))
				getPageManager().forward(BindEmailPage.class);
			break;
			
		case BIND_MOBILE:
			if(userInfoResponse == null) return;
			// A mobile from the calling page goes straight to the change page with that number,
			// and the server flags are not checked.
			if(!TextUtils.isEmpty(upperMobile)){
				Bundle newargs = new Bundle();
				newargs.putString("mobile", upperMobile);
				getPageManager().forward(BindMobileChangePage.class,newargs);
				break;
			}
			
			// If the mobile is unbound, the tap goes to the bind page. If it is bound, the
			// server's number goes to the change page.
			if(!userInfoResponse.isMobileBound()&&TextUtils.isEmpty(upperMobile))
				getPageManager().forward(BindMobilePage.class);
			else{
				Bundle args = new Bundle();
				args.putString("mobile", userInfoResponse.getMobile());
				getPageManager().forward(BindMobileChangePage.class,args);
			}
			break;
		case MODIFY_PASSWORD:
			if(userInfoResponse == null) return;
			// With no email or mobile bound, a warning dialog is shown first, and its listener
			// still forwards to the password page.
			if(!userInfoResponse.isEmailBound()&&!userInfoResponse.isMobileBound()) {
				MyAlertDialog.show(getContext(), Res.getString("user_center_error_not_bind"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPageManager().forward(ModifyPwdPage.class);
					}
				});
			} else {
				getPageManager().forward(ModifyPwdPage.class);
			}
			break;
		case CUSTOM_SERVICE:
			getPageManager().forward(ServicePage.class);
			break;
		case PROTOCOL:
			Bundle bundle = new Bundle();
			bundle.putString("title", Res.getString("register_protocol_text2"));
			// Uses the private prefixed lookup below rather than Res, which supplies the title.
			bundle.putString("url", getString("config_register_protocol"));
			getPageManager().forward(WebViewPage.class, bundle);
			break;
		}
	}

	private void requestUserInfo() {
		// The session is created inside the callback and saved in userInfoSession, so the field
		// holds whichever session the helper last asked for.
		LoginHttpApp httpApp = new LoginHttpApp(getContext(), new LoginHttpApp.RequestHttpSessionListener() {
			@Override
			public HttpSession getRequestHttpSession() {
				userInfoSession = new UserInfoSessionAbroad();
				return userInfoSession;
			}

		});
		httpApp.setOnHttpResultListener(this);
		httpApp.request();
	}
	
	@Override
	public void onHttpResult(HttpResult result) {
		// Failed results, replies for other sessions, and codes other than 1 are dropped, which
		// leaves the list unbuilt.
		if(result.isSuccess()) {
			HttpSession session = result.getHttpSession();
			// The response data is cast to String, so any other type would throw
			// ClassCastException.
			String json = (String) session.getResponseData();
			
			if(session.equals(userInfoSession)) {
				UserInfoResponse response = new UserInfoResponse(json);
				if(response.getCode()==1){
					userInfoResponse = response;
					setAdapter();
				}
			}
		}
	}
	
	private void setAdapter() {
		
		userCenterTypes = new ArrayList<Integer>();
		
		// Random accounts get only the bind-account row plus the service row, so userInfoResponse
		// may still be null on this path.
		if(AccountManager.getCurrentAccount().getType().equals("type.random")) {
			userCenterTypes.add(BIND_ACCOUNT);
			
		} else if(AccountManager.getCurrentAccount().getType().equals("type.common")) {
			 // For example, a common account with isBindMobileShow true gets types 6, 2, 3, then
			 // 4, so position 0 is the mobile row.
			 if(userInfoResponse.isBindMobileShow()){
				 userCenterTypes.add(BIND_MOBILE);
			 }
			 userCenterTypes.add(BIND_EMAIL);
			 userCenterTypes.add(MODIFY_PASSWORD);
			
		} else{
			
			// For other account types, a null alias adds account binding, and a non-empty alias
			// adds password change below.
			if(userInfoResponse !=null && userInfoResponse.getAlias()== null){
				userCenterTypes.add(BIND_ACCOUNT);
			}
			
			if(userInfoResponse.isBindMobileShow()){
				userCenterTypes.add(BIND_MOBILE);
			}
			
			// The email row appears only when the device locale's country is TH or AR.
			String country = getActivity().getResources().getConfiguration().locale.getCountry();
			if(country.equals("TH")||country.equals("AR")){
				userCenterTypes.add(BIND_EMAIL);
			}
			
		 if(userInfoResponse !=null &&!TextUtils.isEmpty(userInfoResponse.getAlias())){
			 userCenterTypes.add(MODIFY_PASSWORD);
		 }
			
		}
		// Customer service is appended last on every path through this method.
		userCenterTypes.add(CUSTOM_SERVICE);
		data = new ArrayList<UserCenterAdapter.AdapterData>();
		for(int i=0; i<userCenterTypes.size(); i++) {
			UserCenterAdapter.AdapterData adapterData = new UserCenterAdapter.AdapterData();
			if (userCenterTypes.get(i) == BIND_ACCOUNT) {
				adapterData.imageId = Res.getDrawableId("icon_update");
				adapterData.textId = Res.getStringId("user_center_text_account");
			} else if (userCenterTypes.get(i) == BIND_EMAIL) {
				adapterData.imageId = Res.getDrawableId("icon_email");
				adapterData.textId = Res.getStringId("user_center_text_email");
				// An email from the calling page is shown as given, while the server email is
				// passed through BillingStringUtil.showEmail first.
				if(!TextUtils.isEmpty(upperEmail)){
					Log.d("@CyroRel.", "upper page return mobile is not null");
					adapterData.text2 =upperEmail;
				}else if(userInfoResponse.isEmailBound()) {
					adapterData.text2 = BillingStringUtil.showEmail(userInfoResponse.getEmail());
				} else {
					adapterData.text2 = Res.getString("bind_text_not_bind");
				}
				
			} else if (userCenterTypes.get(i) == MODIFY_PASSWORD) {
				adapterData.imageId = Res.getDrawableId("icon_password");
				adapterData.textId = Res.getStringId("modify_pwd_title");
			} else if (userCenterTypes.get(i) == CUSTOM_SERVICE) {
				adapterData.imageId = Res.getDrawableId("icon_service");
				adapterData.textId = Res.getStringId("service_title");
			}else if (userCenterTypes.get(i) == BIND_MOBILE) {
				adapterData.imageId = Res.getDrawableId("icon_mobile");
				adapterData.textId = Res.getStringId("user_center_text_mobile");
				// Both mobile sources go through BillingStringUtil.showMobile. If neither is
				// present, the row shows the not-bound string.
				if(!TextUtils.isEmpty(upperMobile)){
					Log.d("@CyroRel.", "upper page return mobile is not null");
					adapterData.text2 =BillingStringUtil.showMobile(upperMobile);
				}else if(userInfoResponse.isMobileBound()) {
					adapterData.text2 = BillingStringUtil.showMobile(userInfoResponse.getMobile());
				} else {
					adapterData.text2 = Res.getString("bind_text_not_bind");
				}
				
			} 
			data.add(adapterData);
		}
		// A fresh adapter replaces any earlier one, so a second successful reply rebuilds the
		// whole list.
		adapter = new UserCenterAdapter(data);
		listView.setAdapter(adapter);
	}
	
	private void setAdapter73() {
		
		// PROTOCOL rows are created only here, so the protocol case in onItemClick is reached only
		// for game id 73.
		userCenterTypes = new ArrayList<Integer>();
		//73 游戏只显示一个客户中心 和 一个协议
	    userCenterTypes.add(CUSTOM_SERVICE);
	    userCenterTypes.add(PROTOCOL);
		data = new ArrayList<UserCenterAdapter.AdapterData>();
		for(int i=0; i<userCenterTypes.size(); i++) {
			UserCenterAdapter.AdapterData adapterData = new UserCenterAdapter.AdapterData();
			
			if (userCenterTypes.get(i) == CUSTOM_SERVICE) {
				adapterData.imageId = Res.getDrawableId("icon_service");
				adapterData.textId = Res.getStringId("service_title");
			}
			if (userCenterTypes.get(i) == PROTOCOL) {
				adapterData.imageId = Res.getDrawableId("icon_service_protocol");
				adapterData.textId = Res.getStringId("user_center_text_protocol");
			}
			
			data.add(adapterData);
		}
		adapter = new UserCenterAdapter(data);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Prefixes the key, so "config_register_protocol" reads
	 * "cyrorel_config_register_protocol".
	 */
	private String getString(String key) {
        return ResUtil.getString("cyrorel_" + key);
    }

}
