package mirilor.exaspli.splitscspli;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black=0x7f050021;
        public static int card_bg_color=0x7f05002e;
        public static int colorAccent=0x7f050033;
        public static int colorPrimary=0x7f050034;
        public static int colorPrimaryDark=0x7f050035;
        public static int disable_overlay=0x7f05006b;
        public static int ic_launcher_background=0x7f050072;
        public static int off_white=0x7f05027d;
        public static int setting_txt=0x7f05028c;
        public static int short_des_txt=0x7f05028d;
        public static int transparent=0x7f050296;
        public static int white=0x7f050297;
    }

    public static final class dimen {
        private dimen() {}

        public static int _12sp_dimen=0x7f060024;
        public static int _13sp_dimen=0x7f060031;
        public static int _14sp_dimen=0x7f06003e;
        public static int _15sp_dimen=0x7f06004b;
        public static int _16sp_dimen=0x7f060058;
        public static int _17sp_dimen=0x7f060065;
        public static int _18sp_dimen=0x7f060072;
        public static int _19sp_dimen=0x7f06007f;
        public static int _20sp_dimen=0x7f06008e;
        public static int _21sp_dimen=0x7f06009b;
        public static int _22sp_dimen=0x7f0600a8;
        public static int _23sp_dimen=0x7f0600b5;
        public static int _24sp_dimen=0x7f0600c2;
    }

    public static final class drawable {
        private drawable() {}

        public static int accept_bg=0x7f070078;
        public static int back_info=0x7f07007d;
        public static int cancel_bg=0x7f070086;
        public static int ic_back=0x7f0700a2;
        public static int ic_correct_split=0x7f0700a5;
        public static int ic_floating_button___icon=0x7f0700a6;
        public static int ic_go_icon=0x7f0700a7;
        public static int ic_help_icon=0x7f0700a8;
        public static int ic_launcher_background=0x7f0700aa;
        public static int ic_launcher_foreground=0x7f0700ab;
        public static int ic_privacy_policy=0x7f0700b3;
        public static int ic_rate_us=0x7f0700b4;
        public static int ic_round_construction_24=0x7f0700b5;
        public static int ic_settings=0x7f0700b7;
        public static int ic_share_apps=0x7f0700b8;
        public static int image_bg_round_shape=0x7f0700b9;
        public static int image_info1=0x7f0700ba;
        public static int image_info_2=0x7f0700bb;
        public static int next_info1=0x7f0700f7;
        public static int next_info2=0x7f0700f8;
        public static int notification_split_help=0x7f070101;
        public static int rateus_like=0x7f070106;
        public static int round_shape=0x7f070107;
        public static int round_shape_shadow=0x7f070108;
        public static int seekbar_drawable_progress=0x7f070109;
        public static int seekbar_drawable_thumb=0x7f07010a;
        public static int splash_bg=0x7f07010b;
        public static int splash_icon=0x7f07010c;
        public static int stars_rateus=0x7f07010d;
        public static int toggle_off_found=0x7f07010f;
    }

    public static final class font {
        private font() {}

        public static int nunito_regular=0x7f080000;
        public static int nunito_semibold=0x7f080001;
    }

    public static final class id {
        private id() {}

        public static int Floating_btn_settings=0x7f09000c;
        public static int Notification_btn_settings=0x7f090012;
        public static int actionbackbtn=0x7f090057;
        public static int ad_advertiser=0x7f09005a;
        public static int ad_app_icon=0x7f09005b;
        public static int ad_body=0x7f09005c;
        public static int ad_call_to_action=0x7f09005d;
        public static int ad_headline=0x7f09005e;
        public static int ad_media=0x7f09005f;
        public static int ad_price=0x7f090060;
        public static int ad_stars=0x7f090061;
        public static int ad_store=0x7f090062;
        public static int ad_view_container=0x7f090063;
        public static int backbtn_size=0x7f090077;
        public static int bannerads_placement=0x7f090078;
        public static int bckbtn=0x7f09007b;
        public static int btnExitApp=0x7f09008a;
        public static int btnGrantPermission=0x7f09008b;
        public static int btnoverlay=0x7f09008c;
        public static int btnsplitscreen=0x7f09008d;
        public static int cancel_rate_us=0x7f090092;
        public static int cancle_exit=0x7f090093;
        public static int colorpicker_btn=0x7f0900a8;
        public static int colorpicker_nav_bg=0x7f0900a9;
        public static int disable_image_on=0x7f0900ce;
        public static int flNotificationPermission=0x7f0900f2;
        public static int fl_adplaceholder=0x7f0900f3;
        public static int floating_btn=0x7f0900f6;
        public static int fragment_container=0x7f0900f8;
        public static int help_click=0x7f090109;
        public static int img_previous=0x7f090117;
        public static int imgview_btn=0x7f090118;
        public static int imgview_nav_bg=0x7f090119;
        public static int indication_floating=0x7f09011d;
        public static int indication_notification=0x7f09011e;
        public static int itemclicklistner=0x7f090124;
        public static int main_tool=0x7f090133;
        public static int mainscreen_tool=0x7f090134;
        public static int native_ad_container=0x7f090170;
        public static int nothanks=0x7f090180;
        public static int opacity_indicator=0x7f090187;
        public static int opacityseek=0x7f090188;
        public static int pattern_name=0x7f090195;
        public static int pattern_radio=0x7f090196;
        public static int privacy_policy=0x7f09019d;
        public static int privacypolicyweb=0x7f09019e;
        public static int progressBar1=0x7f09019f;
        public static int rate_now=0x7f0901a3;
        public static int rate_us=0x7f0901a4;
        public static int recycler_vibration=0x7f0901a7;
        public static int remindme=0x7f0901a8;
        public static int save_exit=0x7f0901b0;
        public static int share_app=0x7f0901d6;
        public static int size_indicator=0x7f0901de;
        public static int skip_info=0x7f0901e0;
        public static int slideto_side=0x7f0901e3;
        public static int spin_kit=0x7f0901eb;
        public static int splash_icon=0x7f0901ec;
        public static int switch_button_main=0x7f090202;
        public static int switch_floating=0x7f090203;
        public static int switch_notification=0x7f090204;
        public static int switch_notification_overlay=0x7f090205;
        public static int threedotsmainscreen=0x7f090224;
        public static int title_header=0x7f090228;
        public static int toolbar_main=0x7f09022b;
        public static int troubleShoot=0x7f090237;
        public static int tvMainTextPermission=0x7f090238;
        public static int tvSubTextAccessibilityPermission=0x7f090239;
        public static int tvSubTextAccessibilityPermission1=0x7f09023a;
        public static int tvSubTextAccessibilityPermission2=0x7f09023b;
        public static int tv_ads=0x7f09023c;
        public static int tv_navads=0x7f09023d;
        public static int txt_1=0x7f09023e;
        public static int vibration_manager=0x7f090245;
    }

    public static final class layout {
        private layout() {}

        public static int activity_floating_view_settings=0x7f0c001c;
        public static int activity_information_help=0x7f0c001d;
        public static int activity_main=0x7f0c001e;
        public static int activity_notification_split=0x7f0c001f;
        public static int activity_permission=0x7f0c0020;
        public static int activity_privacy_policy=0x7f0c0021;
        public static int activity_setting_main=0x7f0c0022;
        public static int activity_splash=0x7f0c0023;
        public static int activity_three_dots_help=0x7f0c0024;
        public static int ad_unified=0x7f0c0025;
        public static int ad_unified_small=0x7f0c0026;
        public static int exit_dialog=0x7f0c003f;
        public static int info_fragment_1=0x7f0c0040;
        public static int info_fragment_2=0x7f0c0041;
        public static int info_fragment_exit=0x7f0c0042;
        public static int layout_disable=0x7f0c0043;
        public static int layout_item_vibration=0x7f0c0044;
        public static int layout_only_rateus=0x7f0c0045;
        public static int layout_rateus=0x7f0c0046;
        public static int layout_remove_border=0x7f0c0047;
        public static int layout_toolbar=0x7f0c0048;
        public static int vibrate_popup=0x7f0c0089;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_foreground=0x7f0e0001;
        public static int ic_launcher_round=0x7f0e0002;
    }

    public static final class string {
        private string() {}

        public static int Service_description=0x7f100000;
        public static int accept=0x7f10001c;
        public static int ad_attribution=0x7f10001d;
        public static int app_id=0x7f10001f;
        public static int app_name=0x7f100020;
        public static int app_open_id=0x7f100021;
        public static int banner_notification=0x7f100023;
        public static int banner_settings=0x7f100024;
        public static int easy_split_screen=0x7f100042;
        public static int exit_app=0x7f100045;
        public static int info_1=0x7f10004e;
        public static int info_2=0x7f10004f;
        public static int info_3=0x7f100050;
        public static int info_screen_msg_2=0x7f100051;
        public static int interstitial_notification=0x7f100052;
        public static int interstitial_threedots=0x7f100053;
        public static int manage_split_screen_shortcut=0x7f100060;
        public static int native_floating=0x7f1000b6;
        public static int native_settings=0x7f1000b9;
        public static int notification_name=0x7f1000ba;
    }

    public static final class style {
        private style() {}

        public static int AppTheme=0x7f110009;
        public static int AppTheme_AdAttribution=0x7f11000a;
        public static int DividerSetting=0x7f11011e;
        public static int ImageContainerLL=0x7f110121;
        public static int ImageSetting=0x7f110122;
        public static int ImageSettingLL=0x7f110123;
        public static int MainServiceCard=0x7f110124;
        public static int MainServiceLinearLayout=0x7f110125;
        public static int MainSwitch=0x7f110126;
        public static int MainTextView=0x7f110127;
        public static int PrimaryContainerLL=0x7f11014b;
        public static int PrimaryContainerLL1=0x7f11014c;
        public static int PrimaryTextView=0x7f11014d;
        public static int SecondaryContainerLL=0x7f11015f;
        public static int SecondaryTextView=0x7f110160;
        public static int SettingMainLL=0x7f110161;
        public static int SettingTitleTextView=0x7f110162;
        public static int SubCardMainContainerLL=0x7f1101c8;
        public static int SubCardMainContainerLL1=0x7f1101c9;
        public static int SubSettingCard=0x7f1101ca;
        public static int SubSettingCard1=0x7f1101cb;
        public static int TextSettingLL=0x7f110244;
    }

    public static final class xml {
        private xml() {}

        public static int accessibility_service_config=0x7f130000;
    }
}
