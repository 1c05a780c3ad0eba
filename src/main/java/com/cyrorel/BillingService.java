/*
 * Static entry points through which a host app configures and drives the billing and account SDK.
 * Setters write settings into the DataCache singleton. Most action methods first call initContext,
 * which checks gameId, binds the context to MyEngine and rebuilds HostParams for the current
 * sandbox flag and billing version. Each action then packs an ImportParams (callback, extra,
 * product fields) into DataCache.importParams or userCenterParams, and either opens a page through
 * BillingActivity.startPage or hands off to a new BillingLogic. setGameId (and usually setSandBox
 * and setVersion) must run before any action, and paymentAbroad and paymentAbroadSubs reuse the
 * importParams that an earlier call left in the cache.
 */
package com.cyrorel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrorel.apollo.ApolloHttpLogInterceptor;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.HostParams;
import com.cyrorel.data.ImportParams;
import com.cyrorel.data.PaymentParams;
import com.cyrorel.google.GoogleApiService;
import com.cyrorel.login.LoginAdapterPage;
import com.cyrorel.login.LoginPage;
import com.cyrorel.login.LoginStartPage;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.BindAccountPage2;
import com.cyrorel.page.abroad.ServicePage;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.payment.PaymentStateSelectPage;
import com.cyrorel.page.payment.PaymentWebViewPage;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.util.BillingConfiguration;
import com.cyrorel.utils.LogUtil;
import com.cyrorel.utils.ResUtil;

import java.util.ArrayList;
import java.util.Locale;

public class BillingService {
	public static final String EXTRA_KEY_IS_FLOAT_BUTTON_VISIBLE =
		"extra.key.is.float.button.visible";
	public static final String EXTRA_KEY_IS_FLOAT_URL_IN_BROWSER =
		"extra.key.is.float.url.in.browser";
	public static final String CYROREL = "@CyroRel.";
	public static final String VERSION = "version: 2018.07.27";

	private static final String TAG = CYROREL + BillingService.class.getSimpleName();

	/**
	 * init context.
	 *
	 * @param context
	 * @return true:init success
	 */
	private static boolean initContext(Context context) {
		// Starts true and is cleared by whichever check fails first; only the final branch touches
		// engine state.
		boolean flag = true;
		// A null context only logs, because a dialog cannot be shown without a context; the later
		// failures show a MyAlertDialog instead.
		if (context == null) {
			flag = false;
			Log.d(TAG, "initContext--context is null");
		} else if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			flag = false;
			MyAlertDialog.show(context, "gameId is not set");
		} else if (!TextUtils.isDigitsOnly(DataCache.getInstance().gameId)) {
			flag = false;
			MyAlertDialog.show(context, "gameId param is error");
		} else {
			// Runs on every successful call, so a setSandBox or setVersion made between two
			// actions takes effect at the next action, when host params are rebuilt.
			MyEngine.getEngine().setContext(context);
			MyEngine.getEngine().setSDKActivityClass(BillingActivity.class);
			initHostParams();
		}

		return flag;
	}

	/**
	 * init host params.
	 */
	private static void initHostParams() {
		// A fresh HostParams is filled and only stored in the cache at the end, so readers never
		// see a half-built set of hosts.
		HostParams params = new HostParams();

		// Sandbox and official modes read different resource names, and each host falls back to a
		// built-in value when its resource lookup throws.
		if (DataCache.getInstance().isSandbox) {
			// mode: sandbox

			// host_abroad
			try {
				// ResUtil.getString is tried first; any exception, such as a missing resource,
				// drops into the version-based fallback below.
				params.hostAbroad = ResUtil.getString("cyrorel_sandbox_host_abroad");
			} catch (Exception e) {
				// The three BUTTERFLY versions share one sandbox fallback, and every other version
				// gets a second one.
				switch (DataCache.getInstance().billingVersion) {
				case BUTTERFLY_GOOGLE:
				case BUTTERFLY_GOOGLE_JAPAN:
				case BUTTERFLY_MORE_PAYMENT:
					params.hostAbroad = "http://203.0.113.10:8001";
					break;
				default:
					params.hostAbroad = "http://10.202.20.10:82";
					break;
				}
			}

			// host_abroad_web
			try {
				params.hostAbroadWeb = ResUtil.getString("cyrorel_sandbox_host_abroad_web");
			} catch (Exception e) {
				// Same rule as hostAbroad: the BUTTERFLY versions get one fallback and the rest
				// another.
				switch (DataCache.getInstance().billingVersion) {
				case BUTTERFLY_GOOGLE:
				case BUTTERFLY_GOOGLE_JAPAN:
				case BUTTERFLY_MORE_PAYMENT:
					params.hostAbroadWeb = "http://203.0.113.10:8001";
					break;
				default:
					params.hostAbroadWeb = "http://10.206.4.14:8083";
					break;
				}
			}

			// hostAbroadLog
			params.hostAbroadLog = "http://172.16.11.231";

			// host_cashier_abroad_web
			try {
				params.hostCashierAbroadWeb =
					ResUtil.getString("cyrorel_sandbox_host_cashier_abroad_web");
			} catch (Exception e) {
				// Unlike the hosts above, the cashier fallback does not depend on the billing
				// version.
				params.hostCashierAbroadWeb = "http://172.18.110.51:8094/index.html";
			}

			// host_abroad_apollo
			try {
				// Sandbox uses the BODY log level for the Apollo HTTP interceptor whether or not
				// the resource exists.
				params.hostAbroadApollo = ResUtil.getString("cyrorel_sandbox_host_abroad_apollo");
				params.hostAbroadApolloLogLevel = ApolloHttpLogInterceptor.Level.BODY;
			} catch (Exception e) {
				params.hostAbroadApollo = "http://10.206.2.253:8600";
				params.hostAbroadApolloLogLevel = ApolloHttpLogInterceptor.Level.BODY;
			}
		} else {
			// mode: official

			// host_abroad
			try {
				params.hostAbroad = ResUtil.getString("cyrorel_official_host_abroad");
			} catch (Exception e) {
				// Official-mode fallback picks a host by billing version and, for two version
				// groups, also by gameId.
				switch (DataCache.getInstance().billingVersion) {
				case KAKAO:
				case GOOGLE_KOREA:
				case NAVER:
				case ONE_STORE:
					// For KAKAO, GOOGLE_KOREA, NAVER and ONE_STORE, gameId "59" gets the same host
					// as the default branch and any other id gets a separate one.
					if (!DataCache.getInstance().gameId.equals("59")) {
						params.hostAbroad = "http://host-d.example";
					} else {
						params.hostAbroad = "http://host-a.example";
					}
					break;
				case BUTTERFLY_GOOGLE:
				case BUTTERFLY_GOOGLE_JAPAN:
				case BUTTERFLY_MORE_PAYMENT:
					// For the BUTTERFLY versions only gameId "38" takes the first host; all others
					// take the second.
					if (DataCache.getInstance().gameId.equals("38")) {
						params.hostAbroad = "http://host-b.example";
					} else {
						params.hostAbroad = "http://host-c.example";
					}
					break;
				default:
					params.hostAbroad = "http://host-a.example";
					break;
				}
			}

			// host_abroad_web
			try {
				params.hostAbroadWeb = ResUtil.getString("cyrorel_official_host_abroad_web");
			} catch (Exception e) {
				// The official web host fallback ignores the billing version.
				params.hostAbroadWeb = "https://host-e.example";
			}

			// hostAbroadLog
			params.hostAbroadLog = "http://host-f.example";

			// host_cashier_abroad_web
			try {
				params.hostCashierAbroadWeb =
					ResUtil.getString("cyrorel_official_host_cashier_abroad_web");
			} catch (Exception e) {
				params.hostCashierAbroadWeb = "http://host-g.example/index.html";
			}

			// host_abroad_apollo
			try {
				params.hostAbroadApollo = ResUtil.getString("cyrorel_official_host_abroad_apollo");
				// Official mode logs Apollo traffic at BASIC level on both the resource path and
				// the fallback path.
				params.hostAbroadApolloLogLevel = ApolloHttpLogInterceptor.Level.BASIC;
			} catch (Exception e) {
				switch (DataCache.getInstance().billingVersion) {
				// Only ONE_STORE has its own Apollo fallback; every other version shares the
				// default.
				case ONE_STORE:
					params.hostAbroadApollo = "https://host-d.example";
					break;
				default:
					params.hostAbroadApollo = "https://host-h.example";
					break;
				}
				params.hostAbroadApolloLogLevel = ApolloHttpLogInterceptor.Level.BASIC;
			}
		}

		// Publishing the finished object replaces any host set from an earlier initContext call.
		DataCache.getInstance().hostParams = params;
	}

	/**
	 * set sandbox.
	 *
	 * @param isSandBox <ul>
	 *                  <li>{@code true}: sandbox
	 *                  <li>{@code false}: official
	 *                  </ul>
	 */
	public static void setSandBox(boolean isSandBox) {
		Log.d(TAG, "BillingService.setSandBox(" + isSandBox + ");");
		// The flag is only read by the next initHostParams call, so hosts switch on the next
		// action, not here.
		DataCache.getInstance().isSandbox = isSandBox;
		// The log level follows the mode: VERBOSE in sandbox, ERROR in official.
		if (isSandBox) {
			LogUtil.LEVEL = LogUtil.VERBOSE;
		} else {
			LogUtil.LEVEL = LogUtil.ERROR;
		}
	}

	/**
	 * check internal permission or not.
	 *
	 * @param isRequestPermission <ul>
	 *                            <li>{@code true}: check
	 *                            <li>{@code false}: not check
	 *                            </ul>
	 */
	@Deprecated
	public static void requestPermission(boolean isRequestPermission, String[] permissions) {
		Log.d(TAG, "BillingService.isRequestPermission(" + isRequestPermission + ");");
		// Both values are only stored in the cache; nothing in this class reads them.
		DataCache.getInstance().isRequestPermission = isRequestPermission;
		DataCache.getInstance().permissions = permissions;
	}

	/**
	 * for online payment test.
	 *
	 * @param isTest <ul>
	 *               <li>{@code true}: test
	 *               <li>{@code false}: not test
	 *               </ul>
	 */
	public static void setTestOnlinePayment(boolean isTest) {
		Log.d(TAG, "BillingService.setTestOnlinePayment(" + isTest + ");");
		// Only stored in the cache for later payment logic.
		DataCache.getInstance().isTestOnlinePayment = isTest;
	}

	/**
	 * set version.
	 *
	 * @param version
	 */
	public static void setVersion(BillingVersion version) {
		Log.d(TAG, "BillingService.setVersion(" + version + ");");
		// Read by initHostParams to choose fallback hosts, and by checkBindMobile and
		// bindMobileButton to skip KAKAO.
		DataCache.getInstance().billingVersion = version;
	}

	/**
	 * set locale.
	 *
	 * @param locale
	 */
	@Deprecated
	public static void setLocale(Locale locale) {
		Log.d(TAG, "BillingService.setLocale(" + locale + ");");
		// Writes the same cache field as setLanguage, so whichever of the two runs last decides
		// the locale.
		DataCache.getInstance().locale = locale;
	}

	/**
	 * set language.
	 *
	 * @param language
	 */
	public static void setLanguage(BillingLanguage language) {
		Log.d(TAG, "BillingService.setLanguage(" + language + ");");
		// Maps each BillingLanguage to a Locale; values without a case fall to the device default
		// locale.
		switch (language) {
		case ENGLISH:
			DataCache.getInstance().locale = Locale.ENGLISH;
			break;
		case CHINESE_SIMPLIFIED:
			DataCache.getInstance().locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case CHINESE_TRADITIONAL:
			DataCache.getInstance().locale = Locale.TRADITIONAL_CHINESE;
			break;
		case FRENCH:
			DataCache.getInstance().locale = Locale.FRANCE;
			break;
		case GERMAN:
			DataCache.getInstance().locale = Locale.GERMANY;
			break;
		case KOREAN:
			DataCache.getInstance().locale = Locale.KOREA;
			break;
		case JAPANESE:
			DataCache.getInstance().locale = Locale.JAPAN;
			break;
		case RUSSIAN:
			// Languages without a Locale constant are built from explicit language and country
			// codes.
			DataCache.getInstance().locale = new Locale("ru", "RU");
			break;
		case THAI:
			DataCache.getInstance().locale = new Locale("th", "TH");
			break;
		case INDONESIAN:
			// Java's Locale uses the legacy code "in" for Indonesian, so this language code is
			// kept as written.
			DataCache.getInstance().locale = new Locale("in", "ID");
			break;
		case TURKIC:
			DataCache.getInstance().locale = new Locale("tr", "TR");
			break;
		case ARABIC:
			DataCache.getInstance().locale = new Locale("ar", "AR");
			break;
		case SPANISH:
			DataCache.getInstance().locale = new Locale("es", "ES");
			break;
		case PORTUGUESE:
			DataCache.getInstance().locale = new Locale("pt", "PT");
			break;
		default:
			DataCache.getInstance().locale = Locale.getDefault();
			break;
		}

	}

	/**
	 * set login callback type.
	 *
	 * @param type
	 */
	public static void setLoginCallbackType(BillingLoginCallbackType type) {
		Log.d(TAG, "BillingService.setLoginCallbackType(" + type + ");");
		// Only stored in the cache; how logins are reported to the host is decided by code that
		// reads this field.
		DataCache.getInstance().billingLoginCallbackType = type;
	}

	/**
	 * set game id.
	 *
	 * @param gameId
	 */
	public static void setGameId(String gameId) {
		Log.d(TAG, "BillingService.setGameId(" + gameId + ");");
		// Checked by initContext on every action: it must be non-empty and digits only, or the
		// action stops with a dialog.
		DataCache.getInstance().gameId = gameId;
	}

	/**
	 * set server id.
	 *
	 * @param serverId
	 */
	public static void setServerId(String serverId) {
		Log.d(TAG, "BillingService.setServerId(" + serverId + ");");
		// Required by the user-center, email and password actions, which stop with a dialog when
		// it is empty.
		DataCache.getInstance().serverId = serverId;
	}

	/**
	 * set whether third account's buttons show.
	 */
	public static void setThirdBtnShow(Boolean isThirdPartAccountShow) {
		Log.d(TAG, "BillingService.setThirdBtnShow(" + isThirdPartAccountShow + ");");
		// Boxed Boolean, so null can be stored as well as true or false.
		DataCache.getInstance().isThirdBtnShow = isThirdPartAccountShow;
	}

	/**
	 * start the billing service.
	 *
	 * @param context
	 * @param billingCallback
	 */
	public static void start(Context context, BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.start(" + "context=" + context + ",BillingCallback="
				+ billingCallback + ");");
		// Stops with no callback when the context is null or gameId is invalid; a dialog is shown
		// only in the gameId cases.
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		}

		// A default BillingCallback is used for null, so later code can invoke the callback
		// without null checks.
		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		// A new ImportParams replaces any earlier one, dropping extra and product fields left by
		// previous calls.
		ImportParams importParams = new ImportParams();
		importParams.billingCallback = billingCallback;
		DataCache.getInstance().importParams = importParams;

		// With Google login enabled the login start page opens; otherwise the callback is invoked
		// at once with code 1, "action.start" and null data.
		if (BillingFunction.hasLoginGoogle()) {
			BillingActivity.startPage(LoginStartPage.class);
		} else {
			String action = "action.start";
			DataCache.getInstance().importParams.billingCallback
				.onCallback(1, action, null);
		}
	}

	/**
	 * call login page.
	 *
	 * @param context
	 * @param extra
	 * @param billingCallback
	 */
	public static void login(Context context, Bundle extra, BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.login(" + "context=" + context + ",extra=" + extra + ",BillingCallback="
				+ billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = billingCallback;
		DataCache.getInstance().importParams = importParams;
		// The "state" value tells the login pages which flow is running: 1 here for a plain login,
		// 2 in loginChange.
		Bundle bundleAdapter = new Bundle();
		bundleAdapter.putInt("state", 1);
		// Under Kakao login the start page opens without the state bundle, while the adapter page
		// always receives it.
		if (BillingFunction.hasLoginKaKao()) {
			BillingActivity.startPage(LoginStartPage.class);
		} else {
			BillingActivity.startPage(LoginAdapterPage.class, bundleAdapter);
		}
	}

	/**
	 * 账号切换登录窗口
	 *
	 * @param context
	 * @param extra
	 * @param billingCallback
	 */
	public static void loginChange(Context context, Bundle extra, BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.loginChange(" + "context=" + context + ",extra=" + extra
				+ ",BillingCallback=" + billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = billingCallback;
		DataCache.getInstance().importParams = importParams;
		Bundle bundleAdapter = new Bundle();
		// State 2 marks an account switch, and unlike login, it is also passed to LoginStartPage.
		bundleAdapter.putInt("state", 2);
		if (BillingFunction.hasLoginKaKao()) {
			BillingActivity.startPage(LoginStartPage.class, bundleAdapter);
		} else {
			BillingActivity.startPage(LoginAdapterPage.class, bundleAdapter);
		}
	}

	/**
	 * 登录成功.
	 *
	 * @param context
	 */
	public static void loginSuccess(Context context) {
		Log.d(TAG, "BillingService.loginSuccess(" + context + ");");
		if (!initContext(context)) {
			return;
		}

		// 显示浮标
		BillingConfiguration configPreference = new BillingConfiguration(context);
		// The floating button is set to show before the pending-account check, so it is un-hidden
		// even when no account is waiting.
		configPreference.setFloatHide(false);

		// Set CurrentAccount.
		BlackDialogAccount blackDialogAccount = DataCache.getInstance().blackDialogAccount;
		// blackDialogAccount holds the account waiting to be confirmed; without one there is
		// nothing to store.
		if (blackDialogAccount == null) {
			return;
		}
		Account account = blackDialogAccount.account;
		// Without both a userId and a token the account is saved with setAccount; with both it
		// becomes the current account.
		if (blackDialogAccount.userId == null || blackDialogAccount.token == null) {
			AccountManager.setAccount(account);
		} else {
			AccountManager.setCurrentAccount(account);
		}

		// Cleared so that a second loginSuccess call does not store the same account again.
		DataCache.getInstance().blackDialogAccount = null;
	}

	/**
	 * 登录失败.
	 *
	 * @param context
	 */
	public static void loginFail(Context context) {
		Log.d(TAG, "BillingService.loginFail(" + context + ");");
		if (!initContext(context)) {
			return;
		}

		// Reset CurrentAccount.
		if (DataCache.getInstance().blackDialogAccount != null) {
			DataCache.getInstance().blackDialogAccount = null;
		}
		AccountManager.clearCurrentAccount();
	}

	/**
	 * 登录失败.
	 *
	 * @param context
	 * @param currentAid 原账户
	 */
	public static void loginFail(Context context, String currentAid) {
		Log.d(TAG, "BillingService.loginFail(" + context + ");");
		if (!initContext(context)) {
			return;
		}

		// Reset CurrentAccount.
		if (DataCache.getInstance().blackDialogAccount != null) {
			DataCache.getInstance().blackDialogAccount = null;
		}

		// This overload passes the account id to AccountManager instead of clearing
		// unconditionally.
		AccountManager.clearCurrentAccount(currentAid);
	}

	/**
	 * 退出当前账户.
	 *
	 * @param context
	 */
	public static void logout(Context context) {
		Log.d(TAG, "BillingService.logout(" + context + ");");
		if (!initContext(context)) {
			return;
		}

		// Only clears local state; no server call is made, unlike the overload that takes a
		// callback.
		AccountManager.clearCurrentAccount();
	}

	/**
	 * 退出当前账户
	 * CurrentAccount <- none (clear CurrentAccount)
	 *
	 * @param context context
	 * @param callback BillingCallback
	 */
	public static void logout(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.logout(" + "context=" + context + ",BillingCallback="
			+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		// The caller's callback goes to BillingLogic unchanged, with no default substituted for
		// null.
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.logout(callback);

		// The local current account is cleared as soon as billingLogic.logout returns.
		AccountManager.clearCurrentAccount();


	}

	/**
	 * 账号解绑
	 *
	 * @param context  context
	 * @param callback  BillingCallback
	 */
	public static void unlink(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.unlink(" + "context=" + context + ",BillingCallback="
			+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		BillingLogic billingLogic = new BillingLogic(context);
		// Like logout, the callback is passed through without being replaced when null.
		billingLogic.unlink(callback);
	}

	/**
	 * 设置账号id.
	 *
	 * @param context  context
	 * @param accountId  account id
	 */
	public static void setAccountId(Context context, String accountId) {
		// A null token leaves the stored token unchanged.
		setAccountId(context, accountId, null);
	}

	/**
	 * 设置账号id.
	 *
	 * @param context  context
	 * @param accountId  account id
	 * @param token {@code null}: none (token no change); another: token value
	 */
	public static void setAccountId(Context context, String accountId, String token) {
		Log.d(TAG, "BillingService.setAccountId(" + "context=" + context + ",accountId="
			+ accountId + ");");
		if (!initContext(context)) {
			return;
		}
		// The account id must be non-empty and parse as a long: "12345" passes, while "12a" or a
		// 20-digit value that overflows long shows the error dialog.
		if (TextUtils.isEmpty(accountId)) {
			MyAlertDialog.show(context, "accountId param is null");
			return;
		}

		try {
			Long.parseLong(accountId);
		} catch (Exception e) {
			MyAlertDialog.show(context, "accountId param is error");
			return;
		}

		Account account = AccountManager.getCurrentAccount();
		// Without a logged-in account the call returns silently; no dialog is shown.
		if (account == null) {
			// do nothing
			return;
		}
		account.setAid(accountId);
		if (token != null) {
			account.setAccountToken(token);
		}

		// "type.common" and "type.random" accounts are saved with setAccount, and every other type
		// with setCurrentAccount, the same split loginSuccess makes on userId and token.
		String accountType = account.getType();
		if (accountType.equals("type.common") || accountType.equals("type.random")) {
			AccountManager.setAccount(account);
		} else {
			AccountManager.setCurrentAccount(account);
		}
	}

	/**
	 * send ad.
	 *
	 * @param context  context
	 * @param extra  extra
	 */
	public static void sendLoginForm(Context context, Bundle extra) {
		Log.d(TAG, "BillingService.sendLoginForm(" + "context=" + context + ",extra=" + extra
			+ ");");
		if (!initContext(context)) {
			return;
		}

		// The new ImportParams carries only extra; it replaces any pending login or payment
		// parameters, and its callback stays unset.
		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		DataCache.getInstance().importParams = importParams;
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.sendAd();
	}

	/**
	 * open user center page.
	 *
	 * @param context  context
	 * @param extra  extra
	 */
	public static void userCenterButton(Context context, Bundle extra,
			BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.userCenterButton(" + "context=" + context + ",extra=" + extra
				+ ",billingCallback=" + billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		// The user-center actions need serverId as well as gameId, so setServerId must be called
		// first.
		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		} else if (TextUtils.isEmpty(DataCache.getInstance().serverId)) {
			MyAlertDialog.show(context, "serverId param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = billingCallback;
		// Stored in userCenterParams rather than importParams, so a pending login or order is left
		// in place.
		DataCache.getInstance().userCenterParams = importParams;
		BillingActivity.startPage(UserCenterPage.class);
	}

	/**
	 * show float view
	 *
	 * @param context  context
	 * @param extra  extra
	 */
	public static void userCenterFloatViewShow(Context context, Bundle extra,
			BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.userCenterFloatViewShow(" + "context=" + context + ",extra=" + extra
				+ ",billingCallback=" + billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		} else if (TextUtils.isEmpty(DataCache.getInstance().serverId)) {
			MyAlertDialog.show(context, "serverId param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = billingCallback;
		DataCache.getInstance().userCenterParams = importParams;
		BillingLogic billingLogic = new BillingLogic(context);
		// Same checks and parameters as userCenterButton, but the float view is shown instead of a
		// page being opened.
		billingLogic.showFloatView();
	}

	/**
	 * close float view.
	 *
	 * @param context  context
	 */
	public static void userCenterFloatViewDismiss(Context context) {
		Log.d(TAG, "BillingService.userCenterFloatViewDismiss(" + context + ");");
		// No initContext here, so dismiss and destroy work without a valid gameId and do not
		// rebind the engine context.
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.dismissFloatView();
	}

	/**
	 * destroy float view.
	 *
	 * @param context  context
	 */
	public static void userCenterFloatViewDestory(Context context) {
		Log.d(TAG, "BillingService.userCenterFloatViewDestory(" + context + ");");
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.destroyFloatView();
	}

	/**
	 * 国际版-选择支付方式.
	 *
	 * @param context  context
	 * @param extra  extra
	 * @param callback  BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void selectPaymentStateAbroad(Context context, Bundle extra,
			BillingCallback callback) {
		Log.d(TAG,
			"BillingService.selectPaymentStateAbroad(" + "context=" + context + ",extra=" + extra
				+ ",billingCallback=" + callback + ");");
		if (!initContext(context)) {
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		// Replaces importParams; the payment-method page reads the callback and extra from it.
		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = callback;
		DataCache.getInstance().importParams = importParams;
		BillingActivity.startPage(PaymentStateSelectPage.class);
	}

	/**
	 * 国际版-下单.
	 *
	 * @param context  context
	 * @param platformId 渠道
	 * @param productId 产品ID
	 * @param productPrice 产品价格
	 * @param productName 产品名称
	 * @param productCurrency 产品货币
	 * @param productPoint 产品购币
	 * @param extra  extra
	 * @param billingCallback  BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void createOrderAbroad(Context context, String platformId,
			String productId, String productPrice, String productName,
			String productCurrency, String productPoint, Bundle extra,
			BillingCallback billingCallback) {
		Log.d(
			TAG,
			"BillingService.createOrderAbroad(" +
				"context=" + context +
				",platformId=" + platformId +
				",productId=" + productId +
				",productPrice=" + productPrice +
				",productName=" + productName +
				",productCurrency=" + productCurrency +
				",productPoint=" + productPoint +
				",extra=" + extra +
				",billingCallback=" + billingCallback +
				");");
		if (!initContext(context)) {
			return;
		}

		// platformId is checked in three steps: empty, e.g. "" shows "null"; not an int, e.g.
		// "abc" shows "error"; parsed but rejected by hasPaymentId shows "not support".
		if (TextUtils.isEmpty(platformId)) {
			MyAlertDialog.show(context, "platformId param is null");
			return;
		}

		int pid = 0;
		try {
			pid = Integer.parseInt(platformId);
		} catch (Exception e) {
			MyAlertDialog.show(context, "platformId param is error");
			return;
		}

		if (!BillingFunction.hasPaymentId(pid)) {
			MyAlertDialog.show(context, "this Version is not support");
			return;
		}

		// A new PaymentParams carries only the parsed platform id, e.g. "3" becomes 3.
		DataCache.getInstance().paymentParams = new PaymentParams();
		DataCache.getInstance().paymentParams.platformId = pid;

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		// Product fields are stored as given, with no validation, for BillingLogic to read from
		// the cache.
		ImportParams importParams = new ImportParams();
		importParams.productId = productId;
		importParams.productPrice = productPrice;
		importParams.productName = productName;
		importParams.productCurrency = productCurrency;
		importParams.productPoint = productPoint;
		importParams.extra = extra;
		importParams.billingCallback = billingCallback;
		DataCache.getInstance().importParams = importParams;
		BillingLogic billingLogic = new BillingLogic(context);
		// The id is read back from the cache entry set just above, so it always equals pid.
		billingLogic.createOrderAbroad(DataCache.getInstance().paymentParams.platformId);
	}

	/**
	 * 国际版-下单.
	 *
	 * @param context  context
	 * @param platformId 渠道
	 * @param importParams 产品下单参数
	 * @see ImportParams
	 */
	public static void createOrderAbroad(Context context, String platformId,
			ImportParams importParams) {
		// The null check comes before logging because the log line calls importParams.toString();
		// it also runs before initContext.
		if (importParams == null) {
			MyAlertDialog.show(context, "importParams param is null");
			return;
		}
		Log.d(TAG,
			"BillingService.createOrderAbroad(" + "context=" + context + ",platformId="
				+ platformId + ",importParams=" + importParams.toString() + ");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(platformId)) {
			MyAlertDialog.show(context, "platformId param is null");
			return;
		}

		int pid = 0;
		try {
			pid = Integer.parseInt(platformId);
		} catch (Exception e) {
			MyAlertDialog.show(context, "platformId param is error");
			return;
		}

		if (!BillingFunction.hasPaymentId(pid)) {
			MyAlertDialog.show(context, "this Version is not support");
			return;
		}

		DataCache.getInstance().paymentParams = new PaymentParams();
		DataCache.getInstance().paymentParams.platformId = pid;
		// The caller's ImportParams object is stored as is, including whatever callback it holds;
		// no default callback is substituted.
		DataCache.getInstance().importParams = importParams;
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.createOrderAbroad(DataCache.getInstance().paymentParams.platformId);
	}

	/**
	 * set product info.
	 *
	 * @param context
	 * @param platformId
	 * @param productId
	 * @param productPrice
	 * @param productName
	 * @param productCurrency
	 * @param productPoint
	 * @param extra
	 */
	public static void setProductInfo(Context context, String platformId, String productId,
			String productPrice, String productName, String productCurrency, String productPoint,
			Bundle extra) {
		Log.d(
			TAG,
			"BillingService.createOrderAbroad(" +
				"context=" + context +
				",platformId=" + platformId +
				",productId=" + productId +
				",productPrice=" + productPrice +
				",productName=" + productName +
				",productCurrency=" + productCurrency +
				",productPoint=" + productPoint +
				",extra=" + extra +
				");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(platformId)) {
			MyAlertDialog.show(context, "platformId param is null");
			return;
		}

		int pid = 0;
		try {
			pid = Integer.parseInt(platformId);
		} catch (Exception e) {
			MyAlertDialog.show(context, "platformId param is error");
			return;
		}

		if (!BillingFunction.hasPaymentId(pid)) {
			MyAlertDialog.show(context, "this Version is not support");
			return;
		}

		// Same platform checks as createOrderAbroad, but it only fills the cache: no callback is
		// stored and no order is created.
		DataCache.getInstance().paymentParams = new PaymentParams();
		DataCache.getInstance().paymentParams.platformId = pid;

		ImportParams importParams = new ImportParams();
		importParams.productId = productId;
		importParams.productPrice = productPrice;
		importParams.productName = productName;
		importParams.productCurrency = productCurrency;
		importParams.productPoint = productPoint;
		importParams.extra = extra;
		DataCache.getInstance().importParams = importParams;
	}

	/**
	 * 国际版-支付.
	 *
	 * @param context  context
	 * @param order 订单号
	 * @param billingCallback  BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void paymentAbroad(Context context, String order,
			BillingCallback billingCallback) {
		Log.d(
			TAG,
			"BillingService.paymentAbroad(" +
				"context=" + context +
				",orderNo=" + order +
				",billingCallback=" + billingCallback +
				");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(order)) {
			MyAlertDialog.show(context, "orderNo param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		// Writes into the existing importParams, so a call such as createOrderAbroad or
		// setProductInfo must have created it first; the order and callback are added to those
		// fields.
		DataCache.getInstance().importParams.order = order;
		DataCache.getInstance().importParams.billingCallback = billingCallback;
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.paymentAbroad();
	}

	/**
	 * 国际-订阅支付.
	 *
	 * @param context   context
	 * @param billingCallback BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void paymentAbroadSubs(Context context, BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.paymentAbroadSubs(" + "context=" + context + ",billingCallback="
				+ billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		// No order number is set here; payment uses whatever order and product fields are already
		// in importParams.
		DataCache.getInstance().importParams.billingCallback = billingCallback;
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.paymentAbroad();
	}

	/**
	 * 无账号入口.
	 *
	 * @param context  context
	 * @param extra  extra
	 */
	public static void imprestSnailCoin(Context context, Bundle extra) {
		Log.d(TAG,
			"BillingService.imprestSnailCoin(" + "context=" + context + ",extra=" + extra + ");");
		if (!initContext(context)) {
			return;
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		DataCache.getInstance().importParams = importParams;
		Bundle bundle = new Bundle();
		// State 0 opens the payment web page for the no-account entry; importParams carries only
		// extra.
		bundle.putInt("state", 0);
		BillingActivity.startPage(PaymentWebViewPage.class, bundle);
	}

	/**
	 * 直接登录.
	 *
	 * @param context context
	 * @param extra extra
	 * @param signType 登录类型
	 * @param billingCallback BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void loginDirect(Context context, Bundle extra, String signType,
			BillingCallback billingCallback) {
		// Delegates with random false, so the requested sign type is always used.
		loginDirect(context, extra, signType, false, billingCallback);
	}

	/**
	 * 直接登录.
	 *
	 * @param context context
	 * @param extra extra
	 * @param signType 登录类型
	 * @param random Google Play 服务不可用时是否使用随机账号登录
	 * @param billingCallback  BillingCallback, support (null)
	 * @see BillingCallback
	 */
	public static void loginDirect(Context context, Bundle extra, final String signType,
			boolean random, BillingCallback billingCallback) {
		Log.d(TAG,
			"BillingService.loginDirect(" + "context=" + context + ",extra=" + extra
				+ "accountType=" + signType + ",BillingCallback=" + billingCallback + ");");

		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.billingCallback = billingCallback;
		importParams.extra = extra;
		DataCache.getInstance().importParams = importParams;
		// A copy is kept because signType is final and may need to be replaced below.
		String finalSignType = signType;

		// 无Google play service直接使用随机账号登陆
		if (!isGooglePlayServiceAvailable(context) && random) {
			finalSignType = "type.random";
		}

		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.loginDirect(finalSignType);
	}

	/**
	 * activity result 直接登录
	 *
	 * @param context context
	 * @param signType  登录类型
	 * @param requestCode activity request code
	 * @param resultCode activity result code
	 * @param data activity data
	 */
	public static void onActivityResultForLoginDirect(Context context, final String signType,
			int requestCode, int resultCode, Intent data) {
		Log.d(TAG,
			"BillingService.onActivityResultForLoginDirect(" + "context=" + context
				+ "accountType=" + signType + ",requestCode=" + requestCode + ",resultCode="
				+ resultCode + ");");

		if (!initContext(context)) {
			return;
		}

		BillingLogic billingLogic = new BillingLogic(context);
		// The host activity must forward its onActivityResult data here so that a direct login
		// started by loginDirect can finish.
		billingLogic.onActivityResultForLoginDirect(signType, requestCode, resultCode, data);
	}

	/**
	 * 账号绑定三方账号检测接口
	 *
	 * @param context context
	 * @param callback BillingCallback
	 * @see BillingCallback
	 */
	public static void checkCurrentAccountBindThird(Context context,
			BillingCallback callback) {
		Log.d(TAG, "BillingService.checkCurrentAccountBindThird(" + "context=" + context
			+ ",billingCallback=" + callback + ");");
		if (!initContext(context)) {
			return;
		}

		BillingLogic billingLogic = new BillingLogic(context);
		// The callback is passed through unchanged; no default is created for null.
		billingLogic.checkCurrentAccountBindThird(callback);
	}

	/**
	 * 公共账号绑定三方账号接口
	 *
	 * @param context context
	 * @param signType 登录类型
	 * @param callback BillingCallback
	 * @see BillingCallback
	 */
	public static void snailAccountBindThird(Context context, final String signType,
			BillingCallback callback) {
		Log.d(TAG,
			"BillingService.snailAccountBindThird(" + "context=" + context + "accountType="
				+ signType + ",billingCallback=" + callback + ");");
		if (!initContext(context)) {
			return;
		}

		BillingLogic billingLogic = new BillingLogic(context);
		// Binding starts with BillingLogic's pre-step for the given sign type.
		billingLogic.snailAccountBindThirdPre(signType, callback);
	}

	/**
	 * 绑定邮箱。
	 *
	 * @param context context
	 * @param callback BillingCallback, support (null)
	 */
	public static void bindEmailButton(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.bindEmailButton(" + "context=" + context + ",billingCallback="
			+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		// Needs both gameId and serverId, like the other user-center actions.
		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		} else if (TextUtils.isEmpty(DataCache.getInstance().serverId)) {
			MyAlertDialog.show(context, "serverId param is null");
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.billingCallback = callback;
		// Only userCenterParams is replaced, so importParams stays as it was.
		DataCache.getInstance().userCenterParams = importParams;

		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.toBindEmailPage();
	}

	/**
	 * 修改密码
	 *
	 * @param context context
	 * @param callback BillingCallback, support (null)
	 */
	public static void modifyPwdButton(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.modifyPwdButton(" + "context=" + context + ",billingCallback="
			+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		// Same preconditions as bindEmailButton; only the page opened differs.
		if (TextUtils.isEmpty(DataCache.getInstance().gameId)) {
			MyAlertDialog.show(context, "gameId param is null");
			return;
		} else if (TextUtils.isEmpty(DataCache.getInstance().serverId)) {
			MyAlertDialog.show(context, "serverId param is null");
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.billingCallback = callback;
		DataCache.getInstance().userCenterParams = importParams;

		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.toModifyPwdPage();
	}

	/**
	 * 客服中心
	 *
	 * @param context context
	 */
	public static void customServiceButton(Context context) {
		Log.d(TAG, "BillingService.customServiceButton(" + "context=" + context + ");");
		if (!initContext(context)) {
			return;
		}
		// Opens the service page straight after initContext; no callback or parameters are stored.
		BillingActivity.startPage(ServicePage.class);
	}

	/**
	 * 国际版-内购支付
	 *
	 * @param context context
	 * @param orderId 订单号
	 * @param billingCallback  BillingCallback, support (null)
	 *
	 * @see BillingCallback
	 */
	public static void paymentAbroadBySnail(Context context, String orderId, BillingCallback billingCallback) {
		Log.d(TAG,
				"BillingService.paymentAbroad("
						+ "context=" + context + ",orderNo=" + orderId + ",billingCallback="
						+ billingCallback + ");");
		if (!initContext(context)) {
			return;
		}

		if (TextUtils.isEmpty(orderId)) {
			MyAlertDialog.show(context, "orderNo param is null");
			return;
		}

		if (billingCallback == null) {
			billingCallback = new BillingCallback();
		}

		// Same flow as paymentAbroad: the order and callback are written into the existing
		// importParams before payment starts.
		DataCache.getInstance().importParams.order = orderId;
		DataCache.getInstance().importParams.billingCallback = billingCallback;
		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.paymentAbroad();
	}

	/**
	 * @param isRemoveAccounts {@code true} 删除历史用户列表 {@code false} 保留历史用户
	 */
	public static void removeAllAccounts(Boolean isRemoveAccounts) {
		// Stored without logging or context checks; read by code that reads
		// DataCache.isRemoveAccounts.
		DataCache.getInstance().isRemoveAccounts = isRemoveAccounts;
	}

	/**
	 * 设置角色Id
	 */
	public static void setRoleId(String roleId) {
		Log.d(TAG, "BillingService.setRoleId(" + roleId + ");");
		// Role id and name are only cached, for code that reads them from DataCache later.
		DataCache.getInstance().roleId = roleId;
	}

	/**
	 * 设置角色名称
	 */
	public static void setRoleName(String roleName) {
		Log.d(TAG, "BillingService.setRoleName(" + roleName + ");");
		DataCache.getInstance().roleName = roleName;
	}

	/**
	 * 检查用户Google订阅的商品
	 * @param context context
	 * @param skuInAppList 内购商品Sku合集
	 * @param skuSubsList 订阅商品Sku合集
	 */
	public static void checkGoogleSkus(Context context, ArrayList<String> skuInAppList, ArrayList<String> skuSubsList){
		if (!initContext(context)) {
			return;
		}

		// When Play services are unavailable the call returns without querying anything.
		if (GoogleApiService.isGooglePlayServiceAvailable(context)){
			GoogleApiService.queryOwnedSubs(context, skuSubsList);
		}
	}

	public static void setVKVisible(boolean isVisible) {
		Log.d(TAG, "BillingService.setVKVisible(" + isVisible + ");");
		// Only stored in the cache.
		DataCache.getInstance().isVisibleVK = isVisible;
	}

	/**
	 * 绑定手机信息查询
	 * @param context context
	 * @param callback BillingCallback, support (null)
	 */
	public static void checkBindMobile(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.checkBindMobile(" + "context=" + context + ",billingCallback="
				+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		// A current account with a non-null aid counts as logged in; otherwise a "user not login"
		// dialog is shown.
		if (AccountManager.getCurrentAccount() == null || AccountManager.getCurrentAccount().getAid() == null) {
			MyAlertDialog.show(context, "user not login");
			return;
		}

		// KAKAO returns silently and never invokes the callback.
		if (DataCache.getInstance().billingVersion.equals(BillingVersion.KAKAO)) {
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.billingCallback = callback;
		// The callback is stored in userCenterParams and also passed directly to the query.
		DataCache.getInstance().userCenterParams = importParams;

		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.queryUserBindMobile(callback);
	}

	/**
	 * 绑定手机页面
	 *
	 * @param context context
	 * @param callback BillingCallback, support (null)
	 */
	public static void bindMobileButton(Context context, BillingCallback callback) {
		Log.d(TAG, "BillingService.bindMobileButton(" + "context=" + context + ",billingCallback="
				+ callback + ");");
		if (!initContext(context)) {
			return;
		}

		if (AccountManager.getCurrentAccount() == null || AccountManager.getCurrentAccount().getAid() == null) {
			MyAlertDialog.show(context, "user not login");
			return;
		}

		// Same login and KAKAO checks as checkBindMobile, then the bind page opens instead of a
		// query running.
		if (DataCache.getInstance().billingVersion.equals(BillingVersion.KAKAO)) {
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.billingCallback = callback;
		DataCache.getInstance().userCenterParams = importParams;

		BillingLogic billingLogic = new BillingLogic(context);
		billingLogic.toBindMobilePage();
	}

	/**
	 * 查询Google Play是否可用
	 * @param context context
	 *
	 * @return true:可用
	 */
	public static boolean isGooglePlayServiceAvailable(Context context) {
		// Returns false for any initContext failure, including a missing or non-numeric gameId,
		// which also shows a dialog, not only for a null context.
		if (!initContext(context)) {
			LogUtil.d(TAG, "isGooglePlayServiceAvailable():context is null");
			return false;
		}
		return GoogleApiService.isGooglePlayServiceAvailable(context);
	}

	/**
	 * Only stored in the cache.
	 */
	public static void setBlackDialogShow(boolean isShow) {
		Log.d(TAG, "BillingService.setBlackDialogShow(" + isShow + ");");
		DataCache.getInstance().isNeedBlackDialog = isShow;
	}

	/**
	 * 获取当前账号类型
	 *
	 * @param context
	 * @return 账号类型, 查询失败或者当前未登录账号时返回null
	 */
	public static String getCurrentAccountType(Context context) {
		String result = null;
		// The builder is kept so that the same text prefixes the error log when no account is
		// found.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("BillingService.getCurrentAccountType(");
		stringBuilder.append("context=" + context);
		stringBuilder.append(");");
		Log.d(TAG, stringBuilder.toString());
		if (!initContext(context)) {
			return result;
		}

		Account currentAccount = AccountManager.getCurrentAccount();
		// null is returned both when initContext fails and when no account with an aid is logged
		// in.
		if (currentAccount == null || currentAccount.getAid() == null) {
			LogUtil.e(TAG, stringBuilder.toString() + "account is null");
		} else {
			result = currentAccount.getType();
		}
		return result;
	}

	public static void upgradeAccountInfo(Context context, BillingCallback callback){
		Log.d(TAG, "BillingService.upgradeAccountInfo(" + "context=" + context + ");");
		if (!initContext(context)) {
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		// userCenterParams is replaced before the login check, so it changes even when the call is
		// rejected.
		ImportParams importParams = new ImportParams();
		importParams.billingCallback = callback;
		DataCache.getInstance().userCenterParams = importParams;

		Account currentAccount = AccountManager.getCurrentAccount();
		if (currentAccount == null || currentAccount.getAid() == null) {
			MyAlertDialog.show(context, "user not login");
			return;
		}

		// Only "type.random" accounts continue to the bind page, which upgrades the account.
		if (!currentAccount.getType().equals("type.random")) {
			MyAlertDialog.show(context, "account type is not random");
			return;
		}

		BillingActivity.startPage(BindAccountPage2.class);

	}

	public static void loginDirectChange(Context context, Bundle extra,
			BillingCallback callback) {
		Log.d(TAG, "BillingService.upgradeAccountInfo(" + "context=" + context + ",extra="
				+ extra + ",BillingCallback=" + callback + ");");
		if (!initContext(context)) {
			return;
		}

		if (callback == null) {
			callback = new BillingCallback();
		}

		ImportParams importParams = new ImportParams();
		importParams.extra = extra;
		importParams.billingCallback = callback;
		DataCache.getInstance().importParams = importParams;
		Bundle bundleIsDirect = new Bundle();
		// "is_direct" true tells LoginPage it was opened for a direct account change; unlike
		// login, gameId is not checked again here.
		bundleIsDirect.putBoolean("is_direct", true);
		BillingActivity.startPage(LoginPage.class,bundleIsDirect);

	}

	/** 设置是否显示绑定手机按钮
	 * @param isShowBindMobile
	 * <ul>
	 *     <li>{@code true}: 显示
	 *     <li>{@code false}: 不显示
	 * </ul>
	 */
	public static void setBindMobileVisible(boolean isShowBindMobile) {
		Log.d(TAG, "BillingService.setBindMobileVisible(" + isShowBindMobile + ");");
		// Only stored in the cache.
		DataCache.getInstance().isShowBindMobile = isShowBindMobile;
	}

}
