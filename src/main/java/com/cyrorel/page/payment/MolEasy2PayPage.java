package com.cyrorel.page.payment;

/**
 * MOL Easy2Pay carrier billing (platform 202) through the web cashier.
 */
public class MolEasy2PayPage extends WebPaymentPage {
}
