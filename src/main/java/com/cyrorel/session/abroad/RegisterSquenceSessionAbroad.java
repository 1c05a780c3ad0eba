/*
 * Requests /register/sequence with no parameters at all.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.net.http.HttpSession;

public class RegisterSquenceSessionAbroad extends HttpSession {

    public RegisterSquenceSessionAbroad() {
        super("/register/sequence");
    }
}
