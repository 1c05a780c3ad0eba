/*
 * An order on /order/mol with only the common parameters.
 */
package com.cyrorel.session.payment;

public class MolOrderSession extends OrderSession {

    public MolOrderSession() {
        super("/order/mol");
    }
}
