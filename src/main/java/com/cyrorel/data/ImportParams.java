/*
 * Carries one request's order and product fields, its extra Bundle, and the callback that the
 * login flow reaches through DataCache.importParams.billingCallback.
 */
package com.cyrorel.data;

import android.os.Bundle;

import com.cyrorel.BillingCallback;

/**
 * One call's input and the callback that receives its result.
 */
public class ImportParams {
    /**
     * AbstractLogin.callback calls this directly, so it must be set before any sign-in reports a
     * result.
     */
    public BillingCallback billingCallback;
    public Bundle extra;
    public String order;
    public String productId;
    public String productPrice;
    public String productName;
    public String productCurrency;
    public String productPoint;

    @Override
    public String toString() {
        // Leaves billingCallback out and prints every other field, including the Bundle.
        return "ImportParams{order=" + order + ", productId=" + productId + ", productPrice=" + productPrice
                + ", productName=" + productName + ", productCurrency=" + productCurrency
                + ", productPoint=" + productPoint + ", extra=" + extra + "}";
    }
}
