package com.cyrorel;

/**
 * The SDK's languages; BillingService.setLanguage maps each one to a Locale.
 */
public enum BillingLanguage {
    ENGLISH,
    CHINESE_SIMPLIFIED,
    CHINESE_TRADITIONAL,
    FRENCH,
    GERMAN,
    KOREAN,
    JAPANESE,
    RUSSIAN,
    THAI,
    INDONESIAN,
    TURKIC,
    ARABIC,
    SPANISH,
    PORTUGUESE
}
