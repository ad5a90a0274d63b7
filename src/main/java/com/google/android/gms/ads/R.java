package com.google.android.gms.ads;

public final class R {
    public R() {
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131492912;
        public static final int common_google_signin_btn_text_dark_default = 2131492913;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492914;
        public static final int common_google_signin_btn_text_dark_focused = 2131492915;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492916;
        public static final int common_google_signin_btn_text_light_default = 2131492917;
        public static final int common_google_signin_btn_text_light_disabled = 2131492918;
        public static final int common_google_signin_btn_text_light_focused = 2131492919;
        public static final int common_google_signin_btn_text_light_pressed = 2131492920;
        public static final int common_plus_signin_btn_text_dark_default = 2131492921;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131492922;
        public static final int common_plus_signin_btn_text_dark_focused = 2131492923;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131492924;
        public static final int common_plus_signin_btn_text_light_default = 2131492925;
        public static final int common_plus_signin_btn_text_light_disabled = 2131492926;
        public static final int common_plus_signin_btn_text_light_focused = 2131492927;
        public static final int common_plus_signin_btn_text_light_pressed = 2131492928;
        public static final int place_autocomplete_prediction_primary_text = 2131492961;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131492962;
        public static final int place_autocomplete_prediction_secondary_text = 2131492963;
        public static final int place_autocomplete_search_hint = 2131492964;
        public static final int place_autocomplete_search_text = 2131492965;
        public static final int place_autocomplete_separator = 2131492966;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131492985;
        public static final int wallet_bright_foreground_holo_dark = 2131492986;
        public static final int wallet_bright_foreground_holo_light = 2131492987;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131492988;
        public static final int wallet_dim_foreground_holo_dark = 2131492989;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131492990;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131492991;
        public static final int wallet_highlighted_text_holo_dark = 2131492992;
        public static final int wallet_highlighted_text_holo_light = 2131492993;
        public static final int wallet_hint_foreground_holo_dark = 2131492994;
        public static final int wallet_hint_foreground_holo_light = 2131492995;
        public static final int wallet_holo_blue_light = 2131492996;
        public static final int wallet_link_text_light = 2131492997;
        public static final int wallet_primary_text_holo_light = 2131493026;
        public static final int wallet_secondary_text_holo_dark = 2131493027;
        public static final int common_google_signin_btn_text_dark = 2131493020;
        public static final int common_google_signin_btn_text_light = 2131493021;
        public static final int common_plus_signin_btn_text_dark = 2131493022;
        public static final int common_plus_signin_btn_text_light = 2131493023;
    }

    public static final class drawable {
        public static final int cast_ic_notification_0 = 2130837594;
        public static final int cast_ic_notification_1 = 2130837595;
        public static final int cast_ic_notification_2 = 2130837596;
        public static final int cast_ic_notification_connecting = 2130837597;
        public static final int cast_ic_notification_on = 2130837598;
        public static final int common_full_open_on_phone = 2130837629;
        public static final int common_google_signin_btn_icon_dark = 2130837630;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837631;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837632;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837633;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837634;
        public static final int common_google_signin_btn_icon_light = 2130837635;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837636;
        public static final int common_google_signin_btn_icon_light_focused = 2130837637;
        public static final int common_google_signin_btn_icon_light_normal = 2130837638;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837639;
        public static final int common_google_signin_btn_text_dark = 2130837640;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837641;
        public static final int common_google_signin_btn_text_dark_focused = 2130837642;
        public static final int common_google_signin_btn_text_dark_normal = 2130837643;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837644;
        public static final int common_google_signin_btn_text_light = 2130837645;
        public static final int common_google_signin_btn_text_light_disabled = 2130837646;
        public static final int common_google_signin_btn_text_light_focused = 2130837647;
        public static final int common_google_signin_btn_text_light_normal = 2130837648;
        public static final int common_google_signin_btn_text_light_pressed = 2130837649;
        public static final int common_ic_googleplayservices = 2130837650;
        public static final int common_plus_signin_btn_icon_dark = 2130837651;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837652;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837653;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837654;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837655;
        public static final int common_plus_signin_btn_icon_light = 2130837656;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837657;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837658;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837659;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837660;
        public static final int common_plus_signin_btn_text_dark = 2130837661;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837662;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837663;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837664;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837665;
        public static final int common_plus_signin_btn_text_light = 2130837666;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837667;
        public static final int common_plus_signin_btn_text_light_focused = 2130837668;
        public static final int common_plus_signin_btn_text_light_normal = 2130837669;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837670;
        public static final int ic_plusone_medium_off_client = 2130837705;
        public static final int ic_plusone_small_off_client = 2130837706;
        public static final int ic_plusone_standard_off_client = 2130837707;
        public static final int ic_plusone_tall_off_client = 2130837708;
        public static final int places_ic_clear = 2130837757;
        public static final int places_ic_search = 2130837758;
        public static final int powered_by_google_dark = 2130837759;
        public static final int powered_by_google_light = 2130837760;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{2130772009, 2130772010, 2130772011};
        public static final int CustomWalletTheme_windowTransitionStyle = 0;
        public static final int[] CustomWalletTheme = new int[]{2130772176};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{2130772197, 2130772198, 2130772199};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MapAttrs = new int[]{2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{2130772251, 2130772252, 2130772253};
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] WalletFragmentOptions = new int[]{2130772313, 2130772314, 2130772315, 2130772316};
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int[] WalletFragmentStyle = new int[]{2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327};
    }

    public static final class string {
        public static final int common_google_play_services_api_unavailable_text = 2131165225;
        public static final int common_google_play_services_enable_button = 2131165226;
        public static final int common_google_play_services_enable_text = 2131165227;
        public static final int common_google_play_services_enable_title = 2131165228;
        public static final int common_google_play_services_install_button = 2131165229;
        public static final int common_google_play_services_install_text_phone = 2131165230;
        public static final int common_google_play_services_install_text_tablet = 2131165231;
        public static final int common_google_play_services_install_title = 2131165232;
        public static final int common_google_play_services_invalid_account_text = 2131165233;
        public static final int common_google_play_services_invalid_account_title = 2131165234;
        public static final int common_google_play_services_network_error_text = 2131165235;
        public static final int common_google_play_services_network_error_title = 2131165236;
        public static final int common_google_play_services_notification_ticker = 2131165237;
        public static final int common_google_play_services_restricted_profile_text = 2131165238;
        public static final int common_google_play_services_restricted_profile_title = 2131165239;
        public static final int common_google_play_services_sign_in_failed_text = 2131165240;
        public static final int common_google_play_services_sign_in_failed_title = 2131165241;
        public static final int common_google_play_services_unknown_issue = 2131165242;
        public static final int common_google_play_services_unsupported_text = 2131165243;
        public static final int common_google_play_services_unsupported_title = 2131165244;
        public static final int common_google_play_services_update_button = 2131165245;
        public static final int common_google_play_services_update_text = 2131165246;
        public static final int common_google_play_services_update_title = 2131165247;
        public static final int common_google_play_services_updating_text = 2131165248;
        public static final int common_google_play_services_updating_title = 2131165249;
        public static final int common_google_play_services_wear_update_text = 2131165250;
        public static final int common_open_on_phone = 2131165251;
        public static final int common_signin_button_text = 2131165252;
        public static final int common_signin_button_text_long = 2131165253;
        public static final int place_autocomplete_clear_button = 2131165266;
        public static final int place_autocomplete_search_hint = 2131165267;
        public static final int wallet_buy_button_place_holder = 2131165270;
        public static final int accept = 2131165310;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165317;
        public static final int auth_google_play_services_client_google_display_name = 2131165318;
        public static final int cast_notification_connected_message = 2131165321;
        public static final int cast_notification_connecting_message = 2131165322;
        public static final int cast_notification_disconnect = 2131165323;
        public static final int create_calendar_message = 2131165325;
        public static final int create_calendar_title = 2131165326;
        public static final int decline = 2131165327;
        public static final int store_picture_message = 2131165376;
        public static final int store_picture_title = 2131165377;
    }

    public static final class attr {
        public static final int adSize = 2130772009;
        public static final int adSizes = 2130772010;
        public static final int adUnitId = 2130772011;
        public static final int imageAspectRatio = 2130772198;
        public static final int imageAspectRatioAdjust = 2130772197;
        public static final int circleCrop = 2130772199;
        public static final int mapType = 2130772200;
        public static final int cameraBearing = 2130772201;
        public static final int cameraTargetLat = 2130772202;
        public static final int cameraTargetLng = 2130772203;
        public static final int cameraTilt = 2130772204;
        public static final int cameraZoom = 2130772205;
        public static final int liteMode = 2130772206;
        public static final int uiCompass = 2130772207;
        public static final int uiRotateGestures = 2130772208;
        public static final int uiScrollGestures = 2130772209;
        public static final int uiTiltGestures = 2130772210;
        public static final int uiZoomControls = 2130772211;
        public static final int uiZoomGestures = 2130772212;
        public static final int useViewLifecycle = 2130772213;
        public static final int zOrderOnTop = 2130772214;
        public static final int uiMapToolbar = 2130772215;
        public static final int ambientEnabled = 2130772216;
        public static final int windowTransitionStyle = 2130772176;
        public static final int buttonSize = 2130772251;
        public static final int colorScheme = 2130772252;
        public static final int scopeUris = 2130772253;
        public static final int appTheme = 2130772313;
        public static final int environment = 2130772314;
        public static final int fragmentStyle = 2130772315;
        public static final int fragmentMode = 2130772316;
        public static final int buyButtonHeight = 2130772317;
        public static final int buyButtonWidth = 2130772318;
        public static final int buyButtonText = 2130772319;
        public static final int buyButtonAppearance = 2130772320;
        public static final int maskedWalletDetailsTextAppearance = 2130772321;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772322;
        public static final int maskedWalletDetailsBackground = 2130772323;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772324;
        public static final int maskedWalletDetailsButtonBackground = 2130772325;
        public static final int maskedWalletDetailsLogoTextColor = 2130772326;
        public static final int maskedWalletDetailsLogoImageType = 2130772327;
    }

    public static final class dimen {
        public static final int place_autocomplete_button_padding = 2131230884;
        public static final int place_autocomplete_powered_by_google_height = 2131230885;
        public static final int place_autocomplete_powered_by_google_start = 2131230886;
        public static final int place_autocomplete_prediction_height = 2131230887;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131230888;
        public static final int place_autocomplete_prediction_primary_text = 2131230889;
        public static final int place_autocomplete_prediction_secondary_text = 2131230890;
        public static final int place_autocomplete_progress_horizontal_margin = 2131230891;
        public static final int place_autocomplete_progress_size = 2131230892;
        public static final int place_autocomplete_separator_start = 2131230893;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427333;
    }

    public static final class id {
        public static final int place_autocomplete_clear_button = 2131558670;
        public static final int place_autocomplete_search_button = 2131558668;
        public static final int place_autocomplete_search_input = 2131558669;
        public static final int place_autocomplete_powered_by_google = 2131558672;
        public static final int place_autocomplete_progress = 2131558673;
        public static final int place_autocomplete_prediction_primary_text = 2131558674;
        public static final int place_autocomplete_prediction_secondary_text = 2131558675;
        public static final int place_autocomplete_separator = 2131558671;
        public static final int android_pay = 2131558497;
        public static final int android_pay_dark = 2131558488;
        public static final int android_pay_light = 2131558489;
        public static final int android_pay_light_with_border = 2131558490;
        public static final int classic = 2131558491;
        public static final int google_wallet_classic = 2131558492;
        public static final int google_wallet_grayscale = 2131558493;
        public static final int google_wallet_monochrome = 2131558494;
        public static final int grayscale = 2131558495;
        public static final int logo_only = 2131558487;
        public static final int monochrome = 2131558496;
        public static final int book_now = 2131558481;
        public static final int buy_now = 2131558482;
        public static final int buy_with = 2131558483;
        public static final int buy_with_google = 2131558484;
        public static final int donate_with = 2131558485;
        public static final int donate_with_google = 2131558486;
        public static final int match_parent = 2131558480;
        public static final int wrap_content = 2131558433;
        public static final int selectionDetails = 2131558479;
        public static final int buyButton = 2131558478;
        public static final int test = 2131558477;
        public static final int production = 2131558474;
        public static final int sandbox = 2131558475;
        public static final int strict_sandbox = 2131558476;
        public static final int holo_dark = 2131558472;
        public static final int holo_light = 2131558473;
        public static final int dark = 2131558468;
        public static final int light = 2131558469;
        public static final int standard = 2131558465;
        public static final int wide = 2131558466;
        public static final int auto = 2131558467;
        public static final int icon_only = 2131558464;
        public static final int slide = 2131558450;
        public static final int adjust_height = 2131558454;
        public static final int adjust_width = 2131558455;
        public static final int none = 2131558417;
        public static final int normal = 2131558413;
        public static final int hybrid = 2131558456;
        public static final int satellite = 2131558457;
        public static final int terrain = 2131558458;
        public static final int cast_notification_id = 2131558404;
    }

    public static final class layout {
        public static final int place_autocomplete_fragment = 2130968680;
        public static final int place_autocomplete_item_powered_by_google = 2130968681;
        public static final int place_autocomplete_item_prediction = 2130968682;
        public static final int place_autocomplete_progress = 2130968683;
    }

    public static final class style {
        public static final int Theme_AppInvite_Preview = 2131296558;
        public static final int Theme_AppInvite_Preview_Base = 2131296287;
        public static final int Theme_IAPTheme = 2131296565;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131296575;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131296576;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131296577;
        public static final int WalletFragmentDefaultStyle = 2131296578;
    }
}
