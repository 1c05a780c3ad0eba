package com.cyrorel.session.abroad;

import com.cyrorel.util.GoogleAdId;
import com.cyrorel.net.http.HttpSession;

public class RegisterRandomSessionAbroad extends HttpSession {

    public RegisterRandomSessionAbroad() {
        super("/register/random");
        addParam("adId", GoogleAdId.getAdId());
    }
}
