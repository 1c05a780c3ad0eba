/*
 * An order on /order/card that also sends paymentType as a decimal string.
 */
package com.cyrorel.session.payment;

public class CreateCardOrderSession extends OrderSession {

    public CreateCardOrderSession(int paymentType) {
        super("/order/card");
        addParam("paymentType", String.valueOf(paymentType));
    }
}
