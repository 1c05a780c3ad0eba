package com.cyrorel.page.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrorel.BillingCallback;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.session.payment.PurchaseVerifySession;
import com.cyrorel.session.response.BaseJsonResponse;

/**
 * A purchase through a store SDK for DataCache.importParams.order, on an empty page: the store's
 * receipt is verified by the account server, then the payment ends with action.payment 1 (paid)
 * or 0, with {order}.
 */
public class StorePaymentPage extends AbstractDialogPage {
    protected String order;

    /**
     * An empty page unless the subclass names a layout.
     */
    @Override
    public View onCreateView() {
        return createLayoutId() == 0 ? new RelativeLayout(getContext()) : super.onCreateView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = DataCache.getInstance().importParams.order;
    }

    /**
     * Runs onVerified once the account server accepted the receipt; otherwise the payment ends
     * unpaid with the server's message.
     */
    protected void verify(String store, String receipt, String signature, final Runnable onVerified) {
        HttpApp httpApp = new HttpApp(getContext());
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (!httpResult.isSuccess()) {
                    endPayment(0, null);
                    return;
                }
                BaseJsonResponse response = new BaseJsonResponse((String) httpResult.getHttpSession().getResponseData());
                if (response.getCode() == 1) {
                    onVerified.run();
                } else {
                    endPayment(0, response.getMessage());
                }
            }
        });
        httpApp.request(new PurchaseVerifySession(store, order, receipt, signature));
    }

    protected void endPayment(int code, String message) {
        dismissLoading();
        endPayment(getActivity(), code, message);
    }

    /**
     * Closes the page, shows the message ("payment_ok" when paid), and sends action.payment with
     * the order when the payment has a callback.
     */
    static void endPayment(Activity activity, int code, String message) {
        activity.finish();
        if (code == 1 && message == null) {
            message = com.cyrorel.util.Res.getString("payment_ok");
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        ImportParams importParams = DataCache.getInstance().importParams;
        if (importParams.billingCallback != null) {
            importParams.billingCallback.onCallback(code, BillingCallback.ACTION_PAYMENT, new String[]{importParams.order});
        }
    }
}
