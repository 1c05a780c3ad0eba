/*
 * Checks whether Google Play services are usable, and reports owned subscriptions to the server
 * without showing a page. queryOwnedSubs opens a short-lived BillingClient, queries subscription
 * purchases once setup succeeds, sends one PurchaseVerifySession for each matching SKU, and then
 * ends the connection.
 */
package com.cyrorel.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.session.payment.PurchaseVerifySession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play services checks and Google Play queries that need no page.
 */
public class GoogleApiService {

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status, such as missing or
     * outdated services, gives false.
     */
    public static boolean isGooglePlayServiceAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Reports each subscription of the list that the Google Play account owns to the account
     * server, with the order it was bought for, so that the server credits it.
     */
    public static void queryOwnedSubs(final Context context, final ArrayList<String> skus) {
        // The update listener is empty because this client only queries purchases and never starts
        // a purchase flow.
        final BillingClient billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // When setup fails, nothing is reported, but the connection is still ended below.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    for (Purchase purchase : billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList()) {
                        // A null skus list matches nothing, so no purchase is reported.
                        if (skus != null && skus.contains(purchase.getSku())) {
                            // Each matching purchase gets its own silent request, with no progress
                            // dialog and no error toast.
                            HttpApp httpApp = new HttpApp(context);
                            httpApp.setDialogUseful(false);
                            httpApp.setShowErrorToast(false);
                            // The developer payload goes in as the order the subscription was
                            // bought for, with the raw purchase JSON and its signature alongside.
                            httpApp.request(new PurchaseVerifySession("google", purchase.getDeveloperPayload(),
                                    purchase.getOriginalJson(), purchase.getSignature()));
                        }
                    }
                }
                // Runs after the loop whether or not setup succeeded, so no connection stays open.
                billingClient.endConnection();
            }

            // A disconnect is ignored and no retry is made.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
