package com.evrebex.app.lemonsdk;

public final class R {

    public static final class anim {
        public static final int cvte_sdk_rightin = 2130968576;
        public static final int cvte_sdk_rightout = 2130968577;
    }

    public static final class attr {
        public static final int ad_location = 2130772021;
        public static final int ad_scene = 2130772022;
        public static final int app_key = 2130772042;
        public static final int centered = 2130771968;
        public static final int content = 2130772029;
        public static final int content_type = 2130772026;
        public static final int css_file = 2130772033;
        public static final int default_src = 2130772023;
        public static final int device_name = 2130772024;
        public static final int get_content_type = 2130772030;
        public static final int img_file = 2130772035;
        public static final int indicator_location = 2130772036;
        public static final int indicator_location_padding = 2130772037;
        public static final int java_script_file = 2130772034;
        public static final int keyword = 2130772031;
        public static final int language = 2130772028;
        public static final int refresh_mode = 2130772025;
        public static final int scene_ad_change_time = 2130772040;
        public static final int selectedColor = 2130771969;
        public static final int server_ip = 2130772041;
        public static final int show_content = 2130772032;
        public static final int single_content = 2130772027;
        public static final int slider_tag = 2130772038;
        public static final int slider_tag_empty = 2130772039;
        public static final int strokeWidth = 2130771970;
        public static final int switch_time = 2130772043;
        public static final int unselectedColor = 2130771971;
        public static final int vpiCirclePageIndicatorStyle = 2130772015;
        public static final int vpiIconPageIndicatorStyle = 2130772016;
        public static final int vpiLinePageIndicatorStyle = 2130772017;
        public static final int vpiTabPageIndicatorStyle = 2130772019;
        public static final int vpiTitlePageIndicatorStyle = 2130772018;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772020;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int button_height_45 = 2131230723;
        public static final int button_width = 2131230724;
        public static final int dialog_height = 2131230725;
        public static final int imageView_info = 2131230729;
        public static final int listview_upgrade_message = 2131230733;
        public static final int margin_10 = 2131230737;
        public static final int margin_15 = 2131230738;
        public static final int margin_180 = 2131230739;
        public static final int margin_20 = 2131230740;
        public static final int margin_5 = 2131230741;
        public static final int upgrade_notice_text_size = 2131230747;
    }

    public static final class drawable {
        public static final int button_selector = 2130837570;
        public static final int ic_launcher = 2130837694;
        public static final int shadowlayer = 2130837912;
        public static final int slider_tag = 2130837915;
        public static final int slider_tag_empty = 2130837916;
        public static final int upgrade_button_normal = 2130837948;
        public static final int upgrade_button_pressed = 2130837949;
        public static final int upgrade_button_selected = 2130837950;
        public static final int wallpaper_1 = 2130837982;
    }

    public static final class id {
        public static final int action_settings = 2131165604;
        public static final int auto = 2131165204;
        public static final int bottom = 2131165211;
        public static final int bottom_center = 2131165202;
        public static final int bottom_left = 2131165201;
        public static final int bottom_right = 2131165203;
        public static final int button_progressUpgradeCancel = 2131165601;
        public static final int button_restart = 2131165281;
        public static final int button_send_email = 2131165280;
        public static final int button_upgradeLeft = 2131165315;
        public static final int button_upgradeRight = 2131165316;
        public static final int center_left = 2131165198;
        public static final int center_middle = 2131165199;
        public static final int center_right = 2131165200;
        public static final int customize = 2131165207;
        public static final int full = 2131165209;
        public static final int imageView_exception_arrow = 2131165278;
        public static final int imageView_upgradeDialogInfo = 2131165274;
        public static final int manual = 2131165205;
        public static final int non_customize = 2131165206;
        public static final int progress_upgrade = 2131165600;
        public static final int resource = 2131165208;
        public static final int splash_root_layout = 2131165271;
        public static final int splash_view = 2131165272;
        public static final int textView_contentTitle = 2131165598;
        public static final int textView_exception_detail_title = 2131165277;
        public static final int textView_exception_details = 2131165279;
        public static final int textView_exception_message = 2131165276;
        public static final int textView_index = 2131165491;
        public static final int textView_message = 2131165492;
        public static final int textView_progressUpgradeTitle = 2131165599;
        public static final int textView_title_activity_exception = 2131165275;
        public static final int textView_upgradeDialogTitle = 2131165312;
        public static final int textView_upgradeInstruction = 2131165314;
        public static final int textView_upgradeMessage = 2131165313;
        public static final int title = 2131165210;
        public static final int top = 2131165212;
        public static final int top_center = 2131165196;
        public static final int top_left = 2131165195;
        public static final int top_right = 2131165197;
        public static final int viewFlipper_sceneAd = 2131165603;
        public static final int viewpager_sceneAd = 2131165602;
        public static final int webView_content = 2131165597;
    }

    public static final class layout {
        public static final int activity_base_splash = 2130903070;
        public static final int activity_exception = 2130903072;
        public static final int activity_main = 2130903076;
        public static final int dialog_upgrade_notice = 2130903083;
        public static final int itemview_upgrade_message = 2130903136;
        public static final int view_content = 2130903169;
        public static final int view_progress_update = 2130903170;
        public static final int view_scene_ad = 2130903171;
        public static final int view_splash = 2130903172;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class string {
        public static final int action_settings = 2131296275;
        public static final int android_phone = 2131296277;
        public static final int android_tv = 2131296278;
        public static final int app_name = 2131296279;
        public static final int blood_glucose = 2131296281;
        public static final int blood_pressure = 2131296282;
        public static final int cancel = 2131296288;
        public static final int exception_detail_title = 2131296313;
        public static final int exception_message = 2131296314;
        public static final int hello_world = 2131296321;
        public static final int network_error = 2131296358;
        public static final int never_ask_again = 2131296360;
        public static final int no_instruction = 2131296364;
        public static final int ok = 2131296369;
        public static final int remind_later = 2131296397;
        public static final int report = 2131296398;
        public static final int restart_now = 2131296402;
        public static final int title_activity_exception = 2131296432;
        public static final int title_activity_splash = 2131296433;
        public static final int upgradeMessage = 2131296494;
        public static final int upgrade_dialog_title = 2131296495;
        public static final int upgrade_failure = 2131296496;
        public static final int upgrade_instruction_title = 2131296497;
        public static final int upgrade_now = 2131296498;
        public static final int upgrade_progress_title = 2131296499;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361793;
        public static final int AppTheme = 2131361794;
        public static final int buttonWhiteBackground = 2131361804;
        public static final int demoTheme = 2131361807;
        public static final int horizontalPorgressBarLarge = 2131361808;
        public static final int textApperanceLargeWhite = 2131361816;
        public static final int textApperanceMediumWhite = 2131361817;
        public static final int view_wrap_size = 2131361828;
    }

    public static final class styleable {
        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] cvte_ad_view = {R.attr.ad_location, R.attr.ad_scene, R.attr.default_src, R.attr.device_name};
        public static final int cvte_ad_view_ad_location = 0;
        public static final int cvte_ad_view_ad_scene = 1;
        public static final int cvte_ad_view_default_src = 2;
        public static final int cvte_ad_view_device_name = 3;
        public static final int[] cvte_content_view = {R.attr.refresh_mode, R.attr.content_type, R.attr.single_content, R.attr.language, R.attr.content, R.attr.get_content_type, R.attr.keyword, R.attr.show_content, R.attr.css_file, R.attr.java_script_file, R.attr.img_file};
        public static final int cvte_content_view_content = 4;
        public static final int cvte_content_view_content_type = 1;
        public static final int cvte_content_view_css_file = 8;
        public static final int cvte_content_view_get_content_type = 5;
        public static final int cvte_content_view_img_file = 10;
        public static final int cvte_content_view_java_script_file = 9;
        public static final int cvte_content_view_keyword = 6;
        public static final int cvte_content_view_language = 3;
        public static final int cvte_content_view_refresh_mode = 0;
        public static final int cvte_content_view_show_content = 7;
        public static final int cvte_content_view_single_content = 2;
        public static final int[] cvte_dot_view_flipper = {R.attr.indicator_location, R.attr.indicator_location_padding, R.attr.slider_tag, R.attr.slider_tag_empty};
        public static final int cvte_dot_view_flipper_indicator_location = 0;
        public static final int cvte_dot_view_flipper_indicator_location_padding = 1;
        public static final int cvte_dot_view_flipper_slider_tag = 2;
        public static final int cvte_dot_view_flipper_slider_tag_empty = 3;
        public static final int[] cvte_scene_ad_view = {R.attr.scene_ad_change_time};
        public static final int cvte_scene_ad_view_scene_ad_change_time = 0;
        public static final int[] cvte_sdk = {R.attr.server_ip, R.attr.app_key};
        public static final int cvte_sdk_app_key = 1;
        public static final int cvte_sdk_server_ip = 0;
        public static final int[] cvte_splash_view = {R.attr.switch_time};
        public static final int cvte_splash_view_switch_time = 0;
    }
}
