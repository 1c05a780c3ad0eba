package com.snail.mobilesdk.upgrade;

import org.json.JSONObject;

/**
 * A version the update server offers: its code and APK address.
 */
public class UpgradeInfo {
    public final int versionCode;
    public final String apkUrl;

    UpgradeInfo(JSONObject json) {
        versionCode = json.optInt("versionCode");
        apkUrl = json.optString("apkUrl");
    }
}
