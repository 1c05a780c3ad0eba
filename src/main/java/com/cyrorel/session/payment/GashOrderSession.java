/*
 * An order on /order/gash; the int form adds type after the common parameters.
 */
package com.cyrorel.session.payment;

public class GashOrderSession extends OrderSession {

    public GashOrderSession() {
        super("/order/gash");
    }

    public GashOrderSession(int type) {
        this();
        addParam("type", String.valueOf(type));
    }
}
