/*
 * Reports the current account's aid and type on /register/from together with the advertising id,
 * which is "" before a successful fetch. channelId is added only when DataCache holds import
 * params with a non-null extra; otherwise that parameter is left out.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.data.ImportParams;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.util.GoogleAdId;

public class RegisterFromSessionAbroad extends HttpSession {

    public RegisterFromSessionAbroad() {
        super("/register/from");
        Account account = AccountManager.getCurrentAccount();
        ImportParams importParams = DataCache.getInstance().importParams;
        addParam("aid", account.getAid());
        addParam("type", account.getType());
        addParam("adId", GoogleAdId.getAdId());
        if (importParams != null && importParams.extra != null) {
            addParam("channelId", importParams.extra.getString("channelId"));
        }
    }
}
