/*
 * Contract between the game and the SDK layer: the game calls these methods for setup, account
 * actions, order creation and payment, role and progress reporting, social sharing, achievements
 * and opening web pages. SnailAnySDKMain implements it. callInit receives the SnailAnySDKListener,
 * whose callbacks report login, binding, account switch, payment and share outcomes. Order
 * creation comes in three variants: by vid and role, by product with a quantity, and with a pay
 * platform.
 */
package com.tortetro.joinutil;

import android.app.Activity;

public interface ISnailAnySDKMain
{
    /**
     * Takes the listener that will receive the outcomes of later calls.
     */
    public void callInit(Activity activity, SnailAnySDKListener snailAnySDKListener);//main模块初始化
    public void callSetDebugMode(boolean isDebug);//打开OR关闭调试模式
    public void callLogin(Activity activity);//登录
    public void callLogout(Activity activity);//登出
    public void callCreateOrderNo(Activity activity,String vid,String role_id,String role_name);//create order
    public void callCreateSnailOrderNo(Activity activity,String productid,String paramid, String number);
       //create snail coin order
    public void callCreateOrderNoWithPayPlatform(Activity activity,String vid,String productid,String paramid,String role_id,String role_name);
    /**
     * Carries the full order description, including serial, product, amount, price, URLs, token,
     * channel order, signature and extra, in this exact order.
     */
    public void callPay(Activity activity,String serial,String productID,int amount,float price,String productName,String desc,String userID,String fontURL,
                        String backURL,String token,String channelOrder,String signature,String extra);//pay
    public void callSwitchAccount(Activity activity);//switch account
    public void callEnterUserCenter(Activity activity);//enter user center
    public void callExitGameSDK(Activity activity);
    public void callPopPayplatformSelectView(Activity activity);
    /**
     * Lets the game ask whether the channel supports account switching.
     */
    public boolean callChannelhasSwitchAccount(Activity activity);
    /**
     * Reports the entered role's level, VIP level and zone once the player is in the game.
     */
    public void callSubmitLoginInfo(Activity activity,int intLevel,String userName,String userVid,int intVipLevel,String zoneid,String zoneName,String serverURL,String snailAccountID);
    public void callSaveRollInfo(Activity activity);//start game

    public void callCreateRole(Activity activity,String roleName,String roleID,String serverID,String serverName,String extra);
    public void callRoleLevelUp(Activity activity,int roleLevel,String roleName,String roleID,String serverID,String serverName,String extra);
    public void callRoleSubmitTask(Activity activity,int taskID,String taskName,String serverID,String serverName);
    public void callCostSubmit(Activity activity,int cost,String serverID,String serverName);
    public void callRefreshRank(Activity activity,int rank,String serverID,String serverName);//排行榜
    public void callFriendNum(Activity activity,int friends,String serverID,String serverName);
    public void callLaunchSuccess(Activity activity, String accountId);
    public void callLaunchFail(Activity activity);
    public void callFacebookInviteFunction(Activity activity,String strLinkURL,String strPreviewImageURL);
    public void callFacebookShareFunction(Activity activity,String strTitle,String strContent,String strImageURL,String strLinkURL);
    public void callReportGoogleAchievement(Activity activity,String strAchievementId);
    public void callShowGoogleAchievements(Activity activity);
    /**
     * Passes an ad tracking string, a platform tag and a numeric result together.
     */
    public void callActionAdsEventFunction(Activity activity,String strAdsEventTracking,String strPlatform,int nResult);
    public void callUpgradeAccountInfo(Activity activity);
    public void callOpenWebUrl(Activity activity,String strWebUrl);//打开浏览器
}
