/*
 * Stand-in for the Google Play Billing Library's consume listener (not served here).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
