package com.belnovan.hbsw;

// Resource identifier constants for strings, styles, styleables and xml files.
public final class R {
	public static final class string {
		public static final int title_activity_business_management = 2131231478;
		public static final int title_activity_image_management = 2131231477;
		public static final int title_activity_merchan_login = 2131231476;
		public static final int title_activity_merchant_management = 2131231475;
		public static final int title_activity_merchants = 2131231473;
		public static final int title_activity_merchants_image = 2131231474;
		public static final int title_numbers_dialog = 2131231150;
		public static final int today = 2131231434;
		public static final int today_date_format = 2131230736;
		public static final int transfer_dialog_title = 2131231089;
		public static final int transfer_started = 2131231088;
		public static final int transfer_to_new_call = 2131231090;
		public static final int tunnel_host = 2131230745;
		public static final int tunnel_mode_entry_value_3G_only = 2131230784;
		public static final int tunnel_mode_entry_value_always = 2131230785;
		public static final int tunnel_mode_entry_value_auto = 2131230788;
		public static final int tunnel_mode_entry_value_disabled = 2131230783;
		public static final int unknown_incoming_call_name = 2131231134;
		public static final int unread_messages = 2131231461;
		public static final int updated_at = 2131231053;
		public static final int updated_just_now = 2131231054;
		public static final int uploading_image = 2131231393;
		public static final int verify_sas_fmt = 2131231083;
		public static final int wait = 2131231449;
		public static final int wait_dialog_text = 2131230740;
		public static final int waiting_for_startup = 2131231085;
		public static final int warning_already_incall = 2131231244;
		public static final int warning_wrong_destination_address = 2131231246;
		public static final int weibosdk_demo_access_token_is_empty = 2131231007;
		public static final int weibosdk_demo_app_url = 2131230971;
		public static final int weibosdk_demo_cancel_download_weibo = 2131230954;
		public static final int weibosdk_demo_code_text_hint = 2131230920;
		public static final int weibosdk_demo_feature_game_page = 2131230904;
		public static final int weibosdk_demo_feature_login_logout = 2131230899;
		public static final int weibosdk_demo_feature_nick_name_login = 2131230900;
		public static final int weibosdk_demo_feature_oauth = 2131230895;
		public static final int weibosdk_demo_feature_open_api = 2131230901;
		public static final int weibosdk_demo_feature_open_device_id = 2131230902;
		public static final int weibosdk_demo_feature_pay = 2131230897;
		public static final int weibosdk_demo_feature_scheme_page = 2131230903;
		public static final int weibosdk_demo_feature_share = 2131230896;
		public static final int weibosdk_demo_game_achievement_add = 2131230931;
		public static final int weibosdk_demo_game_achievement_update = 2131230932;
		public static final int weibosdk_demo_game_invatation_friend_list = 2131230939;
		public static final int weibosdk_demo_game_invatation_one_friend = 2131230940;
		public static final int weibosdk_demo_game_read_achievement_user_gain = 2131230938;
		public static final int weibosdk_demo_game_read_player_friend_score = 2131230937;
		public static final int weibosdk_demo_game_read_player_score = 2131230936;
		public static final int weibosdk_demo_game_relation_add = 2131230933;
		public static final int weibosdk_demo_game_relation_update = 2131230934;
		public static final int weibosdk_demo_game_result_msg = 2131230941;
		public static final int weibosdk_demo_game_score_add = 2131230935;
		public static final int weibosdk_demo_has_installed_weibo = 2131230952;
		public static final int weibosdk_demo_has_not_installed_weibo = 2131230953;
		public static final int weibosdk_demo_is_installed_weibo = 2131230948;
		public static final int weibosdk_demo_is_support_sdk = 2131230942;
		public static final int weibosdk_demo_launch_mblog_detail = 2131231029;
		public static final int weibosdk_demo_launch_near_photo_list = 2131231026;
		public static final int weibosdk_demo_launch_nearby_people = 2131231014;
		public static final int weibosdk_demo_launch_nearby_weibo = 2131231015;
		public static final int weibosdk_demo_launch_page_detail_info = 2131231022;
		public static final int weibosdk_demo_launch_page_info = 2131231017;
		public static final int weibosdk_demo_launch_page_photo_list = 2131231021;
		public static final int weibosdk_demo_launch_page_product_list = 2131231018;
		public static final int weibosdk_demo_launch_page_user_list = 2131231019;
		public static final int weibosdk_demo_launch_page_weibo_list = 2131231020;
		public static final int weibosdk_demo_launch_poi_page = 2131231028;
		public static final int weibosdk_demo_launch_poi_photo_list = 2131231027;
		public static final int weibosdk_demo_launch_post_weibo = 2131231013;
		public static final int weibosdk_demo_launch_qrcode = 2131231030;
		public static final int weibosdk_demo_launch_user_info = 2131231016;
		public static final int weibosdk_demo_launch_user_trends = 2131231023;
		public static final int weibosdk_demo_launch_weibo_browser = 2131231024;
		public static final int weibosdk_demo_launch_weibo_map = 2131231025;
		public static final int weibosdk_demo_login_hint = 2131230994;
		public static final int weibosdk_demo_login_with_text_hint = 2131230995;
		public static final int weibosdk_demo_logout = 2131230997;
		public static final int weibosdk_demo_logout_failed = 2131230999;
		public static final int weibosdk_demo_logout_failed_1 = 2131231000;
		public static final int weibosdk_demo_logout_hint = 2131230996;
		public static final int weibosdk_demo_logout_success = 2131230998;
		public static final int weibosdk_demo_not_support_api_hint = 2131230951;
		public static final int weibosdk_demo_obtain_client_abstract_info_hint = 2131230947;
		public static final int weibosdk_demo_obtain_token_hint = 2131230915;
		public static final int weibosdk_demo_obtain_token_logout = 2131230912;
		public static final int weibosdk_demo_obtain_token_via_code = 2131230911;
		public static final int weibosdk_demo_obtain_token_via_code_hint = 2131230917;
		public static final int weibosdk_demo_obtain_token_via_mobile = 2131230908;
		public static final int weibosdk_demo_obtain_token_via_quick_sso = 2131230910;
		public static final int weibosdk_demo_obtain_token_via_signature = 2131230909;
		public static final int weibosdk_demo_obtain_token_via_sso = 2131230907;
		public static final int weibosdk_demo_obtain_token_via_sso_all_in_one = 2131230905;
		public static final int weibosdk_demo_obtain_token_via_sso_hint = 2131230916;
		public static final int weibosdk_demo_obtain_token_via_web = 2131230906;
		public static final int weibosdk_demo_openapi_invite = 2131231004;
		public static final int weibosdk_demo_openapi_invite_failed = 2131231006;
		public static final int weibosdk_demo_openapi_invite_success = 2131231005;
		public static final int weibosdk_demo_openapi_invite_uid_hint = 2131231003;
		public static final int weibosdk_demo_openapi_revoke_auth_failed = 2131231002;
		public static final int weibosdk_demo_openapi_revoke_auth_success = 2131231001;
		public static final int weibosdk_demo_register_app_to_weibo = 2131230943;
		public static final int weibosdk_demo_register_app_to_weibo_hint = 2131230946;
		public static final int weibosdk_demo_share_default_text = 2131230959;
		public static final int weibosdk_demo_share_from_weibo_title = 2131230958;
		public static final int weibosdk_demo_share_image_title = 2131230962;
		public static final int weibosdk_demo_share_music_demo = 2131230982;
		public static final int weibosdk_demo_share_music_desc = 2131230968;
		public static final int weibosdk_demo_share_music_template = 2131230978;
		public static final int weibosdk_demo_share_music_title = 2131230964;
		public static final int weibosdk_demo_share_text_template = 2131230976;
		public static final int weibosdk_demo_share_text_title = 2131230961;
		public static final int weibosdk_demo_share_to = 2131230960;
		public static final int weibosdk_demo_share_to_weibo = 2131230944;
		public static final int weibosdk_demo_share_to_weibo_all_in_one = 2131230945;
		public static final int weibosdk_demo_share_to_weibo_title = 2131230956;
		public static final int weibosdk_demo_share_to_weibo_title_all_in_one = 2131230957;
		public static final int weibosdk_demo_share_video_demo = 2131230983;
		public static final int weibosdk_demo_share_video_desc = 2131230969;
		public static final int weibosdk_demo_share_video_template = 2131230979;
		public static final int weibosdk_demo_share_video_title = 2131230965;
		public static final int weibosdk_demo_share_voice_demo = 2131230984;
		public static final int weibosdk_demo_share_voice_desc = 2131230970;
		public static final int weibosdk_demo_share_voice_template = 2131230980;
		public static final int weibosdk_demo_share_voice_title = 2131230966;
		public static final int weibosdk_demo_share_webpage_demo = 2131230981;
		public static final int weibosdk_demo_share_webpage_desc = 2131230967;
		public static final int weibosdk_demo_share_webpage_template = 2131230977;
		public static final int weibosdk_demo_share_webpage_title = 2131230963;
		public static final int weibosdk_demo_social_component = 2131230898;
		public static final int weibosdk_demo_step_to_obtain_code = 2131230918;
		public static final int weibosdk_demo_step_to_obtain_token = 2131230919;
		public static final int weibosdk_demo_support_api_level = 2131230949;
		public static final int weibosdk_demo_support_api_level_hint = 2131230950;
		public static final int weibosdk_demo_support_weibo_pay = 2131230993;
		public static final int weibosdk_demo_test_music_url = 2131230973;
		public static final int weibosdk_demo_test_video_url = 2131230974;
		public static final int weibosdk_demo_test_voice_url = 2131230975;
		public static final int weibosdk_demo_test_webpage_url = 2131230972;
		public static final int weibosdk_demo_toast_auth_canceled = 2131230926;
		public static final int weibosdk_demo_toast_auth_failed = 2131230925;
		public static final int weibosdk_demo_toast_auth_success = 2131230924;
		public static final int weibosdk_demo_toast_obtain_code_failed = 2131230928;
		public static final int weibosdk_demo_toast_obtain_code_success = 2131230927;
		public static final int weibosdk_demo_toast_obtain_token_failed = 2131230930;
		public static final int weibosdk_demo_toast_obtain_token_success = 2131230929;
		public static final int weibosdk_demo_toast_register_app_to_weibo = 2131230955;
		public static final int weibosdk_demo_toast_share_canceled = 2131230987;
		public static final int weibosdk_demo_toast_share_failed = 2131230986;
		public static final int weibosdk_demo_toast_share_response_args_failed = 2131230989;
		public static final int weibosdk_demo_toast_share_response_args_success = 2131230988;
		public static final int weibosdk_demo_toast_share_success = 2131230985;
		public static final int weibosdk_demo_token_has_existed = 2131230914;
		public static final int weibosdk_demo_token_info = 2131230913;
		public static final int weibosdk_demo_token_text_hint = 2131230921;
		public static final int weibosdk_demo_token_to_string_format = 2131230922;
		public static final int weibosdk_demo_token_to_string_format_1 = 2131230923;
		public static final int weibosdk_demo_weibo_pay = 2131230992;
		public static final int weibosdk_demo_weibo_pay_get_order = 2131230991;
		public static final int weibosdk_demo_weibo_pay_get_order_uri = 2131230990;
		public static final int wizard_email_incorrect = 2131231281;
		public static final int wizard_failed = 2131231277;
		public static final int wizard_password_incorrect = 2131231282;
		public static final int wizard_passwords_unmatched = 2131231283;
		public static final int wizard_server_unavailable = 2131231278;
		public static final int wizard_url = 2131230757;
		public static final int wizard_username_incorrect = 2131231280;
		public static final int wizard_username_unavailable = 2131231279;
		public static final int wrong_domain = 2131231232;
		public static final int wrong_passwd = 2131231231;
		public static final int wrong_settings = 2131231233;
		public static final int wrong_username = 2131231230;
		public static final int xlistview_footer_hint_normal = 2131231040;
		public static final int xlistview_footer_hint_ready = 2131231041;
		public static final int xlistview_header_hint_loading = 2131231038;
		public static final int xlistview_header_hint_normal = 2131231036;
		public static final int xlistview_header_hint_ready = 2131231037;
		public static final int xlistview_header_last_time = 2131231039;
		public static final int yes = 2131231237;
		public static final int yesterday = 2131231435;
		public static final int zrtp_accept = 2131231457;
		public static final int zrtp_deny = 2131231458;
		public static final int zrtp_help = 2131231459;
	}

	public static final class style {
		public static final int AlertDialog = 0x7f090002;
		public static final int AppBaseTheme=0x7f090000;
		public static final int AppTheme=0x7f090001;
		public static final int DialerDigit=0x7f090003;
		public static final int TextAppearance_SlidingTabActive = 0x7f090005;
		public static final int TextAppearance_SlidingTabNormal = 0x7f090004;
		public static final int rg_btn_style = 0x7f090006;
		public static final int Default = 0x7f090007;
		public static final int NoTitle = 0x7f090008;
		public static final int FullScreen=0x7f090009;
		public static final int AppDialog = 0x7f09000a;
		public static final int loadingTheme = 0x7f09000b;
		public static final int PopupAnimation = 0x7f09000c;
		public static final int pgr_help = 0x7f09000d;
		public static final int Dialog = 0x7f09000e;
		public static final int customstyle=0x7f09000f;
		public static final int balancedialogstyle=0x7f090010;
		public static final int topbar_bg = 0x7f090011;
		public static final int topbar_text = 0x7f090012;
		public static final int topbar_btn = 0x7f090013;
		public static final int topbar_left_btn = 0x7f090014;
		public static final int topbar_right_btn = 0x7f090015;
		public static final int zhiba_big_btn_style = 0x7f090016;
	}

	public static final class styleable {
		public static final int[] SlidingTab = { 2130772056 };
		public static final int SlidingTab_orientation = 0x00000000;
		public static final int[] Numpad = { 2130772055 };
		public static final int Numpad_play_dtmf = 0x00000000;
		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;
		public static final int SwipeListView_swipeBackView = 6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		public static final int[] SwipeListView = {
			2130772024, 2130772025, 2130772026, 2130772027,
			2130772028, 2130772029, 2130772030, 2130772031,
			2130772032, 2130772033
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] PullToRefresh = {
			2130772005, 2130772006, 2130772007, 2130772008,
			2130772009, 2130772010, 2130772011, 2130772012,
			2130772013, 2130772014, 2130772015, 2130772016,
			2130772017, 2130772018, 2130772019, 2130772020,
			2130772021, 2130772022, 2130772023
		};
		public static final int ProgressWheel_barColor = 3;
		public static final int ProgressWheel_barLength = 10;
		public static final int ProgressWheel_barWidth = 9;
		public static final int ProgressWheel_circleColor = 8;
		public static final int ProgressWheel_contourColor = 11;
		public static final int ProgressWheel_contourSize = 12;
		public static final int ProgressWheel_delayMillis = 7;
		public static final int ProgressWheel_rimColor = 4;
		public static final int ProgressWheel_rimWidth = 5;
		public static final int ProgressWheel_spinSpeed = 6;
		public static final int ProgressWheel_text = 0;
		public static final int ProgressWheel_textColor = 1;
		public static final int ProgressWheel_textSize = 2;
		public static final int[] ProgressWheel = {
			2130772042, 2130772043, 2130772044, 2130772045,
			2130772046, 2130772047, 2130772048, 2130772049,
			2130772050, 2130772051, 2130772052, 2130772053,
			2130772054
		};
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int[] SwipeBackLayout = {
			2130771977, 2130771978, 2130771979, 2130771980,
			2130771981
		};
		public static final int SlidingLayer_close_on_tapEnabled = 2;
		public static final int SlidingLayer_shadow_drawable = 0;
		public static final int SlidingLayer_shadow_width = 1;
		public static final int SlidingLayer_stickTo = 3;
		public static final int[] SlidingLayer = {
			2130772034, 2130772035, 2130772036, 2130772037
		};
		public static final int Switch_switchMinWidth = 6;
		public static final int Switch_switchPadding = 7;
		public static final int Switch_switchTextAppearance = 5;
		public static final int Switch_textOff = 3;
		public static final int Switch_textOn = 2;
		public static final int Switch_thumb = 0;
		public static final int Switch_thumbTextPadding = 4;
		public static final int Switch_track = 1;
		public static final int[] Switch = {
			2130771968, 2130771969, 2130771970, 2130771971,
			2130771972, 2130771973, 2130771974, 2130771975
		};
		public static final int SwitchTextAppearance_android_textColor = 3;
		public static final int SwitchTextAppearance_android_textColorHighlight = 4;
		public static final int SwitchTextAppearance_android_textColorHint = 5;
		public static final int SwitchTextAppearance_android_textColorLink = 6;
		public static final int SwitchTextAppearance_android_textSize = 0;
		public static final int SwitchTextAppearance_android_textStyle = 2;
		public static final int SwitchTextAppearance_android_typeface = 1;
		public static final int[] SwitchTextAppearance = {
			16842901, 16842902, 16842903, 16842904,
			16842905, 16842906, 16842907
		};
		public static final int SlidingDrawer_content = 2;
		public static final int SlidingDrawer_direction = 0;
		public static final int SlidingDrawer_handle = 1;
		public static final int[] SlidingDrawer = {
			2130772038, 2130772039, 2130772040
		};
		public static final int AvatarWithShadow_picture = 0;
		public static final int[] AvatarWithShadow = {
			2130772041
		};
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 3;
		public static final int CirclePageIndicator_pageColor = 4;
		public static final int CirclePageIndicator_radius = 5;
		public static final int CirclePageIndicator_snap = 6;
		public static final int CirclePageIndicator_strokeColor = 7;
		public static final int CirclePageIndicator_strokeWidth = 8;
		public static final int[] CirclePageIndicator = {
			16842948, 16842964, 2130771997, 2130771998,
			2130771999, 2130772000, 2130772001, 2130772002,
			2130772003
		};
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] SlidingMenu = {
			2130771983, 2130771984, 2130771985, 2130771986,
			2130771987, 2130771988, 2130771989, 2130771990,
			2130771991, 2130771992, 2130771993, 2130771994,
			2130771995, 2130771996
		};
	}

	public static final class xml {
		public static final int account_preferences=0x7f050000;
		public static final int preferences=0x7f050001;
		public static final int products=0x7f050002;
	}
	
}
