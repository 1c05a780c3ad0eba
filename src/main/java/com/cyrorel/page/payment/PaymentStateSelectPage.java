/*
 * Offers the payment platforms that BillingFunction allows, in the order given by PLATFORMS, and
 * reports the choice through importParams.billingCallback. onCreate fills platformIds and the
 * shown names in step, so a list position maps straight to a platform id. Both the close button
 * and picking an item finish the activity before the callback.
 */
package com.cyrorel.page.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrorel.BillingCallback;
import com.cyrorel.BillingFunction;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.util.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payment platforms the version allows and sends action.select.payment with the id
 * chosen; closing sends the cancel code.
 */
public class PaymentStateSelectPage extends AbstractDialogPage implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Candidate platform ids in display order; ids not allowed are skipped.
     */
    private static final int[] PLATFORMS = {100, 101, 103, 104, 200, 202, 203, 204, 206, 207, 208, 209, 210, 211, 300, 301};
    /**
     * Parallel to the adapter's names: entry i is the id of list row i.
     */
    private final List<Integer> platformIds = new ArrayList<>();

    @Override
    public int createLayoutId() {
        return Res.getLayoutId("payment_select_activity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(Res.getViewId("title_text"))).setText(Res.getString("payment_select_title"));
        findViewById(Res.getViewId("title_button_close")).setOnClickListener(this);
        List<String> names = new ArrayList<>();
        for (int platformId : PLATFORMS) {
            // Only ids accepted by BillingFunction.hasPaymentId are listed, so the list can be
            // empty.
            if (BillingFunction.hasPaymentId(platformId)) {
                platformIds.add(platformId);
                // Each name comes from a string resource named after the id, for example
                // "payment_platform_203".
                names.add(Res.getString("payment_platform_" + platformId));
            }
        }
        ListView list = (ListView) findViewById(Res.getViewId("payment_select_list"));
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener, so any click here is a cancel with no
        // arguments.
        getActivity().finish();
        DataCache.getInstance().importParams.billingCallback.onCallback(BillingCallback.CALLBACK_CODE_CANCEL,
                BillingCallback.ACTION_SELECT_PAYMENT_STATE, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getActivity().finish();
        // Sends the chosen id as text; for example, if only 100 and 300 are allowed, row 1 sends
        // "300".
        DataCache.getInstance().importParams.billingCallback.onCallback(1, BillingCallback.ACTION_SELECT_PAYMENT_STATE,
                new String[]{String.valueOf(platformIds.get(position))});
    }
}
