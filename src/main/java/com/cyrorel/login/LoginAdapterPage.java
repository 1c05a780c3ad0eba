/*
 * Dialog page listing sign-in choices. The close and guest buttons are always shown, and each
 * third-party button shows only if its DataCache or BillingFunction flag allows. Clicks start the
 * matching login singleton after init, forward to LoginPage, or cancel. Activity results are
 * passed on to the sign-ins that return through this page.
 */
package com.cyrorel.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrorel.BillingCallback;
import com.cyrorel.BillingFunction;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.util.Res;

/**
 * Chooses the way in: guest, Snail account, or a third-party sign-in the version and the
 * DataCache flags allow. Page arg "state": 1 login, 2 switch account.
 */
public class LoginAdapterPage extends AbstractDialogPage implements View.OnClickListener {

    @Override
    public int createLayoutId() {
        return Res.getLayoutId("login_adapter_activity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing page args or any state other than 2 give the plain login title. Only 2 gives the
        // switch title.
        boolean isSwitch = getPageArgs() != null && getPageArgs().getInt("state", 1) == 2;
        ((TextView) findViewById(Res.getViewId("title_text"))).setText(Res.getString(isSwitch ? "login_title_switch" : "login_title"));
        // These two buttons are shown unconditionally and need no flag.
        setButton("title_button_close", true);
        setButton("login_button_guest", true);
        setButtons();
    }

    /**
     * isThirdBtnShow gates every third-party button, and some add a second condition of their own.
     */
    protected void setButtons() {
        DataCache cache = DataCache.getInstance();
        boolean third = cache.isThirdBtnShow;
        setButton("login_button_snail", true);
        // Google is shown only when third-party buttons are on and
        // BillingFunction.hasLoginGoogle() is true.
        setButton("login_button_google", third && BillingFunction.hasLoginGoogle());
        setButton("login_button_facebook", third);
        setButton("login_button_vk", third && cache.isVisibleVK);
        // Amazon is shown only when third-party buttons are on and payment channel 101 is
        // available.
        setButton("login_button_amazon", third && BillingFunction.hasPaymentId(101));
    }

    /**
     * The view must exist in the layout, since findViewById returning null would throw here.
     */
    protected void setButton(String name, boolean visible) {
        View button = findViewById(Res.getViewId(name));
        button.setOnClickListener(this);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The page is finished first, then the game is told that login was cancelled.
        if (id == Res.getViewId("title_button_close")) {
            getActivity().finish();
            AbstractLogin.callback(BillingCallback.CALLBACK_CODE_CANCEL, BillingCallback.ACTION_LOGIN, null);
        } else if (id == Res.getViewId("login_button_guest")) {
            LoginGuest.getInstance().init(getActivity());
            LoginGuest.getInstance().start();
        } else if (id == Res.getViewId("login_button_snail")) {
            // Forwards the same args, so the "state" value reaches LoginPage.
            getPageManager().forward(LoginPage.class, getPageArgs());
        } else if (id == Res.getViewId("login_button_google")) {
            LoginGoogle.getInstance().init(getActivity());
            LoginGoogle.getInstance().login(1);
        } else if (id == Res.getViewId("login_button_facebook")) {
            // Facebook and VK start only when init reports that their SDK is ready. Otherwise the
            // click does nothing.
            if (LoginFacebook.getInstance().init(getActivity())) {
                LoginFacebook.getInstance().start();
            }
        } else if (id == Res.getViewId("login_button_vk")) {
            if (LoginVK.getInstance().init(getActivity())) {
                LoginVK.getInstance().start();
            }
        } else if (id == Res.getViewId("login_button_amazon")) {
            LoginAmazon.getInstance().init(getActivity());
            LoginAmazon.getInstance().start();
        } else if (id == Res.getViewId("login_button_kakao")) {
            LoginKakao.getInstance().init(getActivity());
            LoginKakao.getInstance().start();
        }
    }

    /**
     * Google, Facebook and VK return through this page's activity result, so each of them is
     * handed every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginGoogle.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginVK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
