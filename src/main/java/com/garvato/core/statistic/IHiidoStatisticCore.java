package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

// String constants used as statistics event IDs and content action names for the Hiido statistics service.
public interface IHiidoStatisticCore extends IBaseCore {
    /**
     * These are compile-time constants, so callers copy the literal in when they are compiled.
     * Changing a value here has no effect on callers until they are rebuilt. The numeric IDs are
     * kept as strings so their leading zeros survive; this one must stay "0004", not 4.
     */
    public static final String DUANPAI_TAB_ON_CLICK = "0004";
    public static final String EVENT_ID_MIN_MIC_TIPS_CID = "51404";
    public static final String EVENT_ID_COMMUNITY_TAB_KEY = "0303";
    /**
     * Many short values such as "0001" are sub-keys read together with a parent event ID.
     * Different names share them on purpose, so a value here does not need to be unique across the
     * interface.
     */
    public static final String EVENT_ID_COMMUNITY_TAB_VALUE = "0001";
    public static final String EVENT_ID_ENTER_VIDEO_EDIT = "1111";
    public static final String EVENT_ID_FEEDBACK_EVENT = "50206";
    public static final String EVENT_ID_FEEDBACK_MANUAL_WORK = "0002";
    public static final String EVENT_ID_FEEDBACK_OTHER_QUESTION = "0001";
    public static final String EVENT_ID_FIRST_RECHARGE_CID = "51706";
    public static final String EVENT_ID_FIVE_X_VERSION_TURELOVE = "51704";
    public static final String EVENT_ID_FOCUS_SEACH_ENTRY_ON_CLICK = "0002";
    public static final String EVENT_ID_FUN_VIDEO = "1100";
    public static final String EVENT_ID_FUN_VIDEO_TOPIC = "1110";
    public static final String EVENT_ID_GALLERY_COMBINE_PHOTO = "1004";
    public static final String EVENT_ID_GIFT_GUID = "51702";
    /**
     * Not every event ID is numeric. Some are readable names like this one, and both forms are
     * passed the same way, as plain strings.
     */
    public static final String EVENT_ID_GUESS_JOY = "GuessJoy";
    public static final String EVENT_ID_HARDWARE_DECODE = "1402";
    public static final String EVENT_ID_HOME_ACT = "0101";
    public static final String EVENT_ID_HOME_CATEGORY_CLICK = "HomeCategoryButtonClick";
    public static final String EVENT_ID_HOME_CATEGORY_ITEM_CLICK = "HomeCategoryItemClick";
    public static final String EVENT_ID_HOME_CLASS_LOAD = "0104";
    public static final String EVENT_ID_HOME_HOT_SCROLL = "0107";
    public static final String EVENT_ID_HOME_ITEM_CLICK = "0103";
    public static final String EVENT_ID_HOME_ITEM_CLICK_LIVE_KEY = "0002";
    public static final String EVENT_ID_HOME_ITEM_CLICK_TOPIC_KEY = "0004";
    public static final String EVENT_ID_HOME_LIST_SCRO = "HomeScroll";
    public static final String EVENT_ID_HOME_LIVE_BAR = "0105";
    public static final String EVENT_ID_HOME_LIVE_BAR_LABEL_COLSE = "0003";
    public static final String EVENT_ID_HOME_LIVE_BAR_LABEL_JOINCHANNEL = "0002";
    public static final String EVENT_ID_HOME_LIVE_CATEGORY = "HomeLiveCategory";
    public static final String EVENT_ID_HOME_LIVE_MORE = "HomeLiveMore";
    public static final String EVENT_ID_HOME_SEARCH = "Search";
    public static final String EVENT_ID_HOME_TITLEBAR_ITEM_CLICK = "HomeTitleBarItemClick";
    public static final String EVENT_ID_HUYA_APP_START = "0506";
    public static final String EVENT_ID_HUYA_JUMP = "1401";
    public static final String EVENT_ID_IDOL = "0301";
    public static final String EVENT_ID_IM_CHAT_UI = "InChatUI";
    public static final String EVENT_ID_IM_IN = "IMOpen";
    public static final String EVENT_ID_IM_SEND_FRIEND_MSG = "SendFriendMessage";
    public static final String EVENT_ID_IM_SEND_GROUP_MSG = "SendGroupMessage";
    public static final String EVENT_ID_IM_SEND_MESSAGE = "IMSendMessage";
    public static final String EVENT_ID_JOIN_CHANNEL = "AccessChannel";
    public static final String EVENT_ID_JOIN_MIC_VALUE = "0004";
    public static final String EVENT_ID_LAMP_V2 = "51016";
    public static final String EVENT_ID_LEAVE_MIC_VALUE = "0006";
    public static final String EVENT_ID_LIANMAI_AUTH = "51029";
    public static final String EVENT_ID_LIVE = "Live";
    /**
     * This value is also used by EVENT_ID_LIVING_ANCHOR_INOG_CARD and
     * EVENT_ID_ANCHOR_IMPRESSION_CID. Events recorded under any of the three names cannot be told
     * apart by ID, and changing one leaves the other two unchanged.
     */
    public static final String EVENT_ID_LIVE_ANCHOR_PAGE = "51004";
    public static final String EVENT_ID_LIVE_BASIC_FUNCTIONS = "51009";
    public static final String EVENT_ID_LIVE_BENCH = "51023";
    public static final String EVENT_ID_LIVE_CLICK_HEART = "51008";
    public static final String EVENT_ID_LIVE_MULTI_CODE_RATE = "0509";
    public static final String EVENT_ID_LIVE_NOBEL = "51007";
    public static final String EVENT_ID_LIVE_PAGE = "51302";
    public static final String EVENT_ID_LIVE_PLAY = "51018";
    public static final String EVENT_ID_LIVE_PLAY_PAGE = "51001";
    public static final String EVENT_ID_LIVE_REAL_NAME = "51304";
    public static final String EVENT_ID_LIVE_SETTING = "51301";
    public static final String EVENT_ID_LIVE_TOUCHCLICK = "0514";
    public static final String EVENT_ID_LIVE_TOUCHCLICK_SEND = "0001";
    public static final String EVENT_ID_LIVE_TRUE_LOVE = "51006";
    public static final String EVENT_ID_LIVE_USER_INFOCARD = "51002";
    public static final String EVENT_ID_LIVE_USER_PAGE = "51005";
    public static final String EVENT_ID_LIVE_WATCH_NET = "51014";
    /**
     * This is the same value as EVENT_ID_LIVE_ANCHOR_PAGE and EVENT_ID_ANCHOR_IMPRESSION_CID. Keep
     * them in step if the anchor page event ID changes.
     */
    public static final String EVENT_ID_LIVING_ANCHOR_INOG_CARD = "51004";
    public static final String EVENT_ID_LIVING_DISCOVER_CLICK = "50014";
    public static final String EVENT_ID_LIVING_DISCOVER_NEAR_CLICK = "50013";
    public static final String EVENT_ID_LIVING_HOME_PAGE_SCROLL = "50011";
    public static final String EVENT_ID_LIVING_INDIVIDUAL_RECOMMEND = "52001";
    public static final String EVENT_ID_LIVING_LABEL_PAGE = "52201";
    public static final String EVENT_ID_LIVING_LOAD_PAGE_CLICK = "50001";
    public static final String EVENT_ID_LIVING_MODULE_CLICK = "50002";
    public static final String EVENT_ID_LIVING_NAV_CLICK = "50004";
    public static final String EVENT_ID_LIVING_NAV_ICON_CLICK = "50005";
    public static final String EVENT_ID_LIVING_NAV_PAGE_CLICK = "50008";
    public static final String EVENT_ID_LIVING_NOTICE_CLICK = "50010";
    public static final String EVENT_ID_LIVING_OPERATE = "50015";
    public static final String EVENT_ID_LIVING_PREVIEW_PAGE = "50012";
    /**
     * This shares "1906" with EVENT_ID_MOB_LVBC_FEATURE_SHARE, so both report under one ID.
     */
    public static final String EVENT_ID_LIVING_PREVIEW_SHARE = "1906";
    public static final String EVENT_ID_LIVING_SEARCH_CLICK = "50302";
    public static final String EVENT_ID_LIVING_SUB_NAV_CLICK = "50006";
    public static final String EVENT_ID_LIVING_SUB_NAV_ICON_CLICK = "50007";
    public static final String EVENT_ID_LOCAL_WORKS = "1104";
    public static final String EVENT_ID_LOGIN = "51405";
    public static final String EVENT_ID_MAIN_BOTTOM_TAB_CLICK = "50003";
    public static final String EVENT_ID_MAIN_TAB_PLUS = "50009";
    public static final String EVENT_ID_MIC_LIST_CID = "51003";
    public static final String EVENT_ID_MIC_ONLINE_LIST_VALUE = "0007";
    public static final String EVENT_ID_MIC_PAGING_LIVING_VALUE = "0009";
    public static final String EVENT_ID_MIN_START_LIVING_VALUE = "0001";
    public static final String EVENT_ID_MOBILE_LIVE = "51101";
    public static final String EVENT_ID_MOBILE_LIVE2 = "51305";
    public static final String EVENT_ID_MOBILE_LIVE_FILTER = "51303";
    public static final String EVENT_ID_MOBILE_LIVE_LEAVE = "51501";
    public static final String EVENT_ID_MOB_LIBC_PREVIEW_CLICK = "1913";
    public static final String EVENT_ID_MOB_LIBC_VERIFY_CLICK = "1916";
    public static final String EVENT_ID_MOB_LVBC_FEATURE_CLICK = "1911";
    /**
     * This is the same value as EVENT_ID_LIVING_PREVIEW_SHARE.
     */
    public static final String EVENT_ID_MOB_LVBC_FEATURE_SHARE = "1906";
    public static final String EVENT_ID_MOB_LVBC_HOTEST_CLICK = "1908";
    public static final String EVENT_ID_MOB_LVBC_NEWEST_CLICK = "1909";
    public static final String EVENT_ID_MOB_LVBC_PAGE_CLICK = "1912";
    public static final String EVENT_ID_MOB_LVBC_TAB_CLICK = "1900";
    public static final String EVENT_ID_MPUSH_RECEIVE = "MPushReceiveSucceed";
    public static final String EVENT_CHANNEL_ARTIST_TAB_EVENT = "0001";
    public static final String EVENT_CHANNEL_ARTIST_CLICK_EVENT = "0510";
    public static final String EVENT_CHANNEL_ARTIST_LOADING_EVENT = "0511";
    public static final String EVENT_FESTIVAL_CHANNEL = "0512";
    public static final String EVENT_FESTIVAL_CHANNEL_TAB = "0001";
    public static final String EVENT_ID_GIFT_LIST = "ListGift";
    public static final String EVENT_ID_ANTHOR_MY_PROFILE = "0004";
    public static final String EVENT_ID_COMMON_MY_PROFILE_CLICK = "0005";
    public static final String EVENT_ID_DISCOVERY = "DisCovery";
    public static final String EVENT_ID_ME_CLICK = "My";
    public static final String EVENT_ID_HOME_SUCCEED = "HomeSucceed";
    public static final String EVENT_ID_ANCHOR_PAGE = "0901";
    public static final String EVENT_ID_ANCHOR_PAGE_OPTIMIZE = "0903";
    public static final String EVENT_ANCHOR_PAGE_EVENT_ID = "50601";
    public static final String EVENT_ANCHOR_PAGE_LABEL_ADD_CLICK = "0001";
    public static final String EVENT_ANCHOR_PAGE_LABEL_EVENT_ID = "50602";
    public static final String EVENT_ANCHOR_PAGE_LABEL_PUNCH_CLICK = "0002";
    public static final String EVENT_ANCHOR_PAGE_LABEL_PUNCH_DETAIL_CLICK = "0003";
    public static final String EVENT_ANCHOR_TIEBA = "0004";
    public static final String EVENT_ANCHOR_TIEBA_EVENT = "0902";
    public static final String EVENT_ID_CHANNEL_MENU = "ChannelMenu";
    public static final String EVENT_ID_CHANNEL_COMBO = "ChannelCombo";
    public static final String EVENT_ID_CHANNEL_HEART = "ChannelHeart";
    public static final String EVENT_ID_CHANNEL_MORE_FREE_SCHEMA_IN = "FreeSchemaIn";
    public static final String EVENT_ID_CHANNEL_MORE_FREE_SCHEMA_SPEAKER_SIZE = "FreeSchemaSpeakerSize";
    public static final String EVENT_ID_CHANNEL_MORE_FREE_SCHEMA_TIME = "FreeSchemaTime";
    public static final String EVENT_ID_CHANNEL_MORE_SUB = "ChannelMoreSubClick";
    public static final String EVENT_ID_ANCHOR_TAG = "51024";
    /**
     * This value matches ANCHOR_TAG_PAGE_TO_ANCHOR_PAGE. Both sit under EVENT_ID_ANCHOR_TAG, so
     * the two actions report the same sub-key.
     */
    public static final String ANCHOR_TAG_PAGE_MATCH = "0001";
    public static final String ANCHOR_TAG_PAGE_TO_ANCHOR_PAGE = "0001";
    public static final String ANCHOR_TAG_PAGE_TO_LIVE_ROOM = "0002";
    public static final String EVENT_ID_COMMUNITY_JINGXUAN_VIDEO_ONCLICK = "0007";
    public static final String EVENT_ID_COMMUNITY_MOMENT_ONCLICK = "0008";
    public static final String EVENT_ID_COMMUNITY_SHEQU_ONCLICK = "0002";
    public static final String EVENT_ID_COMMUNITY_SHENQU_ONCLICK = "0009";
    public static final String EVENT_ID_COMMUNITY_SHENQU_DURATION = "0001";
    public static final String EVENT_ID_COMMUNITY_TAB_CID = "50404";
    public static final String EVENT_ID_BANNER_CLICK = "BannerClick";
    /**
     * The name carries its own value, so changing the value without renaming leaves the name
     * misleading. The 1931 sub-keys below are read against this ID.
     */
    public static final String EVENT_ID_1931 = "1931";
    public static final String EVENT_ID_1931_COMMON = "";
    /**
     * The label key "0003" is equal to EVENT_ID_DISCOVERY_1931_TWO. Under the same parent ID the
     * two cannot be told apart.
     */
    public static final String EVENT_ID_DISCOVERY_1931_LABEL = "0003";
    public static final String EVENT_ID_DISCOVERY_1931_MORE = "0001";
    public static final String EVENT_ID_DISCOVERY_1931_ONE = "0002";
    public static final String EVENT_ID_DISCOVERY_1931_TWO = "0003";
    public static final String EVENT_ID_DISCOVERY_1931_THREE = "0004";
    public static final String EVENT_ID_LIVE_FLOWER_CLICK = "LiveFlowerClick";
    public static final String EVENT_ID_LIVE_GIFT_CLICK = "LiveGiftClick";
    public static final String EVENT_ID_LIVE_IIME = "LiveResidenceTime";
    public static final String EVENT_ID_LIVE_NOTFICATION = "LiveNotification";
    public static final String EVENT_ID_LIVE_ROOM = "LiveRoom";
    public static final String EVENT_ID_LIVE_TEXT_CLICK = "LiveTextClick";
    public static final String EVENT_ID_MOBILE_NO_REGISTER = "MobileNoRegister";
    public static final String ENVENT_ID_SEARCH_RECOMMEND_PAGE_PEOPLE_SEE = "50311";
    public static final String ENVENT_ID_SEARCH_ASSOC_RESULT = "50309";
    public static final String ENVENT_ID_SEARCH_NO_RESULT = "50308";
    public static final String ENVENT_ID_SEARCH_NO_RESULT_ZUOPIN_TAB = "50307";
    public static final String ENVENT_ID_SEARCH_RESULT_ANCHOR_TAB_TAG = "50312";
    public static final String ENVENT_ID_SEARCH_RESULT_ANCHOR_TAB_TAG_DATA = "50310";
    public static final String ENVENT_ID_SEARCH_THINK_RESULT_ONCLICK = "0010";
    public static final String ENVENT_ID_SEARCH__NO_RESULT_LIVE_TAB = "50306";
    /**
     * These two keys are word-style rather than numeric. The ENVENTE/ENVENT spelling is part of
     * the identifier that callers reference, so it cannot be corrected without updating every use.
     */
    public static final String ENVENTE_ID_SEARCH_HOT_TAG_KEY1 = "key1";
    public static final String ENVENT_ID_SEARCH_HOT_TAG_KEY2 = "key2";
    public static final String ENENT_ID_STAR_ANCHOR_LIVE_ONCLICK = "0009";
    public static final String ENVENT_ID_LIVE_OPERATION_SHOW = "0001";
    public static final String ENVENT_ID_LIVE_OPERATION_CLICK = "0002";
    public static final String EVENT_FESTIVAL_ATTENTION = "0111";
    public static final String EVENT_FESTIVAL_ATTENTION_CLICK = "0001";
    public static final String EVENT_FESTIVAL_ATTENTION_BACK_NEWS_CLICK = "0002";
    public static final String EVENT_FESTIVAL_ATTENTION_ICON_CLICK = "0003";
    public static final String EVENT_FESTIVAL_ATTENTION_FOCUS_CLICK = "0004";
    public static final String EVENT_FESTIVAL_HOME = "0110";
    public static final String EVENT_FESTIVAL_FENGYUN = "0001";
    public static final String EVENT_FESTIVAL_FOCUS = "0002";
    /**
     * EVENT_FESTIVAL_HOUSE and EVENT_FESTIVAL_MORE are both "0003". The numbered MORE_n entries
     * then continue from "0004", so MORE_n is always "00" plus (n + 3), for example MORE_15 is
     * "0018".
     */
    public static final String EVENT_FESTIVAL_HOUSE = "0003";
    /**
     * Inserting an entry into this run means renumbering every following MORE_n value and every
     * caller that relies on it.
     */
    public static final String EVENT_FESTIVAL_MORE = "0003";
    public static final String EVENT_FESTIVAL_MORE_1 = "0004";
    public static final String EVENT_FESTIVAL_MORE_2 = "0005";
    public static final String EVENT_FESTIVAL_MORE_3 = "0006";
    public static final String EVENT_FESTIVAL_MORE_4 = "0007";
    public static final String EVENT_FESTIVAL_MORE_5 = "0008";
    public static final String EVENT_FESTIVAL_MORE_6 = "0009";
    public static final String EVENT_FESTIVAL_MORE_7 = "0010";
    public static final String EVENT_FESTIVAL_MORE_8 = "0011";
    public static final String EVENT_FESTIVAL_MORE_9 = "0012";
    public static final String EVENT_FESTIVAL_MORE_10 = "0013";
    public static final String EVENT_FESTIVAL_MORE_11 = "0014";
    public static final String EVENT_FESTIVAL_MORE_12 = "0015";
    public static final String EVENT_FESTIVAL_MORE_13 = "0016";
    public static final String EVENT_FESTIVAL_MORE_14 = "0017";
    public static final String EVENT_FESTIVAL_MORE_15 = "0018";
    /**
     * This is the same value as EVENT_FESTIVAL_FOCUS, so the two names report identically.
     */
    public static final String EVENT_FESTIVAL_FOUCES = "0002";
    public static final String EVENT_FIRST_RECHARGE_GIFT = "0001";
    public static final String EVENT_FIRST_RECHARGE_GIFT_GUID = "0002";
    public static final String EVENT_FIRST_RECHARGE_PAGE = "0003";
    public static final String EVENT_ID_CHANNEL_CLICK = "0505";
    public static final String EVENT_ID_DISCOVERY_TAB_CID = "discoveryTab";
    /**
     * The discovery sub-keys below restart at "0001" inside each group, such as idol, photo and
     * tieba. Only the pair of group label and sub-key identifies an item.
     */
    public static final String EVENT_ID_DISCOVERY_BUSSES_LABEL_CID = "0001";
    public static final String EVENT_ID_DISCOVERY_BUSSES_CID = "0002";
    public static final String EVENT_ID_DISCOVERY_GAME_CENTER_CID = "0001";
    public static final String EVENT_ID_DISCOVERY_GAME_CENTER = "0002";
    public static final String EVENT_ID_DISCOVERY_GAME_CENTER_SPUARE = "0001";
    public static final String EVENT_ID_DISCOVERY_GAME_CENTER_RECOMMEND = "0002";
    public static final String EVENT_ID_DISCOVERY_NAVIGATION_CID = "0001";
    public static final String EVENT_ID_DISCOVERY_NAVIGATION_LABEL_CID = "0001";
    /**
     * The label values for each group ("0006", "0005", "0004") overlap the item numbers of other
     * groups, so they only have meaning next to their own group.
     */
    public static final String EVENT_ID_DISCOVERY_IDOL_LABEL = "0006";
    public static final String EVENT_ID_DISCOVERY_IDOL_MORE = "0001";
    public static final String EVENT_ID_DISCOVERY_IDOL_ONE = "0002";
    public static final String EVENT_ID_DISCOVERY_IDOL_TWO = "0003";
    public static final String EVENT_ID_DISCOVERY_IDOL_THREE = "0004";
    public static final String EVENT_ID_DISCOVERY_PHOTO_LABEL = "0005";
    public static final String EVENT_ID_DISCOVERY_PHOTO_MORE = "0001";
    public static final String EVENT_ID_DISCOVERY_PHOTO_ONE = "0002";
    public static final String EVENT_ID_DISCOVERY_PHOTO_TWO = "0003";
    public static final String EVENT_ID_DISCOVERY_PHOTO_THREE = "0004";
    public static final String EVENT_ID_DISCOVERY_PHOTO_FOUR = "0005";
    public static final String EVENT_ID_DISCOVERY_PHOTO_FIVE = "0006";
    /**
     * EVENT_ID_DISCOVERY_TIEAB_LABEL and EVENT_ID_DISCOVERY_TIEAB_THREE are both "0004".
     */
    public static final String EVENT_ID_DISCOVERY_TIEAB_LABEL = "0004";
    public static final String EVENT_ID_DISCOVERY_TIEAB_MORE = "0001";
    public static final String EVENT_ID_DISCOVERY_TIEAB_ONE = "0002";
    public static final String EVENT_ID_DISCOVERY_TIEAB_TWO = "0003";
    public static final String EVENT_ID_DISCOVERY_TIEAB_THREE = "0004";
    public static final String EVENT_ID_DISCOVERY_TIEAB_FOUR = "0005";
    public static final String EVENT_ID_DEVICE_LOTTERY = "0802";
    public static final String EVENT_CHANNEL_USER_EVENT = "0211";
    public static final String EVENT_ID_ANCHOR_IMPRESSION_CID = "51004";
    public static final String EVENT_ID_CHANNEL_INFO_CARD_VALUE = "0001";
    public static final String EVENT_ID_CHANNEL_INFO_ANCHOR_LIST = "0002";
    public static final String EVENT_ID_CHANNEL_INFO_CONTRIBUTION = "0003";
    public static final String EVENT_ID_CHANNEL_INFO_PRE = "0004";
    public static final String EVENT_ID_CHANNEL_INFO_ID = "0005";
    public static final String EVENT_ID_CHANNEL_INFO_FUCUS_VALUE = "0006";
    public static final String EVENT_ID_CHANNEL_INFO_KEY = "51019";
    public static final String EVENT_COMMON_AUTH_CLICK_PROFILE = "0002";
    public static final String EVENT_COMMON_AUTH_SHOW_PORTRAIT = "0001";
    public static final String EVENT_COMMON_AUTH_SUCCESS_PROFILE = "0003";
    public static final String EVENT_ID_COMMON_AUTH = "51025";
    public static final String EVENT_ID_ACCOMPANY = "51308";
    public static final String EVENT_ID_AIR_TICKET = "AirTicket";
    public static final String EVENT_ID_ANDFIX_PATCH = "51801";
    public static final String EVENT_ID_BACK_IIME = "TotalResidenceTime";
    public static final String EVENT_ID_BG_MUSIC_EDIT = "1115";
    public static final String EVENT_ID_BUSINESS = "51707";
    /**
     * CONTENT_ACT_* values are lowercase action names, not event IDs, and they use a different
     * naming style from the EVENT_ID_* values. Do not mix them into event ID fields.
     */
    public static final String CONTENT_ACT_OtherAPPJoinYYReg = "cpsreg";
    public static final String CONTENT_ACT_HARDWARE_DECODE_PREV_STATE = "sjyyhwdstate";
    public static final String CONTENT_ACT_LOG_UPLOAD = "pulllog";
    public static final String CONTENT_ACT_MOBILE_LIVE_STATISTIC = "mobilelivestatistic";
    public static final String CONTENT_ACT_MOBILE_VIDEO_STATISTIC = "mobyyvideostatistics";
    public static final String EVENT_ID_GIFT_LIST_LAND = "LandListGift";
    public static final String EVENT_ID_GIFT_SEC_LIST = "SecListGift";
    public static final String EVENT_ID_COMMUNITY_CHAT_VALUE = "0002";
    public static final String EVENT_ID_COMMUNITY_MESSAGE_VALUE = "0003";
    public static final String EVENT_ID_COMMUNITY_RIBANG_ONCLICK = "0003";
    public static final String EVENT_ID_COMMUNITY_RIBANG_VIDEO_ONCLICK = "0004";
    public static final String EVENT_ID_COMMUNITY_RIBANG_SHARE_ONCLICK = "0005";
    public static final String EVENT_ID_COMMUNITY_JINGXUAN_ONCLICK = "0006";
    public static final String EVENT_COMMUNITY_GO_HEAD_VALUE = "0001";
    public static final String EVENT_COMMUNITY_GO_HEAD_AND_REFRESH_KEY = "1406";
    public static final String EVENT_COMMUNITY_GO_HEAD_AND_REFRESH_VALUE = "0002";
    public static final String EVENT_ID_DUANPAI_MSG = "1119";
    public static final String EVENT_ID_DUANPAI_MUSIC = "1122";

    /**
     * These content actions, along with the dynamic-load ones below, share the same lowercase
     * style. Each must stay distinct, because the action string alone identifies the kind of
     * report.
     */
    public static final String CONTENT_ACT_SJYY_LOGIN = "sjyyinfo";
    public static final String CONTENT_ACT_SJYY_HOME_LIST_CLICK = "homechannelclick";
    public static final String CONTENT_ACT_SJYY_APP_DO = "sjyyappdo";
    public static final String CONTENT_ACT_SJYY_CHANNEL_CLASS = "sjyyvieclass";
    public static final String CONTENT_ACT_SJYY_CHANNEL_EXIN = "sjyychanexit";
    public static final String CONTENT_ACT_SJYY_CHANNEL_JOIN = "sjyychannelin";
    public static final String CONTENT_ACT_SJYY_CHANNEL_TIME = "sjyychduration";
    public static final String CONTENT_ACT_SJYY_CHANNEL_DO = "sjyychndo";
    public static final String CONTENT_ACT_SJYY_VEDIO_DO = "sjyyvediodo";
    public static final String CONTENT_ACT_SDK_CHANNEL_VIDEO_TIME = "sdksjvideo";
    public static final String CONTENT_ACT_DYNAMIC_LOAD_DOWNLOAD = "dldownload";
    public static final String CONTENT_ACT_DYNAMIC_LOAD_LOAD_SO = "dlloadso";
}
