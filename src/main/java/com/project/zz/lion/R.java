package com.project.zz.lion;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131099681;

        public static final int color_0D3A73 = 2131099699;

        public static final int color_1A70DD = 2131099700;

        public static final int color_1D1D1D = 2131099701;

        public static final int color_33 = 2131099702;

        public static final int color_5B73FF = 2131099703;

        public static final int color_64146A = 2131099704;

        public static final int color_737373 = 2131099705;

        public static final int color_898989 = 2131099706;

        public static final int color_A0A4AD = 2131099707;

        public static final int color_A7B69F = 2131099708;

        public static final int color_AB6440 = 2131099709;

        public static final int color_B0C7A9 = 2131099710;

        public static final int color_B9B9B9 = 2131099711;

        public static final int color_CBD6C3 = 2131099712;

        public static final int color_E21BF0 = 2131099713;

        public static final int color_E8DBD4 = 2131099714;

        public static final int color_FFB32D = 2131099715;

        public static final int purple_200 = 2131100273;

        public static final int purple_500 = 2131100274;

        public static final int purple_700 = 2131100275;

        public static final int teal_200 = 2131100289;

        public static final int teal_700 = 2131100290;

        public static final int tran = 2131100296;

        public static final int white = 2131100297;

        public static final int white_33 = 2131100298;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 2131230871;

        public static final int ic_launcher_foreground = 2131230872;

        public static final int shape_008467_r27 = 2131230932;

        public static final int shape_1a70dd_r30 = 2131230933;

        public static final int shape_5b73ff_r16 = 2131230934;

        public static final int shape_5b73ff_r8 = 2131230935;

        public static final int shape_5fb347_r15dp = 2131230936;

        public static final int shape_7fa29a_r27 = 2131230937;

        public static final int shape_93a391_r8 = 2131230938;

        public static final int shape_accelerate_btn = 2131230939;

        public static final int shape_b0c7a9_r30 = 2131230940;

        public static final int shape_ffb32d_r7 = 2131230941;

        public static final int shape_guide2_bg = 2131230942;

        public static final int shape_white_r12 = 2131230943;

        public static final int shape_white_r16 = 2131230944;

        public static final int shape_white_r8 = 2131230945;

    }

    public static final class id {
        private id() {
        }

        public static final int accelerate_button = 2131296272;

        public static final int accelerate_status = 2131296273;

        public static final int accelerate_status_tip = 2131296274;

        public static final int accelerate_text = 2131296275;

        public static final int ad_action = 2131296332;

        public static final int ad_content = 2131296333;

        public static final int ad_icon = 2131296334;

        public static final int ad_media = 2131296335;

        public static final int ad_title = 2131296336;

        public static final int background = 2131296359;

        public static final int cancel_text = 2131296384;

        public static final int connect_progress = 2131296420;

        public static final int dialog = 2131296448;

        public static final int disconnect_progress = 2131296456;

        public static final int game_speed_info_text = 2131296494;

        public static final int game_speed_text = 2131296495;

        public static final int gg_icon = 2131296496;

        public static final int group = 2131296502;

        public static final int group_guide = 2131296504;

        public static final int guide_bg = 2131296507;

        public static final int guide_button = 2131296508;

        public static final int guide_text = 2131296509;

        public static final int img_game = 2131296526;

        public static final int img_video = 2131296527;

        public static final int img_vpn = 2131296528;

        public static final int lion_back = 2131296553;

        public static final int ll_server = 2131296556;

        public static final int loading_img = 2131296557;

        public static final int network_text = 2131296623;

        public static final int ok_text = 2131296638;

        public static final int ping_progress = 2131296660;

        public static final int progressView = 2131296663;

        public static final int progress_text = 2131296667;

        public static final int rl_game = 2131296677;

        public static final int rl_video = 2131296678;

        public static final int router_text = 2131296680;

        public static final int rv_server = 2131296682;

        public static final int server_icon = 2131296708;

        public static final int server_name = 2131296709;

        public static final int server_root = 2131296710;

        public static final int server_status_icon = 2131296711;

        public static final int skip_text = 2131296720;

        public static final int speed_info_text = 2131296731;

        public static final int speed_text = 2131296732;

        public static final int step1080_img = 2131296751;

        public static final int step1080_text = 2131296752;

        public static final int step1_view = 2131296753;

        public static final int step2_view = 2131296754;

        public static final int step360_img = 2131296755;

        public static final int step360_text = 2131296756;

        public static final int step3_view = 2131296757;

        public static final int step4k_img = 2131296758;

        public static final int step4k_text = 2131296759;

        public static final int step720_img = 2131296760;

        public static final int step720_text = 2131296761;

        public static final int test_network_text = 2131296784;

        public static final int testing_img = 2131296787;

        public static final int total_game_text = 2131296812;

        public static final int vpn_status = 2131296838;

        public static final int vpn_status_text = 2131296839;

        public static final int vpn_status_tip = 2131296840;

    }

    public static final class layout {
        private layout() {
        }

        public static final int ac_accelerate_result = 2131492892;

        public static final int ac_accelerate_speed = 2131492893;

        public static final int ac_guide2_vpn = 2131492894;

        public static final int ac_guide_accelerate = 2131492895;

        public static final int ac_guide_network = 2131492896;

        public static final int ac_guide_vpn = 2131492897;

        public static final int ac_home = 2131492898;

        public static final int ac_launcher = 2131492899;

        public static final int ac_result = 2131492900;

        public static final int ac_server = 2131492901;

        public static final int ac_test_result = 2131492902;

        public static final int ac_test_speed = 2131492903;

        public static final int ad_vhome_view = 2131492904;

        public static final int ad_vresult_view = 2131492905;

        public static final int item_server = 2131492932;

    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int accelerate_rocket_icon = 2131558400;

        public static final int accelerate_rotate_icon = 2131558401;

        public static final int accelerate_success_icon = 2131558402;

        public static final int accelerate_success_text_icon = 2131558403;

        public static final int accelerating_icon = 2131558404;

        public static final int au_vpn = 2131558405;

        public static final int ca_vpn = 2131558406;

        public static final int en_vpn = 2131558407;

        public static final int fast_vpn = 2131558408;

        public static final int fr_vpn = 2131558409;

        public static final int ge_vpn = 2131558410;

        public static final int gg_icon = 2131558411;

        public static final int gray_point_icon = 2131558412;

        public static final int guide_finder = 2131558413;

        public static final int guide_lion = 2131558414;

        public static final int guide_tip = 2131558415;

        public static final int ic_launcher = 2131558416;

        public static final int ic_launcher_round = 2131558417;

        public static final int jp_vpn = 2131558418;

        public static final int lion_ad_home_zw = 2131558419;

        public static final int lion_ad_label = 2131558420;

        public static final int lion_ad_zw = 2131558421;

        public static final int lion_app_icon = 2131558422;

        public static final int lion_app_logo = 2131558423;

        public static final int lion_back_icon = 2131558424;

        public static final int lion_game = 2131558425;

        public static final int lion_home_bg = 2131558426;

        public static final int lion_loading_bg = 2131558427;

        public static final int lion_network_test_text = 2131558428;

        public static final int lion_result_ad_zw = 2131558429;

        public static final int lion_result_connected_icon = 2131558430;

        public static final int lion_result_connected_tip = 2131558431;

        public static final int lion_result_disconnect_icon = 2131558432;

        public static final int lion_result_disconnect_tip = 2131558433;

        public static final int lion_result_word = 2131558434;

        public static final int lion_servers_word = 2131558435;

        public static final int lion_test_icon = 2131558436;

        public static final int lion_video = 2131558437;

        public static final int lion_vpn_connected_icon = 2131558438;

        public static final int lion_vpn_disconnect_icon = 2131558439;

        public static final int lion_vpn_word = 2131558440;

        public static final int no_select_vpn_bg = 2131558441;

        public static final int red_gg_point_icon = 2131558442;

        public static final int red_point_icon = 2131558443;

        public static final int select_vpn_bg = 2131558444;

        public static final int sina_vpn = 2131558445;

        public static final int skip_bright = 2131558446;

        public static final int skip_dark = 2131558447;

        public static final int test_netwrok_loading = 2131558448;

        public static final int testing_icon = 2131558449;

        public static final int unknown_vpn = 2131558450;

        public static final int us_vpn = 2131558451;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755059;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755073;

        public static final int default_web_client_id = 2131755126;

        public static final int facebook_app_id = 2131755140;

        public static final int facebook_client_token = 2131755141;

        public static final int gcm_defaultSenderId = 2131755148;

        public static final int google_api_key = 2131755149;

        public static final int google_app_id = 2131755150;

        public static final int google_crash_reporting_api_key = 2131755151;

        public static final int google_storage_bucket = 2131755152;

        public static final int project_id = 2131755284;

        public static final int vpn_status_text_connected = 2131755348;

        public static final int vpn_status_text_disconnect = 2131755349;

    }

    public static final class style {
        private style() {
        }

        public static final int Theme_Lion = 2131821095;

    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2131951617;

        public static final int data_extraction_rules = 2131951618;

    }
}
