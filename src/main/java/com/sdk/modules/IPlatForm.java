/*
 * Declares what a platform layer implements for the game: app update and storage paths, location
 * and map images, sensors and orientation, web pages and social sharing, account login, logout and
 * switching, payment orders, achievements, and role events. Every member is abstract, so all
 * behaviour lives in implementations. Most calls return void; only the String getters and
 * isCanSwitchAccount hand a result straight back.
 */
package com.sdk.modules;

import android.app.Activity;

public interface IPlatForm {
	void checkAppUpdate(String url);
	
	String GetOBBPath();
	
	void startLocate(int time);
	
	//Hardware
    void setHardWare(int index,String rate,String range);
    
	void setOrientaion(int iState);
    
    void setIronSourcePlacementName(String placementNameList);
    
    void openWebUrl(String url);
    
    void onInviteByFB(String imgLink,String imgURL);
    
    void onShareByFB(String title,String content,String imgURL,String contentURL);
    
    void onOpenCamera(int isOpenCamera);
    
    void onPraiseByFB(String url);
    
    void facebookShare(String title,String content,String openLink,String picLinkAddress);
    
    void getLoactionMapByte(int zoom,int width,int height,int scale);
    
	/**
	 * Unlike getLoactionMapByte, this takes explicit float longitude and latitude alongside the
	 * zoom, size and scale values.
	 */
	void getFormGameLoactionMapByte(int zoom,int width,int height,int scale,float longitude,float latitude);
	
	void setGyroState(int state);
	
    void upLoadPicHead(int pickType,int cameraPlugCode,int scaleRate,String picName,String savePath);
    
    String GetSDConfigPath();

	/**
	 * Passes the role's level, id and name, its VIP level, the server id and name, the account id
	 * and a free-form extra string in one call.
	 */
	void onLogin(int roleLevel,
								String roleId,
								String roleName,
								int vipLevel,
								String serverId,
								String serverName,
								String accountId,
								String extra);

	void onLoginPlatForm();

	boolean isCanSwitchAccount();

	void onLogoutPlatForm();

	/**
	 * The price arrives twice, as the int price and as the string strPrice, next to the amount,
	 * product, account, two URLs, a token, two extension strings and a user id.
	 */
	void onPayOrder(String orderNum, String productID, int amount, int price, String productName, String desc,
			String accountID, String fontURL, String backURL, String token, String extendInfo, String extendInfo2,
			String strPrice, String userId);

	void onShowPayTypeSelectPage();

	void onEnterPlatFormUserCenter();
	
	void onShowAchievement();

	String GetGLConfig();
	
	String GetCpuTypeInfo();

	/**
	 * Takes the Activity that the implementation initialises against.
	 */
	void onAnySDKInit(Activity activity);
	
	void putPastPadString(String info);
	
	void startDownLoadApp();
	
	void callSaveRollInfo();
	
	void downLoadPicHead(String fileName, String dirName);

	void onCreateOrderAbroad(String gameID, String serverID, String accountID, String productID, String productPrice,
			String productName, String productCurrency);

	void onCreateOrderWithPlatForm(String strGameID, String strServerID, String strAccount, String strProductId, String strProductName);
	
	void getLanguage(String language);

	void onCreateRole(String roleId,String roleName,String serverId,String serverName);
	void onLevelUp(int roleLevel,String roleName,String roleID,String serverID,String serverName);

	
	void googleShowAchievement();
	void googleReportAchievement(String achievementID);
	
    public void onSwitchAccount();
    
    public void upgradeAccountInfo();

}
