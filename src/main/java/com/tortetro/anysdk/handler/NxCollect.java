/*
 * Forwards game analytics events to the AppsFlyer and Facebook collectors, mostly by passing the
 * arguments through unchanged. VIP, tutorial and registration events are reported only once per
 * app data: each is guarded by a boolean flag in the "SNAIL_MARKET" shared preferences, and that
 * flag is set after the first report. Registration reads the account from NxPlatform, so it
 * reflects whatever the last login callback there stored.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tortetro.anysdk.third.NxAppsFlyer;
import com.tortetro.anysdk.third.NxFaceBookCollect;

public class NxCollect {

	/**
	 * 函数：getInstance 功能：获得NxCollect单例类的对象 参数：无 返回值：返回NxCollect单例类的对象
	 * 
	 * **/
	public static NxCollect getInstance() {
		// The holder class creates the single instance when it is first initialized, which happens
		// on the first getInstance call.
		return NxCollectSelf.INSTANCE;
	}

	private static class NxCollectSelf {
		private static final NxCollect INSTANCE = new NxCollect();
	}

	/**
	 * 函数：CollectApplicationOnCreate 功能：application OnCreate 事件 参数：try_application
	 *     Application对象 返回值：无
	 * 
	 * **/
	public void CollectApplicationOnCreate(Application try_application) {

	}

	/**
	 * 函数：CollectOnCreate 功能：回调函数，activity OnCreate 事件 参数：activity 当前Activity
	 * 
	 * **/
	public void CollectOnCreate(Activity activity) {
		NxAppsFlyer.getInstance().onCreate(activity);
	}

	/**
	 * 函数：CollectActionAdsEventFunction 功能：回调函数，添加统计事件 参数：activity 当前Activity
	 * key_event_name 类型String 事件名 key_event_value 类型String 事件值
	 * key_event_int_value 类型int 事件数值 返回值：无
	 * 
	 * **/
	public void CollectActionAdsEventFunction(Activity activity,
			String key_event_name, String key_event_value,
			int key_event_int_value) {

	}

	/**
	 * 函数：CollectGameRoleCreate 功能：回调函数，添加角色创建成功 参数：try_obj 当前Activity
	 * serverID 类型String 返回值：无
	 * 
	 * **/
	public void CollectGameRoleCreate(Activity try_obj, String serverID) {
		NxAppsFlyer.getInstance().onCreateRole(try_obj, serverID);

	}

	/**
	 * 函数：CollectGameLogin 功能：回调函数，添加游戏登陆统计 参数：activity 当前Activity 返回值：无
	 * 
	 * **/
	public void CollectGameLogin(Activity activity) {
		NxAppsFlyer.getInstance().onLogin(activity);
		NxFaceBookCollect.getInstance().onLogin(activity);
	}

	/**
	 * 函数：CollectRoleVipLevelUp 功能：玩家首次成为VIP时统计一次 参数：vipLevel VIP等级 返回值：无
	 * 
	 * **/
	public void CollectRoleVipLevelUp(Activity activity, int vipLevel) {
		// The same "SNAIL_MARKET" preferences file also holds the tutorial and registration flags
		// used below.
		SharedPreferences preferences = activity.getSharedPreferences(
				"SNAIL_MARKET", Context.MODE_PRIVATE);
		boolean isVipUser = preferences.getBoolean("isVipUser", false);
		// Once the flag is true, every later call does nothing. A call with vipLevel 0 leaves the
		// flag unset, so a later call with level 1 or more can still report.
		if (!isVipUser) {
			if (vipLevel >= 1) {
				// 记录VIP用户
				NxAppsFlyer.getInstance().onBecomeVipUser(activity);
				NxFaceBookCollect.getInstance()
						.onRoleVipLevelUp(activity, vipLevel);
				Editor editor = preferences.edit();
				editor.putBoolean("isVipUser", true);
				// commit writes synchronously, so the flag is persisted before the method returns;
				// its boolean result is not checked.
				editor.commit();
			}
		}
	}

	/**
	 * 函数：CollectRoleLevelUp 功能：玩家升级事件 参数：level 玩家等级 返回值：无
	 * 
	 * **/
	public void CollectRoleLevelUp(Activity activity, int level) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"SNAIL_MARKET", Context.MODE_PRIVATE);
		boolean tutorialCompletion = preferences.getBoolean(
				"TutorialCompletion", false);
		// The first call at level 5 or above reports only tutorial completion and no level-up. For
		// example, a first call with level 18 sends the tutorial events and sets the flag; a
		// second call with level 18 goes to the else branch.
		if (!tutorialCompletion && level >= 5) {
			// 完成新手引导步骤，满level级）
			NxAppsFlyer.getInstance().onFinishTutorial(activity);
			NxFaceBookCollect.getInstance().onFinishTutorial(activity);
			Editor editor = preferences.edit();
			editor.putBoolean("TutorialCompletion", true);
			editor.commit();
		} else {
			// Levels below 17 report nothing here. The first condition that holds picks the
			// branch, so level 25 matches level >= 17 and goes to Facebook.
			if (level >= 17) {
				// 武道
				NxFaceBookCollect.getInstance().onRoleLevelUp(activity, level);
			} else if (level >= 20) {
				// 刺青
				NxFaceBookCollect.getInstance().onRoleLevelUp(activity, level);
			} else if (level >= 21) {
				// 密库 使用AppsFlyer记录等级
				NxAppsFlyer.getInstance().onRoleLevelUp(activity, level);
			} else if (level >= 30) {
				// 任务与副本
				NxFaceBookCollect.getInstance().onRoleLevelUp(activity, level);
			} else if (level >= 40) {
				// 邀请
				NxFaceBookCollect.getInstance().onRoleLevelUp(activity, level);
			}
		}
	}

	/**
	 * 函数：CollectGameRegistered 功能：玩家使用各种方法注册账号成功，注册账号只调用一次 参数：activity
	 *     玩家当前Activity 返回值：无
	 * 
	 * **/
	public void CollectGameRegistered(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"SNAIL_MARKET", Context.MODE_PRIVATE);
		boolean isRegistration = preferences.getBoolean("isRegistration", false);
		if (!isRegistration) {
			NxPlatform nxPlatform = NxPlatform.getInstance();
			// This is "" before any login has completed, or a prefixed account such as "snail|"
			// plus the id after one.
			String account = nxPlatform.getAccount();
			// 注册账号统计
			NxAppsFlyer.getInstance().onRegistered(activity, account);
			NxFaceBookCollect.getInstance().onRegistered(activity, account);
			// Register successful
			Editor editor = preferences.edit();
			editor.putBoolean("isRegistration", true);
			editor.commit();
		}
	}

	/**
	 * 函数：CollectGameRevenue 功能：支付成功后回调，添加玩家充值 参数：try_rev 玩家充值钱数
	 *     productID 产品ID 返回值：无
	 * 
	 * **/
	public void CollectGameRevenue(Activity context, float try_rev,
			String productID) {
		// 添加充值统计
		NxAppsFlyer.getInstance().onPurchase(context, try_rev, productID);
		// There is no guard here, so each call reports a purchase; NxPlatform.platformCallPay
		// calls this after each successful payment.
		NxFaceBookCollect.getInstance().onPurchase(context, try_rev, productID);
	}
}
