/*
 * Reads and writes one private SharedPreferences file; each getter returns a fixed default when
 * its key was never written: "" for strings, false for the hide flag and 0 for each coordinate.
 */
package com.cyrorel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: the encrypted account list and current account, the aids already
 * reported for ads, and the float button's state.
 */
public class BillingConfiguration {
    /**
     * Renaming the file or any key loses values already stored on devices, since reads would then
     * find nothing.
     */
    private static final String NAME = "cyrorel_configuration";
    private static final String KEY_SEND_AD = "send_ad";
    private static final String KEY_FLOAT_HIDE = "float_hide";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    private static final String KEY_FLOAT_X = "float_x";
    private static final String KEY_FLOAT_Y = "float_y";

    private final SharedPreferences preferences;

    public BillingConfiguration(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getSendAd() {
        return preferences.getString(KEY_SEND_AD, "");
    }

    /**
     * apply() makes the value visible to reads at once and writes it to disk in the background,
     * without reporting failure.
     */
    public void setSendAd(String sendAd) {
        preferences.edit().putString(KEY_SEND_AD, sendAd).apply();
    }

    public boolean getFloatHide() {
        return preferences.getBoolean(KEY_FLOAT_HIDE, false);
    }

    public void setFloatHide(boolean floatHide) {
        preferences.edit().putBoolean(KEY_FLOAT_HIDE, floatHide).apply();
    }

    public String getAccount() {
        return preferences.getString(KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        preferences.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getCurrentAccount() {
        return preferences.getString(KEY_CURRENT_ACCOUNT, "");
    }

    public void setCurrentAccount(String currentAccount) {
        preferences.edit().putString(KEY_CURRENT_ACCOUNT, currentAccount).apply();
    }

    public int getFloatX() {
        return preferences.getInt(KEY_FLOAT_X, 0);
    }

    public int getFloatY() {
        return preferences.getInt(KEY_FLOAT_Y, 0);
    }

    /**
     * Both coordinates go in one edit, so they are stored together and never half-updated.
     */
    public void setFloatPlace(int x, int y) {
        preferences.edit().putInt(KEY_FLOAT_X, x).putInt(KEY_FLOAT_Y, y).apply();
    }
}
