/*
 * Runs a ONE store in-app purchase for the product and order held in DataCache's importParams,
 * then confirms it with the backend through apolloHttp. After onCreate reads the app id and public
 * key, each step starts from the previous step's callback: connect, billing-support check, query
 * of owned in-app purchases, then either consume of an owned purchase or a new purchase flow. A
 * new purchase is checked locally against its signature, saved on the backend with retries,
 * consumed with ONE store, and then reported to the backend's consume call. Success reports code 1
 * to billingCallback, and failures routed through fail report code 0. appId, publicKey,
 * snailOrderId and mPurchaseClient are shared by all these callbacks, and mPurchaseClient lives
 * from onCreate until onDestroy.
 */
package com.cyrorel.page.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloCanceledException;
import com.apollographql.apollo.exception.ApolloException;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.cyrorel.apollo.session.ConsumeOneStoreQuery;
import com.cyrorel.apollo.session.SaveOneStoreQuery;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.util.OneStoreSecurity;
import com.cyrorel.util.Res;
import com.cyrorel.util.ToastUtils;
import com.cyrorel.utils.LogUtil;
import com.cyrorel.utils.ResUtil;

import java.util.List;

import javax.annotation.Nonnull;

public class OneStoreV5Page extends AbstractDialogPage {
    /**
     * IAP API version passed to every PurchaseClient call made by this page.
     */
    private int IAP_API_VERSION = 5;

    /**
     * Log tag prefix used by every log line this page writes.
     */
    private static final String TAG = "@CyroRel." + OneStorePage.class.getSimpleName();

    /**
     * Given to launchPurchaseFlowAsync and matched in onActivityResult, so the purchase screen's
     * result is handed back to mPurchaseClient.
     */
    private static final int PURCHASE_REQUEST_CODE = 1002;
    /**
     * Starting attempt count for saveV5, which counts down by one on each network failure.
     */
    private static final int MAX_RETRY = 3;
    private String appId;
    private String publicKey;
    private String productType;
    /**
     * Assigned from importParams.order in requestPayment and sent with both the backend save and
     * consume calls.
     */
    private String snailOrderId;

    /**
     * Created in onCreate only after appId and publicKey are both non-empty, so it stays null when
     * onCreate returns early.
     */
    private PurchaseClient mPurchaseClient;

    @Override
    public View onCreateView() {
        // The page has no layout of its own; the user only sees loading indicators, toasts and
        // dialogs.
        return new RelativeLayout(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Exceptions from the resource lookup are swallowed, so a missing resource leaves the
        // field null and is caught by the empty checks below.
        try {
            appId = ResUtil.getString("one_store_app_id");
            publicKey = ResUtil.getString("one_store_public_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here creates no PurchaseClient and sends no billing callback; the page stays
        // open with the dialog showing.
        if (TextUtils.isEmpty(appId)) {
            MyAlertDialog.show(getContext(), "onestore appid is null");
            return;
        }
        if (TextUtils.isEmpty(publicKey)) {
            MyAlertDialog.show(getContext(), "onestore publicKey is null");
            return;
        }
        // Product type used for the purchase flow: in-app (consumable) items.
        productType = IapEnum.ProductType.IN_APP.getType();

        LogUtil.d(TAG, "appId=" + appId);

        // 1. PurchaseClient를 Activity에서 초기화
        showLoading();
        // The same publicKey is used later by OneStoreSecurity.verifyPurchase to check purchase
        // signatures.
        mPurchaseClient = new PurchaseClient(getContext(), publicKey);

        // 2. setupService - Service 연결
        mPurchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.i(TAG, "Service connected");
                // call isBillingSupportedAsync
                isSupportBilling();
            }

            @Override
            public void onDisconnected() {
                // A dropped service connection reports failure to the caller and closes the
                // activity.
                fail("Service disconnected", true);
            }

            @Override
            public void onErrorNeedUpdateException() {
                LogUtil.e(TAG, "connect onError, 需要更新ONE store客户端 ");
                // Unlike the other errors, this path does not call fail: no billing callback is
                // sent and the activity is not finished; the user is sent to update or install the
                // store client.
                dismissLoading();
                PurchaseClient.launchUpdateOrInstallFlow(getActivity());
            }
        });
    }

    private void isSupportBilling() {
        showLoading();
        // Each error callback below goes through fail, which reports code 0 and finishes the
        // activity.
        mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, new PurchaseClient.BillingSupportedListener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "isBillingSupportedAsync onSuccess");
                // call requestQuery()
                requestQuery();
            }

            @Override
            public void onError(IapResult result) {
                fail("isBillingSupportedAsync onError, " + result.toString(), true);
            }

            @Override
            public void onErrorRemoteException() {
                fail("isBillingSupportedAsync , connect ONE store service fail", true);
            }

            @Override
            public void onErrorSecurityException() {
                fail("isBillingSupportedAsync , onErrorSecurityException", true);
            }

            @Override
            public void onErrorNeedUpdateException() {
                fail("isBillingSupportedAsync , onErrorNeedUpdateException", true);
            }
        });
    }

    private void requestPayment() {
        // Product id and name come from the caller's import parameters; the order id is kept in
        // snailOrderId for the later backend calls.
        final String productId = DataCache.getInstance().importParams.productId;//one store 商品id
        final String productName = DataCache.getInstance().importParams.productName;//one store 商品名
        snailOrderId = DataCache.getInstance().importParams.order;
        String aid = AccountManager.getCurrentAccount().getAid();
        // A missing account id is replaced by an empty string before it is passed to the purchase
        // flow.
        aid = TextUtils.isEmpty(aid) ? "" : aid;
        // The result of this flow arrives through onActivityResult, which passes the intent to
        // handlePurchaseData, which then calls the listener below.
        mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, getActivity(), PURCHASE_REQUEST_CODE,
                productId, productName, productType, snailOrderId, aid, false,
                new PurchaseClient.PurchaseFlowListener() {
                    @Override
                    public void onSuccess(PurchaseData purchaseData) {
                        LogUtil.i(TAG, "launchPurchaseFlowAsync onSuccess");
                        if (purchaseData == null) {
                            fail("launchPurchaseFlowAsync,callback data is null", true);
                        } else {
                            // The signature is checked with publicKey before anything is sent to
                            // the backend; only a valid purchase moves on to saveV5.
                            boolean valid = OneStoreSecurity.verifyPurchase(publicKey, purchaseData.getPurchaseData(), purchaseData.getSignature());
                            if (valid) {
                                saveV5(MAX_RETRY, purchaseData);
                            }
                        }
                    }

                    @Override
                    public void onError(IapResult result) {
                        fail("launchPurchaseFlowAsync onError, " + result.toString(), true);
                    }

                    @Override
                    public void onErrorRemoteException() {
                        fail("launchPurchaseFlowAsync , connect ONE store service fail", true);
                    }

                    @Override
                    public void onErrorSecurityException() {
                        fail("launchPurchaseFlowAsync , onErrorSecurityException", true);
                    }

                    @Override
                    public void onErrorNeedUpdateException() {
                        fail("launchPurchaseFlowAsync , onErrorNeedUpdateException", true);
                    }
                });
    }

    /**
     * Saves the purchase id and order on the backend. A network failure retries with times minus
     * one; starting from MAX_RETRY the attempts run 3, 2, 1, and after the third failure the
     * activity is finished without calling fail.
     */
    private void saveV5(final int times, final PurchaseData purchaseData) {
        showLoading();
        apolloHttp.saveOneStoreV5(appId, purchaseData.getPurchaseId(), snailOrderId, DataCache.getInstance().isSandbox,
                new ApolloCall.Callback<SaveOneStoreQuery.Data>() {
                    @Override
                    public void onResponse(@Nonnull final Response<SaveOneStoreQuery.Data> response) {
                        SaveOneStoreQuery.Data data = response.data();
                        if (data == null) {
                            // With no data, the first GraphQL error's message is shown and
                            // reported through fail.
                            fail(response.errors().get(0).message(), true);
                        } else {
                            // Only a "success" verify code (case-insensitive) leads to consuming
                            // the item with ONE store, with isCallback true so the result reaches
                            // the caller.
                            if (data.verify().code().equalsIgnoreCase("success")) {
                                LogUtil.i(TAG, "save:  " + data.verify().code() + "-times-" + times);
                                requestConsume(purchaseData, true);
                            } else {
                                LogUtil.i(TAG, "save:  " + data.verify().code() + "-times-" + times);
                                fail(data.verify().message(), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        apolloOnFail(TAG, e, false);
                        // The retry or finish is posted to the UI thread because it touches the
                        // loading state and the activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i(TAG, "save:  fail-times-" + times);
                                if (times > 1) {
                                    saveV5(times - 1, purchaseData);
                                } else {
                                    getActivity().finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCanceledError(@Nonnull ApolloCanceledException e) {
                        LogUtil.i(TAG, "save:  cancel-times-" + times);
                        // A null message makes fail log and toast an empty string.
                        fail(null, true);
                    }
                });

    }


    /**
     * isCallback is true for a purchase that has just been saved and false when recovering an
     * owned purchase found by requestQuery. When it is false, the error callbacks below only log.
     */
    private void requestConsume(PurchaseData purchaseData, final boolean isCallback) {
        showLoading();
        PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
            @Override
            public void onSuccess(final PurchaseData purchaseData) {
                LogUtil.d(TAG, "consumeAsync onSuccess, " + purchaseData.toString());
                // The backend consume starts with times 0. Since 0 is not greater than 1, the
                // first network failure in consumeV5 goes straight to fail with "onestore consume
                // fail" and is not retried.
                consumeV5(0, purchaseData, isCallback);
            }

            @Override
            public void onError(IapResult iapResult) {
                LogUtil.e(TAG, "consumeAsync onError, " + iapResult.toString());
                if (isCallback) {
                    fail("consumeAsync onError, " + iapResult.toString(), true);
                }
            }

            @Override
            public void onErrorRemoteException() {
                LogUtil.e(TAG, "consumeAsync onError, 无法连接ONE store服务");
                if (isCallback) {
                    fail("launchPurchaseFlowAsync , connect ONE store service fail", true);
                }
            }

            @Override
            public void onErrorSecurityException() {
                Log.e(TAG, "consumeAsync onError, 应用状态异常下请求支付");
                if (isCallback) {
                    fail("launchPurchaseFlowAsync , onErrorSecurityException", true);
                }
            }

            @Override
            public void onErrorNeedUpdateException() {
                LogUtil.e(TAG, "consumeAsync onError, 需要更新ONE store客户端");
                if (isCallback) {
                    fail("launchPurchaseFlowAsync , onErrorNeedUpdateException", true);
                }
            }
        };
        mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, mConsumeListener);
    }

    private void consumeV5(final int times, final PurchaseData purchaseData, final boolean isCallback) {

        LogUtil.i(TAG, "requestCommand: consume ");
        showLoading();
        apolloHttp.consumeOneStoreV5(appId, purchaseData.getPurchaseId(), snailOrderId, DataCache.getInstance().isSandbox,
                new ApolloCall.Callback<ConsumeOneStoreQuery.Data>() {
                    @Override
                    public void onResponse(@Nonnull Response<ConsumeOneStoreQuery.Data> response) {
                        final ConsumeOneStoreQuery.Data data = response.data();
                        dismissLoading();
                        // On the recovery path the activity is closed without reading the response
                        // and without a billing callback.
                        if (!isCallback) {
                            LogUtil.i(TAG, "requestCommand: consume ,from query");
                            getActivity().finish();
                        } else {
                            if (data == null) {
                                fail(response.errors().get(0).message(), true);
                            } else {
                                if (data.consume().code().equalsIgnoreCase("success")) {
                                    // On success the user sees a toast, the activity finishes, and
                                    // the caller gets code 1 with the order id.
                                    Toast.makeText(getContext(), Res.getString("payment_ok"), Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                    final String action = "action.payment";
                                    DataCache.getInstance().importParams.billingCallback.onCallback(1, action, new String[]{DataCache.getInstance().importParams.order});
                                } else {
                                    fail(data.consume().message(), true);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        apolloOnFail(TAG, e, false);
                        // Network failures are only retried or reported on the new-purchase path;
                        // on the recovery path they are only logged by apolloOnFail.
                        if (isCallback) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (times > 1) {
                                        consumeV5(times - 1, purchaseData, isCallback);
                                    } else {
                                        fail("onestore consume fail", true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCanceledError(@Nonnull ApolloCanceledException e) {
                        if (isCallback) {
                            // A cancelled consume call finishes the activity without a billing
                            // callback.
                            getActivity().finish();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /*
        resultCode
        -1	Activity.RESULT_OK		用户 成功购买
         0	Activity.RESULT_CANCELD	用户 取消购买
         */
        super.onActivityResult(requestCode, resultCode, intent);

        Log.e(TAG, "onActivityResult resultCode " + resultCode);
        // Only the purchase request code is handled. When the result is OK, handlePurchaseData
        // lets the client deliver the purchase to requestPayment's listener.
        switch (requestCode) {
            case PURCHASE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (!mPurchaseClient.handlePurchaseData(intent)) {
                        Log.e(TAG, "onActivityResult handlePurchaseData false ");
                    }
                } else {
                    // A cancelled purchase is only logged here.
                    Log.e(TAG, "onActivityResult user canceled");
                }
                break;
        }
    }

    /**
     * Queries unconsumed in-app purchases before buying. The first purchase of the same product
     * with a valid signature is consumed with isCallback false, and the method returns.
     */
    private void requestQuery() {
        final String productId = DataCache.getInstance().importParams.productId;
        PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(List<PurchaseData> purchaseList, String productType) {
                LogUtil.d(TAG, "queryPurchasesAsync onSuccess, " + purchaseList.toString());
                if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
                    //消耗型商品
                    for (PurchaseData purchase : purchaseList) {
                        if (purchase.getProductId().equals(productId)) {
                            boolean valid = OneStoreSecurity.verifyPurchase(publicKey, purchase.getPurchaseData(), purchase.getSignature());
                            if (valid) {
                                requestConsume(purchase, false);
                                return;
                            }
                        }
                    }
                    // The new purchase flow starts only when the query returns no purchases at
                    // all.
                    if (purchaseList.size() < 1) {
                        requestPayment();
                    }


                } else if (IapEnum.ProductType.AUTO.getType().equalsIgnoreCase(productType)) {
                    //自动更新订阅

                }
            }

            @Override
            public void onError(IapResult iapResult) {
                // Query errors close the activity after hiding the loading view, without a billing
                // callback.
                LogUtil.e(TAG, "queryPurchasesAsync onError, " + iapResult.toString());
                dismissLoading();
                getActivity().finish();
            }

            @Override
            public void onErrorRemoteException() {
                LogUtil.e(TAG, "queryPurchasesAsync onError, 无法连接ONE store服务");
                dismissLoading();
                getActivity().finish();
            }

            @Override
            public void onErrorSecurityException() {
                LogUtil.e(TAG, "queryPurchasesAsync onError, 应用状态异常下请求支付");
                dismissLoading();
                getActivity().finish();
            }

            @Override
            public void onErrorNeedUpdateException() {
                LogUtil.e(TAG, "queryPurchasesAsync onError, 需要更新ONE store客户端");
                dismissLoading();
                getActivity().finish();
            }
        };
        // This local variable hides the field of the same name; both hold the in-app type.
        String productType = IapEnum.ProductType.IN_APP.getType();
        mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, productType, mQueryPurchaseListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client can be null because onCreate returns before creating it when the app id or
        // public key is missing.
        if (mPurchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        // Releases the client's connection to the ONE store service when the page is destroyed.
        mPurchaseClient.terminate();
    }

    /**
     * Null or empty messages become "" for the log and toast. Every call reports code 0 with the
     * order id to billingCallback and finishes the activity when isFinishActivity is true, which
     * every caller in this page passes.
     */
    private void fail(String showMessage, boolean isFinishActivity) {
        String showMsg = "";
        if (!TextUtils.isEmpty(showMessage)) {
            showMsg = showMessage;
        }
        dismissLoading();
        LogUtil.e(TAG, showMsg);
        ToastUtils.showMsg(getContext(), showMsg);
        final String action = "action.payment";
        DataCache.getInstance().importParams.billingCallback.onCallback(0, action, new String[]{DataCache.getInstance().importParams.order});
        if (isFinishActivity) {
            getActivity().finish();
        }
    }

}
