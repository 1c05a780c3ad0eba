/*
 * Wraps the BillingService SDK for login, account switching, binding, order creation and payment,
 * and turns its callbacks into SnailAnySDKListener calls. platformInit has to run first: it reads
 * the game ID, channel ID and debug flag from manifest meta-data, sets the language and sandbox
 * mode, and stores the listener that every later callback uses. Login, switch, bind and upgrade
 * all report through one shared BillingCallback, whose handler records the account strings. Orders
 * and payments each build their own callback per call. Payment success also records revenue
 * through NxCollect.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrorel.BillingCallback;
import com.cyrorel.utils.LogUtil;
import com.cyrorel.BillingCallbackResult;
import com.cyrorel.BillingLanguage;
import com.cyrorel.BillingService;
import com.cyrorel.BillingVersion;
import com.cyrorel.util.BillingConfiguration;
import com.tortetro.anysdk.util.LogTool;
import com.tortetro.joinutil.SnailAnySDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NxPlatform {
	public final static String LANGUAGE_KOREA = "";
	public final static String LANGUAGE_SIMPLIFIED = "chineses";
	public final static String LANGUAGE_TRADITIONAL = "chineset";
	public final static String LANGUAGE_ENGLISH = "english";
	public final static String LANGUAGE_TURKISH = "";
	public final static String LANGUAGE_FRENCH = "french";
	public final static String LANGUAGE_ARAB = "arab";
	public final static String LANGUAGE_THAILAND = "thai";
	public final static String LANGUAGE_SPANISH = "spain";
	public final static String LANGUAGE_PORTUGUESE = "portugal";
	public final static String LANGUAGE_RUSSIAN = "russian";
	public final static String LANGUAGE_GERMAN = "german";

	/**
	 * Both are filled by platformInit from manifest meta-data. The channel ID is sent in the
	 * bundle of each login and of sendLoginForm.
	 */
	public String m_gameID = null;
	public String m_channelID = null;
	/**
	 * Read from manifest meta-data. When true, platformInit turns on the billing sandbox; when
	 * false, it silences LogTool.
	 */
	private boolean m_isDebug = false;
	/**
	 * Set by the login and bind handler to a source prefix plus the account, for example "snail|"
	 * + id. getAccount returns it.
	 */
	private String m_account = "";
	/**
	 * The raw id from common, random and bind results. Facebook and Google logins leave it
	 * unchanged.
	 */
	private String platAccount = "";
	/**
	 * Copied from platAccount only in loginSuccess and platformSubmitLoginInfo, so
	 * getPlatformAccount returns the older value until one of those runs.
	 */
	private String m_platAccount = "";
	private SnailAnySDKListener m_listener;
	/**
	 * Both maps are keyed by "iostcp" product ids. The first gives the matching "gptcp" id with
	 * the same number, the second a price string. Both are filled in initPayInfo.
	 */
	private Map<String, String> m_productMap = new HashMap<String, String>();
	private Map<String, String> m_productPriceMap = new HashMap<String, String>();

	/**
	 * 函数：getInstance 功能：获得NxPlatform单例类的对象 参数：无 返回值：返回NxPlatform单例类的对象
	 * 
	 * **/
	public static NxPlatform getInstance() {
		return NxPlatformSelf.INSTANCE;
	}

	private static class NxPlatformSelf {
		private static final NxPlatform INSTANCE = new NxPlatform();
	}

	public String getPlatformAccount() {
		return this.m_platAccount;
	}

	/**
	 * A single callback object is reused for login, switch, bind and upgradeAccountInfo;
	 * platformInit registers its two actions.
	 */
	private BillingCallback m_loginCallback = new BillingCallback();
	private BillingCallbackResult m_loginResult = new BillingCallbackResult() {
		public void onResult(int resultCode, String action, String[] args) {
			if ("action.login".equals(action)) {
				// A result code of 1 means success. The first four args are turned from null into
				// "" so that the equals and concatenations below do not fail. This expects args to
				// have at least four elements, and at least five for Facebook.
				if (resultCode == 1) {
					args[0] = args[0] == null ? "" : args[0];// type
					args[1] = args[1] == null ? "" : args[1];// account
					args[2] = args[2] == null ? "" : args[2];// password/userId
					args[3] = args[3] == null ? "" : args[3];// token

					String type = args[0];
					String businesstoken = null;
					// Common and random logins differ only in the third listener argument, ""
					// versus "1". Facebook and Google instead pass a composed login string and 1.
					if (type.equals("type.common")) {
						m_account = "snail|" + args[1];
						String id = args[1];
						platAccount = id;
						String token = args[2];
						m_listener.onLoginSuccess(id, token, "", 0);
					} else if (type.equals("type.random")) {
						m_account = "snail|" + args[1];
						String id = args[1];
						platAccount = id;
						String token = args[2];
						m_listener.onLoginSuccess(id, token, "1", 0);
					} else if (type.equals("type.facebook")) {
						m_account = "FaceBook|" + args[1]; // account
						String userId = args[2];
						String accessToken = args[3];
						args[4] = args[4] == null ? "" : args[4];// businesstoken
						businesstoken = args[4];
						// When the token is empty, a fixed prefix followed by a random UUID with
						// its hyphens removed (32 hex characters) is used as the token.
						if (TextUtils.isEmpty(accessToken)) {
							UUID uid = UUID.randomUUID();
							accessToken = "FUCKFBNONEUID"
									+ uid.toString().replaceAll("-", "");
						}
						// For example, token "abc", userId "42" and business token "bt" give
						// "#facebook_gmidabc,42$bt,2,v2.0".
						String loginStr = "#facebook_gmid" + accessToken + ","
								+ userId + "$" + businesstoken + ",2,v2.0";

						m_listener.onLoginSuccess(userId, accessToken,
								loginStr, 1);
					} else if (type.equals("type.google")) {
						m_account = "Google|" + args[1];// account
						String userId = args[2];
						String accessToken = args[3];
						// For example, token "abc" and userId "42" give "#google_gmidabc,42".
						String loginStr = "#google_gmid" + accessToken + ","
								+ userId;
						m_listener.onLoginSuccess(userId, accessToken,
								loginStr, 1);
					}
				} else if (resultCode == BillingCallback.CALLBACK_CODE_CANCEL) {
					m_listener.onLoginCancel("");
				} else {
					m_listener.onLoginFail("");
				}
			} else if ("action.bind.account".equals(action)) {
				// Uses the same field layout as a common login: args[1] is the id and args[2] is
				// the token. Any other result than 1 is a failed bind.
				if (resultCode != 1) {
					m_listener.onBindAccountFail("");
					return;
				}
				m_account = "snail|" + args[1];
				String id = args[1];
				platAccount = id;
				String token = args[2];
				m_listener.onBindAccountSuccess(id, token, "", 0);
			}
		}
	};

	/**
	 * The style and layout are looked up by name at runtime, so the app must ship resources named
	 * "Channel_CustomDialog" and "channel_welcome".
	 */
	private void showWelDialog(Activity activity) {
		Resources r = activity.getResources();
		int nId = r.getIdentifier("Channel_CustomDialog", "style",
				activity.getPackageName());
		final Dialog channleWelDialog = new Dialog(activity, nId);
		int nLayoutId = r.getIdentifier("channel_welcome", "layout",
				activity.getPackageName());
		channleWelDialog.setContentView(nLayoutId);
		channleWelDialog.show();
		// After 2000 ms the task dismisses the dialog, and cancel ends the timer's thread so the
		// timer is not left running.
		final Timer tTimer = new Timer();
		tTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				channleWelDialog.dismiss();
				tTimer.cancel();
			}
		}, 2000);
	}

	/**
	 * 函数：platformInit 功能：回调函数，做渠道的SDK的初始化工作 参数：activity 当前Activity lis 类型
	 *     SnailAnySDKListener 回调函数 返回值：无
	 * 
	 * **/
	public void platformInit(Activity activity, SnailAnySDKListener lis) {

		showWelDialog(activity);

		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 when the key is absent, which makes the game ID "0".
			this.m_gameID = String
					.valueOf(appInfo.metaData.getInt("SNAIL_GAME_ID"));
			this.m_isDebug = appInfo.metaData.getBoolean("SNAIL_DEBUG_MODE");
			// Android parses a manifest meta-data value as an Integer or a String depending on its
			// text, so both types are accepted; any other type leaves the channel ID null.
			Object obj = appInfo.metaData.get("SNAIL_CHANNEL_ID");
			if (obj instanceof String) {
				this.m_channelID = (String) obj;
			} else if (obj instanceof Integer) {
				this.m_channelID = obj.toString();
			}

			BillingService.setVersion(BillingVersion.GOOGLE);

			BillingService.setLanguage(BillingLanguage.ENGLISH);
			BillingService.setGameId(this.m_gameID);
			SharedPreferences preferences = activity.getSharedPreferences(
					"TorteTroLanguage", Context.MODE_PRIVATE);
			// The saved choice falls back to "english". Only Simplified Chinese, French, German
			// and Thai have their own mapping; any other value, such as "russian", uses English.
			String strLanguage = preferences.getString("selectLanguage",
					LANGUAGE_ENGLISH);
			if (LANGUAGE_SIMPLIFIED.equals(strLanguage)) {
				BillingService.setLanguage(BillingLanguage.CHINESE_SIMPLIFIED);
			} else if (LANGUAGE_FRENCH.equals(strLanguage)) {
				BillingService.setLanguage(BillingLanguage.FRENCH);
			} else if (LANGUAGE_GERMAN.equals(strLanguage)) {
				BillingService.setLanguage(BillingLanguage.GERMAN);
			} else if (LANGUAGE_THAILAND.equals(strLanguage)) {
				BillingService.setLanguage(BillingLanguage.THAI);
			} else {
				BillingService.setLanguage(BillingLanguage.ENGLISH);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, only a stack trace is printed; the listener and
			// callback actions below are still registered.
			e.printStackTrace();
		}

		// 调试模式使用沙箱，非调试模式调整日志级别
		if (this.m_isDebug) {
			// Sandbox mode is only switched on here, never off; setDebugMode can change it later.
			BillingService.setSandBox(true);
		}
		if (false == this.m_isDebug) {
			LogTool.LEVEL = LogUtil.NOTHING;
		}

		// The listener must be set before any login callback arrives, because every branch of the
		// handler calls it.
		this.m_listener = lis;
		this.m_loginCallback.addAction("action.login", this.m_loginResult);
		this.m_loginCallback.addAction("action.bind.account",
				this.m_loginResult);

		LogTool.w("AnySDK",
				"platformInit1:" + this.m_gameID + "|" + this.m_channelID + "|"
						+ this.m_isDebug);
	}

	public void setDebugMode(boolean isDebug) {
		// This changes only the sandbox; it does not touch m_isDebug or the log level.
		BillingService.setSandBox(isDebug);
	}

	/**
	 * 函数：platformLogin 功能：回调函数，实现渠道账号登录功能 参数：activity 当前Activity 返回值：无
	 * 
	 * **/
	public void platformLogin(Activity activity) {
		loginOrSwitchAccount(activity, true);
	}

	/**
	 * 函数：platformSwitchAccount 功能：回调函数，玩家账号切换功能 参数：activity 当前Activity 返回值：无
	 * 
	 * **/
	public void platformSwitchAccount(Activity activity) {
		loginOrSwitchAccount(activity, false);
	}

	private void loginOrSwitchAccount(Activity activity, boolean isLogin) {
		Bundle bundle = new Bundle();
		bundle.putString("channelId", this.m_channelID);
		// A login calls loginDirect with "type.random" and the black dialog hidden. A switch calls
		// loginDirectChange with it shown. Both report through m_loginCallback.
		if (isLogin) {
			BillingService.setBlackDialogShow(false);
			BillingService.loginDirect(activity, bundle,
					"type.random", true, this.m_loginCallback);
		} else {
			BillingService.setBlackDialogShow(true);
			BillingService.loginDirectChange(activity, bundle,
					this.m_loginCallback);
		}
	}

	public void loginSuccess(Activity activity) {
		BillingService.loginSuccess(activity);
		// This is one of the two places that publishes the id from the last login to
		// getPlatformAccount.
		m_platAccount = platAccount;
	}

	public void upgradeAccountInfo(Activity activity) {
		BillingService.upgradeAccountInfo(activity, m_loginCallback);
	}

	public void loginFail(Activity activity) {
		BillingService.loginFail(activity);
	}

	/**
	 * 函数：getAccount 功能：获得渠道账号 参数：无 返回值：String 渠道账号
	 * 
	 * **/
	public String getAccount() {
		return this.m_account;
	}

	/**
	 * 函数：platformLogout 功能：回调函数，注销当前账号 参数：activity 当前Activity 返回值：无
	 * 
	 * **/
	public void platformLogout(Activity activity) {
		BillingService.logout(activity);
		// The listener is told of logout right after the SDK call, without waiting for any result.
		m_listener.onLogoutSuccess("");
	}

	/**
	 * 函数：platformEnterUserCenter 功能：回调函数，进入渠道用户中心 参数：activity 当前Activity 返回值：无
	 * 
	 * **/
	public void platformEnterUserCenter(Activity activity) {
		BillingService.userCenterButton(activity, null, null);
	}

	/**
	 * 函数：platformSubmitLoginInfo 功能：回调函数，提交第三方游戏厂商所需要的信息 参数：activity 当前Activity
	 * roleLevel int 角色等级 roleName 类型 String 角色名称 roleID 类型 String 角色ID
	 * vip int vip等级 serverID 类型String 服务器ID serverName 类型String 服务器名称
	 * accountID 类型 String 账号ID extra 类型String 厂商需要的其余字段 返回值：无
	 * 
	 * **/
	public void platformSubmitLoginInfo(final Activity activity, int roleLevel,
			String roleName, String roleID, int vip, String serverID,
			String serverName, String accountID, String extra) {
		final Bundle bundleGm = new Bundle();
		bundleGm.putIntArray("extra.key.is.float.button.visible", new int[] { 1,
				1, 1, 0, 1 });
		bundleGm.putIntArray("extra.key.is.float.url.in.browser", new int[] { 1,
				1, 1, 1, 1 });
		BillingService.setServerId(serverID);
		BillingService.setAccountId(activity, accountID);
		// The float view is created and placed on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The float button sits at x 0 and half the screen height; a 1920-pixel-high
				// display gives y 960.
				new BillingConfiguration(activity)
						.setFloatPlace(
								0,
								activity.getResources().getDisplayMetrics().heightPixels / 2);
				BillingService.userCenterFloatViewShow(activity, bundleGm, null);
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString("channelId", this.m_channelID);
		BillingService.sendLoginForm(activity, bundle);

		m_platAccount = platAccount;
	}

	/**
	 * 函数：platformCreateOrderNo 功能：回调函数，为渠道生成订单ID 参数：activity 当前Activity
	 *     serverID 类型String 服务器ID accountIDOrPayName 类型String 账号ID paymentID
	 *     类型String 产品ID
	 * 
	 * **/
	public void platformCreateOrderNo(final Activity activity, String serverID,
			String accountIDOrPayName, String paymentID) {
		BillingService.setAccountId(activity, accountIDOrPayName);

		BillingService.setServerId(serverID);
		BillingCallback orderNoCallback = new BillingCallback();
		orderNoCallback.addAction("action.create.order",
				new BillingCallbackResult() {
					@Override
					public void onResult(int resultCode, String action,
							String[] args) {
						if (resultCode == 1) {
							if ("action.create.order".equals(action)) {
								m_listener.onPaymentCreateOrderNo(args[0], "");
							}
						}
					}
				});
		// This path uses order type "100", while the Snail coin path uses "300". Only a result of
		// 1 with the create-order action calls the listener; any other result produces no listener
		// call.
		BillingService.createOrderAbroad(activity, String.valueOf(100),
				paymentID, null, null, null, null, null, orderNoCallback);
	}

	public void platformCreateOrderNoWithSnailCoin(Activity activity,
			String strProductId, String strProductPrice, String strProductName) {

		BillingCallback orderNoCallback = new BillingCallback();
		orderNoCallback.addAction("action.create.order",
				new BillingCallbackResult() {
					@Override
					public void onResult(int resultCode, String action,
							String[] args) {
						if (resultCode == 1) {
							if ("action.create.order".equals(action)) {
								m_listener.onPaymentCreateOrderNo(args[0], "");
							}
						}
					}
				});
		// Unlike platformCreateOrderNo, this path passes the product id, price and name, and does
		// not set the account or server id first.
		BillingService.createOrderAbroad(activity, String.valueOf(300),
				strProductId, strProductPrice, strProductName, null, null,
				null, orderNoCallback);
	}

	/**
	 * 函数：platformCallPay 功能：回调函数，发起第三方支付，支付成功后添加充值统计 参数：activity 当前Activity
	 *     serial String 订单号 productID String 产品ID amount int 购买数量 price float
	 *     产品钱数 其余参数当前未使用 返回值：无
	 * 
	 * **/
	public void platformCallPay(final Activity activity, String serial,
			final String productID, int amount, final float price,
			String productName, String desc, String userID,
			String fontURL, String backURL, String token,
			String channelOrder, String signature, String extra) {
		LogTool.w("AnySDK", "platformCallPay:productID:" + productID
				+ "|price:" + price);
		BillingCallback payCallback = new BillingCallback();
		payCallback.addAction("action.payment", new BillingCallbackResult() {
			@Override
			public void onResult(int resultCode, String action, String[] args) {
				// Revenue is recorded with the price and product id captured from the call.
				// onPaySuccess runs for any result of 1, even when the action name differs.
				if (resultCode == 1) {
					if ("action.payment".equals(action)) {
						NxCollect.getInstance().CollectGameRevenue(activity,
								price, productID);
					}
					m_listener.onPaySuccess("");
				} else if (resultCode == BillingCallback.CALLBACK_CODE_CANCEL) {
					m_listener.onPayCancel("");
				} else {
					m_listener.onPayFail("");
				}
			}
		});
		BillingService.paymentAbroad(activity, serial, payCallback);
	}

	public void setBindMobileVisible(boolean needBound) {
		BillingService.setBindMobileVisible(needBound);
	}

	/**
	 * 函数：callExitGame 功能：关闭游戏界面 参数：activity 当前Activity
	 *     返回值：无
	 * 
	 * **/
	public void callExitGame(Activity activity) {
		// Finishing the activity is the only exit step; the billing SDK is not called.
		activity.finish();
	}

	private void initPayInfo() {
		// Each "iostcp" id maps to the "gptcp" id with the same number, covering 301 to 308 and
		// 315 to 338; the price map below uses the same keys.
		m_productMap.put("iostcp301", "gptcp301");
		m_productMap.put("iostcp302", "gptcp302");
		m_productMap.put("iostcp303", "gptcp303");
		m_productMap.put("iostcp304", "gptcp304");
		m_productMap.put("iostcp305", "gptcp305");
		m_productMap.put("iostcp306", "gptcp306");
		m_productMap.put("iostcp307", "gptcp307");
		m_productMap.put("iostcp308", "gptcp308");

		m_productMap.put("iostcp315", "gptcp315");
		m_productMap.put("iostcp316", "gptcp316");
		m_productMap.put("iostcp317", "gptcp317");
		m_productMap.put("iostcp318", "gptcp318");
		m_productMap.put("iostcp319", "gptcp319");
		m_productMap.put("iostcp320", "gptcp320");
		m_productMap.put("iostcp321", "gptcp321");
		m_productMap.put("iostcp322", "gptcp322");
		m_productMap.put("iostcp323", "gptcp323");
		m_productMap.put("iostcp324", "gptcp324");
		m_productMap.put("iostcp325", "gptcp325");
		m_productMap.put("iostcp326", "gptcp326");
		m_productMap.put("iostcp327", "gptcp327");
		m_productMap.put("iostcp328", "gptcp328");
		m_productMap.put("iostcp329", "gptcp329");

		m_productMap.put("iostcp330", "gptcp330");

		m_productMap.put("iostcp331", "gptcp331");
		m_productMap.put("iostcp332", "gptcp332");
		m_productMap.put("iostcp333", "gptcp333");
		m_productMap.put("iostcp334", "gptcp334");
		m_productMap.put("iostcp335", "gptcp335");

		m_productMap.put("iostcp336", "gptcp336");
		m_productMap.put("iostcp337", "gptcp337");
		m_productMap.put("iostcp338", "gptcp338");

		m_productPriceMap.put("iostcp301", "0.99");
		m_productPriceMap.put("iostcp302", "4.99");
		m_productPriceMap.put("iostcp303", "7.99");
		m_productPriceMap.put("iostcp304", "14.99");
		m_productPriceMap.put("iostcp305", "29.99");
		m_productPriceMap.put("iostcp306", "49.99");
		m_productPriceMap.put("iostcp307", "99.99");
		m_productPriceMap.put("iostcp308", "4.99");

		m_productPriceMap.put("iostcp315", "0.99");
		m_productPriceMap.put("iostcp316", "4.99");
		m_productPriceMap.put("iostcp317", "7.99");
		m_productPriceMap.put("iostcp318", "14.99");
		m_productPriceMap.put("iostcp319", "29.99");
		m_productPriceMap.put("iostcp320", "49.99");
		m_productPriceMap.put("iostcp321", "99.99");
		m_productPriceMap.put("iostcp322", "14.99");
		m_productPriceMap.put("iostcp323", "0.99");
		m_productPriceMap.put("iostcp324", "4.99");
		m_productPriceMap.put("iostcp325", "7.99");
		m_productPriceMap.put("iostcp326", "14.99");
		m_productPriceMap.put("iostcp327", "29.99");
		m_productPriceMap.put("iostcp328", "49.99");
		m_productPriceMap.put("iostcp329", "99.99");

		m_productPriceMap.put("iostcp330", "4.99");

		m_productPriceMap.put("iostcp331", "29.99");
		m_productPriceMap.put("iostcp332", "0.99");
		m_productPriceMap.put("iostcp333", "4.99");
		m_productPriceMap.put("iostcp334", "7.99");
		m_productPriceMap.put("iostcp335", "14.99");

		m_productPriceMap.put("iostcp336", "29.99");
		m_productPriceMap.put("iostcp337", "49.99");
		m_productPriceMap.put("iostcp338", "99.99");
	}
}
