/*
 * An order on /order/google with only the common parameters.
 */
package com.cyrorel.session.payment;

public class GooglePlayOrderSession extends OrderSession {

    public GooglePlayOrderSession() {
        super("/order/google");
    }
}
