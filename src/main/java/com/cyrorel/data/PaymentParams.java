package com.cyrorel.data;

/**
 * The chosen payment channel.
 */
public class PaymentParams {
    public int platformId;
}
