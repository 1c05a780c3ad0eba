/*
 * An order on /order/snailweb with only the common parameters.
 */
package com.cyrorel.session.payment;

public class SnailWebOrderSession extends OrderSession {

    public SnailWebOrderSession() {
        super("/order/snailweb");
    }
}
