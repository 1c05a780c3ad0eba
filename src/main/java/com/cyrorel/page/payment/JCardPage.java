package com.cyrorel.page.payment;

/**
 * J-Card prepaid card (platform 211) through the web cashier.
 */
public class JCardPage extends WebPaymentPage {
}
