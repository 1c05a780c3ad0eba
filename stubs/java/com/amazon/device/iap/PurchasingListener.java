/*
 * Stand-in for the Amazon Appstore IAP SDK's listener (not served here).
 */
package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;

public interface PurchasingListener {
    void onPurchaseResponse(PurchaseResponse response);
}
