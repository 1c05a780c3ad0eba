package com.cyrorel.page.payment;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.WebViewPage;
import com.cyrorel.util.Res;

/**
 * The web cashier for DataCache.paymentParams.platformId and importParams.order. When the
 * cashier goes to its result address (".../result?code=1" paid, any other code not paid) the
 * page closes and sends action.payment with that code; closing it sends 0.
 */
public class WebPaymentPage extends WebViewPage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = new Bundle();
        args.putString("title", Res.getString("web_pay_title"));
        args.putString("url", DataCache.getInstance().hostParams.hostCashierAbroadWeb + getQuery());
        setPageArgs(args);
        super.onCreate(savedInstanceState);
    }

    /**
     * The cashier's query: terminal, account, language, server, order and platform.
     */
    protected String getQuery() {
        DataCache dataCache = DataCache.getInstance();
        return "?terminal=wap&aid=" + AccountManager.getCurrentAccount().getAid() + "&" + getLang()
                + "&serverId=" + dataCache.serverId + "&orderNo=" + dataCache.importParams.order
                + "&platformId=" + dataCache.paymentParams.platformId;
    }

    /**
     * "lang=" with the language; Chinese keeps its region (zh_TW).
     */
    protected static String getLang() {
        java.util.Locale locale = DataCache.getInstance().locale;
        if (locale == null) {
            return "";
        }
        return "lang=" + (locale.getLanguage().equalsIgnoreCase("zh") ? locale.toString() : locale.getLanguage());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                Uri cashier = Uri.parse(DataCache.getInstance().hostParams.hostCashierAbroadWeb);
                if (uri.getAuthority() == null || !uri.getAuthority().equals(cashier.getAuthority())
                        || uri.getPath() == null || !uri.getPath().endsWith("/result")) {
                    return false;
                }
                StorePaymentPage.endPayment(getActivity(), "1".equals(uri.getQueryParameter("code")) ? 1 : 0, null);
                return true;
            }
        };
    }

    @Override
    protected void onClose() {
        StorePaymentPage.endPayment(getActivity(), 0, null);
    }
}
