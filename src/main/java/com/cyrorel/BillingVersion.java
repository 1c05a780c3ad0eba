package com.cyrorel;

/**
 * The product flavour: it picks the hosts, the login features and the payment channels.
 */
public enum BillingVersion {
    DEFAULT,
    GOOGLE,
    KAKAO,
    GOOGLE_KOREA,
    NAVER,
    ONE_STORE,
    BUTTERFLY_GOOGLE,
    BUTTERFLY_GOOGLE_JAPAN,
    BUTTERFLY_MORE_PAYMENT
}
