/*
 * Buys importParams.productId through Google Play Billing and passes the order as the account id.
 * The flow runs as a chain of callbacks: connect, launch the billing flow, receive
 * onPurchasesUpdated, verify with the account server, then consume. Each failure along the chain
 * ends the payment with code 0. Platform 400 buys a subscription, which is not consumed, so it
 * counts as paid once verified.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cyrorel.data.DataCache;

import java.util.List;

/**
 * Google Play purchase of importParams.productId with the order as payload (platform 100; 400
 * buys the subscription). The account server verifies the purchase; an in-app product is then
 * consumed.
 */
public class GooglePlayPage extends StorePaymentPage implements PurchasesUpdatedListener {
    /**
     * Connected in onCreate and ended in onDestroy; purchase updates come back to this page
     * through setListener.
     */
    private BillingClient billingClient;
    private String skuType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without paymentParams, or with any platform other than 400, the purchase is an in-app
        // product.
        boolean subs = DataCache.getInstance().paymentParams != null && DataCache.getInstance().paymentParams.platformId == 400;
        skuType = subs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        billingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup ends the payment unpaid and shows the response code in the
                // message.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    endPayment(0, "Google Play billing is unavailable: " + responseCode);
                    return;
                }
                // The order goes in as the account id, so the purchase can be tied to the order.
                billingClient.launchBillingFlow(getActivity(), BillingFlowParams.newBuilder()
                        .setSku(DataCache.getInstance().importParams.productId).setType(skuType).setAccountId(order).build());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection at any point ends the payment unpaid without a message.
                endPayment(0, null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancel, an error or an empty purchase list all end the payment unpaid.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null || purchases.isEmpty()) {
            endPayment(0, null);
            return;
        }
        // Only the first purchase is verified and consumed.
        final Purchase purchase = purchases.get(0);
        // The loading view stays until endPayment dismisses it, after verification or consumption.
        showLoading();
        verify("google", purchase.getOriginalJson(), purchase.getSignature(), new Runnable() {
            @Override
            public void run() {
                if (BillingClient.SkuType.SUBS.equals(skuType)) {
                    endPayment(1, null);
                    return;
                }
                billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        // For an in-app product, the consume result decides the code: OK is paid,
                        // anything else is unpaid.
                        endPayment(responseCode == BillingClient.BillingResponse.OK ? 1 : 0, null);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is ended after the page's own teardown.
        billingClient.endConnection();
    }
}
