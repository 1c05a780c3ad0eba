package com.cyrorel.page.payment;

/**
 * PePay (platform 210) through the web cashier.
 */
public class PepayPage extends WebPaymentPage {
}
