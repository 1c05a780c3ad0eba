/*
 * Stand-in for the Google Play Billing Library's purchase parameters (not served here).
 */
package com.android.billingclient.api;

/**
 * This has no getters, unlike the Play Billing Library's, which offers getSku and getSkuType.
 */
public class BillingFlowParams {
    String sku;
    String skuType;
    String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
