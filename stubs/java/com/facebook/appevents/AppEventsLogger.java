/*
 * Stand-in for the Facebook app events logger (facebook-core, not served here). It records every
 * event it is given, in order, as "name {parameters}" or "purchase amount currency".
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

    public static void activateApp(Application application) {
        logged.add("activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logged.add(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder values = new StringBuilder();
        for (String key : parameters.keySet()) {
            values.append(values.length() > 0 ? ", " : "").append(key).append('=').append(parameters.get(key));
        }
        logged.add(eventName + " {" + values + "}");
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        logged.add("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}
