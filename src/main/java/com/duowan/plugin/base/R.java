package com.duowan.plugin.base;

public final class R {
	public static final class styleable {
		public static final int[] FontFamily = {
			2130772314, 2130772315, 2130772316, 2130772317,
			2130772318, 2130772319
		};
		public static final int[] FontFamilyFont = {
			2130772320, 2130772321, 2130772322
		};
		public static final int FontFamilyFont_font = 1;
		public static final int FontFamilyFont_fontStyle = 0;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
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
	}
	public static final class string {
		public static final int status_bar_notification_info_overflow = 2131296276;
	}
	public static final class layout {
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
	public static final class integer {
		public static final int cancel_button_image_alpha = 2131427335;
		public static final int status_bar_notification_info_maxnum = 2131427344;
	}
	public static final class id {
		public static final int action0 = 2131825552;
		public static final int action_container = 2131825546;
		public static final int action_divider = 2131825555;
		public static final int action_image = 2131825547;
		public static final int action_text = 2131825548;
		public static final int actions = 2131825564;
		public static final int async = 2131820685;
		public static final int blocking = 2131820686;
		public static final int cancel_action = 2131825553;
		public static final int chronometer = 2131825560;
		public static final int end_padder = 2131825566;
		public static final int forever = 2131820687;
		public static final int icon = 2131820799;
		public static final int icon_group = 2131825565;
		public static final int info = 2131825561;
		public static final int italic = 2131820688;
		public static final int line1 = 2131820580;
		public static final int line3 = 2131820581;
		public static final int media_actions = 2131825554;
		public static final int normal = 2131820634;
		public static final int notification_background = 2131825562;
		public static final int notification_main_column = 2131825557;
		public static final int notification_main_column_container = 2131825556;
		public static final int right_icon = 2131825563;
		public static final int right_side = 2131825558;
		public static final int status_bar_latest_event_content = 2131824411;
		public static final int text = 2131820607;
		public static final int text2 = 2131820608;
		public static final int time = 2131825559;
		public static final int title = 2131820611;
	}
	public static final class drawable {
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
	}
	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131362065;
		public static final int compat_button_inset_vertical_material = 2131362066;
		public static final int compat_button_padding_horizontal_material = 2131362067;
		public static final int compat_button_padding_vertical_material = 2131362068;
		public static final int compat_control_corner_material = 2131362069;
		public static final int notification_action_icon_size = 2131362353;
		public static final int notification_action_text_size = 2131362354;
		public static final int notification_big_circle_margin = 2131362355;
		public static final int notification_content_margin_start = 2131361830;
		public static final int notification_large_icon_height = 2131362356;
		public static final int notification_large_icon_width = 2131362357;
		public static final int notification_main_column_padding_top = 2131361831;
		public static final int notification_media_narrow_margin = 2131361832;
		public static final int notification_right_icon_size = 2131362358;
		public static final int notification_right_side_padding_top = 2131361828;
		public static final int notification_small_icon_background_padding = 2131362359;
		public static final int notification_small_icon_size_as_large = 2131362360;
		public static final int notification_subtext_size = 2131362361;
		public static final int notification_top_pad = 2131362362;
		public static final int notification_top_pad_large_text = 2131362363;
	}
	public static final class color {
		public static final int notification_action_color_filter = 2131623936;
		public static final int notification_icon_bg_color = 2131624386;
		public static final int notification_material_background_media_default_color = 2131624387;
		public static final int primary_text_default_material_dark = 2131624409;
		public static final int ripple_material_light = 2131624427;
		public static final int secondary_text_default_material_dark = 2131624438;
		public static final int secondary_text_default_material_light = 2131624439;
	}
	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131558400;
	}
	public static final class attr {
		public static final int font = 2130772321;
		public static final int fontProviderAuthority = 2130772314;
		public static final int fontProviderCerts = 2130772317;
		public static final int fontProviderFetchStrategy = 2130772318;
		public static final int fontProviderFetchTimeout = 2130772319;
		public static final int fontProviderPackage = 2130772315;
		public static final int fontProviderQuery = 2130772316;
		public static final int fontStyle = 2130772320;
		public static final int fontWeight = 2130772322;
	}
}
