/*
 * An order on /order/mol/pin with only the common parameters.
 */
package com.cyrorel.session.payment;

public class MolOrderPinSession extends OrderSession {

    public MolOrderPinSession() {
        super("/order/mol/pin");
    }
}
