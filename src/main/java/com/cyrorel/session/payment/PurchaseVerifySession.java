package com.cyrorel.session.payment;

import com.cyrorel.net.http.HttpSession;

/**
 * Has the account server verify a store purchase for an order and credit it: POST
 * /pay/{store}/verify with the order, the store's receipt and its signature.
 */
public class PurchaseVerifySession extends HttpSession {

    public PurchaseVerifySession(String store, String orderNo, String receipt, String signature) {
        super("/pay/" + store + "/verify");
        addParam("orderNo", orderNo);
        addParam("receipt", receipt);
        addParam("signature", signature);
    }
}
