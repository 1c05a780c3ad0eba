package com.cyrorel.page.payment;

/**
 * MyCard (platforms 204 and 206) through the web cashier.
 */
public class MyCardPage extends WebPaymentPage {
}
