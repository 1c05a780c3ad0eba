package com.sdk.modules;

import android.app.Activity;

public interface IPlatForm {
	void checkAppUpdate(String parameters);
	
	String GetOBBPath();
	
	void startLocate(int loc_time);
	
	//Hardware
    void setHardWare(int type,String key,String extra);
    
	void setOrientaion(int type);
    
    void setIronSourcePlacementName(String name);
    
    void openWebUrl(String url);
    
    void onInviteByFB(String titleStr,String messageStr);
    
    void onShareByFB(String titleStr,String infoStr,String descriptionStr,String myUrl);
    
    void onOpenCamera(int height);
    
    void onPraiseByFB(String fbPageId);
    
    void facebookShare(String titleStr,String infoStr,String descriptionStr,String myUrl);
    
    void getLoactionMapByte(int mapType,int curX,int curY,int loading);
    
	void getFormGameLoactionMapByte(int mapType,int cur_x,int cur_y,int loading,float manPoisition_x,float manPoisition_y);
	
	void setGyroState(int state);
	
    void upLoadPicHead(int type,int number,int jpeg,String fileName,String extra);
    
    String GetSDConfigPath();

	void onLogin(int loginType,
								String account,
								String password,
								int isRegister,
								String email,
								String phoneNumber,
								String vertifyCode,
								String assessToken);

	void onLoginPlatForm();

	boolean isCanSwitchAccount();

	void onLogoutPlatForm();

	void onPayOrder(String orderId, String productId, int amount, int price, String productName, String serverId,
			String roleId, String roleName, String roleLevel, String extra, String currency, String payType,
			String accountId, String notifyUrl);

	void onShowPayTypeSelectPage();

	void onEnterPlatFormUserCenter();
	
	void onShowAchievement();

	String GetGLConfig();
	
	String GetCpuTypeInfo();

	void onAnySDKInit(Activity mActivity);
	
	void putPastPadString(String jsonStr);
	
	void startDownLoadApp();
	
	void callSaveRollInfo();
	
	void downLoadPicHead(String url, String savePath);

	void onCreateOrderAbroad(String orderId, String serverId, String productName, String price, String role_no,
			String extra, String currencyName);

	void onCreateOrderWithPlatForm(String orderId, String serverId, String productName, String price, String extra);
	
	void getLanguage(String initInfo);

	void onCreateRole(String roleId,String roleName,String gradle,String serverId);
	void onLevelUp(int gradle,String roleId,String roleName,String roleLevel,String serverId);

	
	void googleShowAchievement();
	void googleReportAchievement(String extra);
	
    public void onSwitchAccount();
    
    public void upgradeAccountInfo();

}
