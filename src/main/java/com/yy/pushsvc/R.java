package com.yy.pushsvc;

public final class R {
    public static final class color {
        public static final int hwpush_bgcolor = 2131624258;
        public static final int hwpush_black = 2131624259;
        public static final int hwpush_black_color = 2131624260;
        public static final int hwpush_bt_txt_nor = 2131624261;
        public static final int hwpush_select_color = 2131624262;
        public static final int hwpush_text_color_history_url = 2131624263;
        public static final int hwpush_text_color_snapshot_title = 2131624264;
        public static final int hwpush_white = 2131624265;
    }
    
    public static final class drawable {
        public static final int hwpush_ab_bottom_emui = 2130839380;
        public static final int hwpush_background_emui = 2130839381;
        public static final int hwpush_btn_check_off_emui = 2130839382;
        public static final int hwpush_btn_check_off_pressed_emui = 2130839383;
        public static final int hwpush_btn_check_on_emui = 2130839384;
        public static final int hwpush_btn_check_on_pressed_emui = 2130839385;
        public static final int hwpush_ic_cancel = 2130839386;
        public static final int hwpush_ic_cancel_light = 2130839387;
        public static final int hwpush_ic_toolbar_advance = 2130839388;
        public static final int hwpush_ic_toolbar_back = 2130839389;
        public static final int hwpush_ic_toolbar_collect = 2130839390;
        public static final int hwpush_ic_toolbar_delete = 2130839391;
        public static final int hwpush_ic_toolbar_multiple = 2130839392;
        public static final int hwpush_ic_toolbar_multiple1 = 2130839393;
        public static final int hwpush_ic_toolbar_refresh = 2130839394;
        public static final int hwpush_list_activated_emui = 2130839395;
        public static final int hwpush_list_icon = 2130839396;
        public static final int hwpush_main_icon = 2130839397;
        public static final int hwpush_no_collection = 2130839398;
        public static final int hwpush_pic_ab_number = 2130839399;
        public static final int hwpush_pic_ab_number_light = 2130839400;
        public static final int hwpush_progress = 2130839401;
        public static final int ic_launcher = 2130839428;
        public static final int yy_bear_logo = 2130841147;
    }
    
    public static final class id {
        public static final int big_pic = 2131824415;
        public static final int hwpush_bottom_bar = 2131824395;
        public static final int hwpush_bottombar_backward_layout = 2131824416;
        public static final int hwpush_bottombar_collect_layout = 2131824425;
        public static final int hwpush_bottombar_delete_layout = 2131824396;
        public static final int hwpush_bottombar_forward_layout = 2131824419;
        public static final int hwpush_bottombar_refresh_layout = 2131824422;
        public static final int hwpush_bottombar_selectall_layout = 2131824399;
        public static final int hwpush_bt_back_img = 2131824417;
        public static final int hwpush_bt_back_txt = 2131824418;
        public static final int hwpush_bt_collect_img = 2131824426;
        public static final int hwpush_bt_collect_tip_img = 2131824387;
        public static final int hwpush_bt_collect_txt = 2131824427;
        public static final int hwpush_bt_delete = 2131824402;
        public static final int hwpush_bt_delete_img = 2131824397;
        public static final int hwpush_bt_delete_txt = 2131824398;
        public static final int hwpush_bt_forward_img = 2131824420;
        public static final int hwpush_bt_forward_txt = 2131824421;
        public static final int hwpush_bt_refresh_img = 2131824423;
        public static final int hwpush_bt_refresh_txt = 2131824424;
        public static final int hwpush_bt_selectall_img = 2131824400;
        public static final int hwpush_bt_selectall_txt = 2131824388;
        public static final int hwpush_collect_tip_layout = 2131824386;
        public static final int hwpush_collection_list = 2131824406;
        public static final int hwpush_delCheck = 2131824390;
        public static final int hwpush_favicon = 2131824389;
        public static final int hwpush_msg_show_view = 2131824430;
        public static final int hwpush_msg_title = 2131824428;
        public static final int hwpush_no_collection_icon = 2131824408;
        public static final int hwpush_no_collection_text = 2131824409;
        public static final int hwpush_no_collection_view = 2131824407;
        public static final int hwpush_progressbar = 2131824429;
        public static final int hwpush_selfshowmsg_content = 2131824393;
        public static final int hwpush_selfshowmsg_layout = 2131824391;
        public static final int hwpush_selfshowmsg_title = 2131824392;
        public static final int hwpush_title_bar_bottom_line = 2131824405;
        public static final int hwpush_titlebar = 2131824401;
        public static final int hwpush_txt_delitem = 2131824403;
        public static final int hwpush_txt_delnum = 2131824404;
        public static final int icon = 2131820799;
        public static final int line1 = 2131820580;
        public static final int line3 = 2131820581;
        public static final int linear_buttons = 2131824414;
        public static final int linear_icons = 2131824413;
        public static final int listview_layout = 2131824394;
        public static final int right_btn = 2131824412;
        public static final int small_btn = 2131824385;
        public static final int smallicon = 2131824410;
        public static final int status_bar_latest_event_content = 2131824411;
        public static final int text = 2131820607;
        public static final int title = 2131820611;
    }
    
    public static final class layout {
        public static final int hwpush_buttons_layout = 2130969462;
        public static final int hwpush_collect_tip_dialog = 2130969463;
        public static final int hwpush_collection_item = 2130969464;
        public static final int hwpush_collection_listview = 2130969465;
        public static final int hwpush_icons_layout = 2130969466;
        public static final int hwpush_layout2 = 2130969467;
        public static final int hwpush_layout4 = 2130969468;
        public static final int hwpush_layout7 = 2130969469;
        public static final int hwpush_layout8 = 2130969470;
        public static final int hwpush_msg_show = 2130969471;
    }
    
    public static final class plurals {
        public static final int hwpush_delete_tip = 2131689472;
    }
    
    public static final class string {
        public static final int app_name = 2131296368;
        public static final int cloudpush_app_name = 2131296278;
        public static final int hwpush_ability_value = 2131296910;
        public static final int hwpush_cancel = 2131296283;
        public static final int hwpush_collect = 2131296284;
        public static final int hwpush_collect_tip = 2131296285;
        public static final int hwpush_collect_tip_known = 2131296286;
        public static final int hwpush_delete = 2131296287;
        public static final int hwpush_deltitle = 2131296288;
        public static final int hwpush_dialog_limit_message = 2131296289;
        public static final int hwpush_dialog_limit_ok = 2131296290;
        public static final int hwpush_dialog_limit_title = 2131296291;
        public static final int hwpush_forward = 2131296292;
        public static final int hwpush_goback = 2131296293;
        public static final int hwpush_loading_title = 2131296294;
        public static final int hwpush_msg_collect = 2131296295;
        public static final int hwpush_msg_favorites = 2131296296;
        public static final int hwpush_no_collection = 2131296297;
        public static final int hwpush_refresh = 2131296298;
        public static final int hwpush_request_provider_permission = 2131296299;
        public static final int hwpush_richmedia = 2131296300;
        public static final int hwpush_selectall = 2131296301;
        public static final int hwpush_unselectall = 2131296302;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 2131493053;
        public static final int AppTheme = 2131493054;
        public static final int hwpush_NoActionBar = 2131493387;
    }
}
