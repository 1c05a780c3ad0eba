/*
 * Pays the order from the account's Snail coin. The page shows the product name and its price with
 * currency, and the pay button sends SnailCoinPaySession for the order. The server's reply code
 * decides between paid and unpaid. Closing the page ends the payment as unpaid.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.session.payment.SnailCoinPaySession;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.util.Res;

/**
 * The Snail-coin order (platform 300): shows the product and its price and pays the order from
 * the account's Snail coin. Closing the page is not paying.
 */
public class PaymentOrderPage extends StorePaymentPage implements View.OnClickListener {

    @Override
    public int createLayoutId() {
        return Res.getLayoutId("payment_order_activity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Product name, price and currency all come from importParams as set for this order.
        ImportParams importParams = DataCache.getInstance().importParams;
        ((TextView) findViewById(Res.getViewId("title_text"))).setText(Res.getString("payment_order_title"));
        ((TextView) findViewById(Res.getViewId("payment_order_product"))).setText(importParams.productName);
        ((TextView) findViewById(Res.getViewId("payment_order_price"))).setText(importParams.productPrice + " " + importParams.productCurrency);
        findViewById(Res.getViewId("title_button_close")).setOnClickListener(this);
        findViewById(Res.getViewId("payment_order_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close ends the payment with code 0 and no message, and no request is sent.
        if (v.getId() == Res.getViewId("title_button_close")) {
            endPayment(0, null);
            return;
        }
        // Only the close and pay buttons have this listener, so any other click here is the pay
        // button. Each click makes a new request.
        HttpApp httpApp = new HttpApp(getContext());
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                // A failed request calls no endPayment, so the page stays open.
                if (httpResult.isSuccess()) {
                    BaseJsonResponse response = new BaseJsonResponse((String) httpResult.getHttpSession().getResponseData());
                    // Code 1 ends paid with a null message, which endPayment turns into
                    // "payment_ok". Any other code ends unpaid with the server's message.
                    endPayment(response.getCode() == 1 ? 1 : 0, response.getCode() == 1 ? null : response.getMessage());
                }
            }
        });
        httpApp.request(new SnailCoinPaySession(order));
    }
}
