/*
 * Binds a mobile number to the current account in two server steps: it first loads the supported
 * nations, then sends an SMS code and finally verifies it. The nation request fills the parallel
 * lists nationList and data, which feed a drop-down popup, and it preselects the first nation.
 * selectNationBean supplies the nation code for both later requests. A successful send locks the
 * number field and reveals the captcha input and the submit button. A successful verify returns to
 * the previous page with the combined number and reports the binding through the billing callback
 * in DataCache.
 */
package com.cyrorel.page.abroad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.cyrorel.apollo.session.BindMobileFirstSendMutation;
import com.cyrorel.apollo.session.BindMobileFirstVerifyMutation;
import com.cyrorel.apollo.session.MobileNationSupportQuery;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.util.ButtonCountDown;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class BindMobilePage extends AbstractDialogPage implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "@CyroRel." + BindMobilePage.class.getSimpleName();
	public static final int TYPE_BIND_MOBILE_SENT = 1;
	public static final int TYPE_BIND_MOBILE = 2;

	private View buttonBack;
	private View buttonClose;
	private EditText inputMobile;
	private EditText inputCaptcha;
	private TextView nationTv;
	private Button buttonCaptcha;
	private View button;
	private ImageView buttonPopup;
	private PopupWindow popupWindow;
	private ListView listView;

	private SimpleAdapter adapter;
	private String mobile;
	private String captcha;
	private ButtonCountDown buttonCountDown;
	/**
	 * nationList and data are index-aligned: row i of data is the label of nation i, and
	 * onItemClick relies on this.
	 */
	private List<MobileNationSupportQuery.SupportList> nationList;
	private List<Map<String, String>> data;
	private int pwidth;
	/**
	 * Nation whose code goes with both the send and the verify request; it is set to the first
	 * nation when the popup is built and replaced on each list pick.
	 */
	private MobileNationSupportQuery.SupportList selectNationBean;

	private View layoutNation;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_mobile_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);

		inputMobile = (EditText) findViewById(Res.getViewId("bind_mobile_input"));
		buttonCaptcha = (Button) findViewById(Res.getViewId("bind_mobile_button_captcha"));
		buttonCaptcha.setOnClickListener(this);
		inputCaptcha = (EditText) findViewById(Res.getViewId("bind_mobile_input_captcha"));
		button = findViewById(Res.getViewId("bind_mobile_button"));
		button.setOnClickListener(this);
		// Both stay hidden until a code has been sent successfully, so a verify can only follow a
		// send.
		inputCaptcha.setVisibility(View.GONE);
		button.setVisibility(View.GONE);

		buttonCountDown = new ButtonCountDown(buttonCaptcha);

		nationTv = (TextView) findViewById(Res.getViewId("bind_nation_support"));
		layoutNation = findViewById(Res.getViewId("bind_layout_nation"));
		buttonPopup = (ImageView) findViewById(Res.getViewId("bind_nation_button_popup"));
		buttonPopup.setOnClickListener(this);

		// The loading indicator stays up until the nation request answers; initNationData
		// dismisses it on success, and failures go through apolloOnFail.
		showLoading();
		initNationData();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			getPageManager().backward();
		} else if (v.equals(buttonClose)) {
			getActivity().finish();
		} else if (v.equals(buttonCaptcha)) {
			// The number is captured at send time, and requestBindMobile reuses this field rather
			// than re-reading the input; after a successful send the input is disabled, so the two
			// cannot drift apart.
			mobile = inputMobile.getText().toString();
			requestBindMobileSend();
		} else if (v.equals(button)) {
			captcha = inputCaptcha.getText().toString();
			requestBindMobile();
		} else if (v.equals(buttonPopup)) {
			showPopup();
		}
	}

	private void requestBindMobileSend() {
		// An empty number shows an alert and sends nothing.
		if (TextUtils.isEmpty(mobile)) {
			MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
		} else {
			showLoading();
			apolloHttp.requestBindMobileFirstSend(mobile, selectNationBean.national(), AccountManager.getCurrentAccount().getAid(), new ApolloCall.Callback<BindMobileFirstSendMutation.Data>() {
				@Override
				public void onResponse(@Nonnull Response<BindMobileFirstSendMutation.Data> response) {
					BindMobileFirstSendMutation.Data data = response.data();
					if (data == null) {
						// With no data, only the first GraphQL error message is shown.
						Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
					} else {
						if (data.bindingMobileNoFirstSmsCode().code().equalsIgnoreCase("success")) {
							Toast.makeText(getContext(), Res.getString("bind_send_ok"), Toast.LENGTH_SHORT).show();
							inputMobile.setEnabled(false);
							// On success the number is frozen, the captcha button starts a
							// 60-count countdown, and the code entry becomes visible.
							buttonCountDown.start(60);
							inputCaptcha.setVisibility(View.VISIBLE);
							button.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getContext(), data.bindingMobileNoFirstSmsCode().message(), Toast.LENGTH_SHORT).show();
						}
					}
					// Reached on both the success and the error-code branches; network failures
					// are handled by apolloOnFail instead.
					dismissLoading();
				}

				@Override
				public void onFailure(@Nonnull ApolloException e) {
					apolloOnFail(TAG, e);
				}
			});
		}
	}

	/**
	 * 绑定手机号
	 */
	private void requestBindMobile() {
		if (TextUtils.isEmpty(mobile)) {
			MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
		} else if (TextUtils.isEmpty(captcha)) {
			MyAlertDialog.show(getContext(), Res.getString("bind_input_captcha"));
		} else {
			showLoading();
			apolloHttp.requestBindMobileFirstVerify(mobile, captcha, selectNationBean.national(), AccountManager.getCurrentAccount().getAid(), new ApolloCall.Callback<BindMobileFirstVerifyMutation.Data>() {
				@Override
				public void onResponse(@Nonnull Response<BindMobileFirstVerifyMutation.Data> response) {
					BindMobileFirstVerifyMutation.Data data = response.data();
					if (data == null) {
						Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
					} else {
						if (data.bindingMobileFirstDone().code().equalsIgnoreCase("success")) {
							Bundle bundle = new Bundle();
							// The returned value is national() followed directly by the number,
							// with no separator.
							bundle.putString("bindMobile", selectNationBean.national() + mobile);
							getPageManager().backward(bundle);
							String action = "action.bind.mobile";
							// The billing callback gets 1, the action name and only the bare
							// number, without the nation code.
							DataCache.getInstance().userCenterParams.billingCallback.onCallback(1, action, new String[]{mobile});
						} else {
							Toast.makeText(getContext(), data.bindingMobileFirstDone().message(), Toast.LENGTH_SHORT).show();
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

	private void showPopup() {
		// popupWindow is only created by initPopupWindow when rows exist, so this check also stops
		// a show before the popup exists.
		if (data != null && data.size() > 0) {
			popupWindow.showAsDropDown(layoutNation);
			// The arrow icon switches to popup2 while the popup is open; the dismiss listener set
			// in initPopupWindow restores popup1.
			buttonPopup.setImageResource(Res.getDrawableId("popup2"));
		}
	}

	private void dismissPopup() {
		// Only reached from onItemClick, which requires the popup to have been built.
		popupWindow.dismiss();
	}

	private void initPopupWindow() {
		// With no rows, neither the popup nor a default nation is set up.
		if (data == null || data.size() < 1) {
			return;
		}

		// Defaults the selection to the first nation, so a send can proceed without the user
		// opening the list.
		selectNationBean = nationList.get(0);
		nationTv.setText(getNationString(selectNationBean));

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(Res.getLayoutId("login_popup_layout"), null);
		listView = (ListView) contentView.findViewById(Res.getViewId("login_popup_listview"));
		listView.setOnItemClickListener(this);

		// The popup takes the nation row's width as measured at this moment.
		pwidth = layoutNation.getWidth();
		popupWindow = new PopupWindow(contentView, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background together with outside touchability lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				buttonPopup.setImageResource(Res.getDrawableId("popup1"));
			}
		});

		int resource = Res.getLayoutId("login_popup_item");
		String[] from = {"nation_name"};
		int[] to = {Res.getViewId("login_popup_text")};
		// Binds each row's "nation_name" value to the login_popup_text view of the item layout.
		adapter = new PopupAdapter(getContext(), data, resource, from, to);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissPopup();
		// The position indexes nationList directly, which depends on data having been filled in
		// the same order.
		selectNationBean = nationList.get(position);
		nationTv.setText(getNationString(selectNationBean));
	}

	/**
	 * Fills data with one "nation_name" row per supported nation. Any error, non-success code,
	 * empty list or failed request leaves the page.
	 */
	private void initNationData() {
		// data is replaced before the request, so showPopup sees no rows until a successful
		// response arrives.
		data = new ArrayList<Map<String, String>>();

		apolloHttp.requestNationSupport(new ApolloCall.Callback<MobileNationSupportQuery.Data>() {
			@Override
			public void onResponse(@Nonnull Response<MobileNationSupportQuery.Data> response) {
				MobileNationSupportQuery.Data nationSupportData = response.data();
				if (nationSupportData == null) {
					Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
					// Without a nation list no number can be sent, so every failed outcome leaves
					// the page.
					getPageManager().backward();
				} else {
					// A missing supportNational and a non-success code both back out; a message is
					// only shown when supportNational exists.
					if (nationSupportData.supportNational() == null || !nationSupportData.supportNational().code().equalsIgnoreCase("success")) {
						if (nationSupportData.supportNational() != null) {
							Toast.makeText(getContext(), nationSupportData.supportNational().message(), Toast.LENGTH_SHORT).show();
						}
						getPageManager().backward();
					} else {
						nationList = nationSupportData.supportNational().data().supportList();
						for (MobileNationSupportQuery.SupportList supportListBean : nationList) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("nation_name", getNationString(supportListBean));
							data.add(map);
							//需要网络请求完，数据才能使用
							initPopupWindow();
						}
						// An empty list leaves no nation code to send the number with.
						if (nationList.isEmpty()) {
							getPageManager().backward();
						}
					}
				}
				// Runs after every response branch, including the ones that call backward().
				dismissLoading();
			}

			@Override
			public void onFailure(@Nonnull ApolloException e) {
				apolloOnFail(TAG, e);
				// Network failure reports through apolloOnFail and then also leaves the page.
				getPageManager().backward();
			}
		});

	}


	/**
	 * Reuses the login popup's item layout, puts the icon_mobile drawable to the left of each
	 * nation label, and hides the item's own button.
	 */
	private class PopupAdapter extends SimpleAdapter {
		public PopupAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			View button = view.findViewById(Res.getViewId("login_popup_button"));
			TextView textView = (TextView) view.findViewById(Res.getViewId("login_popup_text"));
			Drawable dra = getContext().getResources().getDrawable(Res.getDrawableId("icon_mobile"));
			textView.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
			button.setVisibility(View.GONE);
			return view;
		}
	}

	private String getNationString(MobileNationSupportQuery.SupportList supportListBean) {
		// Formats a nation as name(code); a nation with name N and code C is shown as "N(C)".
		return supportListBean.name() + "(" + supportListBean.national() + ")";
	}
}
