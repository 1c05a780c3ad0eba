/*
 * An order on /order/snailcoin with only the common parameters.
 */
package com.cyrorel.session.payment;

public class SnailCoinOrderSession extends OrderSession {

    public SnailCoinOrderSession() {
        super("/order/snailcoin");
    }
}
