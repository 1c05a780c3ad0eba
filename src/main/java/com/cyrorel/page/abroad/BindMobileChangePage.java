/*
 * A three-step dialog page that changes the account's bound mobile number. Step one shows the
 * masked old number. Step two sends an SMS code to the old number and verifies it. Step three
 * loads the supported nations, sends a code to a new number with the chosen nation code and
 * submits the change. The int field state selects which of the three layouts is visible, and the
 * title back button lowers it by one. Each request goes through apolloHttp with a callback, and a
 * successful final update hands the new number back to the previous page through backward(args).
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
import com.cyrorel.apollo.session.ChangeMobileSendMutation;
import com.cyrorel.apollo.session.ChangeMobileVerifyNewMutation;
import com.cyrorel.apollo.session.ChangeMobileVerifyOldMutation;
import com.cyrorel.apollo.session.MobileNationSupportQuery;
import com.cyrorel.data.AccountManager;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.ButtonCountDown;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Handles every button, including the nation popup arrow, in onClick, and handles picks in the
 * nation list in onItemClick.
 */
public class BindMobileChangePage extends AbstractDialogPage
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "@CyroRel." + BindMobileChangePage.class.getSimpleName();

	/**
	 * These values double as the value of state, and they run consecutively so that back (state -
	 * 1) steps from one layout to the one before it.
	 */
	public static final int TYPE_OLD_SEND_SMS = 1; // 老手机发送验证码
	public static final int TYPE_NEW_SEND_SMS = 2; // 新手机发送验证码
	public static final int TYPE_CHECK_CODE = 3; // 检查验证码是否正确
	public static final int TYPE_CHANGE = 4; // 更换手机号

	private View layout1;
	private View layout2;
	private View layout3;
	private View layoutNation;

	private View buttonBack;
	private View buttonClose;

	private View button1;
	private Button buttonCaptcha2;
	private View button2;
	private Button buttonCaptcha3;
	private View button3;

	private TextView textMobile1;

	private TextView textMobile2;

	private EditText inputCaptcha2;
	private EditText inputMobile3;
	private EditText inputCaptcha3;

	/**
	 * Holds the current TYPE_ value; it changes only through setState so that the field and the
	 * visible layout stay in step.
	 */
	private int state;
	/**
	 * Read once from the "mobile" page argument; the step-two buttons check it for emptiness
	 * before each request.
	 */
	private String oldMobile;
	private String oldCaptcha;
	/**
	 * newMobile and newCaptcha are re-read from the inputs on every click, so edits made after
	 * sending a code are what get submitted.
	 */
	private String newMobile;
	private String newCaptcha; // 验证码

	/**
	 * Two separate countdowns, so the old-number and new-number send buttons keep their own
	 * timers.
	 */
	private ButtonCountDown buttonCountDown2;
	private ButtonCountDown buttonCountDown3;

	private TextView nationTv;
	private ImageView buttonPopup;
	private SimpleAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Rows for the popup adapter, one map per nation keyed "nation_name". They are built in
	 * nationList order, so a list position also indexes nationList.
	 */
	private List<Map<String, String>> data;
	private ListView listView;
	private List<MobileNationSupportQuery.SupportList> nationList;
	/**
	 * The nation whose code is sent with the new number; it defaults to the first loaded nation
	 * and changes when the user picks a row.
	 */
	private MobileNationSupportQuery.SupportList selectNationBean;
	private int pwidth;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("bind_mobile_change_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		buttonBack = findViewById(Res.getViewId("title_button_back"));
		buttonBack.setOnClickListener(this);

		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);

		layout1 = findViewById(Res.getViewId("bind_mobile_change_layout1"));
		textMobile1 = (TextView) findViewById(Res.getViewId("bind_mobile_change_text1"));
		button1 = findViewById(Res.getViewId("bind_mobile_change_button1"));

		layout2 = findViewById(Res.getViewId("bind_mobile_change_layout2"));
		textMobile2 = (TextView) findViewById(Res.getViewId("bind_mobile_change_text2"));
		buttonCaptcha2 = (Button) findViewById(Res
				.getViewId("bind_mobile_change_button_captcha2"));
		inputCaptcha2 = (EditText) findViewById(Res
				.getViewId("bind_mobile_change_input_captcha2"));
		button2 = findViewById(Res.getViewId("bind_mobile_change_button2"));

		layout3 = findViewById(Res.getViewId("bind_mobile_change_layout3"));
		inputMobile3 = (EditText) findViewById(Res.getViewId("bind_mobile_change_input"));
		buttonCaptcha3 = (Button) findViewById(Res
				.getViewId("bind_mobile_change_button_captcha3"));
		inputCaptcha3 = (EditText) findViewById(Res
				.getViewId("bind_mobile_change_input_captcha3"));
		button3 = findViewById(Res.getViewId("bind_mobile_change_button3"));

		button1.setOnClickListener(this);
		buttonCaptcha2.setOnClickListener(this);
		button2.setOnClickListener(this);
		buttonCaptcha3.setOnClickListener(this);
		button3.setOnClickListener(this);

		buttonCountDown2 = new ButtonCountDown(buttonCaptcha2);
		buttonCountDown3 = new ButtonCountDown(buttonCaptcha3);

		Bundle args = getPageArgs();
		// oldMobile may be null here if the caller gave no "mobile" argument; the send and verify
		// handlers then show the input prompt instead of calling the server.
		oldMobile = args.getString("mobile");

		textMobile1.setText(BillingStringUtil.showMobile(oldMobile));
		textMobile2.setText(BillingStringUtil.showMobile(oldMobile));

		// Safe before the nation views are looked up, because only TYPE_CHECK_CODE touches them
		// and this call uses TYPE_OLD_SEND_SMS.
		setState(TYPE_OLD_SEND_SMS);

		nationTv = (TextView) findViewById(Res.getViewId("bind_mobile_change_nation_support"));
		layoutNation = findViewById(Res.getViewId("bind_mobile_change_layout_nation"));
		buttonPopup = (ImageView) findViewById(Res
				.getViewId("bind_mobile_change_nation_button_popup"));
		buttonPopup.setOnClickListener(this);
	}

	/**
	 * Shows exactly one of the three layouts. For example, state 2 leaves only layout2 visible.
	 */
	private void setState(int state) {
		this.state = state;
		layout1.setVisibility(state == TYPE_OLD_SEND_SMS ? View.VISIBLE : View.GONE);
		layout2.setVisibility(state == TYPE_NEW_SEND_SMS ? View.VISIBLE : View.GONE);
		layout3.setVisibility(state == TYPE_CHECK_CODE ? View.VISIBLE : View.GONE);
		// Every entry into step three, including returning to it, shows the loading view and
		// reloads the nation list; the loading view is dismissed in the nation callback.
		if (state == TYPE_CHECK_CODE) {
			showLoading();
			initNationData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			// For example, from state 3 back goes to state 2, while from state 1 it leaves the
			// page through onBackPressed.
			if (state > TYPE_OLD_SEND_SMS) {
				setState(state - 1);
			} else {
				onBackPressed();
			}
		} else if (v.equals(buttonClose)) {
			// Close ends the whole hosting activity instead of stepping back one layout.
			getActivity().finish();
		} else if (v.equals(button1)) {
			setState(TYPE_NEW_SEND_SMS);
		} else if (v.equals(buttonPopup)) {
			showPopup();
		} else if (v.equals(buttonCaptcha2)) {
			if (TextUtils.isEmpty(oldMobile)) {
				MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
			} else {
				showLoading();
				// The old number is sent with an empty nation code, unlike the new number in step
				// three.
				apolloHttp.requestChangeMobileSend(oldMobile, "",
						AccountManager.getCurrentAccount().getAid(),
						new ApolloCall.Callback<ChangeMobileSendMutation.Data>() {
							@Override
							public void onResponse(
									@Nonnull Response<ChangeMobileSendMutation.Data> response) {
								// A null data object means the server returned GraphQL errors, so
								// the first error's message is shown.
								ChangeMobileSendMutation.Data changeSendData = response.data();
								if (changeSendData == null) {
									Toast.makeText(getContext(),
											response.errors().get(0).message(), Toast.LENGTH_SHORT)
											.show();
								} else if (changeSendData.sendUpdateMobileCode().code()
										.equalsIgnoreCase("success")) {
									Toast.makeText(getContext(), Res.getString("bind_send_ok"),
											Toast.LENGTH_SHORT).show();
									// The countdown on the send button starts only when the server
									// code is "success".
									buttonCountDown2.start(60);
								} else {
									Toast.makeText(getContext(),
											changeSendData.sendUpdateMobileCode().message(),
											Toast.LENGTH_SHORT).show();
								}

								// Reached on every response branch; the failure path relies on
								// apolloOnFail instead.
								dismissLoading();
							}

							@Override
							public void onFailure(@Nonnull ApolloException e) {
								apolloOnFail(TAG, e);
							}
						});
			}
		} else if (v.equals(button2)) {
			if (TextUtils.isEmpty(oldMobile)) {
				MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
			} else {
				oldCaptcha = inputCaptcha2.getText().toString();
				if (TextUtils.isEmpty(oldCaptcha)) {
					MyAlertDialog.show(getContext(), Res.getString("bind_input_captcha"));
				} else {
					showLoading();
					apolloHttp.requestChangeMobileOldVerify(oldMobile, oldCaptcha,
							AccountManager.getCurrentAccount().getAid(),
							new ApolloCall.Callback<ChangeMobileVerifyOldMutation.Data>() {
								@Override
								public void onResponse(
										@Nonnull Response<ChangeMobileVerifyOldMutation.Data> response) {
									ChangeMobileVerifyOldMutation.Data changeOldVerifyData =
											response.data();
									// Dismissed before setState because moving to step three
									// immediately shows loading again for the nation request.
									dismissLoading();
									if (changeOldVerifyData == null) {
										Toast.makeText(getContext(),
												response.errors().get(0).message(),
												Toast.LENGTH_SHORT).show();
									} else {
										if (changeOldVerifyData.validOldMobile().code()
												.equalsIgnoreCase("success")) {
											// Only a verified old code lets the page reach the
											// new-number step.
											setState(TYPE_CHECK_CODE);
										} else {
											Toast.makeText(getContext(),
													changeOldVerifyData.validOldMobile().message(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}

								@Override
								public void onFailure(@Nonnull ApolloException e) {
									apolloOnFail(TAG, e);
								}
							});
				}
			}
		} else if (v.equals(buttonCaptcha3)) {
			newMobile = inputMobile3.getText().toString();
			if (TextUtils.isEmpty(newMobile)) {
				MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
			} else {
				showLoading();
				// selectNationBean is assigned once a non-empty nation list has loaded (an empty one
				// leaves the page), or when the user picks a row.
				apolloHttp.requestChangeMobileSend(newMobile, selectNationBean.national(),
						AccountManager.getCurrentAccount().getAid(),
						new ApolloCall.Callback<ChangeMobileSendMutation.Data>() {
							@Override
							public void onResponse(
									@Nonnull Response<ChangeMobileSendMutation.Data> response) {
								ChangeMobileSendMutation.Data data = response.data();
								if (data == null) {
									Toast.makeText(getContext(),
											response.errors().get(0).message(), Toast.LENGTH_SHORT)
											.show();
								} else if (data.sendUpdateMobileCode().code()
										.equalsIgnoreCase("success")) {
									Toast.makeText(getContext(), Res.getString("bind_send_ok"),
											Toast.LENGTH_SHORT).show();
									// The countdown starts with the same value, 60, that step two
									// uses.
									buttonCountDown3.start(60);
								} else {
									Toast.makeText(getContext(),
											data.sendUpdateMobileCode().message(),
											Toast.LENGTH_SHORT).show();
								}
								dismissLoading();
							}

							@Override
							public void onFailure(@Nonnull ApolloException e) {
								// An HTTP error arrives off the main thread, so the toast goes
								// through apolloOnFail as in the other requests.
								apolloOnFail(TAG, e);
							}
						});
			}
		} else if (v.equals(button3)) {
			newMobile = inputMobile3.getText().toString();
			if (TextUtils.isEmpty(newMobile)) {
				MyAlertDialog.show(getContext(), Res.getString("bind_mobile_input"));
			} else {
				newCaptcha = inputCaptcha3.getText().toString();
				if (TextUtils.isEmpty(newCaptcha)) {
					MyAlertDialog.show(getContext(), Res.getString("bind_input_captcha"));
				} else {
					showLoading();
					// Sends the new number, its code and the selected nation code in one request;
					// the server's updateMobile result decides whether the change took effect.
					apolloHttp.requestChangeMobileNewVerify(newMobile, newCaptcha,
							selectNationBean.national(),
							AccountManager.getCurrentAccount().getAid(),
							new ApolloCall.Callback<ChangeMobileVerifyNewMutation.Data>() {
								@Override
								public void onResponse(
										@Nonnull Response<ChangeMobileVerifyNewMutation.Data> response) {
									ChangeMobileVerifyNewMutation.Data verifyNewData =
											response.data();
									if (verifyNewData == null) {
										Toast.makeText(getContext(),
												response.errors().get(0).message(),
												Toast.LENGTH_SHORT).show();
									} else {
										if (verifyNewData.updateMobile().code()
												.equalsIgnoreCase("success")) {
											Bundle args = new Bundle();
											// The value is the nation code followed directly by
											// the number, for example "81" and "9012345678" give
											// "819012345678".
											args.putString("bindMobile",
													selectNationBean.national() + newMobile);
											// Returns to the previous page with the result bundle,
											// so that page can show the new binding.
											getPageManager().backward(args);
										} else {
											Toast.makeText(getContext(),
													verifyNewData.updateMobile().message(),
													Toast.LENGTH_SHORT).show();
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

	public void onHttpResponseResult(int method, boolean success, String result, String[] args,
			String content) {
	}

	/**
	 * The check on data ensures initPopupWindow has built popupWindow, since that happens whenever
	 * data has rows. The arrow icon switches to popup2 here, and the dismiss listener switches it
	 * back.
	 */
	private void showPopup() {
		if (data != null && data.size() > 0) {
			popupWindow.showAsDropDown(layoutNation);
			buttonPopup.setImageResource(Res.getDrawableId("popup2"));
		}
	}

	private void dismissPopup() {
		popupWindow.dismiss();
	}

	/**
	 * Called once for each row added during loading, so it rebuilds the popup each time. The last
	 * build holds every row, and each build resets the selection to the first nation.
	 */
	private void initPopupWindow() {
		if (data == null || data.size() < 1) {
			return;
		}
		selectNationBean = nationList.get(0);
		nationTv.setText(getNationString(selectNationBean));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View popView = inflater.inflate(Res.getLayoutId("login_popup_layout"), null);
		listView = (ListView) popView.findViewById(Res.getViewId("login_popup_listview"));
		listView.setOnItemClickListener(this);
		// The popup takes the nation row's current width so the dropdown lines up under it.
		pwidth = layoutNation.getWidth();
		popupWindow = new PopupWindow(popView, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable along with outside-touchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				buttonPopup.setImageResource(Res.getDrawableId("popup1"));
			}
		});

		int itemid = Res.getLayoutId("login_popup_item");
		String[] from = new String[] {"nation_name"};
		int[] to = {Res.getViewId("login_popup_text")};

		adapter = new PopupAdapter(getContext(), data, itemid, from, to);
		listView.setAdapter(adapter);
	}

	/**
	 * The position maps straight onto nationList because data rows were added in the same order.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		dismissPopup();
		selectNationBean = nationList.get(position);
		nationTv.setText(getNationString(selectNationBean));
	}

	private void initNationData() {
		// A fresh list on every load keeps rows from an earlier visit to step three from being
		// duplicated.
		data = new ArrayList();
		apolloHttp.requestNationSupport(new ApolloCall.Callback<MobileNationSupportQuery.Data>() {
			@Override
			public void onResponse(@Nonnull Response<MobileNationSupportQuery.Data> response) {
				MobileNationSupportQuery.Data nationSupportData = response.data();
				// With no data, the first GraphQL error is shown and the page goes back, since
				// step three cannot work without nations.
				if (nationSupportData == null) {
					Toast.makeText(getContext(), response.errors().get(0).message(),
							Toast.LENGTH_SHORT).show();
					getPageManager().backward();
				} else if (nationSupportData.supportNational() == null
						|| !nationSupportData.supportNational().code()
								.equalsIgnoreCase("success")) {
					// A null supportNational goes back without a toast; a non-success code shows
					// the server message first.
					if (nationSupportData.supportNational() != null) {
						Toast.makeText(getContext(), nationSupportData.supportNational().message(),
								Toast.LENGTH_SHORT).show();
					}
					getPageManager().backward();
				} else {
					// On success, each nation becomes one popup row in the same order as
					// nationList.
					nationList = nationSupportData.supportNational().data().supportList();
					for (MobileNationSupportQuery.SupportList supportListBean : nationList) {
						Map<String, String> item = new HashMap();
						item.put("nation_name", getNationString(supportListBean));
						data.add(item);
						initPopupWindow();
					}
					// An empty list leaves no nation code to send the new number with.
					if (nationList.isEmpty()) {
						getPageManager().backward();
					}
				}
				// Closes the loading view that setState opened, on every response branch.
				dismissLoading();
			}

			@Override
			public void onFailure(@Nonnull ApolloException e) {
				apolloOnFail(TAG, e);
				// A network failure also leaves the page, after apolloOnFail has reported it.
				getPageManager().backward();
			}
		});
	}

	/**
	 * Builds the label as name followed by the code in parentheses; for example, name "A" and code
	 * "1" give "A(1)".
	 */
	private String getNationString(MobileNationSupportQuery.SupportList supportListBean) {
		return supportListBean.name() + "(" + supportListBean.national() + ")";
	}

	/**
	 * Reuses the login popup row layout, but hides its button and puts the icon_mobile drawable to
	 * the left of each nation label.
	 */
	private class PopupAdapter extends SimpleAdapter {

		public PopupAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			View button = view.findViewById(Res.getViewId("login_popup_button"));
			TextView textView = (TextView) view.findViewById(Res.getViewId("login_popup_text"));
			Drawable dra = getContext().getResources()
					.getDrawable(Res.getDrawableId("icon_mobile"));
			textView.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
			button.setVisibility(View.GONE);
			return view;
		}
	}
}
