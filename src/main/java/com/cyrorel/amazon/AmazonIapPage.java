/*
 * Starts an Amazon purchase as soon as the page is created and reports the outcome through
 * endPayment: 0 for any request that is not SUCCESSFUL, and 1 after the receipt has passed verify
 * and been marked fulfilled.
 */
package com.cyrorel.amazon;

import android.os.Bundle;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.payment.StorePaymentPage;

/**
 * Amazon Appstore purchase of importParams.productId (platform 101): the receipt is verified by
 * the account server, then fulfilled.
 */
public class AmazonIapPage extends StorePaymentPage implements PurchasingListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before purchase so that the response reaches
        // onPurchaseResponse.
        PurchasingService.registerListener(getActivity(), this);
        PurchasingService.purchase(DataCache.getInstance().importParams.productId);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() != PurchaseResponse.RequestStatus.SUCCESSFUL) {
            endPayment(0, null);
            return;
        }
        final Receipt receipt = response.getReceipt();
        showLoading();
        // notifyFulfillment and endPayment(1) happen only inside the callback handed to verify,
        // with "amazon" and the receipt id as its first two arguments.
        verify("amazon", receipt.getReceiptId(), "", new Runnable() {
            @Override
            public void run() {
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                endPayment(1, null);
            }
        });
    }
}
