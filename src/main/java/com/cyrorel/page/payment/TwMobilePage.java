package com.cyrorel.page.payment;

/**
 * Taiwan carrier billing (platform 209) through the web cashier.
 */
public class TwMobilePage extends WebPaymentPage {
}
