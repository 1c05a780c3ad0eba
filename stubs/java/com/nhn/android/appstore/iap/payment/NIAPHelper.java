/*
 * Stand-in for the Naver App Store IAP SDK's helper (not served here) and the store behind it.
 * Initialising succeeds; a payment is cancelled (not paid) unless a checkout is set, which only
 * test code does; a paid purchase stays owned until it is consumed. Listeners are called on the
 * main thread.
 */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NIAPHelper {
    /** Where a person pays: null means nobody pays and every payment is cancelled. */
    public static Checkout checkout;
    private static final List<String> owned = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Checkout {
        Purchase pay(String productCode, String developerPayload);
    }

    public interface OnInitializeFinishedListener {
        void onSuccess();

        void onFail(String message);
    }

    public interface RequestPaymentListener {
        void onSuccess(Purchase purchase);

        void onCancel();

        void onFail(String message);
    }

    public interface ConsumeListener {
        void onSuccess(Purchase purchase);

        void onFail(String message);
    }

    public NIAPHelper(Context context) {
    }

    public void initialize(final OnInitializeFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void requestPayment(Activity activity, final String productCode, final String developerPayload,
            int requestCode, final RequestPaymentListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase paid = checkout == null ? null : checkout.pay(productCode, developerPayload);
                if (paid == null) {
                    listener.onCancel();
                } else {
                    owned.add(paid.getPaymentId());
                    listener.onSuccess(paid);
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned.remove(purchase.getPaymentId())) {
                    listener.onSuccess(purchase);
                } else {
                    listener.onFail("the item is not owned");
                }
            }
        });
    }

    public void terminate() {
    }
}
