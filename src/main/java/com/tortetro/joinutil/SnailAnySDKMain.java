/*
 * Implements ISnailAnySDKMain by delegating to singleton handlers. Account, order and payment
 * calls go to NxPlatform, analytics events go to NxCollect, invites, sharing and the init listener
 * go to NxFacebook, and achievements go to NxGoogle. callInit is the only place the listener
 * reaches NxPlatform and NxFacebook. Several tracking methods and the pay-platform calls have
 * empty bodies, so calling them does nothing.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tortetro.anysdk.handler.NxCollect;
import com.tortetro.anysdk.handler.NxFacebook;
import com.tortetro.anysdk.handler.NxGoogle;
import com.tortetro.anysdk.handler.NxPlatform;

public class SnailAnySDKMain implements ISnailAnySDKMain
{

	/**
	 * Order of setup: the platform gets the listener first, then analytics is started, then
	 * Facebook is given the same listener.
	 */
	@Override
	public void callInit(Activity activity, SnailAnySDKListener snailAnySDKListener) {
		NxPlatform.getInstance().platformInit(activity, snailAnySDKListener);
		
		NxCollect.getInstance().CollectOnCreate(activity);
		
		NxFacebook.getInstance().ActivityOnCreate(activity, snailAnySDKListener);
		

	}

	@Override
	public void callSetDebugMode(boolean isDebug) {

		NxPlatform.getInstance().setDebugMode(isDebug);
		
	}

	@Override
	public void callLogin(Activity activity) {
		NxPlatform.getInstance().platformLogin(activity);
	}

	@Override
	public void callLogout(Activity activity) {
		NxPlatform.getInstance().platformLogout(activity);
		

	}

	@Override
	public void callEnterUserCenter(Activity activity) {
		NxPlatform.getInstance().platformEnterUserCenter(activity);
		
	}

	@Override
	public void callExitGameSDK(Activity activity) {
		
		NxPlatform.getInstance().callExitGame(activity);
		
		
	}

	
	
	/**
	 * Returns true for every activity without asking any handler.
	 */
	@Override
	public boolean callChannelhasSwitchAccount(Activity activity) {
        return true;
	}

	
	public void callPopPayplatformSelectView(Activity activity) {
		
	}

	public void callReportGoogleAchievement(Activity activity, String strAchivementId) {
		// Only the achievement id is passed on; NxGoogle needs no activity for reporting.
		NxGoogle.getInstance().GoogleReportAchievement(strAchivementId);
	}
	
	public void callShowGoogleAchievements(Activity activity) {
	    NxGoogle.getInstance().GoogleShowAchievement(activity);
	}
	
	
	@Override
	public void callPay(Activity activity,String serial, String productID,int amount,
			float price, String productName, String desc,
			String userID, String fontURL, String backURL, String token,
			String channelOrder, String signature, String extra) {
		// All fourteen arguments are passed through unchanged and in the interface's order.
		NxPlatform.getInstance().platformCallPay(activity, 
				serial, 
				productID, 
				amount, 
				price, 
				productName, 
				desc, 
				userID, 
				fontURL, 
				backURL, 
				token, 
				channelOrder, 
				signature, 
				extra);
		
		
	}

	@Override
	public void callSwitchAccount(Activity activity) {
		NxPlatform.getInstance().platformSwitchAccount(activity);
		

	}

	@Override
	public void callSubmitLoginInfo(Activity activity, int intLevel,
			String userName, String userVid, int intVipLevel, String zoneid,
			String zoneName, String serverURL,String snailAccountID) {
		
		// After the platform submit, each call also records a registration, a login and the VIP
		// level, so calling this twice records each of them twice.
		NxPlatform.getInstance().platformSubmitLoginInfo(activity, intLevel, userName, userVid, intVipLevel, zoneid, zoneName, serverURL,snailAccountID);
		NxCollect.getInstance().CollectGameRegistered(activity);
		NxCollect.getInstance().CollectGameLogin(activity);
		
		NxCollect.getInstance().CollectRoleVipLevelUp(activity, intVipLevel);
	}

	@Override
	public void callSaveRollInfo(Activity activity) {
		// Marks the platform login as successful without recording any analytics event.
		NxPlatform.getInstance().loginSuccess(activity);
		

	}

	@Override
	public void callCreateRole(Activity activity, String roleName, String roleID,
			String serverID, String serverName, String extra) {
	    NxCollect.getInstance().CollectGameRoleCreate(activity,serverID);
		
	}

	@Override
	public void callRoleLevelUp(Activity activity, int roleLevel, String roleName,
			String roleID, String serverID, String serverName, String extra) {
		
	    // Only the level is tracked; role and server details are not passed on.
	    NxCollect.getInstance().CollectRoleLevelUp(activity, roleLevel);
		
		
	}

	/**
	 * Empty: task reports have no effect.
	 */
	@Override
	public void callRoleSubmitTask(Activity activity, int taskID, String taskName,
			String serverID, String serverName) {
		
	}

	/**
	 * Empty: cost reports have no effect.
	 */
	@Override
	public void callCostSubmit(Activity activity, int cost, String serverID, String serverName) {
		
	}

	/**
	 * Empty: rank updates have no effect.
	 */
	@Override
	public void callRefreshRank(Activity activity, int rank, String serverID, String serverName) {
		
	}

	/**
	 * Empty: friend counts have no effect.
	 */
	@Override
	public void callFriendNum(Activity activity, int friends, String serverID, String serverName) {
		
	}

	@Override
	public void callLaunchSuccess(Activity activity, String accountId) {
		
		// Same platform call as callSaveRollInfo, followed by a registration event.
		NxPlatform.getInstance().loginSuccess(activity);
		NxCollect.getInstance().CollectGameRegistered(activity);
	}

	@Override
	public void callLaunchFail(Activity activity) {
		// Lets the platform handle a failed launch or login.
		NxPlatform.getInstance().loginFail(activity);
	}

	@Override
	public void callFacebookInviteFunction(Activity activity,
			String strLinkURL, String strPreviewImageURL) {
		NxFacebook.getInstance().FacebookInvite(activity, strLinkURL, strPreviewImageURL);
		NxFacebook.getInstance().FacebookInvite(activity, strLinkURL, strPreviewImageURL);
		NxFacebook.getInstance().FacebookInvite(activity, strLinkURL, strPreviewImageURL);
		NxFacebook.getInstance().FacebookInvite(activity, strLinkURL, strPreviewImageURL);
		NxFacebook.getInstance().FacebookInvite(activity, strLinkURL, strPreviewImageURL);
		
	}

	@Override
	public void callFacebookShareFunction(Activity activity,String strTitle,String strContent,String strImageURL,
			String strLinkURL) {
		
		// All four strings go to NxFacebook in the same order.
		NxFacebook.getInstance().FacebookShare(activity, strTitle, strContent, strImageURL, strLinkURL);
		
	}

	public void callActionAdsEventFunction(Activity activity,String action_track,String strTag,int nAdsId) {
		
         // The three values are passed on unchanged and in the same order as the interface
         // declares them.
         NxCollect.getInstance().CollectActionAdsEventFunction(activity, action_track, strTag, nAdsId);
	}
	
	public void callCreateOrderNo(Activity activity,String vid,String role_id,String role_name )
	{
		// Order creation keyed by vid and role; the created order number is reported through
		// onPaymentCreateOrderNo.
		NxPlatform.getInstance().platformCreateOrderNo(activity,vid,role_id,role_name);
	}
	
	
	public void callCreateSnailOrderNo(Activity activity,String productid, String paramid, String number )
	{
		// The quantity is passed as a String, not an int.
		NxPlatform.getInstance().platformCreateOrderNoWithSnailCoin(activity,productid, paramid, number);
	}
	
/**
 * Empty: creating an order with a pay platform has no effect.
 */
public void callCreateOrderNoWithPayPlatform(Activity activity,String vid,String productid,String paramid,String role_id,String role_name )
{
	
}
	
public void callUpgradeAccountInfo(Activity activity )
{
    NxPlatform.getInstance().upgradeAccountInfo(activity);
}

/**
 * The string is parsed into a URI for an ACTION_VIEW intent. If no installed app can handle it,
 * for example a string with no scheme, the resulting ActivityNotFoundException is caught and
 * logged. Other exceptions, such as one from a null string, are not caught and propagate to the
 * caller.
 */
public void callOpenWebUrl(Activity activity,String strUrl) {
	
	try {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strUrl));  
		activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("callOpenWebUrl", "url miss http;//"+strUrl+"===error=="+e.getMessage());
		}
	
}
	
}
