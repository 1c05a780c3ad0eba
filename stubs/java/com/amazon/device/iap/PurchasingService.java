/*
 * Stand-in for the Amazon Appstore IAP SDK (not served here) and the Appstore behind it. A
 * purchase fails (not paid) unless a checkout is set, which only test code does; fulfilled
 * receipts are remembered. The listener is called on the main thread.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.HashSet;
import java.util.Set;

public class PurchasingService {
    /** Where a person pays: null means nobody pays and every purchase fails. */
    public static Checkout checkout;
    private static final Set<String> fulfilled = new HashSet<>();
    private static PurchasingListener listener;

    public interface Checkout {
        Receipt pay(String sku);
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void purchase(final String sku) {
        final PurchasingListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Receipt receipt = checkout == null ? null : checkout.pay(sku);
                target.onPurchaseResponse(new PurchaseResponse(receipt == null
                        ? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.SUCCESSFUL, receipt));
            }
        });
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result == FulfillmentResult.FULFILLED) {
            fulfilled.add(receiptId);
        }
    }
}
