/*
 * Forwards game requests (init, login, payment, logout, role and progress reports, social sharing,
 * ads events) to methods of a class named only by a string, through Util.callAnyMethod, so this
 * class needs no compile-time reference to that class. Each wrapper builds a parameter-type array
 * and an argument array in the same order, and together they must match the target method's
 * signature exactly. Many wrappers turn null String arguments into "" first; others pass their
 * strings through unchanged. The only state is the lazily created shared instance and the fixed
 * target class name.
 */
package com.tortetro.joinutil;

import android.app.Activity;

public class SnailAnySDKUser {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SnailAnySDKUser staInst = null;

	// 通过反射调用的实现类
	private String className = "com.tortetro.joinutil.SnailAnySDKMain";

	/**
	 * Every caller gets the same object, so the target class name is the same for all calls.
	 */
	public static SnailAnySDKUser getInstance() {
		if (staInst == null) {
			staInst = new SnailAnySDKUser();
		}

		return SnailAnySDKUser.staInst;
	}

	/**
	 * The listener is handed to the target's callInit untouched; callbacks come back through it,
	 * not through this class.
	 */
	public void callInitFunction(Activity activity, SnailAnySDKListener inListener) {
		// Order matters: Activity first, listener second, matching the args array below.
		Class<?>[] partypes = new Class[] { Activity.class, SnailAnySDKListener.class};
		Object[] args = new Object[] { activity, inListener};

		Util.callAnyMethod(className, "callInit", partypes, args);
	}

	/**
	 * isDebug is autoboxed into the Object array, while the declared parameter type is primitive
	 * boolean.
	 */
	public void callSetDebugMode(boolean isDebug) {
		Class<?>[] partypes = new Class[] { boolean.class };
		Object[] args = new Object[] { isDebug };

		Util.callAnyMethod(className, "callSetDebugMode", partypes, args);
	}

	public void callLoginFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		Util.callAnyMethod(className, "callLogin", partypes, args);
	}

	/**
	 * 触发创建唯一订单
	 */
	public void callCreateOrderNoFunction(Activity im_activity, String sServerId, String sSnailAccountID, String sVer) {
		// Each null string becomes "", so the target receives an empty string rather than null.
		if (sServerId == null)
			sServerId = "";
		if (sSnailAccountID == null)
			sSnailAccountID = "";
		if (sVer == null)
			sVer = "";
		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class, String.class};
		Object[] args = new Object[] { im_activity, sServerId, sSnailAccountID, sVer };

		Util.callAnyMethod(className, "callCreateOrderNo", partypes, args);
	}

	/**
	 * 触发支付
	 */
	public void callPayFunction(Activity act, String paySerialID, String pID, int pQuante, float pMoney, String pName, String pSDesc, String sAccountID, String sSignURL, String sUnSignURL, String sGAccessToken, String sUToken, String sSign, String sVer) {

		// All eleven String parameters get the same null-to-"" treatment; pQuante and pMoney are
		// primitives and cannot be null.
		if (paySerialID == null)
			paySerialID = "";
		if (pID == null)
			pID = "";
		if (pName == null)
			pName = "";
		if (pSDesc == null)
			pSDesc = "";
		if (sAccountID == null)
			sAccountID = "";
		if (sSignURL == null)
			sSignURL = "";
		if (sUnSignURL == null)
			sUnSignURL = "";
		if (sGAccessToken == null)
			sGAccessToken = "";
		if (sUToken == null)
			sUToken = "";
		if (sSign == null)
			sSign = "";
		if (sVer == null)
			sVer = "";

		// Fourteen entries; positions 4 and 5 declare int and float, so the target must take
		// primitive int and float there, while args holds them autoboxed as Integer and Float.
		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class, int.class, float.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class };
		Object[] args = new Object[] { act, paySerialID, pID, pQuante, pMoney, pName, pSDesc, sAccountID, sSignURL, sUnSignURL, sGAccessToken, sUToken, sSign, sVer };

		Util.callAnyMethod(className, "callPay", partypes, args);
	}

	public void callLogoutFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		Util.callAnyMethod(className, "callLogout", partypes, args);
	}

	public void callEnterUserCenterFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		Util.callAnyMethod(className, "callEnterUserCenter", partypes, args);
	}

	/**
	 * The target method is named callExitGameSDK, not callExitGame, so lookups must use that name.
	 */
	public void callExitGameFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		Util.callAnyMethod(className, "callExitGameSDK", partypes, args);
	}

	/**
	 * The target's result is cast to Boolean and unboxed, so it must return a non-null Boolean.
	 */
	public boolean callChannelhasSwitchAccountFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		return (Boolean) Util.callAnyMethod(className, "callChannelhasSwitchAccount", partypes, args);
	}

	public void callSwitchAccountFunction(Activity activity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { activity };

		Util.callAnyMethod(className, "callSwitchAccount", partypes, args);
	}

	/**
	 * roleLevel and nVipLevel are ints, so only the six String arguments are defaulted to "".
	 */
	public void callSubmitLoginInfoFunction(Activity acti, int roleLevel, String sRoleName, String sRoleId, int nVipLevel, String furl, String serverName, String accountID, String RulesVersion) {
		if (sRoleName == null)
			sRoleName = "";
		if (sRoleId == null)
			sRoleId = "";
		if (furl == null)
			furl = "";
		if (serverName == null)
			serverName = "";
		if (accountID == null)
			accountID = "";
		if (RulesVersion == null)
			RulesVersion = "";
		// Nine entries, with int at positions 2 and 5, matching the args order below.
		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class };
		Object[] args = new Object[] { acti, roleLevel, sRoleName, sRoleId, nVipLevel, furl, serverName, accountID, RulesVersion };

		Util.callAnyMethod(className, "callSubmitLoginInfo", partypes, args);
	}

	/**
	 * All five String arguments are defaulted to "" before the reflective call.
	 */
	public void callCreateRoleFunction(Activity im_activity, String sRoleName, String sRoleId, String furl, String sServerName, String sRulesVersion) {
		if (sRoleName == null)
			sRoleName = "";
		if (sRoleId == null)
			sRoleId = "";
		if (furl == null)
			furl = "";
		if (sServerName == null)
			sServerName = "";

		if (sRulesVersion == null)
			sRulesVersion = "";

		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class, String.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, sRoleName, sRoleId, furl, sServerName, sRulesVersion };

		Util.callAnyMethod(className, "callCreateRole", partypes, args);
	}

	/**
	 * sRoleLevel is an int despite its prefix, and it goes second, before the role name.
	 */
	public void callRoleLevelUpFunction(Activity im_activity, int sRoleLevel, String sRoleName, String sRoleId, String furl, String sServerName, String sRulesVersion) {
		if (sRoleName == null)
			sRoleName = "";
		if (sRoleId == null)
			sRoleId = "";
		if (furl == null)
			furl = "";
		if (sServerName == null)
			sServerName = "";

		if (sRulesVersion == null)
			sRulesVersion = "";

		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class, String.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, sRoleLevel, sRoleName, sRoleId, furl, sServerName, sRulesVersion };

		Util.callAnyMethod(className, "callRoleLevelUp", partypes, args);
	}

	/**
	 * rank and taskName come before the server id and name here, unlike the other role reports.
	 */
	public void callRoleSubmitTaskFunction(Activity im_activity, int rank, String taskName, String sServerId, String ServerName) {

		if (taskName == null)
			taskName = "";
		if (sServerId == null)
			sServerId = "";

		if (ServerName == null)
			ServerName = "";

		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, rank, taskName, sServerId, ServerName };

		Util.callAnyMethod(className, "callRoleSubmitTask", partypes, args);
	}

	/**
	 * The target method is callCostSubmit, so renaming this wrapper does not change the lookup.
	 */
	public void callRoleCostFunction(Activity im_activity, int rank, String sServerId, String ServerName) {

		if (sServerId == null)
			sServerId = "";

		if (ServerName == null)
			ServerName = "";

		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, rank, sServerId, ServerName };

		Util.callAnyMethod(className, "callCostSubmit", partypes, args);
	}

	/**
	 * The target method is callRefreshRank; the argument layout matches callRoleCostFunction.
	 */
	public void callRoleRankFunction(Activity im_activity, int rank, String sServerId, String ServerName) {

		if (sServerId == null)
			sServerId = "";

		if (ServerName == null)
			ServerName = "";

		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, rank, sServerId, ServerName };

		Util.callAnyMethod(className, "callRefreshRank", partypes, args);
	}

	/**
	 * Same layout as the rank report, with a friend count in place of rank.
	 */
	public void callFriendNumFunction(Activity im_activity, int friendNums, String sServerId, String ServerName) {

		if (sServerId == null)
			sServerId = "";

		if (ServerName == null)
			ServerName = "";

		Class<?>[] partypes = new Class[] { Activity.class, int.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, friendNums, sServerId, ServerName };

		Util.callAnyMethod(className, "callFriendNum", partypes, args);
	}

	/**
	 * text is passed as given, so a null reaches the target unchanged.
	 */
	public void callShowAnti(Activity mActivity, String text) {
		Class<?>[] partypes = new Class[] { Activity.class, String.class };
		Object[] args = new Object[] { mActivity, text };
		Util.callAnyMethod(className, "callShowAnti", partypes, args);
	}

	/**
	 * accountIdThird is not defaulted and may reach the target as null.
	 */
	public void callLaunchSuccessFunction(Activity mactivity, String accountIdThird) {
		Class<?>[] partypes = new Class[] { Activity.class, String.class };
		Object[] args = new Object[] { mactivity, accountIdThird };

		Util.callAnyMethod(className, "callLaunchSuccess", partypes, args);
	}

	public void callLaunchFailFunction(Activity mactivity) {
		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { mactivity };

		Util.callAnyMethod(className, "callLaunchFail", partypes, args);
	}

	/**
	 * The achievement id is forwarded without a null check.
	 */
	public void callReportGoogleAchievementFunction(Activity im_activity, String strAchivementId) {

		Class<?>[] partypes = new Class[] { Activity.class, String.class };
		Object[] args = new Object[] { im_activity, strAchivementId };

		Util.callAnyMethod(className, "callReportGoogleAchievement", partypes, args);
	}

	public void callShowGoogleAchievementsFunction(Activity im_activity) {

		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { im_activity };

		Util.callAnyMethod(className, "callShowGoogleAchievements", partypes, args);
	}

	/**
	 * The target is callFacebookInviteFunction; both URL strings pass through unchanged.
	 */
	public void callFacebookInviteFunctionFunction(Activity im_activity, String strFBLinkURL, String strFBPreviewImageURL) {

		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, strFBLinkURL, strFBPreviewImageURL };

		Util.callAnyMethod(className, "callFacebookInviteFunction", partypes, args);
	}

	/**
	 * Four String arguments in title, content, image, link order, with no null defaulting.
	 */
	public void callFacebookShareFunctionFunction(Activity im_activity, String strTitle, String strContent, String strImageURL, String strLinkURL) {

		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class, String.class, String.class };
		Object[] args = new Object[] { im_activity, strTitle, strContent, strImageURL, strLinkURL };

		Util.callAnyMethod(className, "callFacebookShareFunction", partypes, args);
	}

	/**
	 * trackLevel is an int at the last position, and the two strings are not defaulted.
	 */
	public void callActionAdsEventFunctionFunction(Activity im_activity, String trackName, String trackValue, int trackLevel) {

		Class<?>[] partypes = new Class[] { Activity.class, String.class, String.class, int.class };
		Object[] args = new Object[] { im_activity, trackName, trackValue, trackLevel };

		Util.callAnyMethod(className, "callActionAdsEventFunction", partypes, args);
	}

	public void callUpgradeAccountInfoFunction(Activity im_activity) {

		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { im_activity };

		Util.callAnyMethod(className, "callUpgradeAccountInfo", partypes, args);
	}

	/**
	 * url is forwarded unchanged to callOpenWebUrl.
	 */
	public void callOpenWebUrlFunction(Activity im_activity, String url) {

		Class<?>[] partypes = new Class[] { Activity.class, String.class };
		Object[] args = new Object[] { im_activity, url };

		Util.callAnyMethod(className, "callOpenWebUrl", partypes, args);
	}

	/**
	 * Only the Activity is sent; the target has no other input from this call.
	 */
	public void callSaveRollInfoFunction(Activity im_activity) {

		Class<?>[] partypes = new Class[] { Activity.class };
		Object[] args = new Object[] { im_activity };

		Util.callAnyMethod(className, "callSaveRollInfo", partypes, args);
	}
}
