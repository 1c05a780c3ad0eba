/*
 * Stand-in for the ONE store IAP SDK's PurchaseClient (not served here) and the ONE store app it
 * talks to. Connecting and the billing check succeed; a purchase is declined (not paid) unless a
 * checkout is set, which only test code does; a paid purchase stays owned until it is consumed.
 * Listeners are called on the main thread.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    /** Where a person pays: null means nobody pays and every purchase is declined. */
    public static Checkout checkout;
    private static final List<PurchaseData> owned = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Checkout {
        PurchaseData pay(String productId, String productType, String developerPayload, String gameUserId);
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    /**
     * Unlike ONE store, the public key is ignored and no signature is checked.
     */
    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public void connect(final ServiceConnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    /**
     * Does nothing, unlike ONE store's install or update flow.
     */
    public static void launchUpdateOrInstallFlow(Activity activity) {
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /**
     * No payment screen opens: the listener hears checkout's answer at once, not after
     * onActivityResult as in ONE store.
     */
    public boolean launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, final String productId,
            String productName, final String productType, final String developerPayload, final String gameUserId,
            boolean promotionApplicable, final PurchaseFlowListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PurchaseData paid = checkout == null ? null : checkout.pay(productId, productType, developerPayload, gameUserId);
                if (paid == null) {
                    listener.onError(new IapResult(RESULT_USER_CANCELED, "the purchase was not paid"));
                } else {
                    owned.add(paid);
                    listener.onSuccess(paid);
                }
            }
        });
        return true;
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned.remove(purchaseData)) {
                    listener.onSuccess(purchaseData);
                } else {
                    listener.onError(new IapResult(RESULT_ITEM_NOT_OWNED, "the item is not owned"));
                }
            }
        });
    }

    /**
     * Unlike ONE store, every owned purchase is returned, whatever productType is asked for.
     */
    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final List<PurchaseData> result = new ArrayList<>(owned);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result, productType);
            }
        });
    }

    /**
     * Always false, since unlike ONE store no payment result arrives in an intent.
     */
    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    public void terminate() {
    }
}
