/*
 * Mirrors the AppsFlyer event set for Facebook App Events. onApplicationOnCreate initialises the
 * SDK and activates app logging from the Application. Each other method builds a fresh
 * AppEventsLogger from the given activity and logs one event, so no logger is kept between calls.
 */
package com.tortetro.anysdk.third;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class NxFaceBookCollect {

    /**
     * Holder idiom: the single instance is created on the first call, once, under JVM
     * class-initialisation rules.
     */
    public static NxFaceBookCollect getInstance() {
        return NxFaceBookCollectSelf.INSTANCE;
    }
    
    private static class NxFaceBookCollectSelf {
        
        private static final NxFaceBookCollect INSTANCE = new NxFaceBookCollect();
        
    }
    

    /**
     * SDK初始化
     * @param application
     */
    public void onApplicationOnCreate(Application application) {
        // sdkInitialize gets the application context, while activateApp is handed the Application
        // object itself.
        FacebookSdk.sdkInitialize(application.getApplicationContext());
        AppEventsLogger.activateApp(application);
    }
    
    
    /**
     * 玩家注册
     * @param activity
     * @param userID 注册方式
     */
    public void onRegistered(Activity activity,String userID) {
        // The registration method is sent as the fb_registration_method parameter of the standard
        // completed-registration event.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        //注册方式
        //注册成功的方式，比如使用 Facebook 或者使用 email和密码注册 ，否则为空字符串
        bundle.putString("fb_registration_method", userID);
        logger.logEvent("fb_mobile_complete_registration", bundle);
        
    }

    /**
     * 统计登陆数据
     * @param activity
     */
    public void onLogin(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("Login");
    }
    
    /**
     * 统计用户级别
     * @param activity
     * @param nLevel
     */
    public void onRoleLevelUp(Activity activity,int nLevel) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // One event name per level, so level 12 logs "Level12".
        logger.logEvent("Level" + nLevel);
    }
    
    
    /**
     * 统计用户VIP等级
     * @param activity
     * @param nLevel
     */
    public void onRoleVipLevelUp(Activity activity,int nLevel) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // Same naming scheme as levels, so VIP level 3 logs "VIP3".
        logger.logEvent("VIP" + nLevel);
    }
    
    
    
    public void onFinishTutorial(Activity activity) {
        
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent("fb_mobile_tutorial_completion");
    }
    
    /** 内购 订单数据统计 */
    public void onPurchase(Activity activity,float price, String strItemLabel) {
        
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // The float widens to double before BigDecimal.valueOf, so 0.99f is logged as
        // 0.9900000095367432, and the currency is always USD.
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
        
    }
    
}
