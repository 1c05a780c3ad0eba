package com.cyrorel.session.payment;

import com.cyrorel.data.AccountManager;
import com.cyrorel.net.http.HttpSession;

/**
 * Pays an order from the current account's Snail-coin balance.
 */
public class SnailCoinPaySession extends HttpSession {

    public SnailCoinPaySession(String orderNo) {
        super("/pay/snailcoin");
        addParam("aid", AccountManager.getCurrentAccount().getAid());
        addParam("orderNo", orderNo);
    }
}
