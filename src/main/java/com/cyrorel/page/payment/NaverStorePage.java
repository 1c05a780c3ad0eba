/*
 * Buys importParams.productId through NIAPHelper and passes the order as the payload. The steps
 * chain: initialize, then requestPayment, then verify the receipt with the account server, then
 * consume. Each failure or cancel ends the payment with code 0, and only a successful consume ends
 * it paid.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;

import com.cyrorel.data.DataCache;
import com.nhn.android.appstore.iap.payment.NIAPHelper;
import com.nhn.android.appstore.iap.payment.Purchase;

/**
 * Naver App Store purchase of importParams.productId with the order as payload (platform 103):
 * verified by the account server, then consumed.
 */
public class NaverStorePage extends StorePaymentPage {
    /**
     * Request code handed to requestPayment for this purchase.
     */
    private static final int PAYMENT_REQUEST_CODE = 1003;
    private NIAPHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created for the activity and terminated in onDestroy.
        helper = new NIAPHelper(getActivity());
        helper.initialize(new NIAPHelper.OnInitializeFinishedListener() {
            @Override
            public void onSuccess() {
                // The payment is requested only after initialization succeeds; a failed init ends
                // unpaid with the helper's message.
                requestPayment();
            }

            @Override
            public void onFail(String message) {
                endPayment(0, message);
            }
        });
    }

    private void requestPayment() {
        // The order is passed as the purchase's payload.
        helper.requestPayment(getActivity(), DataCache.getInstance().importParams.productId, order, PAYMENT_REQUEST_CODE,
                new NIAPHelper.RequestPaymentListener() {
                    @Override
                    public void onSuccess(final Purchase purchase) {
                        // Loading stays on until endPayment, which covers both verification and
                        // consumption.
                        showLoading();
                        verify("naver", purchase.getOriginalPurchaseAsJsonText(), purchase.getSignature(), new Runnable() {
                            @Override
                            public void run() {
                                // The purchase is consumed only after the account server accepts
                                // it.
                                consume(purchase);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // A user cancel ends the payment unpaid without a message.
                        endPayment(0, null);
                    }

                    @Override
                    public void onFail(String message) {
                        endPayment(0, message);
                    }
                });
    }

    private void consume(Purchase purchase) {
        helper.consumeAsync(purchase, new NIAPHelper.ConsumeListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                endPayment(1, null);
            }

            @Override
            public void onFail(String message) {
                endPayment(0, message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released after the page's own teardown.
        helper.terminate();
    }
}
