/*
 * Drives the SDK's account login, third-party account binding, order creation and payment-page
 * routing. It sends HttpSession requests through HttpApp or LoginHttpApp and reports outcomes to a
 * BillingCallback, where code 1 in a server response counts as success and other codes usually
 * show the server message in a Toast. Several flows replace DataCache.getInstance().importParams
 * with a fresh ImportParams that holds the caller's callback, so later code that reads it, such as
 * waitingRunnable, reports to the callback stored last. DataCache also carries the account for the
 * confirmation step, payment params, locale, server id and order number. loginDirect picks an
 * account and then either starts a third-party login, opens BlackDialogPage, or schedules
 * waitingRunnable on the main looper. The floating view is a static field, so every BillingLogic
 * instance shares it.
 */
package com.cyrorel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloHttpException;
import com.cyrorel.amazon.AmazonIapPage;
import com.cyrorel.apollo.ApolloHttp;
import com.cyrorel.apollo.session.UserPassportInfoQuery;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.cyrorel.login.LoginAmazon;
import com.cyrorel.login.LoginFacebook;
import com.cyrorel.login.LoginGoogle;
import com.cyrorel.login.LoginKakao;
import com.cyrorel.login.LoginVK;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.BindEmailPage;
import com.cyrorel.page.abroad.BindMobilePage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.page.abroad.ModifyPwdPage;
import com.cyrorel.page.abroad.UserCenterPage;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.page.payment.GashPage;
import com.cyrorel.page.payment.GoodGamePage;
import com.cyrorel.page.payment.GooglePlayPage;
import com.cyrorel.page.payment.JCardPage;
import com.cyrorel.page.payment.MolEasy2PayPage;
import com.cyrorel.page.payment.MolWalletPage;
import com.cyrorel.page.payment.MyCardPage;
import com.cyrorel.page.payment.NaverStorePage;
import com.cyrorel.page.payment.OneStorePage;
import com.cyrorel.page.payment.OneStoreV5Page;
import com.cyrorel.page.payment.PaymentOrderPage;
import com.cyrorel.page.payment.PepayPage;
import com.cyrorel.page.payment.TwMobilePage;
import com.cyrorel.page.view.FloatData;
import com.cyrorel.page.view.FloatView;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.session.abroad.BillingLoginSessionAbroad;
import com.cyrorel.session.abroad.BindGoogleSessionIdAbroad;
import com.cyrorel.session.abroad.BindVKSessionAbroad;
import com.cyrorel.session.abroad.CheckAccountBindSessionAbroad;
import com.cyrorel.session.abroad.RegisterFromSessionAbroad;
import com.cyrorel.session.abroad.RegisterRandomSessionAbroad;
import com.cyrorel.session.abroad.UserInfoSessionAbroad;
import com.cyrorel.session.base.BillingEncode;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.payment.CreateCardOrderSession;
import com.cyrorel.session.payment.GashOrderSession;
import com.cyrorel.session.payment.GooglePlayOrderSession;
import com.cyrorel.session.payment.MolOrderPinSession;
import com.cyrorel.session.payment.MolOrderSession;
import com.cyrorel.session.payment.SnailCoinOrderSession;
import com.cyrorel.session.payment.SnailWebOrderSession;
import com.cyrorel.session.response.BaseJsonResponse;
import com.cyrorel.session.response.BillingLoginResponse;
import com.cyrorel.session.response.CheckBindThirdResponseAbroad;
import com.cyrorel.session.response.CreateOrderResponseAbroad;
import com.cyrorel.session.response.RegisterRandomResponse;
import com.cyrorel.session.response.UserInfoResponse;
import com.cyrorel.util.BillingConfiguration;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.GoogleAdId;
import com.cyrorel.util.Res;
import com.cyrorel.utils.LogUtil;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;

public class BillingLogic {

    private static final String TAG = "@CyroRel." + BillingLogic.class.getSimpleName();
    private Context context;
    private BillingConfiguration configuration;
    /**
     * Holds the session last created in requestUserInfo, so its result listener can tell that
     * response apart from any other session's result.
     */
    private HttpSession userInfoSession;


    /**
     * Static, so one floating view is shared by all instances; showFloatView creates it lazily and
     * destroyFloatView clears it.
     */
    private static FloatView floatView;

    /**
     * Created in loginDirect for common accounts without black dialog, and for random accounts.
     */
    private Handler handler;
    /**
     * Builds the "action.login" result from DataCache.blackDialogAccount and reports it with code
     * 1 to the callback in DataCache.importParams. The array is [type, account, password,
     * isRegister]. The password is sent as stored for NORMAL and as BillingEncode.MD5 of it for
     * PWD_MD5. For any other billingLoginCallbackType, result stays null and the callback still
     * fires with null params.
     */
    private Runnable waitingRunnable = new Runnable() {
        public void run() {
            String action = "action.login";
            String[] result = null;
            BlackDialogAccount tempAccount = DataCache.getInstance().blackDialogAccount;
            if (DataCache.getInstance().billingLoginCallbackType == BillingLoginCallbackType.NORMAL) {
                result = new String[]{tempAccount.account.getType(), tempAccount.account.getAccount(), tempAccount.account.getPwd(), tempAccount.isRegister};

            } else if (DataCache.getInstance().billingLoginCallbackType == BillingLoginCallbackType.PWD_MD5) {
                result = new String[]{tempAccount.account.getType(), tempAccount.account.getAccount
                        (), BillingEncode.MD5(tempAccount.account.getPwd()), tempAccount.isRegister};

            }
            DataCache.getInstance().importParams.billingCallback.onCallback(1, action, result);

            // Drops any further pending posts of this same runnable, for example when loginDirect
            // posted it twice before the first delay ran out. The result is then reported on one
            // run only.
            if (handler != null)
                handler.removeCallbacks(waitingRunnable);
        }
    };

    public BillingLogic(Context context) {
        this.context = context;
        // This BillingConfiguration is the store that getSendAd, setSendAd and getFloatHide read
        // and write in the methods below.
        configuration = new BillingConfiguration(this.context);
    }

    private Context getContext() {
        return context;
    }


    /**
     * Reports each third-party account only once, and only for the types "type.facebook",
     * "type.google", "type.amazon" and "type.vk". configuration.getSendAd() holds a JSON array of
     * aids already reported, and the request goes out only when the current aid is absent from it.
     * Example: stored ["a1"] and current aid "a2" sends RegisterFromSessionAbroad, and on code 1
     * the stored value becomes ["a1","a2"]. With the aid "a1", nothing is sent.
     */
    public void sendAd() {
        final Account currentAccount = AccountManager.getCurrentAccount();
        if (currentAccount != null && (currentAccount.getType().equals("type.facebook")
                || currentAccount.getType().equals("type.google")
                || currentAccount.getType().equals("type.amazon")
                || currentAccount.getType().equals("type.vk"))) {


            boolean needSend = true;
            JSONArray tempJson = new JSONArray();
            // If the stored text is missing or not a JSON array, the exception is swallowed and
            // tempJson keeps the empty array built above. needSend then stays true and the list
            // starts afresh.
            try {
                tempJson = new JSONArray(configuration.getSendAd());
                for (int i = 0; i < tempJson.length(); i++) {
                    if (currentAccount.getAid().equals((String) tempJson.get(i))) {
                        needSend = false;
                        break;
                    }
                }
            } catch (Exception ignore) {
            }

            if (needSend) {
                // A final copy is needed so the anonymous listener can append to the same array
                // that was just checked.
                final JSONArray json = tempJson;
                // The request waits until GoogleAdId reports completion, so it starts only after
                // that lookup finishes.
                new GoogleAdId(getContext(), new GoogleAdId.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        HttpApp httpApp = new HttpApp(getContext());
                        // No progress dialog and no error toast are shown, so a failed send is
                        // silent. The aid is saved only on code 1, so a failed send is retried on
                        // a later call.
                        httpApp.setDialogUseful(false);
                        httpApp.setShowErrorToast(false);
                        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
                            @Override
                            public void onHttpResult(HttpResult httpResult) {
                                if (httpResult.isSuccess()) {
                                    HttpSession httpSession = httpResult.getHttpSession();
                                    String json_string = (String) httpSession.getResponseData();
                                    BaseJsonResponse baseJsonResponse = new BaseJsonResponse
                                            (json_string);
                                    if (baseJsonResponse.getCode() == 1) {
                                        json.put(currentAccount.getAid());
                                        configuration.setSendAd(json.toString());
                                    }
                                }
                            }
                        });
                        HttpSession httpSession = new RegisterFromSessionAbroad();
                        httpApp.request(httpSession);
                    }
                });
            }
        }
    }


    /**
     * When configuration says the float is hidden, only an existing view is hidden. Otherwise the
     * view is created once, against the engine's current activity, and reused for every later call
     * until destroyFloatView.
     */
    public void showFloatView() {
        boolean floatHide = configuration.getFloatHide();
        if (floatHide) {
            if (null != floatView) {
                floatView.setVisibility(View.GONE);
            }
        } else {
            if (null == floatView) {
                floatView = new FloatView(MyEngine.getEngine().getActivity());
                floatView.setFloatData(new FloatData());
            }
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissFloatView() {
        if (null != floatView) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls destroy and nulls the static field, so the next showFloatView builds a new view
     * against whatever activity the engine then holds.
     */
    public void destroyFloatView() {
        if (null != floatView) {
            floatView.destroy();
            floatView = null;
        }
    }

    /**
     * Maps the payment code to an order session. 100 gives GooglePlayOrderSession; 101–104,
     * 203–206 and 209–211 give CreateCardOrderSession carrying the code; 200 and 202 give
     * MolOrderSession; 201 gives MolOrderPinSession; 207 gives GashOrderSession() and 208 gives
     * GashOrderSession(1); 300 gives SnailCoinOrderSession and 301 gives SnailWebOrderSession. Any
     * other code leaves the session null, so no request is made and no callback fires.
     */
    public void createOrderAbroad(int paymentType) {

        HttpApp httpApp = new HttpApp(getContext());
        HttpSession httpSession = null;

        if (paymentType == 100) {
            httpSession = new GooglePlayOrderSession();
        } else if (paymentType == 101) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 102) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 103) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 104) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 200) {
            httpSession = new MolOrderSession();
        } else if (paymentType == 201) {
            httpSession = new MolOrderPinSession();
        } else if (paymentType == 202) {
            httpSession = new MolOrderSession();
        } else if (paymentType == 203) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 204) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 205) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 206) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 207) {
            httpSession = new GashOrderSession();
        } else if (paymentType == 208) {
            httpSession = new GashOrderSession(1);
        } else if (paymentType == 209) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 210) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 211) {
            httpSession = new CreateCardOrderSession(paymentType);
        } else if (paymentType == 300) {
            httpSession = new SnailCoinOrderSession();
        } else if (paymentType == 301) {
            httpSession = new SnailWebOrderSession();
        }

        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {

                    HttpSession httpSession = httpResult.getHttpSession();
                    String json_string = (String) httpSession.getResponseData();

                    CreateOrderResponseAbroad createOrderResponseAbroad = new CreateOrderResponseAbroad(json_string);
                    // On code 1 the order number is sent as "action.create.order" with [orderNo]
                    // to the callback in DataCache.importParams. Other codes only show the server
                    // message, and a failed HTTP result reports nothing at all.
                    if (createOrderResponseAbroad.getCode() == 1) {
                        String orderNo = createOrderResponseAbroad.getOrderNo();

                        String action = "action.create.order";
                        DataCache.getInstance().importParams.billingCallback.onCallback(1, action,
                                new String[]{orderNo});

                    } else {
                        Toast toast = Toast.makeText(getContext(), createOrderResponseAbroad.getMessage(),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });
        if (null != httpSession) {
            httpApp.request(httpSession);
        }
    }

    /**
     * Opens the payment page for DataCache.paymentParams.platformId. Some ids share a page: 100
     * and 400 both open GooglePlayPage, 204 and 206 open MyCardPage, and 207 and 208 open
     * GashPage. For 102, 201, 205 and any id not listed, no page is started.
     */
    public void paymentAbroad() {
        int platformId = DataCache.getInstance().paymentParams.platformId;

        if (platformId == 100) {
            BillingActivity.startPage(GooglePlayPage.class);
        } else if (platformId == 101) {
            BillingActivity.startPage(AmazonIapPage.class);
        } else if (platformId == 102) {
        } else if (platformId == 103) {
            BillingActivity.startPage(NaverStorePage.class);
        } else if (platformId == 104) {

            // Reads the integer manifest meta-data "iap:api_version" of the engine's activity. If
            // the lookup throws, for example when the app has no meta-data at all, the exception
            // is printed and apiVersion stays 0.
            int apiVersion = 0;
            String prompt;
            try {
                ApplicationInfo appInfo = MyEngine.getEngine().getActivity().getPackageManager().getApplicationInfo(MyEngine.getEngine().getActivity().getPackageName(), PackageManager.GET_META_DATA);
                apiVersion = appInfo.metaData.getInt("iap:api_version", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A version below 1 (missing or 0) shows a long toast and logs the prompt instead of
            // opening a page. Exactly 5 opens OneStoreV5Page, and any other positive value, for
            // example 4, opens OneStorePage.
            if (apiVersion < 1) {
                prompt = "OneStore: check your androidmanifest onestore version";
                Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
                LogUtil.e("@CyroRel.", prompt);
            } else if (apiVersion == 5) {
                BillingActivity.startPage(OneStoreV5Page.class);
            } else {
                BillingActivity.startPage(OneStorePage.class);
            }

        } else if (platformId == 200) {
            BillingActivity.startPage(MolWalletPage.class);
        } else if (platformId == 201) {
        } else if (platformId == 202) {
            BillingActivity.startPage(MolEasy2PayPage.class);
        } else if (platformId == 203) {
            BillingActivity.startPage(GoodGamePage.class);
        } else if (platformId == 204) {
            BillingActivity.startPage(MyCardPage.class);
        } else if (platformId == 205) {
        } else if (platformId == 206) {
            BillingActivity.startPage(MyCardPage.class);
        } else if (platformId == 207) {
            BillingActivity.startPage(GashPage.class);
        } else if (platformId == 208) {
            BillingActivity.startPage(GashPage.class);
        } else if (platformId == 209) {
            BillingActivity.startPage(TwMobilePage.class);
        } else if (platformId == 210) {
            BillingActivity.startPage(PepayPage.class);
        } else if (platformId == 211) {
            BillingActivity.startPage(JCardPage.class);
        } else if (platformId == 300) {
            BillingActivity.startPage(PaymentOrderPage.class);
        } else if (platformId == 301) {
            // snail web pay
            String url = DataCache.getInstance().hostParams.hostCashierAbroadWeb + getSnailPayHtmlEndString();
            // The URL is the base host with the query from getSnailPayHtmlEndString appended
            // directly. That query begins with "?", so the base is expected to carry no query of
            // its own.
            LogUtil.d("@CyroRel.", "web_pay" + url);

            // WebViewPage receives the localized "web_pay_title" string and the full URL under the
            // bundle keys "title" and "url".
            Bundle bundle = new Bundle();
            bundle.putString("title", Res.getString("web_pay_title"));
            bundle.putString("url", url);
            BillingActivity.startPage(WebViewPage.class, bundle);
        } else if (platformId == 400) {
            BillingActivity.startPage(GooglePlayPage.class);
        }
    }


    /**
     * Replaces the whole ImportParams with a new one that holds only this callback, so fields set
     * earlier, such as order, take a new object's values. Only a current account of "type.kakao"
     * is acted on; with any other type or no account, nothing further happens here.
     */
    public void unlink(BillingCallback billingCallback) {
        ImportParams importParams = new ImportParams();
        importParams.billingCallback = billingCallback;
        DataCache.getInstance().importParams = importParams;

        Account currentAccount = AccountManager.getCurrentAccount();
        if (null != currentAccount && currentAccount.getType().equals("type.kakao")) {
            LoginKakao.getInstance().unlink();
        }
    }

    /**
     * Follows the same pattern as unlink: the callback goes into a fresh ImportParams, and only a
     * current "type.kakao" account triggers the helper's logout.
     */
    public void logout(BillingCallback billingCallback) {
        ImportParams importParams = new ImportParams();
        importParams.billingCallback = billingCallback;
        DataCache.getInstance().importParams = importParams;

        Account currentAccount = AccountManager.getCurrentAccount();
        if (null != currentAccount && currentAccount.getType().equals("type.kakao")) {
            LoginKakao.getInstance().logout();
        }
    }

    /**
     * 检查当前账号绑定第三方账号情况
     */
    public void checkCurrentAccountBindThird(final BillingCallback billingCallback) {
        // Unlike the login flows, this uses the passed callback directly instead of going through
        // DataCache. Every path reports "action.bind.third.check": code 1 with the flags on
        // success, code 0 with null otherwise.
        HttpApp httpApp = new HttpApp(getContext());
        HttpSession httpSession = new CheckAccountBindSessionAbroad();
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                String action = "action.bind.third.check";
                if (httpResult.isSuccess()) {

                    HttpSession httpSession = httpResult.getHttpSession();
                    String json_string = (String) httpSession.getResponseData();
                    CheckBindThirdResponseAbroad checkBindThirdResponseAbroad = new CheckBindThirdResponseAbroad(json_string);
                    if (checkBindThirdResponseAbroad.getCode() == 1) {

                        // The result array order is fixed as [google, facebook, vk], each flag
                        // turned into a string by concatenation with "".
                        String[] result = new String[]{checkBindThirdResponseAbroad.getIsBindGoogle() + "",
                                checkBindThirdResponseAbroad.getIsBindFacebook() + "",
                                checkBindThirdResponseAbroad.getIsBindVK() + ""};
                        billingCallback.onCallback(1, action, result);

                    } else {
                        Toast toast = Toast.makeText(getContext(), checkBindThirdResponseAbroad.getMessage(),
                                Toast.LENGTH_SHORT);
                        toast.show();

                        billingCallback.onCallback(0, action, null);
                    }

                } else {
                    billingCallback.onCallback(0, action, null);
                }
            }
        });
        httpApp.request(httpSession);

    }

    /**
     * 账号绑定第三方账号前的操作
     */
    public void snailAccountBindThirdPre(final String accountType, final BillingCallback billingCallback) {
        // Binding takes two steps. First it logs in again with the stored account and password to
        // obtain a fresh session id, then snailAccountBindThird starts the third-party login. A
        // current account must be set before calling, because its account, password, type and aid
        // are read without a null check.
        HttpApp httpApp = new HttpApp(getContext());
        String sailAccount = AccountManager.getCurrentAccount().getAccount();
        String pwd = AccountManager.getCurrentAccount().getPwd();
        HttpSession httpSession = new BillingLoginSessionAbroad(sailAccount, pwd);

        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {

                    HttpSession httpSession = httpResult.getHttpSession();
                    String jsonString = (String) httpSession.getResponseData();

                    BaseJsonResponse baseJsonResponse = new BaseJsonResponse(jsonString);
                    if (baseJsonResponse.getCode() == 1) {
                        String type = AccountManager.getCurrentAccount().getType();
                        // Only "type.common" and "type.random" accounts may bind. The check runs
                        // after the login succeeds, so the login request is still sent for other
                        // types before they are refused with code 0.
                        if (!type.equals("type.common") && !type.equals("type.random")) {
                            Log.d(TAG, "非common或random账号，account_type:" + type);
                            Toast toast = Toast.makeText(getContext(), "account type is wrong", Toast.LENGTH_SHORT);
                            toast.show();
                            billingCallback.onCallback(0, "action.bind.third", null);
                            return;
                        }

                        BillingLoginResponse loginResponse = new BillingLoginResponse(jsonString);
                        String sessionId = loginResponse.getSessionId();
                        String aid = AccountManager.getCurrentAccount().getAid();

                        // A null or empty session id ends the flow with code 0, because the bind
                        // request in the next step needs it.
                        if (TextUtils.isEmpty(sessionId)) {
                            Log.d(TAG, "aid:" + aid + "，sessionID is null");
                            Toast toast = Toast.makeText(getContext(), "sessionID is null", Toast.LENGTH_SHORT);
                            toast.show();
                            billingCallback.onCallback(0, "action.bind.third", null);

                            return;
                        }
                        snailAccountBindThird(aid, accountType, sessionId, billingCallback);

                    } else {
                        Toast toast = Toast.makeText(getContext(), baseJsonResponse.getMessage()
                                , Toast.LENGTH_SHORT);
                        toast.show();
                        billingCallback.onCallback(0, "action.bind.third", null);
                    }
                } else {
                    billingCallback.onCallback(0, "action.bind.third", null);
                }
            }
        });
        httpApp.request(httpSession);
    }

    /**
     * Installs bindThirdCallback as the DataCache callback so the third-party login reports back
     * here instead of to the game. When that login reports "action.login" with result 1, the
     * matching bind session is sent with aid, params[2], params[3] and sessionID. The outcome then
     * goes to the caller's callback as "action.bind.third". A login result other than 1, or a type
     * other than "type.vk" or "type.google", reports nothing to the caller.
     */
    private void snailAccountBindThird(final String aid, String accountType, final String sessionID, final BillingCallback billingCallback) {
        BillingCallback bindThirdCallback = new BillingCallback();
        bindThirdCallback.addAction("action.login", new BillingCallbackResult() {
            public void onResult(int result, String action, String[] params) {
                if ("action.login".equals(action) && result == 1) {
                    String type = params[0];
                    if (type.equals("type.vk")) {
                        Log.e(TAG, "account_type_vk：" + type + "account：" + params[1] + "-uid：" +
                                params[2]);
                        // When params[2] or params[3] is null, code 0 is reported with the
                        // incoming action, which is "action.login" and not "action.bind.third".
                        // The same holds for the google branch below.
                        if (params[2] != null && params[3] != null) {
                            HttpApp httpApp = new HttpApp(getContext());
                            HttpSession httpSession = new BindVKSessionAbroad(aid, params[2], params[3], sessionID);
                            httpApp.setOnHttpResultListener(new OnHttpResultListener() {

                                public void onHttpResult(HttpResult httpResult) {
                                    if (httpResult.isSuccess()) {

                                        HttpSession httpSession = httpResult.getHttpSession();
                                        String jsonString = (String) httpSession.getResponseData();

                                        BaseJsonResponse baseJsonResponse = new BaseJsonResponse(jsonString);
                                        if (baseJsonResponse.getCode() == 1) {

                                            billingCallback.onCallback(1, "action.bind.third", null);
                                        } else {
                                            // Failures show getResponseMessage(), while other
                                            // flows in this class show getMessage().
                                            Toast toast = Toast.makeText(getContext(), baseJsonResponse.getResponseMessage(),
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            billingCallback.onCallback(0, "action.bind.third", null);
                                        }
                                    } else {
                                        billingCallback.onCallback(0, "action.bind.third", null);
                                    }

                                }
                            });
                            httpApp.request(httpSession);
                            httpApp.setShowErrorToast(true);
                        } else {
                            billingCallback.onCallback(0, action, null);
                        }
                    } else if (type.equals("type.google")) {
                        Log.e(TAG, "account_type_google：" + type + "account：" + params[1] + "-uid：" +
                                params[2]);
                        if (params[2] != null && params[3] != null) {
                            HttpApp httpApp = new HttpApp(getContext());
                            HttpSession httpSession = new BindGoogleSessionIdAbroad(aid, params[2], params[3], sessionID);
                            httpApp.setOnHttpResultListener(new OnHttpResultListener() {

                                public void onHttpResult(HttpResult httpResult) {
                                    if (httpResult.isSuccess()) {

                                        HttpSession httpSession = httpResult.getHttpSession();
                                        String jsonString = (String) httpSession.getResponseData();

                                        BaseJsonResponse baseJsonResponse = new BaseJsonResponse(jsonString);
                                        if (baseJsonResponse.getCode() == 1) {

                                            billingCallback.onCallback(1, "action.bind.third", null);

                                        } else {
                                            Toast toast = Toast.makeText(getContext(), baseJsonResponse.getResponseMessage(),
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                            billingCallback.onCallback(0, "action.bind.third", null);

                                        }
                                    } else {
                                        billingCallback.onCallback(0, "action.bind.third", null);
                                    }
                                }
                            });
                            httpApp.request(httpSession);
                        } else {
                            billingCallback.onCallback(0, action, null);
                        }
                    }

                }
            }
        });

        // This must run before the login below starts, because the login helpers report through
        // DataCache.importParams. Setting it afterwards would send their result to the previous
        // callback.
        ImportParams importParams = new ImportParams();
        importParams.billingCallback = bindThirdCallback;
        DataCache.getInstance().importParams = importParams;


        // LoginVK starts only when init returns true. For an accountType other than "type.vk" or
        // "type.google", no login starts and billingCallback is never invoked.
        if (accountType.equals("type.vk")) {
            if (LoginVK.getInstance().init(context)) {
                LoginVK.getInstance().tempLogin();
            }
        } else if (accountType.equals("type.google")) {
            LoginGoogle.getInstance().init(context);
            LoginGoogle.getInstance().login(3);

        }
    }

    /**
     * The argument is only a fallback. A current account's type overrides it, and otherwise the
     * first saved account becomes current and supplies the type. With no saved accounts, the
     * passed accountType is used and must be non-null.
     */
    public void loginDirect(String accountType) {
        final boolean needBlackDialog = DataCache.getInstance().isNeedBlackDialog;

        AccountManager.initAccountManager(context);

        Account currentAccount = AccountManager.getCurrentAccount();
        if (null != currentAccount) {
            accountType = currentAccount.getType();
        } else {
            List<Account> accountList = AccountManager.getAccountList().getAll();
            if (!BillingStringUtil.isListNull(accountList)) {
                Account account = accountList.get(0);
                AccountManager.setCurrentAccount(account);
                currentAccount = account;
                accountType = account.getType();
            }
        }


        // Because && binds tighter than ||, a "type.random" account always gets a handler. A
        // "type.common" account gets one only when needBlackDialog is false. Other types never
        // create one here.
        if (!needBlackDialog && accountType.equals("type.common") || accountType.equals("type.random")) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The third-party branches only start the helper's login. The result comes back later
        // through that helper, with activity results forwarded by onActivityResultForLoginDirect.
        if (accountType.equals("type.facebook")) {
            if (LoginFacebook.getInstance().init(context)) {
                LoginFacebook.getInstance().start();
            }

        } else if (accountType.equals("type.google")) {
            LoginGoogle.getInstance().init(context);
            LoginGoogle.getInstance().login(1);


        } else if (accountType.equals("type.vk")) {
            if (LoginVK.getInstance().init(context)) {
                LoginVK.getInstance().start();
            }

        } else if (accountType.equals("type.amazon")) {
            LoginAmazon.getInstance().init(context);
            LoginAmazon.getInstance().start();

        } else if (accountType.equals("type.random")) {
            // A random account saved earlier is reused. Only when none exists is a new one
            // registered, and that happens after GoogleAdId completes.
            final Account randomAccount = AccountManager.getRandomAccount();

            // no random account saved yet: register one
            if (randomAccount == null) {
                new GoogleAdId(context, new GoogleAdId.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        HttpApp httpApp = new HttpApp(context);
                        final HttpSession registerRandomSession = new RegisterRandomSessionAbroad();
                        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
                            @Override
                            public void onHttpResult(HttpResult httpResult) {
                                if (httpResult.isSuccess()) {
                                    HttpSession httpSession = httpResult.getHttpSession();
                                    String jsonString = (String) httpSession.getResponseData();

                                    // The result is handled only when it comes from the
                                    // registration session created above.
                                    if (httpSession.equals(registerRandomSession)) {
                                        RegisterRandomResponse registerRandomResponse = new RegisterRandomResponse(jsonString);
                                        if (registerRandomResponse.getCode() == 1) {
                                            String account = registerRandomResponse.getAccount();
                                            String pwd = registerRandomResponse.getPwd();

                                            // 存账号
                                            Account registeredAccount = new Account();
                                            registeredAccount.setType("type.random");
                                            registeredAccount.setAccount(account);
                                            registeredAccount.setPwd(pwd);
                                            registeredAccount.setAid(registerRandomResponse.getAid());
                                            // Saving the account means the next loginDirect for
                                            // "type.random" takes the reuse branch instead of
                                            // registering again.
                                            AccountManager.setRandomAccount(registeredAccount);

                                            DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
                                            DataCache.getInstance().blackDialogAccount.account = registeredAccount;
                                            // "1" marks a fresh registration. It becomes the
                                            // fourth element of the "action.login" result reported
                                            // by waitingRunnable.
                                            DataCache.getInstance().blackDialogAccount.isRegister = "1";

                                            // BlackDialogPage opens when the flag asks for it or
                                            // no handler exists. Otherwise the result is reported
                                            // after 3000 ms for a new registration. An existing
                                            // account waits 1000 ms instead. Example:
                                            // needBlackDialog false with a saved random account
                                            // creates a handler, sets the account, and posts
                                            // waitingRunnable for 1000 ms.
                                            if (needBlackDialog || handler == null) {
                                                BillingActivity.startPage(BlackDialogPage.class);
                                            } else {
                                                handler.postDelayed(waitingRunnable, 3000);
                                            }
                                        } else {
                                            // A registration refused by the server only shows its
                                            // message. blackDialogAccount is left unchanged and no
                                            // callback fires.
                                            Toast toast = Toast.makeText(context, registerRandomResponse.getMessage(),
                                                    Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    }
                                }
                            }

                        });
                        httpApp.request(registerRandomSession);
                    }
                });
            } else {
                AccountManager.setAccount(randomAccount);

                DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
                DataCache.getInstance().blackDialogAccount.account = randomAccount;

                if (needBlackDialog || handler == null) {
                    BillingActivity.startPage(BlackDialogPage.class);
                } else {
                    handler.postDelayed(waitingRunnable, 1000);
                }
            }

        } else if (accountType.equals("type.common")) {

            // A common account skips any request here. It uses the account selected above, goes
            // through the same choice between BlackDialogPage and a 1000 ms delayed report, and
            // leaves isRegister unset.
            AccountManager.setAccount(currentAccount);
            DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
            DataCache.getInstance().blackDialogAccount.account = currentAccount;

            if (needBlackDialog || handler == null) {
                BillingActivity.startPage(BlackDialogPage.class);
            } else {
                handler.postDelayed(waitingRunnable, 1000);
            }
        }
    }

    /**
     * Pass the same accountType that started the login, because the result goes only to the
     * matching helper. "type.amazon" and any other type are ignored.
     */
    public void onActivityResultForLoginDirect(String accountType, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "accountType:" + accountType + "requestCode:" + requestCode + ";resultCode:" + resultCode + ";");
        if (accountType.equals("type.facebook")) {
            LoginFacebook.getInstance().onActivityResult(requestCode, resultCode, data);

        } else if (accountType.equals("type.google")) {
            LoginGoogle.getInstance().onActivityResult(requestCode, resultCode, data);

        } else if (accountType.equals("type.vk")) {
            LoginVK.getInstance().onActivityResult(requestCode, resultCode, data);

        } else if (accountType.equals("type.amazon")) {

        }
    }

    /**
     * Only the own-account types "type.common" and "type.random" continue. They fetch user info
     * first, and requestUserInfo decides which page opens. Other types get an alert. A current
     * account must exist.
     */
    public void toBindEmailPage() {
        Account currentAccount = AccountManager.getCurrentAccount();
        String accountType = currentAccount.getType();
        if (accountType.equals("type.common") || accountType.equals("type.random")) {
            requestUserInfo(UserCenterPage.BIND_EMAIL);
        } else {
            MyAlertDialog.show(getContext(), "it is not snail account");
        }
    }

    public void toModifyPwdPage() {
        Account currentAccount = AccountManager.getCurrentAccount();
        String accountType = currentAccount.getType();
        if (accountType.equals("type.common") || accountType.equals("type.random")) {
            requestUserInfo(UserCenterPage.MODIFY_PASSWORD);
        } else {
            MyAlertDialog.show(getContext(), "it is not snail account");
        }
    }


    /**
     * A random account only gets a prompt toast. Every other type, including third-party ones,
     * opens BindMobilePage.
     */
    public void toBindMobilePage() {
        Account currentAccount = AccountManager.getCurrentAccount();
        if (currentAccount.getType().equals("type.random")) {
            Toast.makeText(getContext(), Res.getString("bind_mobile_is_random_prompt"), Toast.LENGTH_SHORT).show();
        } else {
            BillingActivity.startPage(BindMobilePage.class);
        }
    }

    private void requestUserInfo(final int type) {
        // The session is created inside getRequestHttpSession and kept in userInfoSession, so the
        // result listener can ignore results that belong to other sessions.
        LoginHttpApp loginHttpApp = new LoginHttpApp(getContext(), new LoginHttpApp.RequestHttpSessionListener() {

            @Override
            public HttpSession getRequestHttpSession() {
                userInfoSession = new UserInfoSessionAbroad();
                return userInfoSession;
            }
        });
        loginHttpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    HttpSession httpSession = httpResult.getHttpSession();
                    String json_string = (String) httpSession.getResponseData();
                    if (httpSession.equals(userInfoSession)) {
                        UserInfoResponse userInfoResponse = new UserInfoResponse(json_string);
                        if (userInfoResponse.getCode() == 1) {
                            // For BIND_EMAIL, the bind page opens only if no email is bound;
                            // otherwise an alert shows the bound address formatted by
                            // BillingStringUtil.showEmail. For MODIFY_PASSWORD, a bound email
                            // opens the page directly; without one, an alert appears and the page
                            // opens when its button is clicked. Any other type value does nothing.
                            switch (type) {
                                case UserCenterPage.BIND_EMAIL:
                                    if (!userInfoResponse.isEmailBound()) {
                                        BillingActivity.startPage(BindEmailPage.class);
                                    } else {
                                        MyAlertDialog.show(getContext(), Res.getString("bind_email_already") + "\n" + BillingStringUtil.showEmail
                                                (userInfoResponse.getEmail()));
                                    }
                                    break;
                                case UserCenterPage.MODIFY_PASSWORD:
                                    if (userInfoResponse.isEmailBound()) {
                                        BillingActivity.startPage(ModifyPwdPage.class);
                                    } else {
                                        MyAlertDialog.show(getContext(), Res.getString("user_center_error_not_bind"),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        BillingActivity.startPage(ModifyPwdPage.class);
                                                    }
                                                });

                                    }
                                    break;
                            }
                        } else {
                            Toast.makeText(getContext(), userInfoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        loginHttpApp.request();
    }

    /**
     * Builds the query for the web cashier from DataCache, joining the values without encoding.
     * For "zh" the full locale string is kept; other languages keep only the language code.
     * Example: aid "123", locale en_US, serverId 5 and order "A1" give
     * "?terminal=wap&aid=123&lang=en&serverId=5&orderNo=A1". With a null locale the lang part is
     * empty, giving "...aid=123&&serverId=5...".
     */
    private String getSnailPayHtmlEndString() {
        DataCache dataCache = DataCache.getInstance();
        //语言
        String langStr = "";
        if (dataCache.locale != null) {
            langStr = "lang=";
            if (dataCache.locale.getLanguage().equalsIgnoreCase("zh"))
                langStr += dataCache.locale.toString();
            else
                langStr += dataCache.locale.getLanguage();
        }

        String aidStr = "aid=" + AccountManager.getCurrentAccount().getAid();
        String serverStr = "serverId=" + DataCache.getInstance().serverId;
        String orderStr = "orderNo=" + DataCache.getInstance().importParams.order;
        String terminal = "?terminal=wap";

        terminal += "&" + aidStr + "&" + langStr
                + "&"
                + serverStr
                + "&" + orderStr;

        return terminal;
    }


    public void queryUserBindMobile(final BillingCallback billingCallback) {
        Account currentAccount = AccountManager.getCurrentAccount();
        // A random account gets a toast and code 1 with ["1"]. A queried account gets ["0",
        // mobileAuth or "0" when null, mobile]. The first element tells the caller which kind of
        // result it received.
        if (currentAccount.getType().equals("type.random")) {
            Toast.makeText(getContext(), Res.getString("bind_mobile_is_random_prompt"), Toast.LENGTH_SHORT).show();
            billingCallback.onCallback(1, "action.check.bind.mobile", new String[]{"1"});
        } else {
            final ApolloHttp apolloHttp = new ApolloHttp();
            apolloHttp.requestUserInfo(currentAccount.getAid(), null, new ApolloCall.Callback<UserPassportInfoQuery.Data>() {
                @Override
                public void onResponse(@Nonnull Response<UserPassportInfoQuery.Data> response) {
                    UserPassportInfoQuery.Data data = response.data();

                    // When data is null, the message of the first returned error is shown and no
                    // callback fires. destroyApolloCall below still runs.
                    if (data == null) {
                        Toast.makeText(getContext(), response.errors().get(0).message(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (data.passportQuery().code().equalsIgnoreCase("success")) {
                            String isBindMobile = data.passportQuery().data().mobileAuth();
                            billingCallback.onCallback(1, "action.check.bind.mobile", new String[]{"0", isBindMobile == null ? "0" : isBindMobile, data.passportQuery().data().mobile()});
                        } else {
                            billingCallback.onCallback(0, "action.check.bind.mobile", null);
                        }
                    }
                    apolloHttp.destroyApolloCall();
                }

                @Override
                public void onFailure(@Nonnull ApolloException e) {
                    LogUtil.e("@CyroRel.queryUserBindMobile", e.getMessage(), e);
                    // For an ApolloHttpException, only the log line is written here; neither the
                    // callback nor destroyApolloCall runs. Other exceptions report code 0 and
                    // release the call.
                    if (!(e instanceof ApolloHttpException)) {
                        billingCallback.onCallback(0, "action.check.bind.mobile", null);
                        apolloHttp.destroyApolloCall();
                    }

                }
            });
        }
    }
}
