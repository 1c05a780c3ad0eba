/*
 * Requests a random account; the only parameter is adId, "" before it is fetched.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;
import com.cyrorel.util.GoogleAdId;

public class RegisterRandomSessionAbroad extends HttpSession {

    public RegisterRandomSessionAbroad() {
        super("/register/random");
        addParam("adId", GoogleAdId.getAdId());
    }
}
