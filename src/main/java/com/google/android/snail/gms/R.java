package com.google.android.snail.gms;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130772206;
        public static final int circleCrop = 2130772184;
        public static final int colorScheme = 2130772207;
        public static final int imageAspectRatio = 2130772183;
        public static final int imageAspectRatioAdjust = 2130772182;
        public static final int scopeUris = 2130772208;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131427438;
        public static final int common_google_signin_btn_text_dark_default = 2131427328;
        public static final int common_google_signin_btn_text_dark_disabled = 2131427329;
        public static final int common_google_signin_btn_text_dark_focused = 2131427330;
        public static final int common_google_signin_btn_text_dark_pressed = 2131427331;
        public static final int common_google_signin_btn_text_light = 2131427439;
        public static final int common_google_signin_btn_text_light_default = 2131427332;
        public static final int common_google_signin_btn_text_light_disabled = 2131427333;
        public static final int common_google_signin_btn_text_light_focused = 2131427334;
        public static final int common_google_signin_btn_text_light_pressed = 2131427335;
        public static final int common_google_signin_btn_tint = 2131427440;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837608;
        public static final int common_google_signin_btn_icon_dark = 2130837609;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837610;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837611;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837612;
        public static final int common_google_signin_btn_icon_disabled = 2130837613;
        public static final int common_google_signin_btn_icon_light = 2130837614;
        public static final int common_google_signin_btn_icon_light_focused = 2130837615;
        public static final int common_google_signin_btn_icon_light_normal = 2130837616;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837617;
        public static final int common_google_signin_btn_text_dark = 2130837618;
        public static final int common_google_signin_btn_text_dark_focused = 2130837619;
        public static final int common_google_signin_btn_text_dark_normal = 2130837620;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837621;
        public static final int common_google_signin_btn_text_disabled = 2130837622;
        public static final int common_google_signin_btn_text_light = 2130837623;
        public static final int common_google_signin_btn_text_light_focused = 2130837624;
        public static final int common_google_signin_btn_text_light_normal = 2130837625;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837626;
        public static final int googleg_disabled_color_18 = 2130837631;
        public static final int googleg_standard_color_18 = 2130837632;
        public static final int ic_plusone_medium_off_client = 2130837635;
        public static final int ic_plusone_small_off_client = 2130837636;
        public static final int ic_plusone_standard_off_client = 2130837637;
        public static final int ic_plusone_tall_off_client = 2130837638;
    }

    public static final class id {
        public static final int adjust_height = 2131492902;
        public static final int adjust_width = 2131492903;
        public static final int auto = 2131492912;
        public static final int dark = 2131492913;
        public static final int icon_only = 2131492909;
        public static final int light = 2131492914;
        public static final int none = 2131492878;
        public static final int standard = 2131492910;
        public static final int wide = 2131492911;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558403;
    }

    public static final class string {
        public static final int app_name = 2131165774;
        public static final int common_google_play_services_enable_button = 2131165226;
        public static final int common_google_play_services_enable_text = 2131165227;
        public static final int common_google_play_services_enable_title = 2131165228;
        public static final int common_google_play_services_install_button = 2131165229;
        public static final int common_google_play_services_install_text = 2131165230;
        public static final int common_google_play_services_install_title = 2131165231;
        public static final int common_google_play_services_notification_ticker = 2131165232;
        public static final int common_google_play_services_unknown_issue = 2131165233;
        public static final int common_google_play_services_unsupported_text = 2131165234;
        public static final int common_google_play_services_update_button = 2131165235;
        public static final int common_google_play_services_update_text = 2131165236;
        public static final int common_google_play_services_update_title = 2131165237;
        public static final int common_google_play_services_updating_text = 2131165238;
        public static final int common_google_play_services_wear_update_text = 2131165239;
        public static final int common_open_on_phone = 2131165240;
        public static final int common_signin_button_text = 2131165241;
        public static final int common_signin_button_text_long = 2131165242;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772182, 2130772183, 2130772184};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772206, 2130772207, 2130772208};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
