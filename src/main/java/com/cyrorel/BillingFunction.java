package com.cyrorel;

import com.cyrorel.data.DataCache;

/**
 * The login features and payment channels of each BillingVersion. Payment ids: 100 Google Play,
 * 101 Amazon, 103 Naver, 104 ONE store, 200-211 the card and wallet channels, 300 Snail coin,
 * 301 the Snail web cashier, 400 Google Play subscriptions.
 */
public class BillingFunction {

    public static boolean hasLoginGoogle() {
        switch (DataCache.getInstance().billingVersion) {
            case GOOGLE:
            case GOOGLE_KOREA:
            case BUTTERFLY_GOOGLE:
            case BUTTERFLY_GOOGLE_JAPAN:
            case BUTTERFLY_MORE_PAYMENT:
                return true;
            default:
                return false;
        }
    }

    public static boolean hasLoginKaKao() {
        return DataCache.getInstance().billingVersion == BillingVersion.KAKAO;
    }

    public static boolean hasPaymentId(int platformId) {
        boolean google = platformId == 100 || platformId == 400;
        boolean snail = platformId == 300 || platformId == 301;
        boolean cards = platformId >= 200 && platformId <= 211;
        switch (DataCache.getInstance().billingVersion) {
            case GOOGLE:
                return google || snail;
            case KAKAO:
            case GOOGLE_KOREA:
            case BUTTERFLY_GOOGLE:
            case BUTTERFLY_GOOGLE_JAPAN:
                return google;
            case NAVER:
                return platformId == 103;
            case ONE_STORE:
                return platformId == 104;
            case BUTTERFLY_MORE_PAYMENT:
                return google || snail || cards || platformId == 101;
            default:
                return snail || cards;
        }
    }
}
