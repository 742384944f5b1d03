package com.welneTra;

/**
 * Aliyun Video SDK
 * R文件
 */

public final class R {
    public static final class layout {
        public static final int aliyun_difination_popwin_layout = 2130968610;
        public static final int aliyun_media_controller_layout = 2130968612;
    }

    public static final class drawable {
        public static final int aliyunvod_back = 2130837626;
        public static final int aliyunvod_close_icon = 2130837627;
        public static final int aliyunvod_fastforward = 2130837628;
        public static final int aliyunvod_group = 2130837629;
        public static final int aliyunvod_pause = 2130837630;
        public static final int aliyunvod_play = 2130837631;
        public static final int aliyunvod_player_brightness = 2130837632;
        public static final int aliyunvod_player_slider_thumb = 2130837633;
        public static final int aliyunvod_player_volume = 2130837634;
        public static final int aliyunvod_rectangle = 2130837635;
        public static final int aliyunvod_screen_lock = 2130837636;
        public static final int aliyunvod_screen_small = 2130837637;
        public static final int aliyunvod_screen_unlock = 2130837638;
        public static final int aliyunvod_seekbar_slider_selector = 2130837639;
        public static final int aliyunvod_seekbar_style = 2130837640;
        public static final int aliyunvod_slider = 2130837641;
        public static final int welnetra_screen_lock = 2130837642;
        public static final int aliyun_float_window_close = 2130837598;
        public static final int aliyun_float_window_play = 2130837599;
        public static final int aliyun_player_danmu_close = 2130837600;
        public static final int aliyun_player_danmu_open = 2130837601;
    }

    public static final class string {
        public static final int alivc_err_invalid_inutfile = 2131165236;
        public static final int alivc_err_invalid_param = 2131165237;
        public static final int alivc_err_no_inputfile = 2131165242;
        public static final int alivc_err_no_view = 2131165247;
        public static final int alivc_err_media_unsopproted = 2131165241;
        public static final int alivc_err_media_abort = 2131165240;
        public static final int alivc_err_vencrypted_video_unsuported = 2131165258;
        public static final int alivc_err_playauth_parse_failed = 2131165249;
        public static final int alivc_err_play_failed = 2131165248;
        public static final int alivc_err_illegalstatus = 2131165235;
        public static final int alivc_no_mediaplayer = 2131165271;

        //vod
        public static final int alivc_err_request_error = 2131165253;
        public static final int alivc_err_request_data_error = 2131165252;
        public static final int alivc_err_data_error = 2131165216;

        public static final int alivc_err_read_data_failed = 2131165250;
        public static final int alivc_err_no_network = 2131165244;
        public static final int alivc_err_no_memory = 2131165243;
        public static final int alivc_err_auth_expried = 2131165215;
        public static final int alivc_err_read_metadata_failed = 2131165251;
        public static final int alivc_err_video_format_unsupported = 2131165259;
        public static final int alivc_err_decode_failed = 2131165217;

        public static final int alivc_err_unkown = 2131165257;
        public static final int alivc_quality_same = 2131165273;
        public static final int alivc_cannot_change_quality = 2131165213;
        public static final int alivc_download_mode_changed = 2131165214;
        public static final int alivc_err_download_already_added = 2131165218;
        public static final int alivc_err_download_get_key = 2131165221;
        public static final int alivc_err_download_invalid_inputfile = 2131165222;
        public static final int alivc_err_download_invalid_url = 2131165223;
        public static final int alivc_err_download_network_timeout = 2131165225;
        public static final int alivc_err_download_no_encrypt_file = 2131165226;
        public static final int alivc_err_download_no_match = 2131165227;
        public static final int alivc_err_download_no_network = 2131165228;
        public static final int alivc_err_download_no_permission = 2131165229;
        public static final int alivc_err_download_no_space = 2131165230;
        public static final int alivc_err_download_request_mts_serveer_error = 2131165231;
        public static final int alivc_err_download_request_saas_server_error = 2131165232;
        public static final int alivc_err_request_mts_server_error = 2131165254;
        public static final int alivc_err_request_saas_server_error = 2131165255;
        public static final int alivc_err_server_invalid_param = 2131165256;
        public static final int alivc_err_download_server_invalid_param = 2131165233;
        public static final int aliv_err_download_invalid_save_path = 2131165212;

        //download
        public static final int download_error_stopped = 2131165284;
        public static final int download_error_curl_init = 2131165278;
        public static final int download_error_curl_download = 2131165277;
        public static final int download_error_curl_opt = 2131165279;
        public static final int download_error_source_open_fail = 2131165283;
        public static final int download_error_dest_open_fail = 2131165280;
        public static final int download_error_disk_full = 2131165281;
        public static final int download_error_url_size = 2131165286;
        public static final int download_error_unkown = 2131165285;
        public static final int download_error_invalid_secret_image = 2131165282;
        public static final int alivc_sd_definition = 2131165274;
        public static final int alivc_hd_definition = 2131165261;
        public static final int alivc_od_definition = 2131165272;
        public static final int alivc_fd_definition = 2131165260;
        public static final int alivc_k2_definition = 2131165263;
        public static final int alivc_k4_definition = 2131165264;
        public static final int alivc_err_loading_failed = 2131165238;
        public static final int alivc_err_loading_timeout = 2131165239;
        public static final int alivc_err_function_denied = 2131165234;
        public static final int alivc_err_no_storage_permission = 2131165245;
        public static final int alivc_err_no_support_codec = 2131165246;
        public static final int alivc_success = 2131165276;

        public static final int alivc_ld_definition = 2131165265;
        public static final int alivc_mts_ld_definition = 2131165268;
        public static final int alivc_mts_sd_definition = 2131165269;
        public static final int alivc_mts_hd_definition = 2131165267;
        public static final int alivc_mts_fhd_definition = 2131165266;
        public static final int alivc_mts_xld_definition = 2131165270;
        public static final int app_name = 2131165356;
    }

    public static final class id {
        public static final int footerView = 2131558604;
        public static final int headerView = 2131558596;
        public static final int videoTitle = 2131558598;
        public static final int playBtn = 2131558605;
        public static final int fullScreenBtn = 2131558608;
        public static final int definitionTxt = 2131558609;
        public static final int currentTimeLabel = 2131558607;
        public static final int totalTimeLabel = 2131558610;
        public static final int seekBar = 2131558611;
        public static final int fastForwordBtn = 2131558606;
        public static final int backBtn = 2131558597;
        public static final int SDText = 2131558592;
        public static final int HDText = 2131558591;
        public static final int otherText = 2131558590;
        public static final int definitionTxt1 = 2131558599;

        public static final int volumeIcon = 2131558613;
        public static final int brightnessIcon = 2131558615;
        public static final int brightnessSeekbar = 2131558616;
        public static final int settingPanel = 2131558612;
        public static final int volumeSeekbar = 2131558614;

        public static final int speedLabel = 2131558618;
        public static final int speedContainer = 2131558617;
        public static final int speedPanel = 2131558619;
        public static final int definationLabel = 2131558621;
        public static final int qualityContainer = 2131558620;
        public static final int definationPanel = 2131558622;

        public static final int shape_id = 2131558966;

        public static final int openFloatWindow = 2131558601;
        public static final int downloadBtn = 2131558603;
        public static final int menuBtn = 2131558602;
		public static final int danmuBtn = 2131558600;

        public static final int lockScreenBtn = 2131558623;
    }
}
