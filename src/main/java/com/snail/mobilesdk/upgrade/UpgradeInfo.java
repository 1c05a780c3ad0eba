package com.snail.mobilesdk.upgrade;

import org.json.JSONObject;

/**
 * A version the update server offers: its code, name, APK address and notes.
 */
public class UpgradeInfo {
    public final int versionCode;
    public final String versionName;
    public final String apkUrl;
    public final String description;

    UpgradeInfo(JSONObject json) {
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName");
        apkUrl = json.optString("apkUrl");
        description = json.optString("description");
    }
}
