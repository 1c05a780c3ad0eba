package com.cyrorel;

/**
 * The handler of one action's results, delivered by BillingCallback on the main thread.
 */
public interface BillingCallbackResult {
    void onResult(int resultCode, String action, String[] args);
}
