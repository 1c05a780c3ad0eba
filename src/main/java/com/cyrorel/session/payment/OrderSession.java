/*
 * Collects the parameters every order type sends: the aid, the server and role kept in DataCache,
 * and the product from its import params. Each subclass only picks the path and may append more.
 */
package com.cyrorel.session.payment;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpSession;

/**
 * Creates an order on the account server for the current account and the product in
 * DataCache.importParams; answered by CreateOrderResponseAbroad.
 */
abstract class OrderSession extends HttpSession {

    OrderSession(String path) {
        super(path);
        DataCache dataCache = DataCache.getInstance();
        ImportParams importParams = dataCache.importParams;
        Account account = AccountManager.getCurrentAccount();
        // No current account still builds an order, with aid null; importParams is used unchecked,
        // so it must be set beforehand.
        addParam("aid", account == null ? null : account.getAid());
        addParam("serverId", dataCache.serverId);
        addParam("roleId", dataCache.roleId);
        addParam("roleName", dataCache.roleName);
        addParam("productId", importParams.productId);
        addParam("productName", importParams.productName);
        addParam("productPrice", importParams.productPrice);
        addParam("productCurrency", importParams.productCurrency);
        addParam("productPoint", importParams.productPoint);
    }
}
