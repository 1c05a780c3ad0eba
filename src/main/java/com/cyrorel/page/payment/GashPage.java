package com.cyrorel.page.payment;

/**
 * Gash (platforms 207 and 208) through the web cashier.
 */
public class GashPage extends WebPaymentPage {
}
