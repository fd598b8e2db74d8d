package com.duowan.lolbox.download;

public final class R {
	public static final class color {
		public static final int black=2131623968;
		public static final int black_transparent=2131623969;
		public static final int blue=2131623970;
		public static final int blue_afd5f2=2131623973;
		public static final int blue_deep=2131623974;
		public static final int blue_e7f1fa=2131623975;
		public static final int blue_ffd9=2131623976;
		public static final int blue_tint=2131623977;
		public static final int border_1=2131623978;
		public static final int btn_rgb000f1c=2131624033;
		public static final int btn_rgb999999=2131624034;
		public static final int btn_rgbb71e1e=2131624035;
		public static final int btn_rgbf5f5f5=2131624036;
		public static final int btn_rgbfb3e3e=2131624037;
		public static final int btn_rgbfbad3e=2131624038;
		public static final int btn_rgbffc13d=2131624039;
		public static final int content_tx=2131624154;
		public static final int darkgray=2131624163;
		public static final int desc_tx_color=2131624175;
		public static final int dl_actionbar_bg=2131624193;
		public static final int dl_actionbar_icon_bg_normal=2131624194;
		public static final int dl_actionbar_icon_bg_pressed=2131624195;
		public static final int dl_bg_pressed_color=2131624196;
		public static final int dl_dialog_bg_default=2131624197;
		public static final int dl_dialog_bg_pressed=2131624198;
		public static final int dl_dialog_divider=2131624199;
		public static final int dl_dialog_item_description_textcolor=2131624200;
		public static final int dl_dialog_item_textcolor=2131624201;
		public static final int dl_dialog_title_divider=2131624202;
		public static final int dl_dialog_title_textcolor=2131624203;
		public static final int gray=2131624237;
		public static final int gray1=2131624238;
		public static final int gray_dark=2131624239;
		public static final int gray_light=2131624240;
		public static final int gray_transparent=2131624241;
		public static final int green_light=2131624245;
		public static final int item_press=2131624268;
		public static final int list_background=2131624280;
		public static final int list_selector=2131624285;
		public static final int m_transparent=2131624337;
		public static final int page_title=2131624399;
		public static final int player_listview_item_red=2131624400;
		public static final int player_textview_gray=2131624401;
		public static final int red=2131624418;
		public static final int secondary_text=2131624437;
		public static final int tab_color=2131624489;
		public static final int title_tx_color=2131624512;
		public static final int titleview_bg=2131624513;
		public static final int titleview_titlecolor=2131624514;
		public static final int transparent=2131624519;
		public static final int white=2131624574;
		public static final int white_ee=2131624575;
	}
	public static final class string {
		public static final int app_name=2131296368;
		public static final int hello_world=2131296832;
		public static final int menu_settings=2131297224;
		
		public static final int more=2131297308;
		public static final int retry=2131297403;
		public static final int tryToRefresh=2131297888;
		
		public static final int cache=2131296685;
		
		public static final int clear_disk=2131296716;
		public static final int deleteQuit=2131296732;
		public static final int deleteVideo=2131296733;
		public static final int delete_all=2131296734;
		public static final int disk_all=2131296735;
		public static final int disk_unuse=2131296736;
		public static final int disk_used=2131296737;
		public static final int dl_done=2131296739;
		public static final int dl_done_album=2131296740;
		public static final int dl_video=2131296741;
		public static final int dling=2131296742;
		public static final int download=2131296743;
		public static final int downloadList=2131296744;
		public static final int edit=2131296761;
		
		public static final int finish=2131296784;
		
		public static final int network_state=2131297330;

		public static final int video_time=2131297912;
		
	}
	public static final class dimen {
		public static final int border_len=2131361923;
		public static final int btn_height_m=2131362034;
		public static final int btn_height_s=2131362035;
		public static final int btn_width_m=2131362045;
		public static final int btn_width_s=2131362046;
		
		public static final int dimen_size_1=2131362127;
		public static final int dimen_size_2=2131362128;
		public static final int dimen_size_3=2131362129;
		public static final int dimen_size_4=2131362130;
		public static final int dimen_size_5=2131362131;
		public static final int dimen_size_6=2131362132;
		public static final int dimen_size_7=2131362133;
		public static final int dimen_size_8=2131362134;
		public static final int dimen_size_9=2131362135;
		
		public static final int dl_dialog_content_margin=2131362139;
		public static final int dl_dialog_content_margin_widther=2131362140;

		/**<p>对话框描述文字大小
		 */
		public static final int dl_dialog_item_description_textsize=2131362141;

		/**<p>对话框某项的高度
		 */
		public static final int dl_dialog_item_height=2131362142;

		/**<p>对话框某项文字大小
		 */
		public static final int dl_dialog_item_textsize=2131362143;

		/**<p>对话框界面的头部区域高度
		 */
		public static final int dl_dialog_title_height=2131362144;

		/**<p>对话框界面的头部区域字体
		 */
		public static final int dl_dialog_title_textsize=2131362145;

		/**<p>对话框布局宽度
		 */
		public static final int dl_dialog_width=2131362146;

		/**<p>字体大小
		 */
		public static final int font_size_14s=2131362158;
		public static final int font_size_l=2131362159;
		public static final int font_size_m=2131362160;
		public static final int font_size_s=2131362161;
		public static final int font_size_xm=2131362162;
		public static final int font_size_xs=2131362163;
		public static final int font_size_xxs=2131362164;

		public static final int img_dimen_l=2131362202;
		public static final int img_dimen_m=2131362203;
		public static final int img_dimen_s=2131362204;
		public static final int img_dimen_xl=2131362205;

		/**<p>图片尺寸（不方正）
		 */
		public static final int img_height_l=2131362206;
		public static final int img_height_m=2131362207;
		public static final int img_height_s=2131362208;
		public static final int img_invented_dimen_m=2131362209;
		public static final int img_invented_dimen_s=2131362210;
		public static final int img_width_l=2131362211;
		public static final int img_width_m=2131362212;
		public static final int img_width_s=2131362213;

		/**<p>line item高度
		 */
		public static final int lineitem_height_l=2131362225;
		public static final int lineitem_height_lm=2131362226;
		public static final int lineitem_height_m=2131362227;
		public static final int lineitem_height_s=2131362228;
		public static final int lineitem_height_xl=2131362229;
		public static final int lineitem_height_xm=2131362230;
		public static final int lineitem_height_xxm=2131362231;

		/**<p>margin
		 */
		public static final int normal_margin_l=2131362341;
		public static final int normal_margin_m=2131362342;
		public static final int normal_margin_s=2131362343;

		/**<p>内间距
		 */
		public static final int normal_padding_l=2131362344;
		public static final int normal_padding_lxl=2131362345;
		public static final int normal_padding_m=2131362346;
		public static final int normal_padding_s=2131362347;
		public static final int normal_padding_xl=2131362348;
		public static final int normal_padding_xm=2131362349;

		public static final int ns_marginRight=2131362364;

		/**<p>标题栏高度
		 */
		public static final int page_title_height=2131362365;

		/**<p>width
		 */
		public static final int spinner_width_l=2131362407;
		public static final int spinner_width_s=2131362408;

		/**<p>高度
		 */
		public static final int text_height_m=2131362412;
		public static final int text_height_s=2131362413;
		
	}
	public static final class style {
		public static final int ActionBar=2131493038;
		public static final int AppBaseTheme=2131493053;
		public static final int AppTheme=2131493054;
		public static final int ListView=2131493144;
		public static final int Line_l=2131493142;
		public static final int Line_m=2131493143;
		public static final int MyTitle=2131493145;
		public static final int MyTitleText=2131493146;
		public static final int dl_dialog=2131493370;
		public static final int dl_dialog_btn=2131493371;
		public static final int dl_dialog_item=2131493372;
		public static final int dl_dialog_title=2131493373;
		public static final int BaseTitle=2131493111;
		
	}



	public static final class id {
		public static final int back=2131821226;
		
		public static final int divider1=2131820864;
		public static final int title_tv=2131820839;
		public static final int edit_check_all=2131822950;
		public static final int edit_check_cb=2131822955;
		public static final int edit_check_ok=2131822951;
		
		public static final int content_view=2131823308;
		
		public static final int neutral_btn=2131823310;
		public static final int positive_btn=2131823309;
		public static final int negative_btn=2131823312;
		
		public static final int custom_toast_tv=2131823350;
		
		public static final int title_btn=2131823321;
		public static final int title_edit=2131823322;
		public static final int video_view=2131821122;
		public static final int videosLV=2131823320;
		public static final int videoImg=2131823351;
		public static final int videoTitle=2131823352;
		public static final int dlProgress=2131823353;
		public static final int dled_play_iv=2131823354;
		
		public static final int edit_model_layout=2131822949;
		
		public static final int divider2=2131823311;
		public static final int duration=2131823315;
		public static final int pause=2131823316;
		public static final int stop=2131823317;
		public static final int start=2131820674;
		
		public static final int editClickText=2131823319;
		public static final int deleteClickText=2131823318;
		
		public static final int play_quality_setting=2131823345;
		public static final int play_quality_setting_ll=2131823347;
		public static final int play_quality_setting_bq_cb=2131823349;
		public static final int play_quality_setting_gq_cb=2131823348;
		public static final int play_quality_setting_tv=2131823346;
		
		public static final int quality_setting=2131823339;
		public static final int quality_setting_ll=2131823341;
		public static final int quality_setting_bq_cb=2131823344;
		public static final int quality_setting_cq_cb=2131823342;
		public static final int quality_setting_gq_cb=2131823343;
		public static final int quality_setting_tv=2131823340;
		
		public static final int sdcard_setting_ll=2131823338;
		public static final int sdcard_setting_tv=2131823337;
		
		public static final int msg_tv=2131821584;
		public static final int title=2131820611;
		
		public static final int dl_action_rl=2131823355;
		public static final int dltab=2131823323;
		public static final int dltab_disk_info=2131822945;
		public static final int dltab_disk_used_tv=2131822946;
		public static final int dltab_disk_all_tv=2131822947;
		public static final int dltab_disk_setting_iv=2131823331;
		public static final int dltab_disk_unused_tv=2131823329;
		public static final int dltab_disk_info_rl=2131823328;

		public static final int dltab_disk_pb=2131823330;
		public static final int dlFrame=2131823326;
		public static final int dlingRB=2131823324;
		public static final int dledRB=2131823325;
		
		public static final int dlProgress_percent=2131823359;
		public static final int dlStatus=2131823357;
		public static final int dlProgressBar=2131823356;
		
		public static final int dledAlbumRB=2131823327;
		public static final int video_img_fl=2131823358;
		
		//通知栏
		public static final int nfTextView=2131823332;
		public static final int nfProgressBar=2131823333;
		public static final int nfProgress=2131823334;
		public static final int nfProgress_Percent=2131823335;
		public static final int nfStatus=2131823336;
	}
	public static final class drawable {
		public static final int dl_resume_icon=2130839083;
		public static final int dl_pause_icon=2130839080;
		/**<p>下载按钮
		 */
		public static final int dl_down_icon=2130839073;
		/**<p>播放按钮
		 */
		public static final int dl_play_icon=2130839081;
		public static final int dl_actionbar_return_icon=2130839065;
		public static final int dl_titleview_btn_bg_default=2130839093;
		public static final int dl_titleview_btn_bg_pressed=2130839094;
		public static final int dl_titleview_btn_bg_selector=2130839095;
		
		public static final int dl_actionbar_btn_selector=2130839064;
		
		public static final int dl_edit_checkbox_selector=2130839074;
		public static final int dl_edit_cheked=2130839075;
		public static final int dl_edit_uncheked=2130839076;
		
		public static final int dl_btn_area=2130839066;
		public static final int dl_loading_img=2130839078;
		public static final int dl_notify_icon=2130839079;
		public static final int dl_sdcard_min_icon=2130839085;
		public static final int dl_btn_area_new=2130839067;
		public static final int dl_checkbox_bg=2130839068;
		public static final int dl_checkbox_bg_checked=2130839069;
		public static final int dl_radiobtn_check_selector=2130839082;
		public static final int dl_right_arrow=2130839084;
		public static final int dl_setting_btn_click_bg=2130839086;
		public static final int dl_setting_btn_selector=2130839087;
		public static final int dl_setting_btn_unclick_bg=2130839088;
		public static final int dl_dialog_btn_bg_selector=2130839072;
		public static final int dl_dialog_btn_bg_new_selector=2130839071;
		public static final int dl_titleview_return_default=2130839096;
		public static final int dl_titleview_return_selector=2130839097;
		
		public static final int dl_tab_selected_holo=2130839091;
		public static final int dl_tab_selected_y_holo=2130839092;
		
		public static final int dl_tab_indicator=2130839090;
		public static final int dl_status_btn_selector=2130839089;
		
		public static final int border_bottom=2130837908;
		public static final int border_bottom_gray=2130837909;
		public static final int border_bottom_red=2130837910;
		public static final int border_bottom_yellow=2130837911;
		
		/*乐视视频播放样式*/
        public static final int mediacontroller_seekbar_blue_style = 2130840294;
        public static final int mediacontroller_seekbar_blue_thumb_selector = 2130840295;
        public static final int progress_horizontal_bg = 2130840567;
        public static final int scrubber_control_min_blue_holo = 2130840648;
        public static final int scrubber_control_min_blue_holo_unpress = 2130840649;
        public static final int scrubber_control_normal_blue_holo = 2130840650;
        public static final int scrubber_progress_bg_holo_light = 2130840651;
        public static final int scrubber_progress_primary_holo_light = 2130840652;
        public static final int scrubber_progress_secondary_holo_light = 2130840653;
        public static final int dl_dialog_bg=2130839070;
		public static final int dl_list_item_selector=2130839077;
	}
	
	public static final class layout {
		public static final int download_list=2130969210;
		public static final int download_entity_list_item=2130969209;
		
		public static final int dl_alert_dialog_layout=2130969206;
		public static final int download_setting_newui_layout=2130969215;
		
		public static final int download_toast=2130969216;
		/**<p>通知
		 */
		public static final int download_notification=2130969214;
		
		public static final int download_main_newui_layout=2130969212;
		public static final int download_main_newui_layout_v3=2130969213;
		public static final int download_main_layout=2130969211;
		
		public static final int downloaded_listitem=2130969217;
		public static final int downloaded_listitem_v3=2130969218;
		public static final int downloading_listitem=2130969219;
		public static final int downloading_listitem_v3=2130969220;
		
		public static final int dl_alert_dialog_newui_layout=2130969207;
		
		/*乐视视频播放器*/
		public static final int letv_player_layout=2130969713;
	}
}
