package com.cyrorel.page.payment;

/**
 * GoodGame card (platform 203) through the web cashier.
 */
public class GoodGamePage extends WebPaymentPage {
}
