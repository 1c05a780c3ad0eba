/*
 * Stand-in for the Google Play Billing Library's client (not served here) and the Google Play
 * store behind it. Connecting succeeds; a purchase is not paid (USER_CANCELED) unless a checkout
 * is set, which only test code does; a paid purchase stays owned until it is consumed
 * (subscriptions stay owned). Listeners are called on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the Play Billing client, which talks to the Play store, this stub keeps owned purchases
 * in static lists shared by every client, and onBillingServiceDisconnected is never called.
 */
public class BillingClient {
    /** Where a person pays: null means nobody pays and every purchase ends unpaid. */
    public static Checkout checkout;
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> ownedTypes = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Checkout {
        Purchase pay(String sku, String skuType, String accountId);
    }

    public static class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports OK on the main thread without binding to any service.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Returns OK at once and ignores the activity; the outcome arrives later through the listener.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Purchase paid = checkout == null ? null : checkout.pay(params.sku, params.skuType, params.accountId);
                if (paid == null) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    synchronized (owned) {
                        owned.add(paid);
                        ownedTypes.add(params.skuType);
                    }
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(paid));
                }
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int response = BillingResponse.ITEM_NOT_OWNED;
                synchronized (owned) {
                    for (int i = 0; i < owned.size(); i++) {
                        if (owned.get(i).getPurchaseToken().equals(purchaseToken) && SkuType.INAPP.equals(ownedTypes.get(i))) {
                            owned.remove(i);
                            ownedTypes.remove(i);
                            response = BillingResponse.OK;
                            break;
                        }
                    }
                }
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                if (skuType.equals(ownedTypes.get(i))) {
                    result.add(owned.get(i));
                }
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, result);
    }

    /**
     * Does nothing here, where the library releases its connection.
     */
    public void endConnection() {
    }
}
