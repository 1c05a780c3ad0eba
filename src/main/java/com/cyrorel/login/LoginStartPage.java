package com.cyrorel.login;

import com.cyrorel.BillingFunction;
import com.cyrorel.util.Res;

/**
 * The first screen of the Google and Kakao versions: their sign-in button and the guest entry.
 * Page arg "state" 2 titles it as switching account.
 */
public class LoginStartPage extends LoginAdapterPage {

    @Override
    public int createLayoutId() {
        return Res.getLayoutId("login_start_activity");
    }

    @Override
    protected void setButtons() {
        setButton("login_button_google", BillingFunction.hasLoginGoogle());
        setButton("login_button_kakao", BillingFunction.hasLoginKaKao());
    }
}
