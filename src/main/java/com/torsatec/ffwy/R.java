package com.torsatec.ffwy;

public final class R {

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130903219;
        public static int metaButtonBarStyle = 2130903220;

        private attr() {
        }
    }

    public static final class color {
        public static int black_overlay = 2131034145;
        public static int colorAccent = 2131034154;
        public static int colorPrimary = 2131034155;
        public static int colorPrimaryDark = 2131034156;
        public static int colorText = 2131034157;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099738;
        public static int privacy_panel_width = 2131099761;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg = 2131165263;
        public static int bg_loading = 2131165264;
        public static int button_shape = 2131165273;
        public static int dialog_privacy_bg = 2131165274;
        public static int dialog_privacy_shape = 2131165275;
        public static int ic_launcher = 2131165282;
        public static int icon = 2131165283;
        public static int img_loading = 2131165284;
        public static int layabox = 2131165286;
        public static int share_game_001 = 2131165301;

        private drawable() {
        }
    }

    public static final class id {
        public static int Btn_primise = 2131230721;
        public static int animContainer = 2131230783;
        public static int btn_agree = 2131230793;
        public static int btn_shouquan = 2131230794;
        public static int imageLoadInfoBg = 2131230841;
        public static int layout = 2131230847;
        public static int loadingImage = 2131230855;
        public static int logon = 2131230856;
        public static int privacyPanel = 2131230872;
        public static int tt_id_render_tag = 2131231077;
        public static int txt_msg = 2131231087;
        public static int txt_msg2 = 2131231088;
        public static int txt_policy = 2131231089;
        public static int txt_privacy = 2131231090;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_launch = 2131427356;
        public static int activity_privacy = 2131427357;
        public static int loading_animation = 2131427362;
        public static int mediation_activity_reward = 2131427363;
        public static int splash_dialog = 2131427391;
        public static int yinsi = 2131427406;
        public static int yinsi_en = 2131427407;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        private mipmap() {
        }
    }

    public static final class string {
        public static int Ad_Review_Key = 2131623936;
        public static int Tobid_PLACEMENT_ID = 2131623937;
        public static int Tobid_appid = 2131623938;
        public static int ad_app_id = 2131623966;
        public static int ad_mediation_id = 2131623967;
        public static int ad_unit_id = 2131623968;
        public static int admob_adapter_banner = 2131623969;
        public static int admob_adapter_full = 2131623970;
        public static int admob_adapter_interstitial = 2131623971;
        public static int admob_adapter_reward = 2131623972;
        public static int alert_dialog_title = 2131623973;
        public static int app_name = 2131623974;
        public static int assets_game_url = 2131623975;
        public static int banner_bidding_media_id = 2131623976;
        public static int banner_media_id = 2131623977;
        public static int draw_express_media_id = 2131623978;
        public static int draw_native_media_id = 2131623979;
        public static int errcode_cancel = 2131623980;
        public static int errcode_deny = 2131623981;
        public static int errcode_success = 2131623982;
        public static int errcode_unknown = 2131623983;
        public static int errcode_unsupported = 2131623984;
        public static int facebook_app_id = 2131623985;
        public static int facebook_client_token = 2131623986;
        public static int fb_login_protocol_scheme = 2131623987;
        public static int feed_express_media_id = 2131623988;
        public static int feed_native_media_id = 2131623989;
        public static int full_media_id = 2131623990;
        public static int init_csj_sdk = 2131623991;
        public static int interstitial_full_full_media_id = 2131623992;
        public static int interstitial_full_interstitial_media_id = 2131623993;
        public static int max_sdk_key = 2131623999;
        public static int on_back_pressed = 2131624000;
        public static int preloadPath = 2131624001;
        public static int reward_media_id = 2131624002;
        public static int rewarded_ad_unit_ID = 2131624003;
        public static int server_client_id = 2131624005;
        public static int shouquan = 2131624006;
        public static int splash_media_id = 2131624018;
        public static int start_show_ad = 2131624019;

        private string() {
        }
    }

    public static final class style {
        public static int AppFullScreenTheme = 2131689478;
        public static int AppTheme = 2131689479;
        public static int PrivacyButtonBase = 2131689667;
        public static int PrivacyButton_Agree = 2131689665;
        public static int PrivacyButton_Disagree = 2131689666;
        public static int PrivacyTextCommon = 2131689669;
        public static int PrivacyText_Link = 2131689668;
        public static int Splash = 2131689689;

        private style() {
        }
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int[] ButtonBarContainerTheme = {2130903219, 2130903220};

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131820544;
        public static int gdt_file_path = 2131820545;
        public static int klevin_provider_paths = 2131820546;
        public static int mb_provider_paths = 2131820547;
        public static int mimo_file_paths = 2131820548;
        public static int network_security_config = 2131820549;
        public static int pangle_file_paths = 2131820550;
        public static int sigmob_provider_paths = 2131820551;

        private xml() {
        }
    }

    private R() {
    }
}
