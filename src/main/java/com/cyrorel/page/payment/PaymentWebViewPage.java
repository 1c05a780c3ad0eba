package com.cyrorel.page.payment;

/**
 * The web cashier that tops up Snail coin without an account (page arg "state" 0). It has no
 * billing callback, so its result only closes the page.
 */
public class PaymentWebViewPage extends WebPaymentPage {

    @Override
    protected String getQuery() {
        return "?terminal=wap&" + getLang() + "&state=" + getPageArgs().getInt("state");
    }
}
