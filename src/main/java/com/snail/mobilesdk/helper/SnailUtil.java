/*
 * Game-facing helpers that switch the locale of the SDK context's resources and pass permission
 * requests on to CommonUtil; both permission methods behave the same.
 */
package com.snail.mobilesdk.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.PermissionListener;

import java.util.Locale;

public class SnailUtil {

    /**
     * Shows the SDK in this language: a bare code ("en") or a code with its region ("zh_TW").
     */
    public static void setSelectedLanguage(String language) {
        // Splits on underscore or hyphen: "zh_TW" and "zh-TW" give language zh with region TW,
        // "en" gives a language only, and any part after the second is ignored.
        String[] parts = language.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = MobileSDK.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        CommonUtil.requestPermission(activity, permission, listener);
    }

    public static void requestPermissionNew(Activity activity, String permission, PermissionListener listener) {
        CommonUtil.requestPermission(activity, permission, listener);
    }
}
