package com.cyrorel.page.payment;

/**
 * MOL wallet (platform 200) through the web cashier.
 */
public class MolWalletPage extends WebPaymentPage {
}
