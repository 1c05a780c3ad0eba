/*
 * Sends game milestones such as registration, login, level-ups, tutorial completion and purchases
 * to the AppsFlyer SDK through one lazily created instance. onCreate starts tracking with the dev
 * key, sets the currency code and passes deep-link data from the launching activity. Each other
 * method sends one or two named events, some with a small map of values. The only state is the
 * constant key; everything else lives in AppsFlyerLib's own singleton.
 */
package com.tortetro.anysdk.third;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class NxAppsFlyer {

    /**
     * Dev key passed to startTracking in onCreate; no other key is used by this class.
     */
    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";
    
    
    /**
     * Holder idiom: INSTANCE is built when NxAppsFlyerSelf is first loaded, which happens on the
     * first getInstance call, and JVM class initialisation makes that happen once even across
     * threads.
     */
    public static NxAppsFlyer getInstance() {
        return NxAppsFlyerSelf.INSTANCE;
    }
    
    private static class NxAppsFlyerSelf {
        
        private static final NxAppsFlyer INSTANCE = new NxAppsFlyer();
        
    }
    

    
    /**
     * Tracking is started on the Application, not the Activity, while deep-link data is read from
     * the given activity's launch.
     */
    public void onCreate(Activity activity) {
        
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), APPSFLYER_KEY);
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        
        Log.d("NxAppsFlyer", "==onCreate");
    }
    
    
    public void onRegistered(Activity activity,String userID){
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The registration-method value is whatever the caller passes as userID.
        eventValue.put("af_registration_method",userID);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
        
        Log.d("NxAppsFlyer", "==onRegistered==="+userID);
    }
    
    public void onLogin(Activity activity) {
        
        AppsFlyerLib.getInstance().trackEvent(activity,"af_login", null);
        
        Log.d("NxAppsFlyer", "==onLogin===");
    }
    
    public void onRoleLevelUp(Activity activity,int nLevel) {
        // The event name carries the level, so nLevel 5 sends "Level5" with no value map.
        AppsFlyerLib.getInstance().trackEvent(activity, "Level" + nLevel, null);
    }
    
    public void onBecomeVipUser(Activity activity) {
        
        AppsFlyerLib.getInstance().trackEvent(activity, "VIP", null);
    }
    
    public void onCreateRole(Activity activity,String roleid) {
        
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The role id is stored under the key AF_CreateRole inside a CreateRole event.
        eventValue.put("AF_CreateRole",roleid);
        AppsFlyerLib.getInstance().trackEvent(activity, "CreateRole", eventValue);
        
        Log.d("NxAppsFlyer", "==onCreateRole==="+roleid);
    }
    
    public void onFinishTutorial(Activity activity) {
        
        AppsFlyerLib.getInstance().trackEvent(activity, "af_tutorial_completion", null);
        
        Log.d("NxAppsFlyer", "==onFinishTutorial===");
    }
    
    /**
     * Two events per purchase: af_purchase carries the price as a boxed Float under af_revenue,
     * and purchase carries "sales_" plus the label, so label gem100 gives sales_gem100 and a null
     * label gives sales_null.
     */
    public void onPurchase(Activity activity, float price, String strItemLabel) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", price);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", eventValue);
        
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("purchase", "sales_"+ strItemLabel);
        AppsFlyerLib.getInstance().trackEvent(activity, "purchase", hashMap);
    }
    
    
}
