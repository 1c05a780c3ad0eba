/*
 * Stand-in for the AppsFlyer SDK 4.x (not served here). It records, in order, the tracking start
 * and every event it is given as "name values".
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String currencyCode;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        events.add("startTracking " + devKey);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName + " " + eventValues + (eventValues != null && eventValues.containsKey("af_revenue") ? " " + currencyCode : ""));
    }
}
