/*
 * Callback interface through which the SDK layer reports outcomes back to the game. An
 * implementation is passed to callInit and handed on to NxPlatform and NxFacebook. Most results
 * come as success/fail pairs carrying a message string, while login and account binding also
 * deliver user id, name, token and type.
 */
package com.tortetro.joinutil;

public interface SnailAnySDKListener
{
    /**
     * 登入成功
     * @param userId 用户ID
     * @param userName 用户名
     * @param token token
     * @param type 类型
     */
    public void onLoginSuccess(String userId,String userName,String token,int type); //登录成功
    public void onLoginFail(String msg);
    public void onLoginCancel(String msg);
    public void onLogoutSuccess(String msg);  //注销成功
    public void onLogoutFail(String msg);
    
    public void onBindMobileSuccess(String msg);
    public void onBindMobileFail(String msg);
    public void onBindEmailSuccess(String msg);
    public void onBindEmailFail(String msg);
    
    /**
     * Same fields as onLoginSuccess, delivered when an account is bound.
     */
    public void onBindAccountSuccess(String userId,String userName,String token,int type);
    public void onBindAccountFail(String msg);
    
    public void onSwitchAccountSuccess(String msg);
    public void onSwitchAccountFail(String msg);
    
    /**
     * Delivers the created order number with its extra data before payment proceeds.
     */
    public void onPaymentCreateOrderNo(String orderNo,String extra);  //支付生成订单成功
    public void onPaySuccess(String msg);//支付成功
    public void onPayFail(String msg);//支付失败
    public void onPayCancel(String msg);//支付取消
	/**
	 * The share outcome is reported as an integer code rather than a message.
	 */
	public void OnFacebookShareResult(int result);  //facebook result
}
