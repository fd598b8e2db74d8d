/*
 * Holds the fixed string keys that the app uses to name its analytics events, grouped by screen or
 * feature module. Each key is a public static final String set from a literal. Java therefore
 * treats it as a compile-time constant and copies its value into every class that reads it, so
 * changing a value only takes effect in callers that are recompiled. The class has no methods and
 * no instance state, and its values are never changed at run time. The one exception to the
 * single-string pattern is an array of keys for celebrity icon clicks, which callers pick from by
 * index.
 */
package com.duowan.lolbox.config;

/**
 * umeng统计的所有事件key定义集合
 */
public class UmengStatisticsKeys {
	
	// BOX:   LOGIN and REGIST Module
	
	public static final String BoxCheckUserIdResult = "box_check_user_id";
	/**
	 * Sign-up and sign-in keys. Every value in this group except the channel log key further down
	 * starts with box_, so the prefix can be used to find them together. A value is compared as an
	 * exact string, so any edit to it, including a change of case, produces a different key.
	 */
	public static final String BoxGetRegisterSmsCode = "box_get_register_sms_code";
	public static final String BoxRegister = "box_register";
	public static final String BoxGetLoginSmsCode = "box_get_login_sms_code";
	public static final String BoxLogin = "box_login";
	public static final String BoxRegistBtnClick = "box_regist_btn_click";
	public static final String BoxLoginBtnClick = "box_login_btn_click";
	public static final String BoxSkipLoginBtnClick = "box_skip_login_btn_click";
	
	
	
	/**
	 * Stands apart from the timing and YY-specific result keys below and reports the overall
	 * outcome of a login attempt.
	 */
	public static final String BoxLoginResult = "box_login_result";
	
	
	
	public static final String BoxChannel = "box_channel";
	/**
	 * Unlike its neighbours, this value has no box_ prefix, so a search or filter on that prefix
	 * leaves it out.
	 */
	public static final String BoxChannelLogEvent = "channel_log_event";
	public static final String BoxAppTypeSettingLOLGameTypeClick = "box_apptype_setting_lol_game_type_click";
	/**
	 * This key and the one above record which app-type option was chosen on the settings screen,
	 * one key per option, not one key with a parameter.
	 */
	public static final String BoxAppTypeSettingVideoTypeClick = "box_apptype_setting_video_type_click";
	
	/**
	 * These two keys time the two login paths separately, so the two durations can be compared
	 * without telling them apart by parameters.
	 */
	public static final String BoxLoginTimeYY ="box_login_time_yy";
	public static final String BoxLoginTimeBox ="box_login_time_box";
	
	
	/**
	 * The YY-specific result is kept separate from the general login result above, so a failure on
	 * this path can be counted on its own.
	 */
	public static final String BoxLoginYYResult = "box_login_yy_result";
	/**
	 * Marks an attempt that ran out of time, as distinct from one that came back with a failure
	 * result.
	 */
	public static final String BoxLoginTimeOut = "box_login_timeout";
	
	/**
	 * Carries detailed timing information, as opposed to the two per-path time keys above.
	 */
	public static final String BoxLoginTimeInfo = "box_login_time_info";
	
	
	// MAIN Module
	
	public static final String MainNewsTabClick = "main_news_tab_click";
	/**
	 * Main screen tab keys, one per tab. The tab name sits between main_ and _tab_click, so a new
	 * tab needs its own constant here.
	 */
	public static final String MainDiscoverTabClick = "main_discover_tab_click";
	public static final String MainChatTabClick = "main_chat_tab_click";
	public static final String MainMeTabClick = "main_me_tab_click";
	public static final String MainToolTabClick = "main_tool_tab_click";
	public static final String MainKuaiKanTabClick = "main_kuaikan_tab_click";
	public static final String MainZhanjiTabClick = "main_zhanji_tab_click";
	public static final String MainMomentTabClick = "main_moment_tab_click";
	
	/**
	 * These two shortcut keys separate where a shortcut was started from and the act of opening
	 * it.
	 */
	public static final String MainTabShortcutSourceClick = "main_tab_shortcut_source_click";
	public static final String MainTabShortcutOpenClick = "main_tab_shortcut_open_click";
	
	// BAR Module
	
	public static final String BarHotBarClick = "bar_hot_bar_click";
	/**
	 * Bar keys. Each value starts with bar_, and two of them repeat the word as bar_bar_ or
	 * bar_mod_bar_, so the constant name and the value do not always match word for word.
	 */
	public static final String BarMyBarClick = "bar_my_bar_click";
	public static final String BarCreateSecretBarClick = "bar_create_secret_bar_click";
	public static final String BarCreateBarClick = "bar_create_bar_click";
	public static final String BarModCoverClick = "bar_mod_bar_cover_click";
	public static final String BarMemberOpen = "bar_member_open";
	public static final String BarProfileOpen = "bar_bar_profile_open";
	public static final String BarScrollMsgBarProfile = "bar_scroll_msg_bar_profile_click";
	public static final String BarScrollMsgPersonProfile = "bar_scroll_msg_person_profile_click";
	
	
	// Me Module
	public static final String meEditProfileBtnClick = "me_edit_profile_btn_click";
	/**
	 * Keys for the user's own profile page. The settings button key here has no me_ prefix even
	 * though it sits in this group.
	 */
	public static final String meEditUploadPicBtnClick = "me_edit_upload_pic_btn_click";
	public static final String meGiftSendClick = "me_gift_send_click";
	public static final String meGiftReceivedClick = "me_gift_received_click";
	public static final String meYbstoreClick = "me_ybstore_click";
	public static final String meContributorClick = "me_contributor_click";
	public static final String settingBtnClick = "setting_btn_click";
	/**
	 * This value keeps the capitals of IconImg, so it has to be matched exactly as written and not
	 * in lower case.
	 */
	public static final String meIconImgClick = "me_IconImg_click";
	
	//MEtotal earnings
	public static final String MeTotalEarningsClick = "me_total_earnings_click";
	
	// Setting Module
	public static final String settingCheckingDataversionClick = "setting_check_dataversion_click";
	/**
	 * This value starts with me_setting_ rather than setting_, so it does not share a prefix with
	 * the key above it.
	 */
	public static final String MeSettingChangeAppTypeClick = "me_setting_change_app_type_click";
	
	
	// Chat&Friend Module
	
	public static final String FriendNearbyBtnClick = "friend_nearby_btn_click";
	/**
	 * Friend keys. Some values say kaihei, others kai_hei, so a text search for one spelling
	 * misses the other.
	 */
	public static final String FriendKaiHeiBtnClick = "friend_kaihei_btn_click";
	public static final String FriendMenuAddClick = "friend_menu_add_click";
	public static final String FriendGameKaiHeiAddBtnClick = "friend_game_kai_hei_add_btn_click";
	public static final String FriendGameKaiHeiInviteBtnClick = "friend_game_kai_hei_invite_btn_click";
	/**
	 * These three keys cover the actions on the new-friend list: accepting a request, adding a
	 * friend and clearing the list.
	 */
	public static final String NewFriendPassClick = "new_friend_pass_click";
	public static final String NewFriendAddClick = "new_friend_add_click";
	public static final String NewFriendCleanClick = "new_friend_clean_click";
	public static final String FriendDeleteClick = "friend_delete_click";
	/**
	 * These two keys record the two ways of adding a friend, by ID or by game role.
	 */
	public static final String FriendAddFriendByDWidClick = "friend_add_friend_by_dwid_click";
	public static final String FriendAddFriendByGameroleClick = "friend_add_friend_by_gamerole_click";
	public static final String FriendNearbyServerNameClick = "friend_nearby_servername_click";
	public static final String FriendNearbyHiddenClick = "friend_nearby_hidden_click";
	
	public static final String FriendGirlOpen = "friend_girl_open";
	public static final String FriendDashenOpen = "friend_dashen_open";
	public static final String NewFirendOpen = "new_friend_open";
	
	/**
	 * Records the friend profile screen being opened. The moment click key after it tracks one
	 * action inside that screen.
	 */
	public static final String FriendProfileOpen = "friend_profile_open";
	//friend profile moment click
	public static final String FriendProfileMomentClick = "friend_profile_moment_click";
	
	/**
	 * Records the game kai hei screen being opened, as distinct from the add and invite button
	 * clicks above.
	 */
	public static final String FriendGameKaiHeiOpen = "friend_game_kai_hei_open";
	
	
	/**
	 * These keys are for users who are not logged in and use the nearby feature. They are counted
	 * separately from the logged-in friend_nearby keys.
	 */
	public static final String UnloginNearbyLoginClick = "unlogin_nearby_login_click";
	public static final String UnloginNearbyItemClick = "unlogin_nearby_item_click";
	
	
	
	/**
	 * Group chat keys. The kai hei value here is spelled kei_hei, unlike kaihei and kai_hei
	 * elsewhere in this class.
	 */
	public static final String GroupChatSendBtnClick = "group_chat_send_btn_click";
	public static final String GroupChatPictureSendClick = "group_chat_picture_send_click";
	public static final String GroupChatZhanJiSendClick = "group_chat_zhanji_send_click";
	public static final String GroupChatKaiHeiSendClick = "group_chat_kei_hei_send_click";
	public static final String GroupChatVoiceSendClick = "group_chat_voice_send_click";
	// Group chat receive message
	public static final String GroupChatMessageReceive = "group_chat_message_receive";
	// game send click
	public static final String GroupGameSendClick = "group_chat_game_send_click";
	// group redenvlp
	public static final String GroupRedenvlpSendClick = "group_chat_redenvlp_send_click";
	/**
	 * Snatch records grabbing a red envelope, as distinct from sending one, which is the key
	 * above.
	 */
	public static final String GroupRedenvlpSnatch = "group_chat_redenvlp_snatch";
	
	
	/**
	 * One-to-one chat keys. They use the same pattern as the group chat keys but start with chat_
	 * instead of group_chat_.
	 */
	public static final String ChatSendBtnClick = "chat_send_btn_click";
	public static final String ChatPictureSendClick = "chat_picture_send_click";
	public static final String ChatZhanJiSendClick = "chat_zhanji_send_click";
	public static final String ChatVoiceSendClick = "chat_voice_send_click";
	// chat receive message
	public static final String ChatMessageReceive = "chat_message_receive";
	// game send click
	public static final String ChatGameSendClick = "chat_game_send_click";
	// chat redenvlp
	public static final String ChatRedenvlpSendClick = "chat_redenvlp_send_click";
	public static final String ChatRedenvlpPrivateSendClick = "chat_redenvlp_send_click";
	public static final String ChatRedenvlpPasswordSendClick = "chat_redenvlp_send_click";
	/**
	 * Records a red envelope being grabbed in one-to-one chat. It is the counterpart of the group
	 * and room snatch keys.
	 */
	public static final String ChatRedenvlpSnatch = "chat_redenvlp_snatch";
	// redenvlp detail list
	public static final String RedenvlpDetailListOpen = "redenvlp_detail_list_open";
	
	
	
	/**
	 * Room chat keys. They repeat the group chat set with a room_chat_ prefix, and this set also
	 * spells kai hei as kei_hei.
	 */
	public static final String RoomChatSendBtnClick = "room_chat_send_btn_click";
	public static final String RoomChatPictureSendClick = "room_chat_picture_send_click";
	public static final String RoomChatZhanJiSendClick = "room_chat_zhanji_send_click";
	public static final String RoomChatKaiHeiSendClick = "room_chat_kei_hei_send_click";
	public static final String RoomChatVoiceSendClick = "room_chat_voice_send_click";
	// room chat receive message
	public static final String RoomChatMessageReceive = "room_chat_message_receive";
	// room chat game send message
	public static final String RoomGamelpSendClick = "room_chat_game_send_click";
	// room redenvlp
	public static final String RoomRedenvlpSendClick = "room_chat_redenvlp_send_click";
	/**
	 * Records a red envelope being grabbed in room chat.
	 */
	public static final String RoomRedenvlpSnatch = "room_chat_redenvlp_snatch";
	
	
	// Discover Module
	
	public static final String discoverNearbyClick = "discover_nearby_click";
	/**
	 * Discover keys. zdl is part of the value as written and is matched exactly.
	 */
	public static final String discoverRankFansClick = "discover_rank_fans_click";
	public static final String discoverRankZdlClick = "discover_rank_zdl_click";
	public static final String discoverMomentClick = "discover_moment_click";
	public static final String discoverRankClick = "discover_rank_click";
	public static final String discoverGamegroupClick = "discover_gamegroup_click";
	public static final String discoverGameKaiheiClick = "discover_game_kaihei_click";
	
	// KuaiKan Module
	
	public static final String  kuaiKanAddFocusClick = "kuaikan_add_focus_click";
	/**
	 * KuaiKan keys. Each constant name has a two-space gap after String, which does not affect the
	 * value.
	 */
	public static final String  kuaiKanNearbyClick = "kuaikan_nearby_click";
	public static final String  kuaiKanTopicClick = "kuaikan_topic_click";
	public static final String  kuaiKanPublishMicroVideoClick = "kuaikan_publish_micro_video_click";
	public static final String  kuaiKanShareMicroVideoClick = "kuaikan_share_micro_video_click";
	// micro video click be played successful.
	public static final String  microVideoPlay = "micro_video_play";
	// the source of a played micro video
	public static final String  microVideoPlaySource = "micro_video_play_source";
	
	
	
	
	// home Module
	
	public static final String HomeVideoTopClick = "home_video_suggest_click";
	/**
	 * Home screen keys. The constant just above, named for the top video, has the value
	 * home_video_suggest_click, so its name and value use different words.
	 */
	public static final String HomeVideoNormalClick = "home_video_normal_click";
	public static final String HomeVideoMoreClick = "home_video_more_click";
	public static final String HomeNewsSuggestClick = "home_news_suggest_click";
	public static final String HomeNewsCarouselClick = "home_news_carousel_click";
	public static final String HomeNewsAllClick = "home_news_all_click";
	public static final String HomeMoreSuggestClick = "home_more_suggest_click";
	public static final String HomeMoreNormalClick = "home_more_normal_click";
	public static final String HomeToolShakeClick = "home_tool_shake_click";
	public static final String HomeToolFunClick = "home_tool_fun_click";
	public static final String HomeToolPlayerDetailClick = "home_tool_player_detail_click";
	
	
	/**
	 * Shake feature keys. This value is spelled stragy and must be matched exactly as written.
	 */
	public static final String ShakeHeroStragyTabClick = "shake_hero_stragy_tab_click";
	public static final String ShakeAgainstVsClick = "shake_against_vs_click";
	// NewsSuggestion push click
	public static final String NewsPushNotificationClick = "news_push_notification_click";
	// News SuggestionList show
	public static final String NewsSuggestionOpen = "news_suggestion_open";
	// News Suggestion item be clicked
	public static final String NewsSuggestionItemClick = "news_suggestion_item_click";

	
	// receive notification show result
	public static final String NotificationClickResult = "notification_click_result";
	
	

	
	// moment Module
	// post successful or not
	public static final String MomentPostResult = "moment_post_result";
	// upload picture successful or not
	public static final String MomentPictureUploadResult = "moment_picture_upload_result";
	// comment successful or not
	public static final String MomentCommentResult = "moment_comment_result";
	// upload video or audio successful or not
	public static final String MomentVideoAudioUploadResult = "moment_video_audio_upload_result";
	/**
	 * This constant and the two after it share the single value moment_redenvlp_send_click.
	 * Private and password sends from a moment are therefore counted together with ordinary sends
	 * under one key.
	 */
	public static final String MomentRedenvlpSendClick = "moment_redenvlp_send_click";
	public static final String MomentRedenvlpPrivateSendClick = "moment_redenvlp_send_click";
	public static final String MomentRedenvlpPasswordSendClick = "moment_redenvlp_send_click";
	public static final String MomentAudioClick = "moment_audio_click";
	public static final String MomentBigImageClick = "moment_big_image_click";
	public static final String MomentVideoClick = "moment_video_click";
	/**
	 * The value ends in _Click with a capital C, unlike the lower-case endings used elsewhere, so
	 * it only matches that exact spelling.
	 */
	public static final String MomentWanderMapClick = "moment_wander_map_Click";
	
	
	/**
	 * Video play and download keys, split by video source, with one play key and one download key
	 * for each source.
	 */
	public static final String DuowanVideoPlay = "duowan_video_play";
	public static final String DuowanVideoDownload = "duowan_video_download";
	public static final String LetvVideoPlay = "letv_video_play";
	public static final String LetvVideoDownload = "letv_video_download";
	
	/**
	 * Keys for the player-detail profile link and for share buttons on different detail and list
	 * screens, one key per screen.
	 */
	public static final String PlayerDetailTaProfileClick = "player_detail_ta_profile_click";
	public static final String SharePlayerDetailBtnClick = "share_player_detail_btn_click";
	public static final String ShareNewsDetailBtnClick = "share_news_detail_btn_click";
	public static final String ShareMatchListBtnClick = "share_match_list_btn_click";
	public static final String ShareMatchDetailBtnClick = "share_match_detail_btn_click";
	
	
	/**
	 * These two keys separate pressing the download button from opening the download manager.
	 */
	public static final String VideoDownLoadBtnClick = "video_download_btn_click";
	public static final String VideoDownLoadManagerOpen = "video_download_manager_open";
	
	
	 // moment celebrity display 
    public static final String momentCelebrityIconClick = "moment_celebrity_icon_click";
    /**
     * Array of celebrity icon keys that callers pick from by index, valid from 0 to 5. For
     * example, index 2 gives the value containing EAdminAccount. An index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException. The entries follow a fixed order, so moving, inserting or
     * removing one changes the key that every later index maps to. Because the field is final but
     * the array is not, callers can still overwrite individual entries.
     */
    public static final String[] CelebrityIconClick = {
    	"moment_celebrity_icon_EAllOrNone_click",
    	"moment_celebrity_icon_EFamousPlayer_click",
    	"moment_celebrity_icon_EAdminAccount_click",
    	"moment_celebrity_icon_EFamousPlayerSecondLine_click",
    	"moment_celebrity_icon_EPowerPlayer_click",
    	"moment_celebrity_icon_EAuthedGirl_click"
    };
    // send a gift from a moment
    public static final String momentSendGiftClick = "moment_send_gift_click";
    //moment add focus
    public static final String momentAddFocusBtnClick = "moment_add_focus_btn_click";
    //moment share
    public static final String momentShareClick = "moment_share_click";
    //moment cancel focus
    public static final String momentCancelFocusBtnClick = "moment_cancel_focus_btn_click";
    // moment entrence celebrity
    public static final String momentCelebrityEntrenceClick = "moment_celebrity_entrence_click";
    /**
     * These two banner keys separate opening a banner from closing it.
     */
    public static final String momentBannerClick = "moment_banner_click";
    public static final String momentBannerCloseClick = "moment_banner_close_click";
    
    /**
     * Keys for the top video list, split between the recommend entry and a list item.
     */
    public static final String videoTopRecommondClick = "video_top_recommond_click";
    public static final String videoTopItemClick = "video_top_item_click";
    
    /**
     * These three values use camel case and no underscores, unlike the snake case used by most
     * keys, so they have to be matched exactly as written.
     */
    public static final String videoMainTopTab ="videoMainTopTab";
	public static final String videoMainCategoryTab ="videoMainCategoryTab";
	public static final String videoMainNewestTab ="videoMainNewestTab";
	
	/**
	 * Video album keys. The last one separates an album item clicked inside the main fragment from
	 * a click on the album tab itself.
	 */
	public static final String VideoAlbumTabClick ="video_album_tab_click";
	public static final String VideoAlbumShareClick ="video_album_share_click";
	public static final String VideoAlbumDownloadClick ="video_album_download_click";
	public static final String VideoAlbumItemInMainFragmentClick ="video_album_item_in_main_fragment_click";
	
	// video moment full screen: favor clicked
	public static final String VideoMomentFullScreenFavorClick = "video_moment_fullscreen_favor_click";
	// pull up or down
	public static final String VideoMomentFullScreenPullUpAndDown = "video_moment_fullscreen_pull_up_and_down";
	// slip left or right
	public static final String VideoMomentFullScreenSlipLeftAndRight = "video_moment_fullscreen_slip_left_and_right";
	// in full screen mode ,the comment button be clicked.
	public static final String VideoMomentFullScreenCommentClick = "video_moment_fullscreen_comment_click";
	// click to share
	public static final String VideoMomentFullScreenShareClick = "video_moment_fullscreen_share_click";
	// click to go to the profile of the user
	public static final String VideoMomentFullScreenUserAvaterClick = "video_moment_fullscreen_user_avater_click";
	
	// downloaded video albums clicked
	public static final String QuickcamVideoAlbumDownloadedClick = "quickcam_video_album_downloaded_click";
	
	// add focus from the celebrity wall
	public static final String celebrityWallAddFocusClick = "celebrity_wall_add_focus_click";
	// celebrity wall icon be clicked
	public static final String celebrityWallIconClick = "celebrity_wall_icon_click";
	
	// local video production
	public static final String LocalVideoProductionOpen = "local_video_production_open";
	
	// new gift page opened
	public static final String newGiftOpen = "new_gift_open";
	// reply to a received gift
	public static final String newGiftAndGiveReply = "new_gift_and_give_reply";
	
	
	// charm rank open
	public static final String charmRankOpen = "charm_rank_open";
	
	
	// News Video Moudle download click
	public static final String newsVideoDownloadClick = "news_video_download_click";
	
	
	// mark that user clicked the hero faverate
	public static final String heroAddFaverateClick = "hero_add_faverate_click";
	/**
	 * This key counts use of the favourite tab, as opposed to adding a favourite, which is the key
	 * above.
	 */
	public static final String heroTabFaverateClick = "hero_tab_faverate_click";
	

	// mark that user clicked the contribution image_button of others' profile page
	public static final String profileContributorClick = "profile_contributor_click";
	/**
	 * Profile page keys for other users, plus the game group share key and the album view key. Not
	 * every value in this group starts with profile_.
	 */
	public static final String gameGroupShareClick = "game_group_share_click";
	public static final String profileSendGiftClick = "profile_send_gift_click";
	public static final String profileSendMessageClick = "profile_send_message_click";
	public static final String meAlbumViewClick = "me_album_view_click";

	
	// 礼物页面点击详情
	public static final String giftMessageDetailOpen = "gift_message_detail_open";
	// 推荐礼物
	public static final String suggestedGiftRunesOpen = "suggested_gift_runes_open";
	
	// chat window
	// add focus on others
	public static final String chatWindowAddFocusClick = "chat_window_add_focus_click";
	// send letter to others
	public static final String chatWindowSendLetterClick = "chat_window_send_letter_click";
	// send gift to others
	public static final String chatWindowSendGiftClick = "chat_window_send_gift_click";
	
	// chat topmost icon be clicked
	public static final String chat_public_account_item_click= "chat_stars_item_click";
	
	// chat find friend
	public static final String chatFindFriendItemClick = "chat_find_friend_item_click";
	// chat focus and fans
	public static final String chatFocusFansItemClick = "chat_focus_fans_item_click";
	
	
	
	/**
	 * Keys for adding a topic to a moment being posted and for sending a gift into a chat.
	 */
	public static final String sendMomentAddTopicClick = "send_moment_add_topic_click";
	public static final String sendGiftToChatClick = "send_gift_to_chat_click";
	
}
