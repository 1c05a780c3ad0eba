/*
 * Stand-in for the Naver App Store IAP SDK's purchase (not served here).
 */
package com.nhn.android.appstore.iap.payment;

public class Purchase {
    private final String paymentId;
    private final String originalJson;
    private final String signature;

    public Purchase(String paymentId, String originalJson, String signature) {
        this.paymentId = paymentId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOriginalPurchaseAsJsonText() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
