package com.duowan.boxbase;

public final class R {
	public static final class attr {
		public static final int borderColor = 2130772747;
		public static final int borderWidth = 2130772302;
		public static final int fontProviderAuthority = 2130772314;
		public static final int fontProviderCerts = 2130772317;
		public static final int fontProviderFetchStrategy = 2130772318;
		public static final int fontProviderFetchTimeout = 2130772319;
		public static final int fontProviderPackage = 2130772315;
		public static final int fontProviderQuery = 2130772316;
		public static final int fontStyle = 2130772320;
		public static final int fontWeight = 2130772322;
		public static final int autoReturn = 2130772743;
		public static final int box_theme = 2130772744;
		public static final int box_title = 2130772740;
		public static final int oval = 2130772748;
		public static final int leftBtn = 2130772735;
		public static final int leftIcon = 2130772739;
		public static final int leftText = 2130772737;
		public static final int rightBtn = 2130772734;
		public static final int rightIcon = 2130772738;
		public static final int rightText = 2130772736;
		public static final int subTitle = 2130772741;
		public static final int tabWidth = 2130772742;
		public static final int type = 2130772745;
		public static final int richTextFilter = 2130772746;
		public static final int font = 2130772321;
	}

	public static final class drawable {
		public static final int box_actionbar_btn_bg_selector = 2130837920;
		public static final int box_actionbar_btn_bg_normal = 2130837918;
		public static final int box_actionbar_btn_bg_pressed = 2130837919;
		public static final int box_actionbar_btn_bg_disable = 2130837917;
		public static final int box_actionbar_btn_badge = 2130837916;
		public static final int box_actionbar_icon_bg_selector = 2130837922;
		public static final int box_actionbar_icon_bg_selector_light = 2130837923;
		public static final int box_actionbar_menu_bg_selector = 2130837924;
		public static final int box_actionbar_menu_last_bg_normal = 2130837925;
		public static final int box_actionbar_menu_last_bg_pressed = 2130837926;
		public static final int box_actionbar_menu_last_bg_selector = 2130837927;
		public static final int box_actionbar_menu_shadow = 2130837929;
		public static final int box_actionbar_more_icon = 2130837930;
		public static final int box_actionbar_more_icon_light = 2130837931;
		public static final int box_actionbar_return_icon_light = 2130837933;
		public static final int box_actionbar_spinner_down_icon = 2130837934;
		public static final int box_actionbar_spinner_up_icon = 2130837935;
		public static final int box_actionbar_return_icon = 2130837932;
		public static final int titleview_icon_normal = 2130841172;
		public static final int titleview_icon_pressed = 2130841173;
		public static final int box_actionbar_tab_bg = 2130837936;
		public static final int box_actionbar_tab_bg_selector = 2130837937;
		public static final int box_btn_bg_selector = 2130838001;
		public static final int box_btn_bg_yellow = 2130838003;
		public static final int box_btn_border_bg_white = 2130838004;
		public static final int box_btn_border_bg_yellow = 2130838005;
		public static final int box_dialog_center_btn_bg_selector = 2130838076;
		public static final int box_dialog_left_btn_bg_pressed = 2130838078;
		public static final int box_dialog_left_btn_bg_normal = 2130838077;
		public static final int box_dialog_bottom_btn_bg_selector = 2130838075;
		public static final int box_dialog_left_btn_bg_selector = 2130838079;
		public static final int box_dialog_bottom_btn_bg_normal = 2130838073;
		public static final int box_dialog_bottom_btn_bg_pressed = 2130838074;
		public static final int box_dialog_right_btn_bg_normal = 2130838080;
		public static final int box_dialog_right_btn_bg_pressed = 2130838081;
		public static final int box_dialog_right_btn_bg_selector = 2130838082;
		public static final int box_dialog_top_btn_bg_normal = 2130838083;
		public static final int box_dialog_top_btn_bg_pressed = 2130838084;
		public static final int box_dialog_top_btn_bg_selector = 2130838085;
		public static final int box_dialog_bg = 2130838072;
		public static final int box_progress_view_determinate_bg = 2130838518;
		public static final int box_progress_view_determinate_face = 2130838519;
		public static final int box_progress_view_indeterminate_face = 2130838520;
		public static final int box_radio_dialog_driver = 2130838603;
		public static final int box_raido_dialog_selected_icon = 2130838604;
		public static final int box_round_corner_shape = 2130838631;
		public static final int box_toast_bg = 2130838657;
		public static final int box_toast_error_face = 2130838658;
		public static final int box_toast_reward_face = 2130838659;
		public static final int box_toast_success_face = 2130838660;
		public static final int notification_action_background = 2130840479;
		public static final int notification_bg = 2130840480;
		public static final int notification_bg_low = 2130840481;
		public static final int notification_bg_low_normal = 2130840482;
		public static final int notification_bg_low_pressed = 2130840483;
		public static final int notification_bg_normal = 2130840484;
		public static final int notification_bg_normal_pressed = 2130840485;
		public static final int notification_icon_background = 2130840486;
		public static final int notification_template_icon_bg = 2130841167;
		public static final int notification_template_icon_low_bg = 2130841168;
		public static final int notification_tile_bg = 2130840487;
		public static final int notify_panel_notification_icon_bg = 2130840488;
		public static final int s_all = 2130840645;
	}

	public static final class id {
		public static final int box_actionbar_menu_item = 2131820554;
		public static final int progress_pb = 2131822585;
		public static final int progress_rdv = 2131822586;
		public static final int message_tv = 2131822584;
		public static final int box_radio_dialog_title_tv = 2131822704;
		public static final int box_radio_dialog_content_lv = 2131822705;
		public static final int box_raido_dialog_item_text_tv = 2131822706;
		public static final int box_raido_dialog_item_icon_iv = 2131822707;
		public static final int box_alert_dialog_title_tv = 2131821356;
		public static final int box_alert_dialog_message_tv = 2131821357;
		public static final int box_alert_dialog_cannel_btn = 2131821358;
		public static final int box_alert_dialog_ok_btn = 2131821359;
		public static final int box_radio_dialgo_title_layout = 2131822703;
		public static final int icon = 2131820799;
		public static final int right_side = 2131825558;
		public static final int notification_main_column_container = 2131825556;
		public static final int notification_main_column = 2131825557;
		public static final int text = 2131820607;
		public static final int text2 = 2131820608;
		public static final int action_container = 2131825546;
		public static final int action_image = 2131825547;
		public static final int action_text = 2131825548;
		public static final int action0 = 2131825552;
		public static final int cancel_action = 2131825553;
		public static final int media_actions = 2131825554;
		public static final int status_bar_latest_event_content = 2131824411;
		public static final int action_divider = 2131825555;
		public static final int time = 2131825559;
		public static final int actions = 2131825564;
		public static final int chronometer = 2131825560;
		public static final int icon_group = 2131825565;
		public static final int end_padder = 2131825566;
		public static final int topic = 2131820765;
		public static final int username = 2131820766;
		public static final int toast_text = 2131822872;
		public static final int toast_icon = 2131822871;
		public static final int async = 2131820685;
		public static final int blocking = 2131820686;
		public static final int dark = 2131820759;
		public static final int emoji = 2131820763;
		public static final int forever = 2131820687;
		public static final int info = 2131825561;
		public static final int italic = 2131820688;
		public static final int light = 2131820760;
		public static final int line1 = 2131820580;
		public static final int line3 = 2131820581;
		public static final int link = 2131820764;
		public static final int normal = 2131820634;
		public static final int notification_background = 2131825562;
		public static final int right_icon = 2131825563;
		public static final int spinner = 2131820761;
		public static final int tab = 2131820762;
		public static final int title = 2131820611;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131427335;
		public static final int status_bar_notification_info_maxnum = 2131427344;
	}

	public static final class layout {
		public static final int box_alert_dialog_layout = 2130968704;
		public static final int box_progress_view_determinate_layout = 2130969004;
		public static final int box_progress_view_indeterminate_layout = 2130969005;
		public static final int box_radio_dialog_layout = 2130969032;
		public static final int box_raido_dialog_list_item = 2130969033;
		public static final int box_toast_layout = 2130969073;
		public static final int notification_action = 2130969811;
		public static final int notification_action_tombstone = 2130969812;
		public static final int notification_media_action = 2130969814;
		public static final int notification_media_cancel_action = 2130969815;
		public static final int notification_template_big_media = 2130969816;
		public static final int notification_template_big_media_custom = 2130969817;
		public static final int notification_template_big_media_narrow = 2130969818;
		public static final int notification_template_big_media_narrow_custom = 2130969819;
		public static final int notification_template_custom_big = 2130969820;
		public static final int notification_template_icon_group = 2130969821;
		public static final int notification_template_lines_media = 2130969822;
		public static final int notification_template_media = 2130969823;
		public static final int notification_template_media_custom = 2130969824;
		public static final int notification_template_part_chronometer = 2130969825;
		public static final int notification_template_part_time = 2130969826;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131493009;
		public static final int TextAppearance_Compat_Notification_Info = 2131493010;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131493011;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131493205;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493206;
		public static final int TextAppearance_Compat_Notification_Media = 2131493012;
		public static final int TextAppearance_Compat_Notification_Time = 2131493013;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131493014;
		public static final int TextAppearance_Compat_Notification_Title = 2131493015;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131493016;
		public static final int Widget_Compat_NotificationActionContainer = 2131493017;
		public static final int Widget_Compat_NotificationActionText = 2131493018;
		public static final int box_dialog = 2131493351;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131558400;
	}

	public static final class string {
		public static final int box_progress_loading = 2131296578;
		public static final int status_bar_notification_info_overflow = 2131296276;
	}

	public static final class color {
		public static final int box_actionbar_menu_bg = 2131623982;
		public static final int box_actionbar_menu_driver_color = 2131623983;
		public static final int box_primary_light_color = 2131624008;
		public static final int box_actionbar_icon_bg_pressed_light = 2131623981;
		public static final int box_actionbar_icon_bg_pressed = 2131623980;
		public static final int box_actionbar_icon_bg_normal = 2131623979;
		public static final int box_actionbar_menu_item_bg_pressed = 2131623985;
		public static final int box_actionbar_menu_item_bg_normal = 2131623984;
		public static final int box_actionbar_text_color = 2131623986;
		public static final int box_actionbar_btn_text_color_selector = 2131624606;
		public static final int box_actionbar_tab_text_color_selector = 2131624607;
		public static final int box_bg_normarl_color = 2131623987;
		public static final int box_bg_pressed_color = 2131623988;
		public static final int box_content_bg_color = 2131623991;
		public static final int box_primary_color = 2131624007;
		public static final int box_transparent = 2131624013;
		public static final int new_box_actionbar_btn_text_color_selector = 2131624637;
		public static final int notification_action_color_filter = 2131623936;
		public static final int notification_icon_bg_color = 2131624386;
		public static final int notification_material_background_media_default_color = 2131624387;
		public static final int primary_text_default_material_dark = 2131624409;
		public static final int ripple_material_light = 2131624427;
		public static final int secondary_text_default_material_dark = 2131624438;
		public static final int secondary_text_default_material_light = 2131624439;
	}

	public static final class dimen {
		public static final int box_actionbar_menu_text_margin_left = 2131361941;
		public static final int box_actionbar_menu_margin_right = 2131361940;
		public static final int box_actionbar_tab_width = 2131361943;
		public static final int box_actionbar_menu_icon_width = 2131361938;
		public static final int box_actionbar_top_menu_padding = 2131361944;
		public static final int box_actionbar_btn_margin = 2131361931;
		public static final int box_actionbar_icon_width = 2131361935;
		public static final int box_actionbar_btn_padding = 2131361932;
		public static final int box_actionbar_height = 2131361933;
		public static final int box_actionbar_icon_padding = 2131361934;
		public static final int box_actionbar_menu_driver_height = 2131361936;
		public static final int box_actionbar_menu_icon_margin_left = 2131361937;
		public static final int box_actionbar_menu_item_height = 2131361939;
		public static final int box_actionbar_menu_width = 2131361942;
		public static final int compat_control_corner_material = 2131362069;
		public static final int compat_button_padding_horizontal_material = 2131362067;
		public static final int compat_button_padding_vertical_material = 2131362068;
		public static final int compat_button_inset_horizontal_material = 2131362065;
		public static final int compat_button_inset_vertical_material = 2131362066;
		public static final int notification_top_pad_large_text = 2131362363;
		public static final int notification_big_circle_margin = 2131362355;
		public static final int notification_action_text_size = 2131362354;
		public static final int notification_subtext_size = 2131362361;
		public static final int notification_small_icon_background_padding = 2131362359;
		public static final int notification_content_margin_start = 2131361830;
		public static final int notification_large_icon_width = 2131362357;
		public static final int notification_large_icon_height = 2131362356;
		public static final int notification_top_pad = 2131362362;
		public static final int notification_small_icon_size_as_large = 2131362360;
		public static final int notification_action_icon_size = 2131362353;
		public static final int notification_main_column_padding_top = 2131361831;
		public static final int notification_media_narrow_margin = 2131361832;
		public static final int notification_right_icon_size = 2131362358;
		public static final int notification_right_side_padding_top = 2131361828;
	}

	public static final class styleable {
		public static final int FontFamilyFont_font = 1;
		public static final int FontFamilyFont_fontStyle = 0;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int boxActionBar_android_background = 0;
		public static final int boxActionBar_autoReturn = 10;
		public static final int boxActionBar_box_theme = 11;
		public static final int boxActionBar_box_title = 7;
		public static final int boxActionBar_leftBtn = 2;
		public static final int boxActionBar_leftIcon = 6;
		public static final int boxActionBar_leftText = 4;
		public static final int boxActionBar_rightBtn = 1;
		public static final int boxActionBar_rightIcon = 5;
		public static final int boxActionBar_rightText = 3;
		public static final int boxActionBar_subTitle = 8;
		public static final int boxActionBar_tabWidth = 9;
		public static final int boxActionBar_type = 12;
		public static final int boxRichTextView_richTextFilter = 0;
		public static final int boxRoundedImageView_android_bottomLeftRadius = 5;
		public static final int boxRoundedImageView_android_bottomRightRadius = 6;
		public static final int boxRoundedImageView_android_layout_width = 0;
		public static final int boxRoundedImageView_android_radius = 2;
		public static final int boxRoundedImageView_android_scaleType = 1;
		public static final int boxRoundedImageView_android_topLeftRadius = 3;
		public static final int boxRoundedImageView_android_topRightRadius = 4;
		public static final int boxRoundedImageView_borderColor = 8;
		public static final int boxRoundedImageView_borderWidth = 7;
		public static final int boxRoundedImageView_oval = 9;
		public static final int[] FontFamily = new int[]{2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319};
		public static final int[] FontFamilyFont = new int[]{2130772320, 2130772321, 2130772322};
		public static final int[] boxActionBar = new int[]{16842964, 2130772734, 2130772735, 2130772736, 2130772737, 2130772738, 2130772739,
				2130772740, 2130772741, 2130772742, 2130772743, 2130772744, 2130772745};
		public static final int[] boxRichTextView = new int[]{2130772746};
		public static final int[] boxRoundedImageView = new int[]{16842996, 16843037, 16843176, 16843177, 16843178, 16843179, 16843180,
				2130772302, 2130772747, 2130772748};
	}
}
