package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import java.io.Serializable;
import java.util.Map;

// String constants used as statistics event IDs and content action names for the Hiido statistics service.
// String constants for statistics event keys and event labels.
/**
 * String constants that name the statistics event IDs used by the app.
 *
 * Constants for statistic reporting. Each is a string sent as-is. Most numeric labels are reused
 * across feature groups, so a label such as "0001" names an event only together with the event id
 * it is sent under. Never look up, switch on or deduplicate these values by string alone.
 *
 * Holds only string constants; implementing classes add no methods through it beyond those
 * inherited from IBaseCore. Every value is a String, so even the numeric-looking labels keep their
 * leading zeros and must be compared with equals, not parsed as numbers.
 *
 * Holds the event labels reported through this core. Most values are short numeric strings that
 * repeat across feature groups (for example "0001" starts the push, punch card, red packet, nearby
 * and search groups), so a label is only distinct within its own group and must be read together
 * with the event it is sent with. Fields in an interface are implicitly public, static and final,
 * and these String constants are compile-time constants, so callers copy the value in when they
 * are compiled. After changing a value here, every module that uses it must be recompiled, or it
 * keeps sending the old one.
 *
 * 统计事件 ID 与标签常量。
 *
 * Statistics entry point. The constants are the event IDs and labels passed to the send methods.
 * Several constants share one value, so a value alone does not tell which constant it came from.
 */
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

    /**
     * Fields here are implicitly public static final compile-time constants, so callers inline the
     * strings. Changing a value takes effect only where the calling code is recompiled.
     * EVENT_ID_MY and EVENT_ID_MY_PROFILE both hold "0400", so both names send the same ID.
     */
    String EVENT_ID_MY = "0400";

    String EVENT_ID_MY_PROFILE = "0400";

    /**
     * Four-digit values such as "0004" repeat many times across unrelated groups. A string alone
     * does not show which constant produced it; only its pairing with a group ID does.
     */
    String EVENT_ID_MY_PROFILE_INFO_CLICK = "0004";

    String EVENT_ID_MY_PROFILE_NOBEL_CHARGE_CLICK = "0016";

    String EVENT_ID_MY_PROFILE_TASK_CLICK = "0013";

    String EVENT_ID_MY_PROFILE_ITEN_CLICK = "0403";

    String EVENT_ID_MY_HOMEPAGE_FANS = "0003";

    /**
     * Some IDs are readable names rather than digit strings. They are sent as written, so renaming
     * the string changes the reported ID.
     */
    String EVENT_ID_MYCHANNEL = "MyChannel";

    //鲜花送出统计
    String EVENT_ID_SEND_FLOWER_SUCCEED = "SendFlowerSucceed";

    /**
     * Five-digit values like this one head the groups below them. The four-digit constants that
     * follow are meant to be read together with such a group ID.
     */
    String EVENT_ID_PUBLICCHAT_FILTER_TAG = "51802";

    String EVENT_ID_PLAY_PAGE = "51010";

    String EVENT_ID_PERF_MONITOR = "52002";

    /**
     * 私信需求统计事件
     */
    String EVENT_ID_PRIVATE_MSG = "1802";

    String EVENT_ID_NOBLE_OPEN = "OpenNoblePropaganda";

    String EVENT_ID_NOBLE_SEND = "SendNoblePropaganda";

    String EVENT_ID_PAY = "Pay";

    String EVENT_ID_NOBLE_PAGE = "NoblePageSource";

    // 动态版消息中心事件
    /**
     * 消息中心点击
     */
    String EVENT_ID_MSG_CENTER = "0401";

    String EVENT_ID_MSG_CENTER_TIEBA = "0402";


    /**
     * 在线用户列表
     */
    String EVENT_ID_NEW_ONLINE_LIST_KEY = "51001";

    String EVENT_ID_NEW_ONLINE_MIC_LIST_VALUE = "0045";

    /**
     * 点击关注行为
     */
    String EVENT_ID_ONLINE_LIST_FOUCES_VALUE = "0003";

    /**
     * 点击头像
     */
    String EVENT_ID_ONLINE_LIST_ITEM_VALUE = "0002";

    /**
     * 在线用户列表页面显示次数
     */
    String EVENT_ID_ONLINE_LIST_VALUE = "0001";

    /**
     * Its value "51003" differs from EVENT_ID_NEW_ONLINE_LIST_KEY ("51001"). Sharing a label value
     * such as "0001" between the two keys still yields distinct events.
     */
    String EVENT_ID_ONLINE_LIST_KEY = "51003";

    /**
     * 用户开始发言
     */
    String EVENT_ID_SPEAK_MIC_VALUE = "0005";

    String EVENT_ID_START_LIVING_VALUE = "0008";

    /**
     * 多人连麦直播
     */
    String EVENT_ID_MULTIMIC_LIVE = "51017";

    String EVENT_ID_MULTIMIC_LIVE_ANCHOR = "51306";

    /**
     * 短视频入口
     */
    String EVENT_ID_SHORT_VIDEO = "1101";

    String EVENT_ID_SHORT_VIDEO_1102 = "1102";

    String EVENT_ID_VIDEO_COMMUNITY = "1103";

    /**
     * 视频本地已有视频编辑统计
     */
    String EVENT_ID_VIDEO_EDIT_VIDEO = "1105";

    String EVENT_ID_VIDEO_EDIT_EFFECT = "1123";

    String EVENT_ID_VIDEO_EDIT_TEXT = "1106";

    /**
     * 视频录制
     */
    String EVENT_ID_VIDEO_RECORD = "1107";

    /**
     * 视频编辑弹幕
     */
    String EVENT_ID_VIDEO_EDIT_DANMU = "1120";

    /**
     * 录制音效
     */
    String EVENT_ID_RECORD_AUDIO = "1112";

    /**
     * 本地音乐
     */
    String EVENT_ID_VIDEO_LOCAL_MUSIC = "1113";

    String EVENT_ID_PICS_TO_VIDEO = "1114";

    /**
     * 背景音乐编辑统计
     */
    String EVENT_KEY_BG_MUSIC_EDIT_ORG_SWITCHER = "0001";

    String EVENT_KEY_BG_MUSIC_EDIT_RECORD = "0002";

    String EVENT_KEY_BG_MUSIC_EDIT_LOCAL = "0003";

    String EVENT_KEY_BG_MUSIC_EDIT_NO_BG = "0004";

    String EVENT_KEY_BG_MUSIC_OFFICIAL_CLICK = "0006";

    /**
     * 视频发布
     */
    String EVENT_ID_VIDEO_RELEASE = "1109";

    String EVENT_ID_UGC_DISPLAY = "1108";

    /**
     * 查看首页大v列表
     */
    String EVENT_ID_VIDEO_DAREN = "1117";

    /**
     * 查看达人页面自己的资料
     */
    String EVENT_ID_UGC_USER_VIDEO = "1116";

    /** 短视频情绪圈统计 */
    String EVENT_ID_UGC_EMOTION = "1122";

    String EVENT_ID_USER_POP_INFO = "1118";

    /**
     * 播放页-用户点击自己资料
     */
    String EVENT_ID_USER_MY_PROFILE = "0003";

    /**
     * 搜索
     */
    String EVENT_ID_SEARCH_FIRST_PAGE = "0601";

    String EVENT_ID_SEARCH_THINK = "0602";

    String EVENT_ID_SEARCH_RESULT = "0603";

    String EVENT_ID_SEARCH_NON_RESULT = "0604";

    String EVENT_ID_NEW_SEARCH_RESULT = "0605";

    String EVENT_ID_SEARCH_RESULT_ANCHOR_TAB = "0606";

    String EVENT_ID_SEARCH_RESULT_DUANPAI_TAB = "0607";

    String EVENT_ID_SEARCH_RESULT_BACKYARD_TAB = "0608";

    String EVENT_ID_SEARCH_RESULT_SHENQU_TAB = "0609";

    String EVENT_ID_SEARCH_RESULT_VOICE_CHANNEL_TAB = "0610";

    String EVENT_ID_SEARCH_RESULT_MOBILE_LIVING_TAB = "0611";

    /**
     * Search uses two numbering styles: "06xx" IDs above and "503xx" group IDs with "00xx" labels
     * from here on.
     */
    String EVENT_ID_SERACH_ALL_TAB = "50305";

    String EVENT_ID_SEARCH_RECOMMEND = "0601";

    String EVENT_ID_SEARCH_RECOMMEND_PAGE = "50304";

    String EVENT_ID_SEARCH_LIVING = "50301";

    String EVENT_ID_SEARCH_LIVING_TAB_ONCLICK = "0001";

    /**
     * This and EVENT_ID_SEARCH_RESULT_LIVING_REPLAY_ONCLICK both hold "0006". The same is true of
     * "0007" with EVENT_ID_STAR_ANCHOR_ONCLICK, so these pairs are only distinct under different
     * group IDs.
     */
    String EVENT_ID_SEACH_CONTENT_LIVE_TYPE_ON_CLICK = "0006";

    String EVENT_ID_SEACH_CONTENT_LIVE_TYPE_RESULT_ON_CLICK = "0007";

    String EVENT_ID_SEARCH_RESULT_TAB_ONCLICK = "0003";

    String EVENT_ID_SEARCH_RESULT_LIVING_TAB_ACCESS = "0002";

    String EVENT_ID_SEARCH_RESULT_LIVING_ONCLICK = "0004";

    String EVENT_ID_SEARCH_RESULT_MOBILE_LIVING_ONCLICK = "0005";

    String EVENT_ID_SEARCH_RESULT_LIVING_REPLAY_ONCLICK = "0006";

    String EVENT_ID_SEARCH_HOT_TAG_ON_CLICK = "0009";

    String EVENT_ID_STAR_ANCHOR_ONCLICK = "0007";

    String EVENT_ID_STAR_PROFILE_ANCHOR_ONCLICK = "0008";

    /**
     * 告白问答赠送鲜花成功
     */
    String EVENT_ID_TRUE_LOVE_SEND_FLOWER = "1201";

    /**
     * 我的资料
     */
    String EVENT_ID_MY_PROFILE_NOBEL_CLICK = "0001";

    String EVENT_ID_MY_PROFILE_CARE_CLICK = "0003";

    String EVENT_ID_MY_PROFILE_BIND_YY_CLICK = "51401";

    String EVENT_ID_MY_PROFILE_FANS_CLICK = "0002";

    String EVENT_ID_MY_PROFILE_DUANPAI_CLICK = "0005";

    String EVENT_ID_MY_PROFILE_TIEZI_CLICK = "0006";

    String EVENT_ID_MY_PROFILE_CLUB_CLICK = "0007";

    String EVENT_ID_MY_PROFILE_GALLERY_CLICK = "0008";

    String EVENT_ID_MY_PROFILE_CHANNEL_CLICK = "0009";

    String EVENT_ID_MY_PROFILE_SHENQU_CLICK = "0010";

    String EVENT_ID_MY_PROFILE_TEQUAN_CLICK = "0011";

    String EVENT_ID_MY_PROFILE_PAY_CLICK = "0012";

    String EVENT_ID_MY_PROFILE_LIKE_CLICK = "0015";

    String EVENT_ID_MY_PROFILE_LIVE_CLICK = "0017";

    String EVENT_ID_MY_PROFILE_SETTING_CLICK = "0014";

    /**
     * 设置
     */
    String EVENT_ID_SETTING_ENTRANCE_EVENT = "51407";

    String EVENT_ID_SETTING_ENTRANCE_BLACKLIST = "0001";

    String EVENT_ID_SETTING_SAFECENTER_EVENT = "51408";

    String EVENT_ID_SETTING_PRIVACY_EVENT = "51409";

    String EVENT_ID_SETTING_LOGOUT = "51402";

    /**
     * 昵称编号
     */
    String EVENT_ID_NICKNAME_NUMBER = "NickNameNum";

    String EVENT_ID_RESET_PASSWORD_SUCCEED = "ReSetPasswordSucceed";

    /**
     * 安全中心事件
     */
    String EVENT_ID_SETTING_SAFECENTER_RENPINGZHI = "0001";

    String EVENT_ID_SETTING_SAFECENTER_ILLEGAL = "0002";

    /**
     * 登录需求事件
     */
    String EVENT_ID_MSG_LOGIN = "51406";

    String EVENT_ID_POPUP_LOGIN = "51026";

    /**
     * 隐私设置
     */
    String EVENT_ID_SETTING_PRIVACY_APPEAR_NEAR = "0001";

    String EVENT_ID_SETTING_PRIVACY_GREET_MSG = "0002";

    /**
     * 推送
     */
    String EVENT_ID_PUSH = "51201";

    String EVENT_ID_PUSH_OPEN_SUCCEED = "PushOpenSucceed";

    String EVENT_ID_PUSH_RECEIVE = "PushReceiveSucceed";

    String EVENT_ID_PUSH_SUBSCRIBE_STATE1 = "51202";

    String EVENT_ID_PUSH_SUBSCRIBE_STATE2 = "51203";

    String EVENT_ID_MY_HOMEPAGE_FOCUS = "0002";

    /**
     * 动态频道 ：个人页面头部编辑点击事件标签
     */
    String EVENT_ID_MY_HOMEPAGE_EDITOR = "0001";

    /**
     * 动态频道 ：在线状态
     */
    String EVENT_ID_MY_HOMEPAGE_PLAY_STATE = "0005";

    /**
     * 动态频道 ：空间动态条目点击
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_MOMENT = "0007";

    /**
     * 动态频道 ：录播条目点击
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_REPALY = "0008";

    /**
     * 动态频道 ：开播条目点击
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_REPALY_STARTPLAY = "0009";

    /**
     * 动态频道 ：热门
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_REPALY_HOT = "0010";

    String EVENT_ID_MY_HOMEPAGE_TAB_PRODUCT = "0011";

    String EVENT_ID_MY_HOMEPAGE_TAB_PRODUCT_HOT = "0012";

    String EVENT_ID_MY_HOMEPAGE_TAB_PRODUCT_SHENQU = "0013";


    String EVENT_ID_MY_HOMEPAGE_TAB_PRODUCT_DUANPAI = "0014";

    /**
     * 个人中心文件夹点击事件
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_FILE = "0015";

    String EVENT_ID_MY_HOMEPAGE_TAB_FILE_MORE = "0016";

    /**
     * 动态频道 :相册入口
     */
    String EVENT_ID_MY_HOMEPAGE_ALBUM = "0004";

    String EVENT_ID_MY_HOMEPAGE_LOOKING = "0006";

    /**
     * 标签tab显示统计
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_LABE_VISIBLE = "0017";

    /**
     * 标签tab点击
     */
    String EVENT_ID_MY_HOMEPAGE_TAB_LABE_CLICK = "0018";

    /**
     * 动态频道 ： 新增自定义事件
     */
    String EVENT_ID_MY_HOMEPAGE_EVENT = "50207";


    /**
     * 周卡
     */
    String EVENT_ID_WEEK_CARD = "1202";

    String EVENT_ID_WEEK_CARD_ONE = "0001";

    String EVENT_ID_WEEK_CARD_TWO = "0002";

    String EVENT_ID_WEEK_CARD_THREE = "0003";

    /**
     * 贵族入口
     */
    String EVENT_ID_NOBLE_DRESS_ITEM_CLICK = "1601";

    /**
     * 贵族进入商城
     */
    String EVENT_ID_NOBLE_STORE = "1603";

    String EVENT_ID_SHORT_CUT = "ShortCut";

    /**
     * 其它app渠道拉起YY
     */
    String EVENT_ID_OHTER_APP_TO_CHANNEL = "OhterAppToChannel";

    /**
     * 其它app渠道拉起YY
     */
    String EVENT_ID_OHTER_APP_TO_HOME = "OhterAppToHome";

    String EVENT_ID_NOBLE_RENEWAL = "0501";

    String EVENT_ID_PUNCH_CARD = "0503";

    String EVENT_ID_TRUTH_BRAVE = "0513";

    /**
     * 任务列表
     */
    String EVENT_ID_MY_TASKS = "MyTasks";

    /**
     * 贵族推广
     */
    String EVENT_ID_USER_PROPAGANDA = "0504";

    String EVENT_ID_PLUGINS = "Plugins";

    String EVENT_ID_USER_ADD_ATTENTION = "0801";

    String EVENT_ID_PAY_LARGE = "0701";

    /**
     * 小蜜充值
     */
    String EVENT_ID_XIAOMI_CHARGE = "0702";

    /**
     * 签到界面点击签到
     */
    String EVENT_ID_SIGN_IN = "1804";

    String EVENT_ID_SHORT_VIDEO5_PLAY = "50401";

    String EVENT_ID_PHOTO = "1001";

    String EVENT_ID_RED_PACKET_EVENT = "51027";

    String EVENT_ID_TURNTABLE = "2101";

    String EVENT_ID_TAB_CLICK = "TabClick";

    String EVENT_ID_TA_INFO = "TaInfo";

    String EVENT_ID_TA_PRIVEATE_CHAT = "TaPrivateChat";

    /**
     * 神曲
     */
    String EVENT_ID_SHENQU_SEARCH = "0201";

    String EVENT_ID_SQ_FULL_SCREEN = "0202";

    String EVENT_ID_SQ_DOWNLOAD = "0203";

    String EVENT_ID_SHENQU_DANMU = "0204";

    String EVENT_ID_SHENQU_PLAY = "0205";

    String EVENT_ID_SHENQU_DANMU_FACE = "0206";

    String EVENT_ID_SHENQU_ALBUM = "0207";

    String EVENT_ID_SHENQU_RECOMMEND = "0208";

    String EVENT_ID_SHENQU_RECOMMEND_ALBUM = "0209";

    String EVENT_ID_SQ_DISCOVERY = "0210";

    String EVENT_ID_SQ_BEGIN_DOWNLOAD = "ShenQuBeginDownLoad";

    String EVENT_ID_SQ_COMPLETE_DOWNLOAD = "ShenQuDownLoadComplete";

    String EVENT_ID_SQ_COMPLETE_PLAY = "ShenQuCompletePlay";

    String EVENT_ID_SQ_LIST_CLICK = "ShenQuZPClick";

    String EVENT_ID_SQ_LOCAL_PLAY = "ShenQuLocalPlay";

    String EVENT_ID_SQ_PAGE_TAG_CLICK = "ShenQuPageTagClick";

    String EVENT_ID_SQ_PLAY_PAGE = "ShenQuPlayPage";

    String EVENT_ID_SQ_PLAY_SOURCE = "ShenQuPlaySource";

    String EVENT_ID_TANMU_LIKE_CLICK = "ShenQuTanmuLikeClick";

    /**
     * 大v主播页统计
     */
    String EVENT_ID_PERSONALPAGE_EVENT = "52501";

    /**
     * EVENT_ID_PERSONALPAGE_LOAD and the next constant both hold "0001". They are separate events
     * only if sent under different group IDs such as "52501" and "52502".
     */
    String EVENT_ID_PERSONALPAGE_LOAD = "0001";

    String EVENT_ID_PERSONALPAGE_BOTTOM_FOLLOW_CLICK = "0001";

    String EVENT_ID_PERSONALPAGE_BOTTOM_SIGN_CLICK = "0003";

    String EVENT_ID_PERSONALPAGE_LIVING_STATE_CLICK = "0004";

    String EVENT_ID_PERSONALPAGE_MOMENT_TAB_EVENT = "52502";

    String EVENT_ID_PERSONALPAGE_WATCHING_CLICK = "0008";

    String EVENT_ID_PERSONALPAGE_MOMENT_TAB_CLICK = "0009";

    String EVENT_ID_PERSONALPAGE_REPLAY_TAB_EVENT = "52503";

    String EVENT_ID_PERSONALPAGE_REPLAY_TAB_CLICK = "0010";

    String EVENT_ID_PERSONALPAGE_PRODUCT_TAB_EVENT = "52504";

    String EVENT_ID_PERSONALPAGE_PRODUCT_TAB_CLICK = "0011";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_TAB_EVENT = "52505";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_TAB_CLICK = "0012";

    String EVENT_ID_PERSONALPAGE_MORE_CLICK = "0013";

    /**
     * 大v主播页统计
     */
    String EVENT_ID_PERSONALPAGE_BOTTOM_SEND_MESSAGE_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_FOLLOW_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_REPLAY_HOTTAB_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_REPLAY_LOAD = "0003";

    String EVENT_ID_PERSONALPAGE_FANS_CLICK = "0003";

    String EVENT_ID_PERSONALPAGE_REPLAY_CLICK = "0001";

    String EVENT_ID_PERSONALPAGE_PRODUCT_CLICK = "0001";

    String EVENT_ID_PERSONALPAGE_PRODUCT_HOTTAB_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_PRODUCT_LOAD = "0003";

    /**
     * 大v主播页更多信息
     */
    String EVENT_ID_PERSONALPAGE_DOCUMENT_LOVE_CLICK = "0001";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_INTRODUCTION_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_ADD_LABEL_CLICK = "0003";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_CHANNEL_CLICK = "0004";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_MORE_CHANNEL_CLICK = "0005";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_LABEL_LOAD = "0006";

    String EVENT_ID_PERSONALPAGE_DOCUMENT_LABEL_CLICK = "0007";

    /**
     * 大v主播页相册
     */
    String EVENT_ID_PERSONALPAGE_PHOTO_MORE_CLICK = "0005";

    String EVENT_ID_PERSONALPAGE_PHOTO_CLICK = "0006";

    /**
     * 大v主播页底部栏统计
     */
    String EVENT_ID_PERSONALPAGE_BOTTOM_EVENT = "52506";

    String EVENT_ID_PERSONALPAGE_MOMENT_LOAD = "0002";

    String EVENT_ID_PERSONALPAGE_COMMON_POINT_CLICK = "0007";

    String EVENT_ID_PERSONALPAGE_MOMENT_INTO_DETAIL = "0001";

    /**
     * 大v主播页其它人资料页统计
     */
    String EVENT_ID_PERSONALPAGE_OTHER_EVENT = "52507";

    String EVENT_ID_PERSONALPAGE_OTHER_BLACK_CLICK = "0001";

    String EVENT_ID_PERSONALPAGE_OTHER_REPORT_CLICK = "0002";

    String EVENT_ID_PERSONALPAGE_OTHER_CANCEL_FOLLOW_CLICK = "0003";

    String EVENT_ID_PERSONALPAGE_OTHER_CANCEL_BLACK_CLICK = "0004";

    String EVENT_ID_PERSONALPAGE_OTHER_ADD_FRIEND_CLICK = "0005";

    String EVENT_ID_PERSONALPAGE_OTHER_DELETE_FRIEND_CLCIK = "0006";

    /**
     * 附近的人
     */
    String EVENT_ID_NEAR_BY_EVENT = "52301";

    String EVENT_ID_NEAR_BY_PEOPLE_EVENT = "52302";

    String EVENT_ID_SOCIAL_IM_NEARBY_ANCHOR_IN_EVENT = "52301";

    /**
     * Labels "0005" and "0006" sit under the two nearby groups "52301" and "52302". Their values
     * do not clash, even though their group IDs differ.
     */
    String EVENT_ID_SOCIAL_IM_NEARBY_ANCHOR_IN_LABEL = "0005";

    String EVENT_ID_SOCIAL_IM_NEARBY_PEOPLE_IN_EVENT = "52302";

    String EVENT_ID_SOCIAL_IM_NEARBY_PEOPLE_IN_LABEL = "0006";

    /**
     * 防骚扰
     */
    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_EVENT = "52601";

    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_SHOW_TIPS_LABLE = "0001";

    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_CLICK_TIPS_LABLE = "0002";

    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_VERIFY_REPORT_LABLE = "0003";

    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_BLACK_LABLE = "0004";

    String EVENT_ID_SOCIAL_IM_PREVENT_HARASS_SENSITIVE_WORD_LABLE = "0005";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE = "52401";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE_LBALE01 = "0001";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE_LBALE02 = "0002";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE_LBALE03 = "0003";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE_LBALE04 = "0004";

    String EVENT_ID_SOCIAL_IM_SOCAIL_MESSAGE_LBALE05 = "0005";

    /**
     * 私信对话限制
     */
    String EVENT_IM_DIALOG_LIMIT_CLICK = "51902";

    String EVENT_IM_DIALOG_LIMIT_SMS_LABLE = "0001";

    String EVENT_IM_DIALOG_LIMIT_BIND_PHONE_LABLE = "0002";

    String EVENT_IM_DIALOG_LIMIT_SEND_SMS_LABLE = "0003";

    String EVENT_IM_DIALOG_LIMIT_FORBID_LABLE = "0004";

    /**
     * 私信对话设置
     */
    String EVENT_IM_DIALOG_SETTING_CLICK = "51901";

    String EVENT_IM_DIALOG_SETTING_SHOW_LABLE = "0001";

    String EVENT_IM_DIALOG_SETTING_CLICK_LABLE = "0002";

    String EVENT_IM_DIALOG_SETTING_CONDITION_CLICK_LABLE = "0003";

    String EVENT_IM_DIALOG_SETTING_IGNORE_LABLE = "0004";

    /**
     * 私信安全
     */
    String EVENT_IM_SAFE_EVENT = "1801";

    String EVENT_IM_SAFE_CLICK_EVENT = "0001";

    String EVENT_IM_SAFE_YIWEN_EVENT = "0002";

    String EVENT_IM_SAFE_KEYIWEN_EVENT = "0003";

    String EVENT_IM_SAFE_DANGEROUS_EVENT = "0004";

    /**
     * 浏览启动图次数
     */
    String EVENT_ID_SPLASH_AD_SHOW = "1301";

    /**
     * 点击启动图次数
     */
    String EVENT_ID_SPLASH_AD_CLICK = "1302";

    /**
     * 忽略启动图次数
     */
    String EVENT_ID_SPLASH_AD_IGNORE = "1303";

    //首页－直播搜索
    String EVENT_KEY_SEARCH_CHANNEL_ID = "key1";

    /**
     * Keys are positional names "key1", "key2" and so on, and only mean something for the event
     * they are sent with. The same string is reused across sections with different meanings.
     */
    String EVENT_KEY_SEARCH_TYPE = "key2";

    String EVENT_KEY_SEARCH_UID = "key3";

    /**
     * Event labels are zero-padded four-digit strings. "0001" and "1" are different labels, so
     * keep the padding when adding new ones.
     */
    String EVENT_KEY_SELECT_LOCAL_MUSIC = "0001";//本地资源

    String EVENT_KEY_SELECT_RECORD_MUSIC = "0002";//录音

    String EVENT_KEY_SELECT_OFFICIAL_MUSIC = "0003";//官方库

    String EVENT_KEY_BG_MUSIC_OFFICIAL_DOWNLOAD = "0005";//下载官方库的背景音乐


    //首页－移动直播选频道
    String EVENT_KEY_CHOOSE_LOCATE_CITY_ID = "key1";

    //长视频主播
    String EVENT_KEY_MOB_LVBC_USER_BEHAVE = "key1";  //用户行为

    String EVENT_KEY_MOB_LVBC_MODULE = "key2";  //进入关注模块类型

    String EVENT_KEY_MOB_LVBC_CONTENT_TYPE = "key3";  //观看直播端类型

    String EVENT_KEY_MOB_LVBC_CONTENT_ID = "key4";//视频ID/直播ID/作品ID/回放ID

    //直播间
    String EVENT_KEY_LIVING_SCROLL_UP_COUNT = "key2";  //礼物滑动跳转次数

    /**
     * LIVING_PAGE_ID, LIVING_HOME_PAGE_ID and LIVING_NOTICE_CHANNEL_ID all map to "key1". Two of
     * them must not be put into the same key/value map, or the later put overwrites the earlier
     * one.
     */
    String EVENT_KEY_LIVING_PAGE_ID = "key1";  // 直播页

    String EVENT_KEY_LIVING_HOME_PAGE_ID = "key1";  // 首页频道打点

    /**
     * Channel ID uses "key7" and is declared before key5/key6. Keys are matched by their string,
     * not by declaration order, so reordering these lines is harmless but renumbering a value is
     * not.
     */
    String EVENT_KEY_LIVING_CHANNEL_ID = "key7";

    String EVENT_KEY_LIVING_NOTICE_CHANNEL_ID = "key1";  //通告频道ID

    String EVENT_KEY_LIVING_MODULE_TYPE_ID = "key2";  //点击频道模块

    String EVENT_KEY_LIVING_MODULE_CONTENT_ID = "key3";  //模块类型ID

    String EVENT_KEY_LIVING_CONTENT_ID = "key4";  //频道模块内容ID

    String EVENT_KEY_LIVING_BIZ_ID = "key6";  // 点击频道所属业务ID

    String EVENT_KEY_LIVING_POSITION_ID = "key5";  //点击频道业务所处位置

    String EVENT_KEY_LIVING_ANCHOR_ID = "key8";  //点击主播ID/主播业务ID

    String EVENT_KEY_LIVING_RECOMMEND_ID = "key9";  //点击推荐频道ID

    /**
     * This goes up to "key10", which sorts before "key2" as a string. Do not rely on lexical order
     * of keys when building payloads.
     */
    String EVENT_KEY_LIVING_CONTENT_TYPE_ID = "key10";  //点击直播类型ID

    //-------1931
    String EVENT_LABEL_1931_MEMBERS = "Members"; //通讯录

    String EVENT_LABEL_1931_SHORTCUT_ADD = "10001"; //添加字体到首页

    String EVENT_LABEL_1931_SHORTCUT_OK = "10002"; //确定字体

    String EVENT_LABEL_1931_SHORTCUT_CANCEL = "10003"; //取消字体


    /**
     * "0001" recurs in many sections below. Label values are unique only within one event, never
     * across the whole interface.
     */
    String EVENT_LABEL_BG_MUSIC_EDIT = "0001";

    //-------企享投打点
    String EVENT_LABEL_BUSINESS_STORAGE_OPEN = "0002";//仓库界面

    String EVENT_LABEL_BUSINESS_HISTORY_OPEN = "0003";//历史界面

    String EVENT_LABEL_BUSINESS_STORAGE_VOLUME_CLICK = "0004";//仓库界面-成交量

    String EVENT_LABEL_BUSINESS_STORAGE_COMMISSION_CLICK = "0005";//仓库界面-委托量

    String EVENT_LABEL_BUSINESS_STORAGE_PRICE_CLICK = "0006";//仓库界面-成交／委托价

    String EVENT_LABEL_BUSINESS_STORAGE_FILTER_CLICK = "0007";//仓库界面-提成过滤处

    String EVENT_LABEL_BUSINESS_STORAGE_TYPE_CLICK = "0008";//仓库界面-Select框

    String EVENT_LABEL_BUSINESS_STORAGE_SHELVES_OPEN = "0009";//上架界面

    String EVENT_LABEL_BUSINESS_STORAGE_SHELVES_EDIT = "0010";//上架界面－编辑文字

    String EVENT_LABEL_BUSINESS_ANCHOR_ACCESS = "0011";//主播页－点击次数

    String EVENT_LABEL_BUSINESS_ANCHOR_SUBSCRIBE = "0012";//主播页－预约主播

    String EVENT_LABEL_BUSINESS_LIVEROOM_TOAST_SHOW = "0013";//直播间－推广提醒次数

    String EVENT_LABEL_BUSINESS_LIVEROOM_TOAST_CLICK = "0014";//直播间（推广提醒）-点击次数

    String EVENT_LABEL_BUSINESS_LIVEROOM_ACCESS = "0015";//直播间－点击次数

    String EVENT_LABEL_BUSINESS_SEARCH = "0016";//企享投搜索

    //-------DUANPAI
    String EVENT_LABEL_ENTER_VIDEO_EDIT_FROM_RECORD = "0001";

    String EVENT_LABEL_ENTER_VIDEO_EDIT_FROM_PHOTOS = "0002";

    String EVENT_LABEL_ENTER_VIDEO_EDIT_FROM_LOCAL = "0003";

    String EVENT_LABEL_ENTER_VIDEO_EDIT_FROM_WORKS = "0004";

    String EVENT_LABEL_ENTER_VIDEO_RELEASE = "0005";

    //1931
    String EVENT_LABEL_1931_NEWS = "News";

    String EVENT_LABEL_1931_FORUNS = "Forums";

    String EVENT_LABEL_DOWN_HUYA_APP_CLICK_YES = "0001";

    String EVENT_LABEL_DOWN_HUYA_APP_CLICK_NO= "0002";

    //抛币
    String EVENT_LABEL_FUN_VIDEO_HOME = "0001";

    /**
     * FUN_VIDEO_HOME and FUN_VIDEO_CLICK_POKER share "0001". They can only be told apart if they
     * are sent under different events.
     */
    String EVENT_LABEL_FUN_VIDEO_CLICK_POKER = "0001";

    String EVENT_LABEL_FUN_VIDEO_SWIPE_POKER = "0002";

    String EVENT_LABEL_FUN_VIDEO_TO_DAREN = "0003";

    String EVENT_LABEL_FUN_VIDEO_DAREN_ITEM = "0004";

    String EVENT_LABEL_FUN_VIDEO_DAREN_INFO = "0005";

    String EVENT_LABEL_FUN_VIDEO_POKER_TAB = "0006";

    String EVENT_LABEL_FUN_VIDEO_MY_TOPIC_CLICK = "0007";

    String EVENT_LABEL_FUN_VIDEO_MY_TOPIC_TOTAL_CLICK = "0008";

    String EVENT_LABEL_FUN_VIDEO_HOT_TOPIC_CLICK = "0009";

    String EVENT_LABEL_FUN_VIDEO_MY_TOPIC_ITEM = "0010";

    String EVENT_LABEL_FUN_VIDEO_MY_TOPIC_UNFOLLOW = "0011";

    String EVENT_LABEL_FUN_VIDEO_TO_TOPIC_DETAIL = "0012";

    String EVENT_LABEL_FUN_VIDEO_CLICK_COLLECT = "0013";

    String EVENT_LABEL_FUN_VIDEO_CLICK_UNCOLLECT = "0014";

    String EVENT_LABEL_FUN_VIDEO_TOPIC_CLICK_MORE = "0015";

    //话题
    String EVENT_LABEL_FUN_VIDEO_TOPIC_PLAY = "0001";

    String EVENT_LABEL_FUN_VIDEO_TOPIC_JOIN_BUTTON_01 = "0002";

    String EVENT_LABEL_FUN_VIDEO_TOPIC_JOIN_BUTTON_02 = "0003";

    String EVENT_LABEL_FUN_VIDEO_TOPIC_HOT = "0004";

    String EVENT_LABEL_FUN_VIDEO_TOPIC_LATEST = "0005";

    //用户弹窗
    String EVENT_LABEL_FUN_VIDEO_USER_POP_INFO = "0001";

    String EVENT_LABEL_FUN_VIDEO_USER_POP_FOLLOW = "0002";

    String EVENT_LABEL_FUN_VIDEO_USER_POP_PLAY = "0003";

    /**
     * This numbering continues the "0015" sequence of the FUN_VIDEO block above, skipping the
     * topic and popup sub-blocks that restart at "0001". A new label in this group should take the
     * next free number after "0025".
     */
    String EVENT_LABEL_FUN_VIDEO_PORTRAIT_CLICK = "0016";

    String EVENT_LABEL_FUN_VIDEO_SHARE_SUCCESS = "0017";

    String EVENT_LABEL_FUN_VIDEO_LACK_HEADER = "0018";

    String EVENT_LABEL_FUN_VIDEO_MANAGER_GROUP = "0019";

    String EVENT_LABEL_FUN_VIDEO_SAVE_CLICK = "0020";

    String EVENT_LABEL_FUN_VIDEO_CONTRACT_CLICK = "0021";

    String EVENT_LABEL_FUN_VIDEO_REPORT_CLICK = "0022";

    String EVENT_LABEL_FUN_VIDEO_REPORT_POST_CLICK = "0023";

    String EVENT_LABEL_FUN_VIDEO_RECOMMEND_HOT = "0024";

    String EVENT_LABEL_FUN_VIDEO_REMOVE_HOT = "0025";

    //频道
    String EVENT_LABEL_CHANNEL_COMBO_SHOW = "ComboShow";//连击条显示次数

    String EVENT_LABEL_CHANNEL_COMBO_CLICK = "ComboClick";//连击按钮的点击次数

    /**
     * Labels ending in ':' are prefixes. A count or name is appended at the call site, so
     * "ComboNum:" plus 5 gives "ComboNum:5". Changing the prefix also changes every reported value
     * built from it.
     */
    String EVENT_LABEL_CHANNEL_COMBO_COMBO_NUM = "ComboNum:";//连击次我数

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_NAME = "GiftName:";//礼物名称

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_NUM = "GiftNum:";//礼物数量

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_GROUP = "GiftGroup:";//礼物分组

    String EVENT_LABEL_CHANNEL_COMBO_SUCCEED = "ComboSucceed";//连击成功

    /**
     * Landscape combo labels add a "Land" prefix, unlike the gift list labels, so portrait and
     * landscape combo reports stay distinct even under one event.
     */
    String EVENT_LABEL_CHANNEL_COMBO_SHOW_LAND = "LandComboShow";//横屏连击条显示次数

    String EVENT_LABEL_CHANNEL_COMBO_CLICK_LAND = "LandComboClick";//横屏连击按钮的点击次数

    String EVENT_LABEL_CHANNEL_COMBO_COMBO_NUM_LAND = "LandComboNum:";//横屏连击次我数

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_NAME_LAND = "LandGiftName:";//横屏礼物名称

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_NUM_LAND = "LandGiftNum:";//横屏礼物数量

    String EVENT_LABEL_CHANNEL_COMBO_GIFT_GROUP_LAND = "LandGiftGroup:";//横屏礼物分组

    String EVENT_LABEL_CHANNEL_COMBO_SUCCEED_LAND = "LandComboSucceed";//横屏连击成功

    /**
     * Channel click labels restart at "0001" and overlap combo-free numeric labels elsewhere. The
     * event they are sent under decides their meaning.
     */
    String EVENT_LABEL_CHANNEL_CLICK_EXIT = "0001";//关闭按钮

    String EVENT_LABEL_CHANNEL_CLICK_BACK = "0002";//退出按钮

    String EVENT_LABEL_CHANNEL_CLICK_ATTENTION = "0003";//关注按钮

    String EVENT_LABEL_CHANNEL_MENU_AV = "AvSwitch"; //AB摄像头的点击次数

    String EVENT_LABEL_CHANNEL_MENU_SHARE = "ShareSucceed";//点击分享完成的次数

    String EVENT_LABEL_CHANNEL_MENU_LANDGIFTICON = "LandscapeGiftIcon";//直播间的点击次数（自己点击为分母）

    String EVENT_LABEL_CHANNEL_MENU_MUTE = "Mute";//开启静音的次数

    String EVENT_LABEL_CHANNEL_MENU_NOTICONS = "NotTips";//开启不显示小费次数

    String EVENT_LABEL_CHANNEL_MENU_FULL = "FullScreen";//点击全屏次数

    String EVENT_LABEL_CHANNEL_MENU_LOVE = "Love";//点赞的点击次数

    String EVENT_LABEL_CHANNEL_MENU_LISTTAB = "ListTab";//榜单的点击次数

    String EVENT_LABEL_CHANNEL_MENU_ONLINE = "OnLineTab";//在线的点击次数

    String EVENT_LABEL_CHANNEL_MENU_OPUS = "OpusTab";//回放的点击次数

    String EVENT_LABEL_CHANNEL_HEART_ATTENTION = "Attention";//关注完成的次数

    String EVENT_LABEL_CHANNEL_HEART_SEND  = "Send";//同意邀请发起连麦请求的次数（被邀请的分母）

    String EVENT_LABEL_CHANNEL_ATTENTION_DIALOG_IKNOW_CLCIK = "IKnowClick";//登陆成功且关注的次数/点击我知道按钮次数

    String EVENT_LABEL_CHANNEL_ATTENTION_DIALOG_TO_HEART = "ToHeart"; //登陆成功且关注并进入语音聊天

    //礼物列表
    String EVENT_LABEL_GIFT_LIST_WINDOW = "GiftWindow";//礼物弹出框弹出次数

    /**
     * Each _LAND label has the same string as its portrait counterpart, for example both WINDOW
     * labels are "GiftWindow". A reported label therefore does not show orientation; only the
     * event it is sent under can tell the two apart.
     */
    String EVENT_LABEL_GIFT_LIST_WINDOW_LAND = "GiftWindow";

    String EVENT_LABEL_GIFT_LIST_DRAG = "Drag";//礼物弹出框操作点击拖动的次数

    String EVENT_LABEL_GIFT_LIST_DRAG_LAND = "Drag";

    String EVENT_LABEL_GIFT_LIST_NUMBER = "Number";//0充值

    String EVENT_LABEL_GIFT_LIST_NUMBER_LAND = "Number";//0充值

    /**
     * This prefix ends with '_' and is meant to have a reason or code appended, for example
     * "Failure_" plus "3" gives "Failure_3".
     */
    String EVENT_LABEL_GIFT_LIST_FAILURE = "Failure_";//点击发送的0充值

    String EVENT_LABEL_GIFT_LIST_FAILURE_LAND = "Failure_";//点击发送的0充值

    String EVENT_LABEL_GIFT_LIST_CONFIRM = "Confirm";//点击确认充值的0充值

    String EVENT_LABEL_GIFT_LIST_CONFIRM_LAND = "Confirm";//点击确认充值的0充值

    String EVENT_LABEL_GIFT_LIST_SELECT = "SelectGift";//选择礼物的人次

    String EVENT_LABEL_GIFT_LIST_SELECT_LAND = "SelectGift";//选择礼物的人次

    String EVENT_LABEL_GIFT_LIST_FAILURE_NO_SELECT = "FailureNoSelect";//点击发送的失败次数（礼物未选择）

    String EVENT_LABEL_GIFT_LIST_FAILURE_NO_SELECT_LAND = "FailureNoSelect";

    String EVENT_LABEL_GIFT_LIST_FAILURE_NOT_SUFFICIENT_FUNDS = "FailureNotSufficientFunds";

    String EVENT_LABEL_GIFT_LIST_FAILURE_NOT_SUFFICIENT_FUNDS_LAND = "FailureNotSufficientFunds";//点击发送的失败次数（金币不足）

    String EVENT_LABEL_GIFT_LIST_SUCCEED = "Succeed";

    String EVENT_LABEL_GIFT_LIST_SUCCEED_LAND = "Succeed";//点击发送的成功次数

    String EVENT_LABEL_GIFT_LIST_SEND = "Send";

    String EVENT_LABEL_GIFT_LIST_SEND_LAND = "Send";//点击发送总次数

    //秒杀
    public static String EVENT_LABEL_GIFT_SEC_LIST = "SecList"; //秒杀列表弹窗

    /**
     * Every field of an interface is implicitly public, static and final, so the explicit public
     * static here changes nothing. These values are still constants and cannot be reassigned at
     * runtime.
     */
    public static String EVENT_LABEL_GIFT_SEC_SELECT = "SelectGift"; // 选择礼物

    public static String EVENT_LABEL_GIFT_SEC_CONFIRM = "Confirm"; // 点击确定充值（充值弹窗）

    public static String EVENT_LABEL_GIFT_SEC_NUMBER = "Number"; // 列表弹窗弹出

    public static String EVENT_LABEL_GIFT_SEC_DRAG = "Drag";//礼物弹出框操作点击拖动的次数

    public static String EVENT_LABEL_GIFT_SEC_FAILURE = "Failure_";//点击发送的0充值

    public static String EVENT_LABEL_GIFT_SEC_FAILURE_NOT_SUFFICIENT_FUNDS = "FailureNotSufficientFunds";

    public static String EVENT_LABEL_GIFT_SEC_FAILURE_NO_SELECT = "FailureNoSelect";

    /**
     * The gift list, seckill and air ticket blocks all use "Send", which also matches
     * CHANNEL_HEART_SEND. Sending these under one shared event would merge their counts.
     */
    public static String EVENT_LABEL_GIFT_SEC_SEND = "Send";


    //AIR TICKET
    public static String EVENT_LABEL_AIR_TICKET_CHANNEL_MENU = "ChannelMenuTicket";

    public static String EVENT_LABEL_AIR_TICKET_SEND = "Send";

    //伴奏试听
    public static String EVENT_LABEL_ACCOMPANY_PLAY_CLICK = "0001";//播放点击

    public static String EVENT_LABEL_ACCOMPANY_LOCAL_MUSIC = "0002";//本地音乐

    public static String EVENT_LABEL_ACCOMPANY_SEARCH = "0003";//伴奏搜索

    public static String EVENT_LABEL_ACCOMPANY_PLAY_MUSIC_FROM = "0004";//试听的音乐来源

    /**
     * "service" and "local" are values paired with label "0004" (music source), not labels in
     * their own right.
     */
    public static String EVENT_LABEL_ACCOMPANY_PLAY_MUSIC_FROM_SERVICE = "service";//官方库音乐

    public static String EVENT_LABEL_ACCOMPANY_PLAY_MUSIC_FROM_LOCAL = "local";//本地音乐

    public static String EVENT_LABEL_ACCOMPANY_DOWNLOAD_MUSIC = "0005";//下载音乐

    /**
     * "0002" here collides with many other labels, so it relies on being reported under its own
     * event.
     */
    public static final String EVENT_LABEL_BOTTOM_DANMU = "0002"; //直播间底部点击展开弹幕数

    public static final String EVENT_LABEL_ANCHOR_PAGE_ICON_CLICK = "0001";//头像点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_NICKNAME_CLICK = "0002";//昵称点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_FANS_CLICK = "0003";//粉丝点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_LIVE_ING_CLICK = "0004";//正在直播

    public static final String EVENT_LABEL_ANCHOR_PAGE_LIVE_NO_CLICK = "0005";//直播无声

    public static final String EVENT_LABEL_ANCHOR_PAGE_INTIMACY_ICON_CLICK = "0006";//亲密度点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_CARD_DAYS_CLICK = "0007";//名片内点击xx天

    /**
     * The anchor page numbering skips "0008", "0010" and "0011"; those values are not used within
     * this group.
     */
    public static final String EVENT_LABEL_ANCHOR_PAGE_AUTHOR_CARD_CLICK = "0009";//作品卡片

    public static final String EVENT_LABEL_ANCHOR_PAGE_CHANNEL_CLICK = "0014";//频道点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_TA_WIKI_CLICK = "0012";//TA的wiki点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_TA_DATA_CLICK = "0013";//TA的数据点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_TA_CHANNEL_CLICK = "0015";//TA的频道点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_TA_ATTENTION_AUCHOR_CLICK = "0016";//TA的关注主播点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_TA_ATTENTION_CLICK = "0017";//TA的关注点击次数

    public static final String EVENT_LABEL_ANCHOR_PAGE_AUCHOR_PAGE_CARD_CLICK = "0018";//他人的主页名片点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_AUCHOR_PAGE_ATTENTION_CLICK = "0019";//他人主页关注点击

    public static final String EVENT_LABEL_ANCHOR_PAGE_AUCHOR_PAGE = "0020";//他人的主页名片

    /**
     * The moment and profile tab labels restart at "0001", so they belong to a different event
     * than the anchor page labels above.
     */
    public static final String EVENT_LABEL_ANCHOR_MOMENT_TAB = "0001";//他人的主页图文tab

    public static final String EVENT_LABEL_ANCHOR_CLICK_PROFILE = "0002";//他人的主页profile的tab

    //他人的主页作品用户行为
    public static final String EVENT_LABEL_ANCHOR_ORIGINAL_SONG_PLAY = "0001";//原创歌曲

    public static final String EVENT_LABEL_ANCHOR_ORIGINAL_SONG_TA = "0002";

    /**
     * ORIGINAL_SONG_PLAY and SHOW_PORTRAIT are both "0001". Sending them under the same event
     * would merge their counts.
     */
    public static final String EVENT_LABEL_ANCHOR_SHOW_PORTRAIT = "0001";

    public static final String EVENT_LABEL_ANCHOR_SHENQU_MORE = "0006";//更多

    public static final String EVENT_LABEL_ANCHOR_SHORT_VIDEW_MORE = "0004";//更多

    //移动直播
    public static final String EVENT_LABEL_ANCHOR_MOBILE_LIVE_VIDEO1 = "0011";//精选视频1

    public static final String EVENT_LABEL_ANCHOR_MOBILE_LIVE_VIDEO2 = "0012";//精选视频2


    //短视频的
    public static final String EVENT_LABEL_ANCHOR_SHORT_VIDEO1 = "0007";//精选的短视频

    public static final String EVENT_LABEL_ANCHOR_SHORT_VIDEO2 = "0008";//精选的短视频

    public static final String EVENT_LABEL_ANCHOR_SHORT_VIDEO3 = "0009";//精选的短视频

    public static final String EVENT_LABEL_ANCHOR_SHORT_VIDEO4 = "0010";//精选的短视频

    public static final String EVENT_LABEL_ANCHOR_MOBILE_LIVE_MORE = "0013";//选精选视频中的更多

    //选他人作品中的意见印象标签
    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_ADD = "0011";

    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_LABEL = "0012";

    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_EXCHANGE = "0013";

    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_NEW = "0014";

    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_CENCEL = "0015";

    public static final String EVENT_LABEL_ANCHOR_IMPRESSION_CLICK_COMPLETE = "0016";

    public static  final String EVENT_LABEL_ANDFIX_PATCH = "0001";

    /**
     * This "1003" value, like "0301", "0902" and "1002" below, differs in form from the per-action
     * "000x" labels that follow it. The following group restarts at "0001".
     */
    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT = "1003";//爆照发布的打点

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_HOT = "0001";

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_NEW = "0002";

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_CLICK_GALLERY = "0003";

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_ANTHOR_CLICK = "0004";

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_GALLERY_DETIAL = "0005";

    public static String EVENT_LABEL_GALLERY_BAOZHAO_SEND_EVENT_GALLERY_SUBICRE = "0006";

    //发现的打点
    public static String EVENT_LABEL_GALLERY_DISCOVERY_EVENT = "0301";//发现的打点

    /**
     * The discovery click label "0002" overlaps the gallery hot/new sequence values; the discovery
     * event value above keeps the two apart.
     */
    public static String EVENT_LABEL_GALLERY_DISCOVERY_EVENT_CLICK = "0002";//点击加入画廊 的打点

    //点击主播画廊库的打点
    public static String EVENT_LABEL_GALLERY_ANTHORE_EVENT = "0902";//点击主播画廊库的打点

    public static String EVENT_LABEL_GALLERY_ANTHORE_EVENT_DATILL_TAB= "0003";//主播画库加入信息的打点

    public static String EVENT_LABEL_GALLERY_ANTHORE_EVENT_GALLERY_TAB= "0002";//主播画廊库tab

    public static String EVENT_LABEL_GALLERY_ANTHORE_EVENT_WORK_TAB= "0001";//主播画廊作品tab

    //互动打点
    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT = "1002";

    //爆照互动打点
    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_EIDT = "0001";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_SENDDANMU = "0002";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_DIS_SENDUMU = "0003";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_LOVE_BUTTON = "0004";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_SHARE_BUTTON = "0005";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_CLICK_DANMU = "0006";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_COLSE_DANMU = "0007";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_VIS_BIG_GALLERY = "0008";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_SAVE_GALLERY = "0009";

    public static String EVENT_LABEL_GALLERY_HUDONG_SEND_EVENT_RIGHT_UP = "0010";


    //编辑界面打点
    public static String EVENT_LABEL_GALLERY_COMBINE_ENTRY = "0001";

    public static String EVENT_LABEL_GALLERY_COMBINE_SHARE = "0002";

    public static String EVENT_LABEL_GALLERY_COMBINE_SHARE_SUCCESS = "0003";

    //----DUANPAI_MESSAGE
    public static String EVENT_LABEL_DUANPAI_MSG_TOTAL_SHOW = "0001";

    /**
     * Total show/click and float show/click form pairs, 0001/0002 and 0003/0004, so click-through
     * for each surface can be read from adjacent labels.
     */
    public static String EVENT_LABEL_DUANPAI_MSG_TOTAL_CLICK = "0002";

    public static String EVENT_LABEL_DUANPAI_MSG_FLOAT_SHOW = "0003";

    public static String EVENT_LABEL_DUANPAI_MSG_FLOAT_CLICK = "0004";

    //im
    public static String EVENT_LABEL_CONFIRM_LOGOUT = "0001";

    //礼物安全相关
    public static final String EVENT_LABEL_GIFT_SEC_SUCCEED = "Succeed";

    public static final String EVENT_LABEL_GIFT_SEC_WINDOW = "GiftWindow";

    public static final String EVENT_LABEL_GIFT_SEC_WINDOW_FAILURE_OTHER = "FailureOther";

    public static final String EVENT_LABEL_GIFT_SEC_WINDOW_FAILURE_TEMPLATE = "FailureTemplate";

    ///////此处上报数据
    public static final String EVENT_LABEL_LIVE_CAMERA_FRONT_CLICK = "0001";//前置摄像头点击

    public static final String EVENT_LABEL_LIVE_CAMERA_BACK_CLICK = "0002";//后置摄像头点击

    /**
     * This has the same value as EVENT_LABEL_LIVE_CAMERA_FRONT_CLICK, "0001", but belongs to a
     * different group. Reports stay distinct only through the event id passed with them. Changing
     * one constant must not be done on the grounds that the two are equal.
     */
    public static final String EVENT_LABEL_LIVE_BENCH_OPEN = "0001"; //开播台成功

    //灵魂值相关
    public static final String EVENT_LABEL_LIVE_CHARACTER_VALUE_DISPLAY = "0001";//灵魂值指数气泡显示

    public static final String EVENT_LABEL_LIVE_CHARACTER_VALUE_CLICK = "0002";//点击灵魂值进入个人灵魂页

    public static final String EVENT_LABEL_LIVE_CHARACTER_VALUE_CLOSE_CLICK = "0003";//灵魂值指数气泡关闭点击

    /**
     * This has the same value "0003" as EVENT_LABEL_LIVE_CHARACTER_VALUE_CLOSE_CLICK just above.
     * The code keeps them apart only by name, so pair each with its own event id when reporting.
     */
    public static final String EVENT_LABEL_LIVE_PERSONAL_INFO_CLICK ="0003";//个人信息弹框点击

    public static final String EVENT_LABEL_LIVE_NETWORK_BAD_SHOW = "0013"; //网络差toast提示展示

    public static final String EVENT_LABEL_LIVE_NOBEL_OPEN = "0001"; //贵族开通点击

    public static final String EVENT_LABEL_LIVE_NOBEL_RENEW = "0002"; //贵族续费点击

    public static final String EVENT_LABEL_LIVE_NOBEL_ALREDY_EXPIRE_CLICK = "0008"; //贵族到期提交订单点击

    public static final String EVENT_LABEL_LIVE_NOBEL_ENTRANCE_CLICK = "0005"; //开通贵族页面进入点击

    public static final String EVENT_LABEL_LIVE_NOBEL_ANCHOR_PAGE_CLICK = "0009"; //点击主播主页

    public static final String EVENT_LABEL_LIVE_NOBEL_CENTER_ENTRANCE_CLICK = "0006"; //点击进入贵族中心

    public static final String EVENT_LABEL_LIVE_ONLINE_USER_CLICK = "0004";//底部模块在线用户点击

    public static final String EVENT_LABEL_LIVE_NOBEL_EXPIRE_FONRT_CLICK = "0007"; //贵族到期提示完成充值点击

    public static final String EVENT_LABEL_LIVE_BECOME_TO_NOBEL_CLICK = "0010"; // 点击开通贵族按钮

    /**
     * The value "0005" is shared with EVENT_LABEL_LIVE_NOBEL_ENTRANCE_CLICK and
     * EVENT_LABEL_LIVE_SETTING_CAMERA_FRONT. A switch over labels with more than one of these
     * would not compile, because case labels must be distinct.
     */
    public static final String EVENT_LABEL_LIVE_SETTING_CLICK = "0005"; //设置点击

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_ENTER_PAGE = "0002"; //进入用户主页

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_PORTRAIT = "0001" ; //点击用户头像

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_OPEN_NOBEL = "0003" ; //开通贵族

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_RENEW_NOBEL = "0004" ; //贵族续费

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_JOIN_TRUE_LOVE = "0005" ;//加入真爱团

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_RENEW_TRUE_LOVE = "0006" ;//真爱团续费

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_WORK = "0007" ;//ta的作品url

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_ALBUM = "0008" ;//ta的相册url

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_PERSONAL = "0009" ;//他的主页url

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_SUBSCRIBE = "0010" ;//他的开播提醒url

    public static final String EVENT_LABEL_LIVE_ANCHOR_PAGE_LABEL_ADD = "0011" ;//点击添加标签

    public static final String EVENT_LABEL_LIVE_INVITE_CLICK = "0023" ;//点击连麦邀请

    public static final String EVENT_LABEL_LIVE_CHAT_CLICK = "0007";

    public static final String EVENT_LABEL_LIVE_CHAT_SHOW = "0008";

    //实名认证相关
    public static final String EVENT_LABEL_LIVE_CLICK_GO_TO_CERTIFY = "0001";

    public static final String EVENT_LABEL_LIVE_CLICK_CERTIFY_LATER = "0002";

    public static final String EVENT_LABEL_LIVE_CLICK_CERTIFING = "0003";

    /**
     * The camera-setting labels "0005" and "0006" differ from the camera-click labels "0001" and
     * "0002" above. Reports from the settings panel and from the direct buttons therefore arrive
     * under different labels.
     */
    public static final String EVENT_LABEL_LIVE_SETTING_CAMERA_FRONT = "0005"; //前置摄像头点击

    public static final String EVENT_LABEL_LIVE_SETTING_CAMERA_BACK = "0006"; //后置摄像头点击

    public static final String EVENT_LABEL_LIVE_SETTING_CLOSE_CLICK	= "0003";//设置弹窗关闭点击

    public static final String EVENT_LABEL_LIVE_SETTING_AUTH_CLICK	= "0002";//设置权限设置点击

    public static final String EVENT_LABEL_LIVE_SETTING_FRIENDS_CLICK = "0008"; //朋友圈分享点击

    public static final String EVENT_LABEL_LIVE_SETTING_LOCATION_CLICK = "0013"; //地理位置开关

    public static final String EVENT_LABEL_LIVE_SETTING_OPEN_FRIENDS = "0011"; //开启直播朋友圈

    public static final String EVENT_LABEL_LIVE_SETTING_LANDSCAPE = "0021"; //横竖屏切换

    public static final String EVENT_LABEL_LIVE_SETTING_CAMERA_OPEN_FAIL = "0018"; //打开前置摄像头失败，自动关气泡

    public static final String EVENT_LABEL_LIVE_SETTING_LOGIN_SUCCEED_MOBILELIVE ="0017";

    ///////////原版灵魂功能
    public static final String EVENT_LABEL_LIVE_KNIGHT_PERSION = "51703";

    public static final String EVENT_LABEL_LIVE_KNIGHT_TASK_LIVE_PERSION = "0001";

    public static final String EVENT_LABEL_LIVE_KNIGHT_TASK_PERSION = "0002";

    ///////////直播心愿单
    public static final String EVENT_LABEL_LIVE_CLICK_HEART_SIGN_BUTTON = "0001";//点击心愿单打开按钮

    public static final String EVENT_LABEL_LIVE_CLICK_HEART_SING_DETAIL = "0002";//点击心愿单详情按钮

    public static final String EVENT_LABEL_LIVE_CLICK_HEART_SEND_BUTTON = "0003";//点击送清按钮

    ////////直播内容推荐
    public static final String EVENT_LABEL_LIVE_CONTENT_RECOMMEND_ALL_CLICK = "0001";//全部点击

    public static final String EVENT_LABEL_LIVE_CONTENT_RECOMMEND_ITEM_CLICK = "0002";//item点击

    public static final String EVENT_LABEL_LIVE_CONTENT_RECOMMEND_EXCHANGE_CLICK ="0003";//换一批点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREWEIBO_CLICK = "0001"; //分享到微博点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREWEIXIN_CLICK = "0002"; //分享到微信点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREFRIENDS_CLICK = "0003"; //分享到朋友圈点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREQQ_CLICK = "0004"; //分享到QQ点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREQZONE_CLICK = "0005"; //分享到QQ空间点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHARECOPY_CLICK = "0006"; //分享复制链接点击

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREWEIBO_SUCCEED = "0007"; //分享到微博成功

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREWEIXIN_SUCCEED = "0008"; //分享到微信成功

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREFRIENDS_SUCCEED = "0009"; //分享到朋友圈成功

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREQQ_SUCCEED = "0010"; //分享到QQ成功

    public static final String EVENT_LABEL_LIVE_PLAY_SHAREQZONE_SUCCEED = "0011"; //分享到QQ空间成功


    /**
     * The anchor-side link-mic labels skip "0006" and run 0005, 0007, 0009, 0008, 0012. The
     * missing numbers are used by other link-mic constants below, such as "0006" for
     * EVENT_LABEL_LIVE_LIANMAI_ANCHOR_MAIXU_CLICK.
     */
    public static final String EVENT_LABEL_LIVE_ANCHOR_LIANMAI_APPLY_RECEIVE = "0005";

    public static final String EVENT_LABEL_LIVE_ANCHOR_LIANMAI_APPLY_AGREE = "0007"; //主播端开播连麦同意按钮点击

    public static final String EVENT_LABEL_LIVE_ANCHOR_LIANMAI_APPLY_SUCCESS = "0009"; //主播端开播连麦申请成功

    public static final String EVENT_LABEL_LIVE_ANCHOR_LIANMAI_APPLY_REQUEST = "0008";// 主播端收到连麦申请的次数

    public static final String EVENT_LABEL_LIVE_ANCHOR_LIANMAI_APPLY_STATE = "0012";// ANCHOR_LIANMAI_STATE_DISPLAY

    //主播端待连麦列表 普通用户　点击连麦按钮　明星是主播同意连线（打开连麦开关的时候同事客户端上报的）
    public static final String EVENT_LABEL_LIVE_LIANMAI_BUTTOM_APPLY	=  "0002";

    public static final String EVENT_LABEL_LIVE_LIANMAI_BUTTOM_CANCEL	=  "0003"; // 点击取消连麦按钮

    public static final String EVENT_LABEL_LIVE_LIANMAI_STATE_N_CLICK	=  "0001"; // 主播离线连麦状态显示

    public static final String EVENT_LABEL_LIVE_LIANMAI_STATE_Y_CLICK	=  "0004"; //主播在线但是主播连麦开关已经关闭

    public static final String EVENT_LABEL_LIVE_LIANMAI_APPLY_Y_CLICK = "0010";// 用户可连麦

    public static final String EVENT_LABEL_LIVE_LIANMAI_APPLY_N_CLICK = "0011";// 用户不可连麦

    public static final String EVENT_LABEL_LIVE_LIANMAI_ANCHOR_MAIXU_CLICK	=  "0006"; // 主播点击接受连麦

    /**
     * This value is five digits, unlike the four-digit labels after it. The quick-chat labels
     * below are sent together with it, and their values "0001" to "0004" repeat values used
     * elsewhere.
     */
    public static final String EVENT_LABEL_LIVE_EXPRESS_QUICK_CID = "51012"; //快聊

    public static final String EVENT_LABEL_LIVE_EXPRESS_QUICK_BUTTON_LONG_CLICK ="0003"; //快聊按钮长按点击

    public static final String EVENT_LABEL_LIVE_EXPRESS_QUICK_HOT_WORDS_LIST_CLICK = "0004"; //热词列表点击

    public static final String EVENT_LABEL_LIVE_EXPRESS_QUICK_HOT_WORDS_LABEL_CLICK="0002"; //热词标签点击

    public static final String EVENT_LABEL_LIVE_EXPRESS_QUICK_HOT_WORDS_BUTTON_CLICK = "0001"; //热词按钮点击

    public static final String EVENT_LABEL_LIVE_MOBILE_LIVE_AUDIENCE_CLICK = "0022";

    /**
     * This is a word rather than a four-digit code. The page labels below, "0001" onward, overlap
     * the share labels in EVENT_LABEL_LIVE_PLAY_SHARE*, so keep each set with its own event id.
     */
    public static final String EVENT_LABEL_LIVE_PLAY = "LivePlay"; //直播-观众视频播放

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_PORTRAIT = "0001"; //直播页点击进入个人页

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_PROFILE = "0002"; //进入个人页个人页流程

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_LINK_USER_PEOFILE = "0003"; //连麦用户头像点击

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_LINK_USER_NICKNAME = "0004"; //连麦用户昵称点击

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_EXIT_LIVE_ROOM = "0005"; //点击退出直播间

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BASIC_FUNCTION_MENU = "0006"; //点击基础功能菜单

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_LIVE_ROOM_HANGUP = "0007"; //点击挂断连麦

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_CLOSE_DANMU = "0008"; //关闭弹幕

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_OPEN_DANMU = "0009"; //开启弹幕

    /**
     * "0010" and "0011" here belong to this page group. EVENT_LABEL_LIVE_PLAY_SHAREQQ_SUCCEED and
     * EVENT_LABEL_LIVE_PLAY_SHAREQZONE_SUCCEED use the same two values in another group.
     */
    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SHARE = "0010"; //分享

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SUCCESS = "0011"; //分享成功

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_PRIVATE_CHAT = "0012"; //私聊

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SEND_SINGLE_TALK = "0014"; //发送弹幕

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BUSINESS_CHANNEL_CHAT = "0015"; //发送粉丝频道弹幕

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BUSINESS_CHANNEL_KOUONETWO = "0016"; //粉丝输入

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SEND_FLOWER = "0017"; //赠送花朵

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_CONTRIBUTION_RANK = "0018"; //点击贡献榜

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_MIC_AUDIENCE = "0019"; //点击上麦观众头像

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_NOBEL_PORTRAIT = "0020"; //点击开通贵族引导头像

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BIG_AIRPLANE_TICKET = "0021"; //大飞机票

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_EXTEND_COMPONENT = "0022"; //展开扩展组件

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BIG_TURNTABLE	= "0023"; //点击大转盘

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SPEAK			= "0024"; //点击开口说话

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_NOBEL_SPEAK_ENTER 		= "0025"; //进入贵族开口说话频道

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_NOBEL_EXPRESSION_ENTER  = "0026"; //进入贵族专属表情频道

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_GIFT							= "0027"; //选择礼物点击

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_GIFT_NUM 						= "0028"; //选择礼物数量点击

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_RECHARGE 						= "0029"; //点击充值

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_WEEKCARD  					= "0030"; //点击日周卡

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_NOBEL_EXPRESSION_CLICK 		= "0037"; //发送贵族专属表情

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_NOBEL_SPEAK_CLICK				= "0038"; //发送开口说话

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SLIP_CHANNEL      				= "0039"; //左右滑动切换频道

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_CLEAR_PAGE      				    = "0040"; //清屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_USERINFO_CARD_HEADICON        = "0044"; //个人信息弹框-点击头像

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_LANDSCAPE_BACKPRESS         = "0046"; //横屏下点击回退键

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_LANDSCAPE_CLEAR_PAGE        = "0047"; //横屏清屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_GONGPING_NICKNAME           = "0048";

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_GONGPING_LOCK               = "0049"; //共屏页面类型-手动转竖屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_PERSONNAL_INFO              = "0050"; //观众进入直播间弹个人信息弹框

    /**
     * This is declared after "0050" but has the value "0045". The sequence in this block is not
     * kept in declaration order, so check the whole block for a free value before adding one.
     */
    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_ONLINE_MICORDER_ENTIRE	  = "0045"; //上麦队列-全麦模式

    /**
     * These values run 0052, 0051, 0056, 0055, 0057, 0058 and 0053, out of order. "0054" is used
     * by EVENT_LABEL_LIVE_ALMP_SHOW further down, so the next free number cannot be found by
     * reading only this block.
     */
    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_AUDIO_STATE               = "0052"; //点击音频开关

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_SCREEN_ROTATE             = "0051"; //点击切换横竖屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_VIDEO_MODE_CLICK          = "0056"; // 切换到视频模式

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_VOICE_MODE_CLICK          = "0055"; // 切换到语音模式

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_CLEAR_SCREEN_CLICK        = "0057"; // 进入清屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_RECOVER_SCREEN_CLICK      = "0058"; // 退出清屏

    public static final String EVENT_LABEL_LIVE_PLAY_PAGE_BTN_SHOW_SLIDE_COMPONENT  = "0053"; //  点击显示滑动的组件

    /**
     * This is an event id and not a label. The twelve labels after it, "0001" to "0012", are
     * reported under it.
     */
    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_CID = "51022"; //观众选仓管界面

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_FORBIDDEN = "0001"; //禁言

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_CANNEL_FORBIDDEN = "0002"; //取消禁言

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_TURN_VP = "0003"; //转vp

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_CANNEL_VP = "0004"; //取消vp

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_TURN_MANMAGER = "0005"; //转仓管

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_CANNEL_MANMAGER = "0006"; //取消仓管

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_MORE = "0007"; //更多

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_ADD_MIC = "0008"; //加麦

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_REMOVE_MIC = "0009"; //下麦

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_RIGHT_ENTY = "0010"; //点击右侧任意位置

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_OW_MANAGER ="0011"; //去管理模式

    public static final String EVENT_LABEL_LIVE_MANAGER_ROLE_MANAGER_ONCLICK = "0012"; //管理员点击详情

    //回放页相关
    public static final String  EVENT_LABEL_LEAVE_REPLAY_ANCHOR_INFO = "0001";

    public static final String  EVENT_LABEL_LEAVE_REPLAY_ANCHOR_ATTETION = "0002"; //不再提醒的选择

    public static final String  EVENT_LABEL_LEAVE_REPLAY_TA_URL = "0003"; //初始化本地缓存跳转的url

    public static final String  EVENT_LABEL_LEAVE_REPLAY_CHANGE_PAGE = "0004"; //修改本地缓存跳转的url

    public static final String  EVENT_LABEL_LEAVE_REPLAY_REOPEN = "0005";

    public static final String  EVENT_LABEL_LEAVE_REPLAY_SHARE = "0006"; //分享回到回放页的窗口

    public static final String  EVENT_LABEL_LEAVE_REPLAY_SHARE_SUCCESS = "0007"; //分享朋友圈成功

    public static final String  EVENT_LABEL_LEAVE_REPLAY_PAGE_VISIBLE = "0008"; //回到回放页的原因

    public static final String  EVENT_LABEL_LEAVE_REPLAY_RECOMMAND_URL= "0009"; //猜你喜欢点击量

    //IM聊天发送失败上报相关
    public static final String EVENT_LABEL_IM_SEND_MESSAGE_FAILURE_UNLOGIN = "UnLogin";

    public static final String EVENT_LABEL_IM_SEND_MESSAGE_FAILURE_TIMEOUT = "TimeOut";

    //清晰度切换相关
    public static final String EVENT_LABEL_LIVE_RATE_NORMAL = "0009"; //正常效果

    public static final String EVENT_LABEL_LIVE_RATE_LOW_CLICK = "0010"; //流畅效果点击

    public static final String EVENT_LABEL_LIVE_RATE_NORMAL_CLICK = "0011"; //正常清晰度点击

    public static final String EVENT_LABEL_LIVE_RATE_HIGH_CLICK = "0012"; //高质清晰度点击

    /**
     * This is a key name, not a label value. It is kept with the labels but plays a different role
     * when a report carries extra fields.
     */
    public static final String EVENT_LABEL_LIVE_KEY1 = "key1";

    //登录统计
    public static final String EVENT_LABEL_LIVE_LOGIN_YY = "0001"; //YY点击

    public static final String EVENT_LABEL_LIVE_LOGIN_WEIBO = "0002"; //微博点击

    public static final String EVENT_LABEL_LIVE_LOGIN_WEIXIN = "0003"; //微信点击

    public static final String EVENT_LABEL_LIVE_LOGIN_QQ = "0004"; //QQ点击

    public static final String EVENT_LABEL_LIVE_LOGIN_XIAOMI = "0005"; //小米点击

    //芝麻开门
    public static final String EVENT_LABEL_LIVE_LAMPV2_RENEW_SHOW = "0001"; //续费气泡展现

    public static final String EVENT_LABEL_LIVE_LAMPV2_RENEW_CLICK = "0002"; //续费气泡点击

    public static final String EVENT_LABEL_LIVE_LAMPV2_NO_MONTH = "0003"; //非月会员点击led灯按钮

    public static final String EVENT_LABEL_LIVE_LAMPV2_MONTH_USER = "0004"; //月会员点击led灯按钮

    public static final String EVENT_LABEL_LIVE_LAMPV2_OPEN_RETURN = "0005"; //续费界面选择期限回传

    public static final String EVENT_LABEL_LIVE_LAMPV2_RENEW_EDIT_CLICK = "0006"; //续费界面选择金额回传

    public static final String EVENT_LABEL_LIVE_LAMPV2_RENEW_OK_CLICK = "0007"; //续费界面点击了确认

    public static final String EVENT_LABEL_LIVE_LAMPV2_LONG_PRESS = "0008"; //点击了芝麻开门按钮

    public static final String EVENT_LABEL_LIVE_LAMPV2_SUGAR = "0009"; //点击了大物糖果屋

    public static final String EVENT_LABEL_LIVE_LAMPV2_SIX = "0010"; //点击了666金色佛光

    public static final String EVENT_LABEL_LIVE_LAMPV2_HUO = "0011"; //点击了火光缭绕

    public static final String EVENT_LABEL_LIVE_LAMPV2_HA = "0012"; //点击了哈哈哈

    public static final String EVENT_LABEL_LIVE_LAMPV2_WA = "0013"; //点击了哇

    //个人信息卡片
    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_HEADIMAGE = "0031"; //点击了头像进入个人空间

    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_PRIVATECHAT = "0032"; //点击了私聊

    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_HEADNICK_LAYOUT = "0033"; //点击v或者K或者昵称

    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_REPLAY = "0034"; //点击了他的回放

    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_PHOTO = "0035"; //点击他的照片

    public static final String EVENT_LABEL_LIVE_PERSONAL_INFOCARD_CLICK_DUANPAI = "0036"; //点击她的短拍

    //支付界面
    public static final String EVENT_LABEL_LIVE_ALMP_PAY_TIP_SHOW = "0015"; //展示大物支付界面

    public static final String EVENT_LABEL_LIVE_ALMP_PAY_TIP_CLICK = "0016"; //点击选择期限

    public static final String EVENT_LABEL_LIVE_ALMP_OPEN_GUIDE_SHOW = "0017"; //展示开启成功引导界面

    public static final String EVENT_LABEL_LIVE_ALMP_OPEN_GUIDE_CLICK = "0018"; //点击开启成功引导界面

    public static final String EVENT_LABEL_LIVE_FREE_ALMP_FIRST = "0019"; //默认的芝麻来源于新手免费的春联

    public static final String EVENT_LABEL_LIVE_MONTH_ALMP_FIRST = "0020"; //默认的芝麻来源于普通月度的春联

    public static final String EVENT_LABEL_LIVE_ALMP_SHOW = "0054";

    //IDOL相关
    public static final String EVENT_LABEL_IDOL = "0001";   ////主播被送IDOL点击

    public static final String EVENT_LABEL_KICKOUT= "0002";   ////被管理员踢出频道


    //灵魂指数相关
    public static final String EVENT_LABEL_GUESS_JOY_CLOSE = "Close";   ////灵魂指数点击关闭按钮

    public static final String EVENT_LABEL_GUNDONG_DANMU = "0001";   ////在灵魂指数开关开启时，滚动弹幕

    /**
     * This is a word rather than a code. The hardware-decode labels "0001" and "0002" that follow
     * repeat numbers used by many other groups.
     */
    public final static String EVENT_LABEL_LIVE_RANDOM = "LiveRandom"; //直播-主播随机切换开启

    public final static String EVENT_LABEL_HARDWARE_DECODE_SWITCH_ON = "0001";   ////硬件解码开关减开启

    public final static String EVENT_LABEL_HARDWARE_DECODE_SWITCH_OFF = "0002";   ////硬件解码开关减关闭

    //此处自己数据上报

    public static final String EVENT_LABEL_HUYA_CLICK_CID ="51011";  // 三底部Tab上的虎牙直播事件

    public static final String EVENT_LABEL_HUYA_CLICK_WINDOW_SHOW = "0001"; //虎牙直播过渡窗点击

    public static final String EVENT_LABEL_HUYA_CLICK_WINDOW_GO = "0002"; // 虎牙直播过渡窗上点击我要登录

    public static final String EVENT_LABEL_HUYA_CLICK_DOWALAOD_WINDOW_SHOW = "0003"; //虎牙直播下载过渡窗点击

    public static final String EVENT_LABEL_HUYA_CLICK_DOWALAOD_WINDOW_GO = "0004"; // 虎牙直播下载过渡窗上点击我要登录

    //虎牙直播视频全民app首页事件
    public static final String EVENT_LABEL_INTO_HOMEPAGE = "0006"; //底部tab进入YY首页，进行下载与取消的统

    public static final String EVENT_LABEL_HUYA_JUMP_TO_HUYA = "0002"; //观众点击tab时，从huya跳转

    public static final String EVENT_LABEL_HUYA_JUMP_CANCEL_REMEMBER = "0001"; //点击取消勾选是否记住选择

    /**
     * The numbering is offset by one from the names: _06 is "0007" down to _01 as "0002", because
     * "0001" belongs to the banner label at the end.
     */
    public static final String EVENT_LABEL_HOME_ACT_LIVE_06_CLICK = "0007"; //四翻牌点击发现页面友现窗口

    public static final String EVENT_LABEL_HOME_ACT_LIVE_05_CLICK = "0006"; //四翻牌点击发现页面家族窗口

    public static final String EVENT_LABEL_HOME_ACT_LIVE_04_CLICK = "0005"; //四翻牌点击发现页面心动窗口

    public static final String EVENT_LABEL_HOME_ACT_LIVE_03_CLICK = "0004"; //四翻牌点击发现页面穿搭窗口

    public static final String EVENT_LABEL_HOME_ACT_LIVE_02_CLICK = "0003"; //四翻牌点击发现页面TV版窗口

    public static final String EVENT_LABEL_HOME_ACT_LIVE_01_CLICK = "0002"; //四翻牌点击发现页面演唱会窗口

    public static final String EVENT_LABEL_HOME_ACT_BANNER_CLICK = "0001"; //banner点击的次数

    /**
     * The same value is reused across groups: "0001" alone appears in dozens of constants below. A
     * label value therefore cannot tell which constant produced it, and two of these constants can
     * never both be case labels in one switch, since Java rejects duplicate case values.
     */
    public static final String EVENT_LABEL_LIVE_SETTING_SHOW = "0001";

    /**
     * Equal in value to EVENT_LABEL_LIVE_SETTING_SHOW just above, so equals() between the two is
     * true. Code that needs to tell them apart has to carry something besides this string.
     */
    public static final String EVENT_LABEL_LIVING_LABEL_PAGE_LOADING = "0001";

    /**
     * Shares "0021" with EVENT_LABEL_LIVE_SHARE_TIPS_SHOW and
     * EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_QQZONE. Reuse of a value across groups is normal
     * in this file, not a clash to resolve.
     */
    public static final String EVENT_LABEL_LIVING_ANCHOR_INFO_LABEL_SHOW = "0021";

    //最火
    public static final String EVENT_LABEL_MOB_LVBC_HOTEST_LIVING_CLICK = "0001";

    public static final String EVENT_LABEL_MOB_LVBC_HOTEST_REPLAY_CLICK = "0002";

    //推荐
    public static final String EVENT_LABEL_MOB_LVBC_HOTEST_RECOMMEND_CLICK = "0003";

    /**
     * Within the MOB_LVBC names, "0002" and "0003" are also used by the HOTEST constants above.
     * Adding a new label here means checking only the group it belongs to, not the whole file.
     */
    public static final String EVENT_LABEL_MOB_LVBC_PREVIEW_AVATART_CLICK = "0002";

    public static final String EVENT_LABEL_MOB_LVBC_PREVIEW_CONTENT_CLICK = "0003";

    public static final String EVENT_LABEL_MOB_LVBC_TAB_CLICK = "0001";

    public static final String EVENT_LABEL_MOB_LVBC_NEWEST_TAB_CLICK = "0001";

    public static final String EVENT_LABEL_MOB_LVBC_NEWEST_CONTENT_CLICK = "0002";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_CONTENT_CLICK = "0002";

    // 分享功能
    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_CLICK = "0004";

    /**
     * The numbering inside this share group skips around: click labels run 0014 to 0019, and
     * success labels 0020 to 0024 sit beside 0004 to 0007. The declared order is not numeric
     * order, so the next free value has to be found by scanning all of them.
     */
    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_LIST_ITEM_CLICK = "0007";

    //点击更多分享方式
    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_QQZONE_CLICK = "0015";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SINAWEIBO_CLICK = "0014";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_WECHAT_CLICK = "0016";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_WEMOMENT_CLICK = "0017";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_QQ_CLICK = "0018";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_COPY_CLICK = "0019";

    //分享成功
    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS = "0005";

    /**
     * The QQ success label takes 0024, after the other platforms' 0020 to 0023, even though it is
     * listed first. The pairing of platform to value is fixed per constant and must not be
     * inferred from position.
     */
    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_QQ = "0024";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_SINAWEIBO = "0020";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_QQZONE = "0021";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_WECHAT = "0022";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_SHARE_SUCCESS_WEMOMENT = "0023";

    public static final String EVENT_LABEL_MOB_LVBC_FEATURE_LIST_LOAD = "0006";

    //选秀达人认证按钮
    public static final String EVENT_LABEL_MOB_LVBC_VERIFY_CLICK = "0001";

    //关注按钮
    public static final String EVENT_LABEL_MOB_LVBC_PREVIEW_FOLLOW_CLICK = "0001";

    //点击“我也要玩”
    public static final String EVENT_LABEL_MOB_LVBC_LET_ME_PLAY_CLICK = "0003";

    //弹出选秀开通页面
    public static final String EVENT_LABEL_MOB_LVBC_ENTER_FEATURE_CLICK = "0001";

    /**
     * The login labels form an unbroken run from 0001 to 0014 in declared order. They are the
     * easiest group to extend: the next value is "0015".
     */
    public static final String EVENT_LABEL_LOGIN_BUTTON = "0001";

    public static final String EVENT_LABEL_LOGIN_UNABLE_LOGIN = "0002";

    public static final String EVENT_LABEL_LOGIN_FEEDBACK = "0003";

    public static final String EVENT_LABEL_LOGIN_WEIBO = "0004";

    public static final String EVENT_LABEL_LOGIN_WEIXIN = "0005";

    public static final String EVENT_LABEL_LOGIN_QQ = "0006";

    public static final String EVENT_LABEL_LOGIN_XIAOMI = "0007";

    public static final String EVENT_LABEL_LOGIN_MSG = "0008";

    public static final String EVENT_LABEL_LOGIN_REGISTER = "0009";

    public static final String EVENT_LABEL_LOGIN_SHOW_ACCOUNT_LIST = "0010";

    public static final String EVENT_LABEL_LOGIN_ACCOUNT_LIST_ITEM_CLICK = "0011";

    public static final String EVENT_LABEL_LOGIN_ACCOUNT_LIST_DELETE = "0012";

    public static final String EVENT_LABEL_LOGIN_ACCOUNT_LIST_DELETE_COMFIRM = "0013";

    public static final String EVENT_LABEL_LOGIN_ACCOUNT_LIST_DELETE_CANCEL = "0014";


    public static final String EVENT_LABEL_MSG_LOGIN_GET_VERIFICATION_CODE = "0001";

    public static final String EVENT_LABEL_MSG_LOGIN_POLICY = "0002";

    public static final String EVENT_LABEL_LIVE_SETTING_START_CLICK = "0004";

    public static final String EVENT_LABEL_LIVE_SETTING_WEIXIN_CLICK = "0009";

    public static final String EVENT_LABEL_LIVE_SETTING_WEIBO_CLICK = "0007";

    public static final String EVENT_LABEL_LIVE_SETTING_PORTRAIT = "0022";

    public static final String EVENT_LABEL_LIVE_SETTING_OPEN_WEIXIN = "0012";

    public static final String EVENT_LABEL_LIVE_SETTING_OPEN_WEIBO = "0010";

    public static final String EVENT_LABEL_LIVE_SETTING_SHAREWEIXIN_SUCCEED = "0016";

    public static final String EVENT_LABEL_LIVE_SETTING_SHAREWEIBO_SUCCEED = "0014";

    public static final String EVENT_LABEL_LIVE_SETTING_SHAREFRIENDS_SUCCEED = "0015";

    public static final String EVENT_LABEL_LIVE_SHARE_CLICK = "0006";

    public static final String EVENT_LABEL_LIVE_SETTING_RECORD_OPEN_FAIL = "0019";

    public static final String EVENT_LABEL_LIVE_SHARE_TIPS_SHOW = "0021";

    public static final String EVENT_LABEL_LIVE_WATCH_NET_MOBILE = "0001";

    public static final String EVENT_LABEL_LIVING_LABEL_PAGE_CONTENT_CLICK = "0002";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ACCEPT_CLICK = "0006";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_CANCEL_CONFIRM_CLICK = "0008";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_CANCLE_CLICK = "0007";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_CLOSE_MIC_CLICK = "0005";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_LIANMAI_CLICK = "0006";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_ONLINE_CLICK = "0001";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_OPEN_MIC_CLICK = "0002";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_TIPS_CLICK = "0003";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ANCHOR_TIPS_CLOSE_CLICK = "0004";


    /**
     * Each moment label's trailing comment names the action it records, and those comments are the
     * only description of each value here.
     */
    public static final String EVENT_LABEL_MOMENT_LIST = "0001";//进入动态列表

    public static final String EVENT_LABEL_MOMENT_DETAIL = "0002";//动态详情

    public static final String EVENT_LABEL_MOMENT_SHARE = "0003";//点击动态列表或者动态详情分享按钮

    public static final String EVENT_LABEL_MOMENT_SHARE_SUCCEED = "0004";//分享成功情况

    public static final String EVENT_LABEL_MOMENT_COMMENT = "0005";//点击评论按钮

    public static final String EVENT_LABEL_MOMENT_COMMENT_SUCCEED = "0006";//评论成功情况

    public static final String EVENT_LABEL_MOMENT_ADD_LIKE = "0007";//记录用户从列表或从详情点赞情况

    public static final String EVENT_LABEL_MOMENT_AT = "0008";//@埋点

    /**
     * VIDEO_DISPLAY is "0010" while ENTER_REPLAY below it is "0009". The two are listed out of
     * numeric order, so keep the values as written when reordering lines.
     */
    public static final String EVENT_LABEL_MOMENT_VIDEO_DISPLAY = "0010";//视频展现

    public static final String EVENT_LABEL_MOMENT_ENTER_REPLAY = "0009";//点击进入回看

    public static final String EVENT_LABEL_MOMENT_IMAGE_CLICK = "0011";//点击图像

    public static final String EVENT_LABEL_MOMENT_LOGIN_CLICK = "0012";//游客点击登录按钮

    public static final String EVENT_LABEL_MOMENT_PORTRAIT_CLICK = "0013";//动态详情页的头像点击

    public static final String EVENT_LABEL_MOMENT_REPORT = "0014";//点击举报按钮


    public static final String EVENT_LABEL_MOMENT_ENTER_LIVEROOM = "0015";//点击进入直播间

    public static final String EVENT_LABEL_MOMENT_ENTER_LIVE_LOAD = "0016";

    public static final String EVENT_LABEL_MOMENT_ENTER_MENU = "0017";

    public static final String EVENT_LABEL_MOMENT_ENTER_TUWEN = "0018";

    public static final String EVENT_LABEL_MOMENT_ENTER_DUANPAI = "0019";

    public static final String EVENT_LABEL_MOMENT_LISTPAGE_DEPTH = "0020";


    /**
     * 个人中心
     */
    public static final String EVENT_LABEL_ME_REGISTER = "0001";//注册

    public static final String EVENT_LABEL_ME_MOMENT = "0002";//动态

    public static final String EVENT_LABEL_ME_FEEDBACK = "0003";//建议反馈

    /**
     * Equals EVENT_LABEL_ME_REGISTER ("0001"), and the next constant equals EVENT_LABEL_ME_MOMENT
     * ("0002"), although the comments describe different actions.
     */
    public static final String EVENT_LABEL_ME_CARE_MORE = "0001";//关注更多

    public static final String EVENT_LABEL_ME_CARE_MORE_UNCARE = "0002";//取消关注

    public static final String EVENT_LABEL_ME_RENPINZHI = "0005";//人品值

    public static final String EVENT_LABEL_ME_CARE_WALLET = "0004";//钱包

    /**
     * Unlike almost every other label, these five use readable words instead of four-digit codes.
     * Anything that assumes a label is four digits, or numeric, fails on them.
     */
    public static final String EVENT_LABEL_ME_MYTASKS = "MyTasks";//我的任务

    public static final String EVENT_LABEL_ME_MYCHANNEL = "MyChannel";//我的频道

    public static final String EVENT_LABEL_ME_CORE = "MyCore";//我的水晶

    public static final String EVENT_LABEL_ME_SQ = "MyShenQu";//我的神圈

    public static final String EVENT_LABEL_ME_SIGN_IN = "SignIn";//签到

    /**
     * 我的作品
     */
    public static final String EVENT_LABEL_LOCAL_WORKS_HOME_VISIT = "0001";//进入我的作品页

    public static final String EVENT_LABEL_LOCAL_WORKS_WORK_CLICK = "0002";//点击作品（即进入详情页）

    public static final String EVENT_LABEL_LOCAL_WORKS_DELETE_CLICK = "0003";//删除作品

    public static final String EVENT_LABEL_LOCAL_WORKS_SHARE_CLICK = "0004";//分享作品

    /**
     * 本地相册页
     */
    public static final String EVENT_LABEL_LOCAL_PHOTOS_BUTTON_CLICK = "0003";//完成按钮点击

    public static final String EVENT_LABEL_LOCAL_PHOTOS_PAGE_VISIT = "0004";//页面访问

    public static final String EVENT_LABEL_LIVE_SOUND_EFFECT_CLICK_EVENT = "0024";

    public static final String EVENT_LABEL_LIVE_STICKER_ENTRANCE_ONCLICK = "0001";

    public static final String EVENT_LABEL_LIVE_STICKER_TAB_ONCLICK = "0002";

    public static final String EVENT_LABEL_LIVE_STICKER_ONCLICK = "0003";

    /**
     * Five digits where the labels above use four, and named CID rather than a plain label. It is
     * a different kind of value from the sticker click labels beside it, so it should not be
     * passed where those are expected.
     */
    public static final String EVENT_LABEL_LIVE_STICKER_CID = "51307";

    /**
     * Another five-digit CID value, also not interchangeable with the four-digit labels.
     */
    public static final String EVENT_LABEL_LIVE_SHORTCUT_PAY_CID = "51602";

    //跳转直播间
    public static final String EVENT_LABEL_MOBILE_LIVE_ENTRANCE_LIVE = "0002";

    //跳转微博app
    public static final String EVENT_LABEL_MOBILE_LIVE_ENTRANCE_WEIBO = "0004";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_WEIBO = "0007";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_WECHAT = "0008";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_WECHAT_MOMENTS = "0009";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_QQ = "0010";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_QZONE = "0011";

    public static final String EVENT_LABEL_MOBILE_REPLAY_SHARE_COPY_LINK = "0012";

    public static final String EVENT_LABEL_MOBILE_REPLAY_ATTENTION_ANCHOR = "0015";

    public static final String EVENT_LABEL_MOBILE_REPLAY_ATTENTION_ANCHOR_SUCCEED = "0016";

    //预览页分享
    public static final String EVENT_LABEL_MOBILE_PREVIEW_SHARE = "0013";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_WEIBO = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_WECHAT = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_WECHAT_MOMENTS = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_QQ = "0004";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_QZONE = "0005";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARE_COPY_LINK = "0006";

    //正片直播预览
    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_STATE = "0001";

    /**
     * Same value as BEAUTY_FILTER_STATE just above. ON and OFF are told apart only by "0001"
     * versus "0002".
     */
    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_ON = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_OFF = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_ENTER_CLICK = "0003";

    /**
     * FILTER_CLICK repeats FILTER_OFF's "0002", and FILTER_DURATION on the next line repeats
     * FILTER_ENTER_CLICK's "0003". Where on/off and click/duration must be distinguished, the
     * value alone is not enough.
     */
    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_CLICK = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE_BEAUTY_FILTER_DURATION = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE_ATTENTION_ANCHOR = "0012";

    public static final String EVENT_LABEL_MOBILE_LIVE_ATTENTION_ANCHOR_SUCCEED = "0013";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREWEIBO_CLICK = "0025";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREWEIXIN_CLICK = "0026";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREFRIENDS_CLICK = "0027";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREQQ_CLICK = "0028";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREQZONE_CLICK = "0029";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHARECOPY_CLICK = "0030";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREWEIBO_SUCCEED = "0031";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREWEIXIN_SUCCEED = "0032";

    //分享微信好友成功
    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREFRIENDS_SUCCEED = "0033";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREQQ_SUCCEED = "0034";

    public static final String EVENT_LABEL_MOBILE_LIVE_SHAREQZONE_SUCCEED = "0035";

    public static final String EVENT_LABEL_MOBILE_LIVE_ENTRANCE_FUN_VIDEO = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE_ENTRANCE_MAIN = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_GUEST_END = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_GUEST_END_FOLLOW_CLICK = "0002";

    /**
     * HOST_END and GUEST_END share "0001". Host and guest end events are distinguishable only by
     * which constant the calling code chose, not by the string.
     */
    public static final String EVENT_LABEL_MOBILE_LIVE_HOST_END = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_FALLOW_CLICK = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_FUN_VIDEO_CLICK = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_TIEBA_CLICK = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_GALLERY_CLICK = "0004";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_FUN_VIDEO_ITEM_CLICK = "0005";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_TIEBA_ITEM_CLICK = "0006";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_GALLERY_ITEM_CLICK = "0007";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_CONFIRM_CLICK = "0008";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_REPLAY_CLICK = "0009";

    public static final String EVENT_LABEL_MOBILE_LIVE_PROFILE_REPLAY_ITEM_CLICK = "0010";

    //切换摄像头
    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_CAMERA_FRONT = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_CAMERA_BACK = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_FLAST_LIGHT_ON = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_ANCHOR_HEAD_CLICK = "0004";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_REPORT = "0005";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_SCREENSHOT = "0006";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_AUDIENT_HEAD_CLICK = "0007";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_SEND_BARRAGE = "0008";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_BARRAGE_OFF = "0009";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_SEND_HEART = "0010";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_PUER_MODE = "0011";

    public static final String EVENT_LABEL_MOBILE_LIVE_ROOM_CHANGE_TITLE = "0014";

    //点击转屏的个数
    public static final String EVENT_LABEL_MOBILE_LIVE_LANDSCAPE_MODE = "0017";

    /**
     * "0003" is declared among the live-room labels but carries the LIVE_WATCH name, not the
     * LIVE_ROOM prefix. It coincides with FLAST_LIGHT_ON in value.
     */
    public static final String EVENT_LABEL_MOBILE_LIVE_WATCH_REPLAY = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE2_SHUT_UP_FUNC = "0001";

    public static final String EVENT_LABEL_MOBILE_LIVE2_SHUT_UP = "0002";

    public static final String EVENT_LABEL_MOBILE_LIVE2_CANCEL_SHUT_UP = "0003";

    public static final String EVENT_LABEL_MOBILE_LIVE2_FORBID_ALL_TEXT_ENTRY = "0004";

    public static final String EVENT_LABEL_MOBILE_LIVE2_FORBID_ALL_TEXT = "0005";

    public static final String EVENT_LABEL_MOBILE_LIVE2_CANCEL_FORBID_ALL_TEXT = "0006";

    public static final String EVENT_LABEL_MOBILE_LIVE2_FORBID_USERS_LIST_ENTRY = "0007";

    public static final String EVENT_LABEL_MOBILE_LIVE2_FORBID_USERS_LIST_CANCEL_FORBID = "0008";

    public static final String EVENT_LABEL_MOBILE_LIVE2_FORBID_USERS_LIST_FORBID = "0009";

    /**
     * The doubled underscores are part of these names as they stand. References must spell them
     * exactly, including in EXPIRE_CURRENT__DAY and 30_DAY__AFTER below.
     */
    public static final String EVENT_LABEL_LIVE__NOBEL_OTHER_CLICK = "0011";

    public static final String EVENT_LABEL_LIVE__NOBEL_EXPIRE_CURRENT__DAY_CLICK = "0012";

    public static final String EVENT_LABEL_LIVE__NOBEL_EXPIRE_30_DAY__AFTER_CLICK = "0013";

    public static final String EVENT_LABEL_LIVE__NOBEL_EXPIRE_TODAY__AFTER_CLICK = "0014";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_JOIN = "0001";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_RENEW = "0002";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_ENTRANCE_CLICK = "0003";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_EXPIRE_CLICK = "0004";

    /**
     * The TRUE_LOVE guide labels restart at "0001", overlapping JOIN, RENEW and the other labels
     * above. Numbering also skips "0004" between FIRST_SEND_TASK and FIRST_SUCCESS_SEND_TASK.
     */
    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_GUIDE = "0001";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_GUIDE_CLIKE = "0002";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_SEND_TASK = "0003";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_SUCCESS_SEND_TASK = "0005";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_LOGIN = "0006";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_LOGIN_CLICK = "0007";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_SEND_GIFT = "0008";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_FIRST_SEND_GIFT_CLICK = "0009";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_DUE_TIP = "0010";

    public static final String EVENT_LABEL_LIVE_TRUE_LOVE_DUE_TIP_XUFEI_CLICK = "0011";


    public static final String EVENT_LABEL_LIVE_USER_PAGE_CLICK_HEART = "0001";

    public static final String EVENT_LABEL_LIVE_USER_PAGE_TRUE_LOVE = "0002";

    public static final String EVENT_LABEL_LIVE_USER_PAGE_NOBEL = "0003";

    public static final String EVENT_LABEL_LIVE_USER_PAGE_ME = "0004";

    public static final String EVENT_LABEL_LIVE_USER_INFOCARD_CLICK_REPLAY = "0001";

    public static final String EVENT_LABEL_LIVE_USER_INFOCARD_CLICK_PHOTO = "0002";

    public static final String EVENT_LABEL_LIVE_USER_INFOCARD_CLICK_DUANPAI = "0003";

    public static final String EVENT_LABEL_LIVE_USER_INFOCARD_CLICK_PRIVATECHAT = "0004";

    public static final String EVENT_LABEL_LIVE_USER_INFOCARD_CLICK_FOLLOW = "0005";

    /**
     * The three code-rate labels rise with the named rate: LOW "0001", NORMAL "0002", HIGH "0003".
     * A fourth rate added here would keep that ordering by taking "0004" only if it ranks above
     * HIGH.
     */
    public static final String EVENT_LABEL_LIVE_VIDEO_MULTI_CODE_RATE_LOW = "0001";

    public static final String EVENT_LABEL_LIVE_VIDEO_MULTI_CODE_RATE_NORMAL = "0002";

    public static final String EVENT_LABEL_LIVE_VIDEO_MULTI_CODE_RATE_HIGH = "0003";

    /**
     * The push labels run 0001 to 0008, with 0002 declared after 0005. Keep the values unique
     * within this group, because the reported label is the only thing that tells these push
     * outcomes apart.
     */
    public static final String EVENT_LABEL_PUSH_NOTIFY = "0001";

    public static final String EVENT_LABEL_PUSH_BIND = "0003";

    public static final String EVENT_LABEL_PUSH_UNBIND = "0004";

    public static final String EVENT_LABEL_PUSH_ABORT = "0005";

    public static final String EVENT_LABEL_PUSH_APP_FOREGROUND = "0002";

    public static final String EVENT_LABEL_PUSH_APP_RECEIVE = "0006";

    public static final String EVENT_LABEL_PUSH_YYPUSH_RECEIVE = "0007";

    public static final String EVENT_LABEL_PUSH_RUNNING = "0008";

    /**
     * Text labels rather than numeric codes. They sit in the same push group as the 000x codes but
     * never collide with them.
     */
    public static final String EVENT_LABEL_PUSH_LIVE = "LiveNotice";

    public static final String EVENT_LABEL_PUSH_IM = "IM";

    public static final String EVENT_LABEL_PUSH_ACT = "Activities";

    public static final String EVENT_LABEL_PUSH_MOBILE_LIVE_PREVIEW_AUDIENCE = "LivePreviewAudience";

    /**
     * Punch card codes reuse 0001 to 0005 from the push group and then skip ahead to 0019 and
     * 0020. Pick any new code in this group so it does not clash with those already here.
     */
    public static final String EVENT_LABEL_PUNCH_CARD_TAB_CLICK = "0001";

    public static final String EVENT_LABEL_PUNCH_CARD_BUTTON = "0002";

    public static final String EVENT_LABEL_PUNCH_CARD_CONTINUOUS = "0003";

    public static final String EVENT_LABEL_PUNCH_CARD_MY_RANK = "0004";

    public static final String EVENT_LABEL_PUNCH_CARD_ANCHOR_LOG = "0005";

    public static final String EVENT_LABEL_PUNCH_CLICK = "0019";

    public static final String EVENT_LABEL_PUNCH_DETAIL_CLICK = "0020";

    //subscribe push
    //状态一测试统计
    public static final String EVENT_LABEL_PUSH_SUBSCRIBE_STATE1_SHOW = "0001";

    public static final String EVENT_LABEL_PUSH_SUBSCRIBE_STATE1_CLICK = "0002";

    //状态二测试统计
    public static final String EVENT_LABEL_PUSH_SUBSCRIBE_STATE2_SHOW = "0001";

    public static final String EVENT_LABEL_PUSH_SUBSCRIBE_STATE2_CLICK = "0002";

    //redPacket
    public static final String EVENT_LABEL_RED_PACKET_USER_ENTRANCE = "0001";

    public static final String EVENT_LABEL_RED_PACKET_ANCHOR_ENTRANCE = "0002";

    public static final String EVENT_LABEL_RED_PACKET_ANCHOR_SEND_CLICK = "0004";

    public static final String EVENT_LABEL_RED_PACKET_USER_SEND_CLICK = "0003";

    /**
     * 7.1	“开播”：ClickBlessingMessage
     */
    public static final String EVENT_LABEL_NOBLE_SEND_CLICK = "ClickPropaganda";

    /**
     * "FinishNumber" and "NoNetWork" also appear under EVENT_LABEL_NOBLE_OPEN_FAILURE_*. Equal
     * strings cannot be told apart by label, so the send and open cases rely on different events.
     */
    public static final String EVENT_LABEL_NOBLE_SEND_SUCCEED = "Succeed";

    public static final String EVENT_LABEL_NOBLE_SEND_FORBID_PROPAGANDA = "ForbidPropaganda";

    public static final String EVENT_LABEL_NOBLE_SEND_FINISH_NUMBER = "FinishNumber";

    public static final String EVENT_LABEL_NOBLE_SEND_NO_NETWORK = "NoNetWork";

    /**
     * The dot in "OverNum.AD" is part of the label value.
     */
    public static final String EVENT_LABEL_NOBLE_SEND_OVER_NUM_AD = "OverNum.AD";

    /**
     * 7.4	“开播”：VoucherResidueDegree
     */
    public static final String EVENT_LABEL_NOBLE_OPEN_SUCCEED_RESIDUE_DEGREE = "ResidueDegree";

    /**
     * 7.5	“开播”：FailedOpenNobleTabClick
     */
    public static final String EVENT_LABEL_NOBLE_OPEN_TAB_CLICK = "0005";

    public static final String EVENT_LABEL_NOBLE_OPEN_FAILURE_LOW_KNIGHTHOOD = "LowKnighthood";

    public static final String EVENT_LABEL_NOBLE_OPEN_FAILURE_FINISH_NUMBER = "FinishNumber";

    public static final String EVENT_LABEL_NOBLE_OPEN_FAILURE_NO_NETWORK = "NoNetWork";

    public static final String EVENT_LABEL_NOBLE_OPEN_FAILURE_NO_LIVE = "NoLive";

    /**
     * 7.6	“开播”：VoucherTabClick
     */
    public static final String EVENT_LABEL_NOBLE_RECHARGE_TAB_CLICK = "0003";

    /**
     * 7.7	“开播”：VoucherRechargeButtonClick
     */
    public static final String EVENT_LABEL_NOBLE_RECHARGE_BUTTON_CLICK = "0004";

    /**
     * 7.8	“开播”：VoucherOpenButtonClick
     */
    public static final String EVENT_LABEL_NOBLE_OPEN_BUTTON_CLICK = "0006";

    /**
     * 3.	“直播间”：贵族系统调整点击_拒绝（随机入场和房间入场随心一样）
     */
    public static final String EVENT_LABEL_NOBLE_SYSTEM_ADJUST_REJECT_CLICK = "0005";

    /**
     * 2.	“直播间”：贵族系统调整点击_接受（进入新直播间）
     */
    public static final String EVENT_LABEL_NOBLE_SYSTEM_ADJUST_ACCEPT_CLICK = "0004";

    /**
     * 9.1	“开播”：Jupiter_sansi
     */
    public static final String EVENT_LABEL_OPEN_HUYA_APP_LIVE = "0003";

    /**
     * 9.3	“开播”：Jupiter_sansi_Default
     */
    public static final String EVENT_LABEL_OPEN_HUYA_APP_LIVE_DEFAULT = "0005";

    /**
     * 12.2	“主页”：CmplOnboarding
     */
    public static final String EVENT_LABEL_OVERSEAS_REGISTER = "0001";

    /**
     * “主页”：Recently的user、AV
     */
    public static final String EVENT_LABEL_MYCHANNEL_CHANNEL = "MyChannel";

    /**
     * “主页”：Recently的recently
     */
    public static final String EVENT_LABEL_MYCHANNEL_RECENTLY = "Recently";

    /**
     * “主页”：Recently的fav
     */
    public static final String EVENT_LABEL_MYCHANNEL_FAVOR = "MyFavor";


    /**
     * 14.16	“主页”：TSDraw
     */
    public static final String EVENT_LABEL_MYTASK_WATCH_5_MIN = "Watch5Min";

    /**
     * The task labels are plain words that read like action names.
     */
    public static final String EVENT_LABEL_MYTASK_SENDHEART = "SendHeart";

    public static final String EVENT_LABEL_MYTASK_SENDGIFT = "SendGift";

    /**
     * ”主页”：AddFriend
     *  ”主页”：AddGroup
     * ”主页”：Click
     *  ”主页”：Copy
     * “主页”：JoinChannel
     */
    public static final String EVENT_LABEL_NICKNAME_NUMBER_ADD_FRIEND = "AddFriend";

    public static final String EVENT_LABEL_NICKNAME_NUMBER_ADD_GROUP = "AddGroup";

    public static final String EVENT_LABEL_NICKNAME_NUMBER_CILCK = "Click";

    public static final String EVENT_LABEL_NICKNAME_NUMBER_COPY = "Copy";

    public static final String EVENT_LABEL_NICKNAME_NUMBER_JOIN_CHANNEL = "JoinChannel";

    /* 附近 */
    public static final String EVENT_LABEL_NEAR_BY_TAB_LBS_STATE = "0001";

    public static final String EVENT_LABEL_NEAR_BY_TAB_ITEM_CLICK = "0002";

    public static final String EVENT_LABEL_NEAR_BY_LIVE_CONTENT_LOADING = "0003";

    public static final String EVENT_LABEL_NEAR_BY_LAUNCH_LBS_TIPS_CLICK = "0004";

    /* 附近的人 */
    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_TAB_ACCESS = "0001";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_CONTENT_CLICK = "0002";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_LOAD_COUNT = "0003";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_CLEAR_TRACES = "0004";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_FILTER_VALID = "0005";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_QUERY_INFO_CLICK = "0007";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_QUERY_INFO_CENCEL = "0008";

    public static final String EVENT_LABEL_NEAR_BY_PEOPLE_QUERY_INFO_OPEN = "0009";

    /**
     * Profile click is the only constant in its group.
     */
    public static final String EVENT_LABEL_PROFILE_CLICK = "0002";


    /**
     * 无座：FreeTicket
     4.2	“礼物面板”：收费礼物
     4.3	“礼物面板”：有座
     4.6	“游戏”
     */
    public static final String EVENT_LABEL_PAY_GIFT = "Gift";

    public static final String EVENT_LABEL_PAY_VOUCHER = "voucher";

    public static final String EVENT_LABEL_PAY_NOT_SUFFICIENT_FUNDS = "NotSufficientFunds";

    public static final String EVENT_LABEL_PAY_SUCCEED = "PaySucceed";

    public static final String EVENT_LABEL_PAY_FAILURE = "PayFailure";

    public static final String EVENT_LABEL_PAY_CONFIRM = "PayConfirm";

    /**
     * These two values end with a colon, and the colon is part of the constant.
     */
    public static final String EVENT_LABEL_PAY_CONFIRM_MODE = "Mode:";

    public static final String EVENT_LABEL_PAY_CONFIRM_AMOUNT = "Amount:";

    /**
     * “礼物面板”：AnchorInfo
     4.9	“礼物面板”：MeInfo
     4.10	“礼物面板”：ToBeValidated
     1407	“礼物面板”：ToBeValidated大额支付未勾选
     */
    public static final String EVENT_LABEL_PAY_LARGE_WINDOW = "01";

    public static final String EVENT_LABEL_PAY_LARGE_CONTINUE = "02";

    public static final String EVENT_LABEL_PAY_LARGE_ALIPAY = "03";

    public static final String EVENT_LABEL_PAY_LARGE_COMPLETE_WINDOW = "04";

    public static final String EVENT_LABEL_PAY_LARGE_COMPLETE_YES = "05";

    public static final String EVENT_LABEL_PAY_LARGE_COMPLETE_NO = "06";

    public static final String EVENT_LABEL_PAY_UNION_LARGE_WINDOW = "07";

    public static final String EVENT_LABEL_PAY_UNION_LARGE_MODIFY_AMOUNT = "08";

    public static final String EVENT_LABEL_PAY_UNION_LARGE_USE_ALIPAY = "09";

    /**
     * 15.1	”直播间(或回放)“：Default 并且语音电台和pc统一为反斜杠
     */
    public static final String EVENT_LABEL_ROOM_BTN_1 = "Button_1";

    public static final String EVENT_LABEL_ROOM_BTN_2 = "Button_2";

    /**
     * 17.4	”我的“：PhotoWall
     */
    public static final String EVENT_LABEL_MY_PHOTO_BUTTON = "1701";

    /**
     * The photo button uses "1701" while its detail button uses "0009". The two codes follow
     * different numbering.
     */
    public static final String EVENT_LABEL_MY_PHOTO_DETAIL_BUTTON = "0009";

    /**
     * 17.3	”我的“：BindYY
     */
    public static final String EVENT_LABEL_MY_PROFILE_BIND_YY_CLICK = "0003";

    /**
     * 16.01	"OS信息"：ChatEnter
     */
    public static final String EVENT_LABEL_PLUGINS_VOTE = "Vote";

    /**
     * 21.1	“OS崩溃信息”：AppStartExit 88
     */
    public static final String EVENT_LABEL_PERF_MONITOR_START_EXIT = "0001";

    /**
     * 21.2	”OS崩溃信息“：LowRam 62
     */
    public static final String EVENT_LABEL_PERF_MONITOR_LOW_RAM = "0002";


    /**
     * 23.2	“录音页”： RecordAudioPress
     */
    public static final String EVENT_LABEL_RECORD_AUDIO_PRESS = "0001";

    /**
     * 23.3	“录音页”： RecordAudioCancle
     */
    public static final String EVENT_LABEL_RECORD_AUDIO_CANCLE = "0002";

    /**
     * 23.4	“录音页”： RecordAudioConfirm
     */
    public static final String EVENT_LABEL_RECORD_AUDIO_CONFIRM = "0003";

    /**
     * 26.1	“公共聊天室”： filterPortraitSwitch
     */
    public static final String EVENT_LABEL_PUBLICCHAT_FILTER_PORTRAIT = "0001";

    /**
     * 30.1	“充值成功“：PayCompleted
     */
    public static final String EVENT_LABEL_RECHARGE_PAY_COMPLETED = "0006";

    /**
     * 34.3	“照片视图”MyMenu
     */
    public static final String EVENT_LABEL_PHOTO_HOME_SINGLE_CLICK = "0002";

    /**
     * 34.1	“照片视图”：ViewALL
     */
    public static final String EVENT_LABEL_PHOTO_VIEW_ALL_CLICK = "0003";

    /**
     * 34.2	“照片视图”：AnchorPhotoClick
     */
    public static final String EVENT_LABEL_PHOTO_TAB_CLICK = "0001";

    /**
     * 34.4	“照片视图”：More
     */
    public static final String EVENT_LABEL_PHOTO_MORE_CLICK = "0004";

    /**
     * 34.5	“照片视图”：PhotoMenuClick
     */
    public static final String EVENT_LABEL_PHOTO_DETAILS_CLICK = "0005";

    /**
     * 34.6	“照片视图”：SendEnerButton
     */
    public static final String EVENT_LABEL_PHOTO_SEND_BUTTON = "0006";

    /**
     * 34.7	“照片视图”：MyListCreate1（手机端） 头条
     */
    public static final String EVENT_LABEL_PHOTO_CREATE_BUTTON = "0007";

    /**
     * The photo view codes cover 0001 to 0015. Both 0007 and 0008 carry two constants each (CREATE
     * and CREATE_HOT_UPLOAD, MANAGE and MANAGE_NEW_UPLOAD), and so do not tell old and new points
     * apart by value.
     */
    public static final String EVENT_LABEL_PHOTO_TOP_RIGHT_CORNER = "0009";

    //    新版统计点
    public static final String EVENT_LABEL_PHOTO_CREATE_HOT_UPLOAD_BUTTON = "0007";

    /**
     * 34.9	“照片视图”：MyListCreate2（手机端）  全部照片
     */

    public static final String EVENT_LABEL_PHOTO_MANAGE_BUTTON = "0008";

    //    新版统计点
    public static final String EVENT_LABEL_PHOTO_MANAGE_NEW_UPLOAD_BUTTON = "0008";

    /**
     * 34.8	“照片视图”：MyListCreate3（pc端）
     */

    public static final String EVENT_LABEL_PHOTO_SAVE_BUTTON = "0011";

    public static final String EVENT_LABEL_PHOTO_SHARE_BUTTON = "0010";

    /**
     * 34.10	“照片视图”：MyListCreate4
     */

    public static final String EVENT_LABEL_PHOTO_REPORT_BUTTON = "0012";

    /**
     * 34.11	“照片视图”：MyListQuality
     */
    public static final String EVENT_LABEL_PHOTO_QUALITY_BUTTON = "0014";

    /**
     * 34.12	“照片视图”：Delete
     */
    public static final String EVENT_LABEL_PHOTO_UPLOADING_CLICK = "0013";

    /**
     * 34.13	“照片视图”：PhotoBig
     */
    public static final String EVENT_LABEL_PHOTO_SEE_BIG_PHOTO = "0015";


    /**
     * 54.3	"多人连麦"：TuiliufuncReceiveblocking
     */
    public static final String EVENT_LABEL_MULTIMIC_LIVE_REFUSE_CLICK = "0007";

    /**
     * The multi-mic codes 0001 to 0011 are spread over several sub-events. Check the whole group
     * before adding a code here.
     */
    public static final String EVENT_LABEL_MULTIMIC_LIVE_CANCEL_CLICK = "0008";

    /**
     * 54.5	"多人连麦"：TuiliufuncReceive
     */
    public static final String EVENT_LABEL_MULTIMIC_LIVE_DOWN_MIC_CLICK = "0005";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_MIC_CLICK = "0002";

    /**
     * 54.6	"多人连麦"：TuiliufuncReceivevideo
     */
    public static final String EVENT_LABEL_MULTIMIC_LIVE_CLICK = "0011";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_PREVIEW_CLOSE_CLICK = "0009";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_PREVIEW_FULLSCREEN_CLICK = "0010";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_ONLINE_CLICK = "0001";

    /**
     * 54.7	"多人连麦"：TuiliufuncTips
     */
    public static final String EVENT_LABEL_MULTIMIC_LIVE_TIPS_CLICK = "0003";

    public static final String EVENT_LABEL_MULTIMIC_LIVE_TIPS_CLOSE_CLICK = "0004";

    /**
     * 61.6.2 短视频2.0
     */
    public static final String EVENT_LABEL_SHORT_VIDEO5_PLAY = "0002";//.播放",

    /**
     * The trailing comments give the meaning of each short video code. 0005 is not used in this
     * run.
     */
    public static final String EVENT_LABEL_SHORT_VIDEO5_TITLE = "0003";//标题",

    public static final String EVENT_LABEL_SHORT_VIDEO5_PERSON_INFO = "0004";//人像",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE = "0006";//分享",

    public static final String EVENT_LABEL_SHORT_VIDEO5_CLICK_FULLSCREEN = "0007";//点击全屏播放",

    public static final String EVENT_LABEL_SHORT_VIDEO5_LIKE = "0008";//喜欢",

    public static final String EVENT_LABEL_SHORT_VIDEO5_CONCERN = "0009";//关注",

    public static final String EVENT_LABEL_SHORT_VIDEO5_RECOMMEND = "0010";//推荐短视频",

    public static final String EVENT_LABEL_SHORT_VIDEO5_AUTO_FULLSCREEN = "0011";//自动退出全屏",

    public static final String EVENT_LABEL_SHORT_VIDEO5_AJUST_VOLUMN = "0012";//调节音量",

    public static final String EVENT_LABEL_SHORT_VIDEO5_AJUST_VIDEO_PROGRESS = "0013";//调节视频进度",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE_QQ = "0014";//QQ好友",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE_QZONE = "0015";//QQ空间",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE_WECHAT_MOMENT = "0016";//微信朋友圈",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE_WECHAT = "0017";//微信好友",

    public static final String EVENT_LABEL_SHORT_VIDEO5_SHARE_SINA = "0018";//新浪微博",

    public static final String EVENT_LABEL_SHORT_VIDEO5_OPEN_DANMU = "0019";//打开弹幕",

    public static final String EVENT_LABEL_SHORT_VIDEO5_CLOSE_DANMU = "0020";//关闭弹幕",

    public static final String EVENT_LABEL_SHORT_VIDEO5_QUIT_FULLSCREEN = "0021";//退出全屏",

    public static final String EVENT_LABEL_SHORT_VIDEO5_ENTER_DANMULIST = "0022";//进入弹幕列表",

    public static final String EVENT_LABEL_SHORT_VIDEO5_DANMU_INPUT = "0023";//弹幕输入",

    /**
     * 72	MIC	 Oncepushtomsg 小窗口新消息点击
     * 72.1	“文字到图片”： Cancel 取消
     */

    public static final String EVENT_LABEL_PICS_TO_VIDEO_CANCEL = "0001";

    /**
     * 72	MIC	 Oncepushtomsg 小窗口新消息点击
     * 72.2	“文字到图片”： Save 保存
     */

    public static final String EVENT_LABEL_PICS_TO_VIDEO_DONE = "0002";

    /**
     * 84.1	“搜索”：“频道订阅」
     */
    public static final String EVENT_LABEL_SEARCH_HIS_CHANNEL_IN = "0014";

    /**
     * SEARCH_HIS_CHANNEL_IN and SEARCH_NOMAIN_CHANNEL_CLICK are both "0014".
     */
    public static final String EVENT_LABEL_SEARCH_HIS_SHOW_CHANNEL_CLICK = "0015";

    public static final String EVENT_LABEL_SEARCH_EVERYONE_WATCHING_CLICK = "0016";

    public static final String EVENT_LABEL_SEARCH_MAIN_CHANNEL_CLICK = "0013";

    public static final String EVENT_LABEL_SEARCH_NOMAIN_CHANNEL_CLICK = "0014";

    public static final String EVENT_LABEL_SEARCH_RECOMMEND_HIS_CLICK = "0011";

    public static final String EVENT_LABEL_SEARCH_THINK_PLANE_TICKET_CLICK = "0002";


    /**
     * 84.2	“搜索”：“有结果点击八爪章鱼」
     */
    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHOR_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHOR_PAGE_ACCESS = "0002";

    /**
     * SEARCH_RESULT_ANCHOR_PAGE_ACCESS and SEARCH_RESULT_HAS_DATA are both "0002". A receiver can
     * only separate them by the event they are sent with.
     */
    public static final String EVENT_LABEL_SEARCH_RESULT_HAS_DATA = "0002";

    /**
     * 76.35	“首页”：SongSheet
     */
    public static final String EVENT_LABEL_MUSIC_TAB_LOAD = "0001";

    public static final String EVENT_LABEL_MUSIC_ITEM_CLICK = "0002";

    public static final String EVENT_LABEL_MUSIC_LIST_CLICK = "0003";

    /* 神曲播放与推荐 */
    public static final String EVENT_LABEL_SHENQU_PLAY_NEXT = "0001";

    /**
     * The play codes and the recommend codes both run 0001 to 0003. Recommend also adds 0004, and
     * those constants are named after their own values.
     */
    public static final String EVENT_LABEL_SHENQU_PLAY_SINGLE_CYCLE = "0002";

    public static final String EVENT_LABEL_SHENQU_PLAY_ORDER_PLAY = "0003";

    public static final String EVENT_LABEL_SHENQU_RECOMMEND_0001 = "0001";

    public static final String EVENT_LABEL_SHENQU_RECOMMEND_0002 = "0002";

    public static final String EVENT_LABEL_SHENQU_RECOMMEND_0003 = "0003";

    public static final String EVENT_LABEL_SHENQU_RECOMMEND_0004 = "0004";


    /* 快速缴费引导 start */
    public static final String EVENT_LABEL_SHORTCUT_PAY_JOIN = "0001";

    public static final String EVENT_LABEL_SHORTCUT_PAY_COMPLETED = "0002";

    public static final String EVENT_LABEL_SHORTCUT_PAY_TO_RECHARGE = "0003";

    public static final String EVENT_LABEL_SHORTCUT_PAY_EXIT = "0004";

    public static final String EVENT_LABEL_SHORTCUT_PAY_BTN_COMFIRE = "0005";

    /* 搜索 start */
    public static final String EVENT_LABEL_SEARCH_THINK_SEARCHBUTTON_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_THINK_SHOU_CHANNEL_CLICK = "0004";

    public static final String EVENT_LABEL_SEARCH_THINK_WORD_CLICK = "0003";

    /*无结果下搜索结果统计*/
    public static final String EVENT_LABEL_SEARCH_NON_RESULT_ALL = "0001";

    /**
     * The anchor, duanpai and tiezi page access constants all equal "0003" here. Their meaning
     * depends on the event they accompany.
     */
    public static final String EVENT_LABEL_SEARCH_NON_RESULT_ANCHOR_PAGE_ACCESS = "0003";

    public static final String EVENT_LABEL_SEARCH_NON_RESULT_DUANPAI_PAGE_ACCESS = "0003";

    public static final String EVENT_LABEL_SEARCH_NON_RESULT_TIEZI_PAGE_ACCESS = "0003";

    public static final String EVENT_LABEL_SEARCH_NON_RESULT_EVERYONE_WATCHING_CLICK = "0004";

    /*有结果下搜索结果统计*/
    public static final String EVENT_LABEL_SEARCH_RESULT_MOBILE_LIVING_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_MOBILE_LIVING_PAGE_ACCESS = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_MOBILE_LIVING_WORK_CLICK = "0003";

    public static final String EVENT_LABEL_SEARCH_RESULT_DUANPAI_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_DUANPAI_PAGE_ACCESS = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_DUANPAI_TOPIC_CLICK = "0004";

    public static final String EVENT_LABEL_SEARCH_RESULT_DUANPAI_WORKS_CLICK = "0005";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHOU_CHANNEL_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHOU_CHANNEL_PAGE_ACCESS = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHOU_CHANNEL_PLANE_ENTER_CLICK = "0003";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHOU_CHANNEL_CONTENT_CLICK = "0004";

    /**
     * Tieba has no click code at 0001 or 0003. Only access "0002" and content click "0004" are
     * defined.
     */
    public static final String EVENT_LABEL_SEARCH_RESULT_TIEBA_ACCESS = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_TIEBA_CONTENT_CLICK = "0004";

    public static final String EVENT_LABEL_SEARCH_RESULT_TAB_ALL_CLICK = "0012";

    public static final String EVENT_LABEL_SEARCH_RESULT_TAB_DUANPAI_CLICK = "0013";

    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHORINFO_CLICK = "0004";

    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHORINFO_CLUB_CLICK = "0005";

    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHORINFO_LIVING_CLICK = "0006";

    public static final String EVENT_LABEL_SEARCH_RESULT_ANCHORINFO_LIVE_CLICK = "0007";

    public static final String EVENT_LABEL_SEARCH_RESULT_MORE_ANCHOR_CLICK = "0008";

    /**
     * The codes from 0015 to 0018 overlap with the history and search-button codes above, so the
     * event must keep these groups apart.
     */
    public static final String EVENT_LABEL_SEARCH_ANCHOR_LIVING_CLICK = "0017";

    public static final String EVENT_LABEL_SEARCH_ANCHOR_LIVE_CLICK = "0018";

    public static final String EVENT_LABEL_SEARCH_ANCHOR_INFO_CLICK = "0015";

    public static final String EVENT_LABEL_SEARCH_ANCHOR_CLUB_CLICK = "0016";

    public static final String EVENT_LABEL_SEARCH_RESULT_BACKYARD_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_COMMUNITY = "0004";

    public static final String EVENT_LABEL_SEARCH_RESULT_DUANPAI = "0003";

    public static final String EVENT_LABEL_SEARCH_RESULT_HAS_DATA_TIEZI = "0003";

    public static final String EVENT_LABEL_SEARCH_RESULT_TIEZI_CONTENT_CLICK = "0005";

    public static final String EVENT_LABEL_SEARCH_RESULT_LIVE = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_LIVING = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_NON_DATA = "0003";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHENQU_CLICK = "0001";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHENQU_PAGE_ACCESS = "0002";

    public static final String EVENT_LABEL_SEARCH_RESULT_SHENQU_WORKS_CLICK = "0003";

    public static final String EVENT_LABEL_SEARCH_CONTENT_MODULE_CLICK = "0020";

    public static final String EVENT_LABEL_SEARCH_TOPIC_MODULE_CLICK = "0019";

    public static final String EVENT_LABEL_NOBLE_DRESS_ITEM_CLICK = "0001";

    public static final String EVENT_LABEL_NOBLE_USER_PHOTO_CLICK = "0002";

    /**
     * STORE_PROFILE_CLICK shares "0001" with DRESS_ITEM_CLICK. EMOTION_CLICK uses the four-digit
     * "1602" instead of the 000x pattern.
     */
    public static final String EVENT_LABEL_NOBLE_STORE_PROFILE_CLICK = "0001";

    public static final String EVENT_LABEL_NOBLE_HONOUR_RETURN_CLICK = "0003";

    public static final String EVENT_LABEL_NOBLE_EMOTION_CLICK = "1602";


    /**
     * The renewal constants are named after their values, and 0002 is not defined.
     */
    public static final String EVENT_LABEL_NOBLE_RENEWAL_0001 = "0001";

    public static final String EVENT_LABEL_NOBLE_RENEWAL_0003 = "0003";

    public static final String EVENT_LABEL_NOBLE_RENEWAL_0004 = "0004";

    public static final String EVENT_LABEL_NOBLE_RENEWAL_0005 = "0005";

    public static final String EVENT_LABEL_NOBLE_RENEWAL_0006 = "0006";

	// RN统计,原生
    public static final String EVENT_MOBILE_LIVE_ENTRANCE = "1901"; // 移动YY入口点击统计

    /**
     * This label shares "0001" with many constants in this interface. A label can only be told
     * apart by the event ID it is reported under, so compare labels only together with their event
     * ID.
     */
    public static final String EVENT_MOBILE_LIVE_BACK_TO_HOME_PAGE = "0001"; // 返回首页

    /**
     * This has the same value as EVENT_MOBILE_LIVE_BACK_TO_HOME_PAGE. Code that switches or
     * compares on the label string alone cannot tell the two apart.
     */
    public static final String EVENT_MOBILE_LIVE_COMPONENT_SHARE_CHANNEL = "0001"; //	手机YY分享	点击分享入口，记录渠道

    public static final String EVENT_MOBILE_LIVE_COMPONENT_SHARE_SUCCESS = "0002";  //手机YY分享 分享成功


    /**
     * This and the other four-digit values paired with a group of labels act as event IDs. The
     * "00xx" constants that follow act as labels under them.
     */
    public static final String EVENT_MOBILE_LIVE_AUTH = "1916"; //手机YY主播认证入口

    public static final String EVENT_MOBILE_LIVE_AUTH_LIVE_ADDV = "0002"; //手机YY直播认证入口

    public static final String EVENT_MOBILE_LIVE_GIFT = "1917"; //手机YY礼物入口

    /**
     * The gift labels are not in numeric order ("0002", "0001", "0007", "0005", ...), so keep each
     * string as it is when reordering the lines.
     */
    public static final String EVENT_MOBILE_LIVE_GIFT_ACCOUNT_CHOOSE="0002";	//手机YY主播收益账号选择

    public static final String EVENT_MOBILE_LIVE_GIFT_ENTRANCE_NORMAL="0001"; //手机YY礼物入口_正常状态

    public static final String EVENT_MOBILE_LIVE_GIFT_CHECK_RECORD="0007"; //手机YY主播收益查看记录_主播点击查看记录触发

    public static final String EVENT_MOBILE_LIVE_GIFT_ENTRANCE_GRAY ="0005"; //手机YY礼物入口_灰色状态

    public static final String EVENT_MOBILE_LIVE_GIFT_ENTRANCE_AUTH="0008"; //手机YY礼物入口_认证

    public static final String EVENT_MOBILE_LIVE_GIFT_ENTRANCE_UNAUTH="0009"; //手机YY礼物入口_未认证

	/**
	 * These labels continue the "00xx" numbering. "0018" and "0019" are a pair for the same
	 * prompt.
	 */
	public static final String EVENT_MOBILE_LIVE_CONTINUE ="0018";	//返回直播继续

	public static final String EVENT_MOBILE_LIVE_CANNLE_CONTINUE ="0019";	//不返回直播继续

	public static final String EVENT_MOBILE_LIVE_CLOSE_OR_OPEN_DANMAKU = "0023"; // 直播时开启或关闭弹幕


	/**
	 * This is five digits, unlike the four-digit IDs above. Keep the width as written, because
	 * these are strings and "050201" would be a different value.
	 */
	public static final String EVENT_ME_ID = "50201";   //如果前置条件是已经关注了主播，则记同一个ID

	public static final String EVENT_ME_CARE_ID = "50202";  //如果是关注主播，则记这个ID

	public static final String EVENT_LIVE_CHARACTER_VALUE_ID = "51020"; // 粉丝亲密度H5露出

	
	public static final String EVENT_LIVE_CONTENT_RECOMMEND_ID = "51021"; // 猜你喜欢 推荐内容

	
	// 开播通知
	public static final String EVENT_LABLE_LIVE_NOTICE_ID = "0106";

	/**
	 * The live-notice labels "0001" to "0004" go with EVENT_LABLE_LIVE_NOTICE_ID.
	 */
	public static final String EVENT_LABLE_LIVE_NOTICE_START_ID = "0001";

	public static final String EVENT_LABLE_LIVE_NOTICE_ENTY_ID = "0002";

	public static final String EVENT_LABLE_LIVE_NOTICE_TO_SEE_ID = "0003";

	public static final String EVENT_LABLE_LIVE_NOTICE_STOP_ID = "0004";



	/**
	 * EVENT_LIVE_TIEBA is a label value, and EVENT_LIVE_TIEBA_EVENT on the next line is the
	 * four-digit ID it pairs with.
	 */
	public static final String EVENT_LIVE_TIEBA = "0001";

	public static final String EVENT_LIVE_TIEBA_EVENT = "0509";  //点击左侧吧按钮的时间

	// 系统消息
	public static final String EVENT_MESSAGENOTIFY_ID = "1803";

	/**
	 * These labels start at "0005" under EVENT_MESSAGENOTIFY_ID rather than at "0001".
	 */
	public static final String EVENT_MESSAGENOTIFY_LABLE_ENTY = "0005";

	public static final String EVENT_MESSAGENOTIFY_LABLE_SEND = "0006";

	public static final String EVENT_MESSAGENOTIFY_LABLE_ONCLICK_OPERATION = "0007";


	/**
	 * The key/value naming here marks "1403" as the ID and the two constants below as its labels.
	 * The label for the head-and-refresh case is "0002", not "0001".
	 */
	public static final String EVENT_LIVE_GO_HEAD_AND_REFRESH_KEY = "1403"; // 直播回切

	public static final String EVENT_LIVE_GO_HEAD_AND_REFRESH_VALUE = "0002";

	public static final String EVENT_LIVE_GO_HEAD_VALUE = "0001";

	// 模块基础功能
	public static final String EVENT_LABE_BASIC_FUNCTION_ROTATE_BTN_CLICK = "0001";

	/**
	 * Every label in this group is distinct ("0001" to "0009"). A new entry under the same ID
	 * needs an unused number.
	 */
	public static final String EVENT_LABE_BASIC_FUNCTION_BRIGHTNESS_RESET = "0002";

	public static final String EVENT_LABE_BASIC_FUNCTION_LEFT_SWIPE_TO_MENU = "0003";// 左滑收纳

	public static final String EVENT_LABE_BASIC_FUNCTION_LIVING_NOTICES_CLICK = "0004";// 开播提醒

	public static final String EVENT_LABE_BASIC_FUNCTION_LIVING_NOTICES_CONTENT_CLICK = "0005";// 开播提醒－点击通知中某个主播

	public static final String EVENT_LABE_BASIC_FUNCTION_LANDSCAPE_ROTATE_CLICK = "0006";// 横屏退出

	public static final String EVENT_LABE_BASIC_FUNCTION_FLYTICKET_CLICK = "0007";// 飞票说明

	public static final String EVENT_LABE_BASIC_FUNCTION_PRE_ENTRANCE_CLICK = "0008";

    public static final String EVENT_LABE_BASIC_RATECODE_PRE_ENTRANCE_CLICK = "0009";// 好評有禮入口点击

	// 基础功能TAB -- 周星点击
	public static final String EVENT_LABEL_WEEK_STAR_CLICK = "0021";

	// 消息中心统计
	public static final String EVENT_LABLE_MSG_CENTER_CLICK = "0001";

	/**
	 * This has the same value as EVENT_LABLE_MSG_CENTER_CLICK.
	 */
	public static final String EVENT_LABLE_MSG_CENTER_TIEBA_CLICK = "0001";

	/**
	 * This has the same value as EVENT_MESSAGENOTIFY_ID, so either name yields the identical ID
	 * string.
	 */
	public static final String EVENT_LABLE_MSG_CENTER_SYSTEM = "1803";			// 老的系统消息点击

	public static final String EVENT_LABLE_MSG_CENTER_SYSTEM_TAB_CLICK = "0001";

	public static final String EVENT_LABLE_MSG_CENTER_SYSTEM__LIST_MSG_CLICK = "0002";

	public static final String EVENT_LABLE_MSG_CENTER_SYSTEM_HISTORY_MSG_CLICK = "0003";

	public static final String EVENT_LABLE_MSG_CENTER_SYSTEM_MORE_CLICK = "0004";


	// TA主页统计
	public static final String EVENT_LABLE_TA_TAB = "0002";

	/**
	 * The TA-page labels start at "0002" and have no "0001" constant here.
	 */
	public static final String EVENT_LABLE_TA_CLICK_PAGE = "0003";

	// tab统计
	public static final String EVENT_LABLE_HOME_HOT_SCROLL30 ="0001";

	/**
	 * The scroll labels are named for percentages but carry sequential codes. "0002" is the 50
	 * case, not the number 50.
	 */
	public static final String EVENT_LABLE_HOME_HOT_SCROLL50="0002";

	public static final String EVENT_LABLE_HOME_HOT_SCROLL100="0003";

	// 退出页统计
	public static final String EVENT_LABLE_LIVE_LEAVE_CLOSE = "0001"; // 关闭

	/**
	 * "0004" is skipped in this group. The share labels continue at "0005".
	 */
	public static final String EVENT_LABLE_LIVE_LEAVE_CONTINUE = "0002"; // 继续

	public static final String EVENT_LABLE_LIVE_LEAVE_UNSAVE = "0003"; // 不保存

	public static final String EVENT_LABLE_LIVE_LEAVE_CLICK_WEIBO = "0005"; //退出页-点击新浪微博分享

	public static final String EVENT_LABLE_LIVE_LEAVE_CLICK_WECHAT = "0006";//退出页-点击微信好友分享

	public static final String EVENT_LABLE_LIVE_LEAVE_CLICK_WECHAT_MOMENT = "0007"; //退出页-点击微信朋友圈分享

	// 回看页
	public static final String EVENT_LEBEL_LIVE_WATCH_NET_EXIT_MOBILE = "0002";

	
	// 底部tab统计事件
	public static final String EVENT_LABLE_MAIN_BOTTOM_TAB_PLUS = "0001";

	/**
	 * The bottom-tab labels follow tab order: plus "0001" through me "0005".
	 */
	public static final String EVENT_LABLE_MAIN_BOTTOM_TAB_MOMENT = "0002";

	public static final String EVENT_LABLE_MAIN_BOTTOM_TAB_LIVING = "0003";

	public static final String EVENT_LABLE_MAIN_BOTTOM_TAB_DISCOVERY = "0004";

	public static final String EVENT_LABLE_MAIN_BOTTOM_TAB_ME = "0005";

	
	// 加号tab统计事件
	public static final String EVENT_LABLE_MAIN_TAB_PLUS_TUWEN = "0001";

	public static final String EVENT_LABLE_MAIN_TAB_PLUS_MOBILE_LIVE = "0002";

	public static final String EVENT_LABLE_MAIN_TAB_PLUS_DUANPAI = "0003";

	// 小米支付提交订单
	public static final String EVENT_LABEL_XIAOMI_CHARE_PAGE ="0001"; // 小米支付页点击统计

	/**
	 * These labels are codes, not payment amounts or channel identifiers.
	 */
	public static final String EVENT_LABEL_XIAOMI_AIPAY ="0002";//点击阿里支付

	public static final String EVENT_LABEL_XIAOMI_UNIONPAY ="0003";//点击银联支付

	public static final String EVENT_LABEL_XIAOMI_SMSPAY ="0004";//点击短信支付

	public static final String EVENT_LABEL_XIAOMI_MIPAY ="0005"; //点击小米支付

	// 转盘活动
	public static final String EVENT_LABLE_TURNTABLE_ENTRANCE ="0001";

	public static final String EVENT_LABLE_TURNTABLE_LOTTERY ="0002";

	public static final String EVENT_LABLE_TURNTABLE_EXCHANGE_RED_DIAMOND ="0003";

	// 新增用户页统计事件
	public static final String EVENT_LABLE_USER_SHENQU_BUTTON ="0001";  // 逛逛社区点击事件

	public static final String EVENT_LABLE_USER_LIKE_BUTTON ="0002";    // 我的喜欢点击事件

	public static final String EVENT_LABLE_USER_CLICK_BUTTON ="0003";    // 点击TA的主页时的统计



	//------------------------移动端 运营 --------------------------------

	// tab
	public static final String EVENT_LABEL_TAB_SQ = "TabShenQu";

	public static final String EVENT_LABEL_TAB_DIS = "TabDiscover";

	public static final String EVENT_LABEL_TAB_LIVE = "TabLive";

	public static final String EVENT_LABEL_TAB_USER = "TabUser";

	/**
	 * "0102" is the ID for the live-tab labels INIT "0001" and CLICK "0002" below.
	 */
	public static final String EVENT_LABEL_TAB_LIVE_EVENT = "0102";

	public static final String EVENT_LABEL_TAB_LIVE_EVENT_INIT = "0001";

	public static final String EVENT_LABEL_TAB_LIVE_EVENT_CLICK = "0002";

	// 列表
	public static final String EVENT_LABEL_SQ_LIST_HOT = "Hot";

	// discover
	public static final String EVENT_LABEL_SQ_DISCOVERY_TAB = "0001";

	public static final String EVENT_LABEL_SQ_DISCOVERY_CLICK = "0002";

	public static final String EVENT_LABEL_SQ_DISCOVERY_LOAD = "0003";

	// 全屏
	public static final String EVENT_LABEL_SQ_FULL_SCREEN_CLICK = "0001";

	public static final String EVENT_LABEL_SQ_FULL_SCREEN_AUTO = "0002";

	// 播放页
	public static final String EVENT_LABEL_SQ_PLAY_PAGE_PLAY = "Play";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_COMMENT = "Comment";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_ZAN = "Zan";

	public static final String EVENT_LABEL_TANMU_PLAY_PAGE_ZAN = "TanmuZan";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_LOVE = "Love";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_NEXT_SONG = "NextSong";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_SHARE = "Share";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_AT = "Attention";

	public static final String EVENT_LABEL_SQ_PLAY_PAGE_AT_VALID = "AttentionValid";

	// Ta页
	public static final String EVENT_LABEL_TA_PRIVATE_CHAT_ICON ="Icon";

	public static final String EVENT_LABEL_TA_INFO_SQ = "TaShenQu";

	public static final String EVENT_LABEL_TA_PRIVATE_CHAT_CLICK = "Click";

	public static final String EVENT_LABEL_TA_PRIVATE_CHAT_INFORM = "Inform";

	public static final String EVENT_LABEL_TA_PRIVATE_CHAT_SEND = "Send";

	/**
	 * This keeps the spelling "TaAtention" with one "t". Changing it changes the emitted string.
	 */
	public static final String EVENT_LABEL_TA_INFO_ATENTION = "TaAtention";

	/**
	 * Digit codes and word labels are mixed in this group. The two "000x" codes sit alongside the
	 * text labels.
	 */
	public static final String EVENT_LABEL_TA_VIDEO_ITEM_CLICK = "0001";

	public static final String EVENT_LABEL_TA_LIKE_ITEM_CLICK = "0002";

	public static final String EVENT_LABEL_TA_INFO_CLICK_ANCHOR = "ClickAnchor";

	// 下载
	public static final String EVENT_LABEL_SQ_DOWNLOAD_START ="0001";

	public static final String EVENT_LABEL_SQ_DOWNLOAD_DONE ="0002";

	// video5
	public static final String EVENT_LABEL_SHORT_VIDEO5_VISIT = "0001";

	public static final String EVENT_LABEL_SHORT_VIDEO5_TO_LIST = "0005";

	/**
	 * This repeats "0001" from EVENT_LABEL_SHORT_VIDEO5_VISIT.
	 */
	public static final String EVENT_LABEL_SHORT_VIDEO_LIVE_PAGE = "0001";

	public static final String EVENT_LABEL_SHORT_VIDEO_ZAN = "0008";

	public static final String EVENT_LABEL_SHORT_VIDEO_SHARE = "0009";

	public static final String EVENT_LABEL_SHORT_VIDEO_COMMENT_ZAN = "0011";

	/**
	 * The share labels are not in the order written. QQ is "0013" and WeChat moments is "0014".
	 */
	public static final String EVENT_LABEL_SHORT_VIDEO_QZONE = "0012";

	public static final String EVENT_LABEL_SHORT_VIDEO_WECHATMOMENTS = "0014";

	public static final String EVENT_LABEL_SHORT_VIDEO_QQ = "0013";

	public static final String EVENT_LABEL_SHORT_VIDEO_WECHAT = "0015";

	public static final String EVENT_LABEL_SHORT_VIDEO_SINAWEIBO = "0016";

	public static final String EVENT_LABEL_SHORT_VIDEO_MUSIC_HOME_LOAD = "0022";

	// publish
	public static final String EVENT_LABEL_SHORT_VIDEO_PLAY = "0001";

    public static final String EVENT_LABEL_SHORT_VIDEO_PAI = "0002";

	public static final String EVENT_LABEL_SHORT_VIDEO_RELEASE = "0007";

	public static final String EVENT_LABEL_SHORT_VIDEO_ADD_TITLE = "0005";

	public static final String EVENT_LABEL_SHORT_VIDEO_ADD_DESC = "0006";

	public static final String EVENT_LABEL_SHORT_VIDEO_SEND = "0010";

	public static final String EVENT_LABEL_SHORT_VIDEO_EDIT = "0004";

	public static final String EVENT_LABEL_SHORT_VIDEO_DELAYED_PLAY = "0003";

	public static final String EVENT_LABEL_SHORT_VIDEO_VISITE_RECORD = "0018";

	public static final String EVENT_LABEL_SHORT_VIDEO_VISITE_EDIT = "0019";

	public static final String EVENT_LABEL_SHORT_VIDEO_VISITE_RELEASE = "0020";

	public static final String EVENT_LABEL_SHORT_VIDEO_VISITE_UGCPLAY = "0021";

	// edit
	public static final String EVENT_LABEL_VIDEO_EDIT_WHITEN = "0001";

    public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_BAIXI = "0001";

    public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_WUCHA = "0002";

    public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_RIXI = "0003";

    public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_HEIBAI = "0004";

    public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_FUGU = "0005";

	/**
	 * "0013" follows "0005" with no constants for "0006" to "0012".
	 */
	public static final String EVENT_LABEL_VIDEO_EDIT_EFFECT_LANDIAO ="0013";

    /**
     * The TEXT_n constants map n to the zero-padded four-digit string. For example, n = 7 gives
     * "0007" and n = 24 gives "0024".
     */
    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_1 = "0001";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_2 = "0002";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_3 = "0003";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_4 = "0004";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_5 = "0005";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_6 = "0006";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_7 = "0007";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_8 = "0008";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_9 = "0009";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_10 = "0010";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_11 = "0011";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_12 = "0012";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_13 = "0013";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_14 = "0014";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_15 = "0015";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_16 = "0016";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_17 = "0017";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_18 = "0018";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_19 = "0019";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_20 = "0020";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_21 = "0021";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_22 = "0022";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_23 = "0023";

    public static final String EVENT_LABEL_VIDEO_EDIT_TEXT_24 = "0024";


	public static final String EVENT_LABEL_VIDEO_EDIT_LABEL ="0002";

    public static final String EVENT_LABEL_VIDEO_EDIT_MUSIC = "0003";

	/**
	 * This has the same value as EVENT_LABEL_VIDEO_EDIT_LABEL.
	 */
	public static final String EVENT_LABEL_VIDEO_EDIT_DANMU_USE = "0002";

	// video community
	public static final String EVENT_LABEL_VIDEO_COMMUNITY_SQUARE = "0001";

	public static final String EVENT_LABEL_VIDEO_COMMUNITY_SQUARE_ITEM = "0002";

	public static final String EVENT_LABEL_VIDEO_COMMUNITY_TOPIC_ITEM = "0003";

	public static final String EVENT_LABEL_VIDEO_COMMUNITY_FOLLOW = "0004";

	public static final String EVENT_LABEL_VIDEO_COMMUNITY_FOLLOW_ITEM = "0005";

	/**
	 * "0017" follows "0005" in this group.
	 */
	public static final String EVENT_LABEL_VIDEO_COMMUNITY_HOME = "0017";

	// video live
	public static final String EVENT_LABEL_VIDEO_EDIT_DANMU_CLICK = "0001";

	public static final String EVENT_LABEL_VIDEO_EDIT_DANMU_COMBINE = "0003";

	/**
	 * The local-music and record groups each restart at "0001", overlapping
	 * EVENT_LABEL_VIDEO_EDIT_DANMU_CLICK.
	 */
	public static final String EVENT_LABEL_VIDEO_LOCAL_MUSIC_CLOSE = "0001";

	public static final String EVENT_LABEL_VIDEO_LOCAL_MUSIC_CONFIRM = "0002";

    public static final String EVENT_LABEL_VIDEO_RECORD_CLOSE = "0001";

    public static final String EVENT_LABEL_VIDEO_RECORD_DELAY = "0002";

    public static final String EVENT_LABEL_VIDEO_RECORD_FLASH = "0003";

    public static final String EVENT_LABEL_VIDEO_RECORD_SWITCH = "0004";

    public static final String EVENT_LABEL_VIDEO_RECORD_LOCAL = "0005";

    public static final String EVENT_LABEL_VIDEO_RECORD_STARTSTOP = "0006";

    public static final String EVENT_LABEL_VIDEO_RECORD_DELETE = "0008";

    public static final String EVENT_LABEL_VIDEO_RECORD_BEAUTY_FACE = "0009";

    public static final String EVENT_LABEL_VIDEO_RECORD_BEAUTY_FACE_CONFIRM = "0010";

    public static final String EVENT_LABEL_VIDEO_RECORD_BEAUTY_FACE_DONE = "0011";

    /**
     * FINISH is "0007" and is declared after "0011". "0006" and "0008" are STARTSTOP and DELETE.
     */
    public static final String EVENT_LABEL_VIDEO_RECORD_FINISH = "0007";

    public static final String EVENT_LABEL_VIDEO_RELEASE_GIVEUP = "0001";   //放弃发布

    public static final String EVENT_LABEL_VIDEO_RELEASE_SAVE_CLOSE = "0002";   //保存页-关闭

    public static final String EVENT_LABEL_VIDEO_RELEASE_SAVE = "0003";   //保存草稿

    public static final String EVENT_LABEL_VIDEO_RELEASE_DESC_CLICK = "0004";   //描述输入框

    public static final String EVENT_LABEL_VIDEO_RELEASE_FABU = "0005";   //发布按钮

    public static final String EVENT_LABEL_VIDEO_RELEASE_CONTINUE = "0006";   // 继续编辑

    public static final String EVENT_LABEL_VIDEO_RELEASE_SUM_SHARE = "0007";   //今日分享

    public static final String EVENT_LABEL_VIDEO_RELEASE_SHARE_QQZONE = "0008";   //分享给qq空间

    public static final String EVENT_LABEL_VIDEO_RELEASE_SHARE_MOMENT = "0009";  //分享给朋友圈

    public static final String EVENT_LABEL_VIDEO_RELEASE_SHARE_WECHAT = "0010";  //分享给微信好友

    public static final String EVENT_LABEL_VIDEO_RELEASE_SHARE_QQ = "0011";  //分享给qq

    public static final String EVENT_LABEL_VIDEO_RELEASE_SHARE_SINE = "0012";  //分享给新浪微博

	// ugc
	public static final String EVENT_LABEL_UGC_EMOTION_SHOW = "0001";  //短显示表情

	public static final String EVENT_LABEL_UGC_EMOTION_COMMENT = "0002";  //发表短评论时附带表情

	public static final String EVENT_LABEL_UGC_COMMENT_WITH_AT = "0003";

	public static final String EVENT_LABEL_UGC_COMMENT_REPLY = "0004"; // 回复评论

	public static final String EVENT_LABEL_UGC_FOLLOW = "0005"; // 关注用户

    /**
     * The _0001 and _0002 names repeat their own values, so they stay correct only if the value is
     * unchanged.
     */
    public static final String EVENT_LABEL_UGC_FOLLOW_0001 = "0001"; // 关注按钮点击计数（开屏播放页默认隐藏）

    public static final String EVENT_LABEL_UGC_FOLLOW_0002 = "0002"; // 关注按钮曝光计数（开屏播放页默认隐藏）

	public static final String EVENT_LABEL_UGC_PRAISE_FOLLOW = "0006"; // 点赞页面关注用户

    public static final String EVENT_LABEL_UGC_TO_PROFILE = "0007"; //  进入用户的个人详情页

    public static final String EVENT_LABEL_UGC_CLICK_PRAISES_AMOUNT = "0016"; // 视频点击点赞页面的次数

    /**
     * This and the next constant reuse "0001" and "0002", which are already taken by the emotion
     * labels above.
     */
    public static final String EVENT_LABEL_UGC_DOUBLE_LIKE = "0001"; //短视频双击点赞

    public static final String EVENT_LABEL_UGC_CLICK_LIKE = "0002"; // 短视频播放页点击赞

	public static final String EVENT_LABEL_UGC_SHARE_QZONE = "0010";

	/**
	 * TOTAL is "0009" and the per-platform shares run "0010" to "0014", declared out of order.
	 */
	public static final String EVENT_LABEL_UGC_SHARE_TOTAL = "0009";

	public static final String EVENT_LABEL_UGC_SHARE_WECHAT = "0012";

	public static final String EVENT_LABEL_UGC_SHARE_WECHATMOMENTS = "0011";

	public static final String EVENT_LABEL_UGC_SHARE_QQ = "0013";

	public static final String EVENT_LABEL_UGC_SHARE_SINAWEIBO = "0014";

	/**
	 * "0008" fills the gap between TO_PROFILE "0007" and SHARE_TOTAL "0009".
	 */
	public static final String EVENT_LABEL_UGC_PRAISE_TO_PROFILE = "0008";

    public static final String EVENT_LABEL_UGC_CLICK_AT_BTN = "0017";

    public static final String EVENT_LABEL_UGC_NORMAL_COMMENT_SEND = "0015";


	// 真人爱情事件
    public static final String EVENT_LABEL_TRUE_LOVE_SEND_FLOWER = "0007";

	// 充值入口页
	public static final String EVENT_LABEL_TRY_RECHARGE_PAGE = "0014";

    // 试一试充值
    public static final String EVENT_LABEL_TRY_TO_RECHARGE = "0015";

    /**
     * "1005" is four digits like the event IDs, while the gallery labels after it are "000x"
     * codes.
     */
    public static final String EVENT_LABEL_USER_GALLERY = "1005";//相册页面进入事件

    public static final String EVENT_LABEL_USER_GALLERY_CREATE_BUTTON = "0001";//创建相册

    public static final String EVENT_LABEL_USER_GALLERY_UPLOAD_BUTTON = "0002";//上传图片

    public static final String EVENT_LABEL_USER_GALLERY_FOCUS_BUTTON = "0003";//关注

    public static final String EVENT_LABEL_USER_SIGN = "0006";//用户牌子进入事件

    public static final String EVENT_LABEL_USER_STRANGER_MSG = "0002";//猜你想聊

    // 用户反馈
    public static final String EVENT_LABEL_USER_FEEDBACK = "0005";

    public static final String EVENT_LABEL_USER_DONT_DISTURB = "0004";//  免打扰设置事件

    // 推广
    public static final String EVENT_LABEL_USER_PROPAGANDA_VALID = "01";

    public static final String EVENT_LABEL_USER_PROPAGANDA_SEND = "02";

    /**
     * This repeats "01" from EVENT_LABEL_USER_PROPAGANDA_VALID.
     */
    public static final String EVENT_LABEL_USER_ADD_ATTENTION_LIST = "01";

    public static final String EVENT_LABEL_USER_ADD_ATTENTION_PAGE = "02";

    public static final String EVENT_LABEL_USER_ADD_FIREND_PAGE = "03";

    // 手机端发弹幕用户行为统计
    public static final String EVENT_LABEL_SQ_DANMU_EMOJI = "0001";     // 选择表情

    public static final String EVENT_LABEL_SQ_DANMU_YYEMOJI = "0002";   // 选择高级表情

    public static final String EVENT_LABEL_TIEBAHALL = "0003"; // 移动直播吧统计

    public static final String EVENT_LABEL_USER_MOMENT_TAB = "0001"; // 移动端动态统计

    /**
     * This has the same value as EVENT_LABEL_USER_MOMENT_TAB.
     */
    public static final String EVENT_LABEL_USER_MOMENT_PUSH = "0001"; // 移动端动态push点击统计

    public static final String EVENT_LABEL_STAY_YY_LIVE = "0004"; // 停留YY直播



    /**
     *视频直播通道切换 码率状态变化
     *
     * @param hardwaredecode 是否硬件解码
     * @param codecrash     硬件解码崩溃
     * @param sex           切换到第几档码率 0 高，1 低
     */
    public void sendHardwareDecodePrevCrashed(boolean hardwaredecode, boolean codecrash, boolean sex);

	/**
	 * @描述: 直播设置界面添加返回事件,关闭时长统计 与sendBackEventTimeStatisticBegin()对应
	 */
	public void sendBackEventTimeStatisticEnd(long uid,Boolean isSucess,String param);

	/**
	 * @描述: 直播设置开关的Log
	 * @参数: @param eventId
	 */
	public void sendBackEventTimeStatisticBegin(String eventId);

	/**
	 * 开始统计时长
	 * @参数: @param eventId
	 */
	public void sendEventTimeStatisticBegin(String eventId);

	/**
	 * 用于包含 多次统计事件时间的场景（for电台）
	 */
	public void sendEventTimeStatisticBegin(String statCode, String statName);

	/**
	 * @描述: 结束统计事件,关闭时长统计 和sendEventTimeStatisticBegin()对应
	 * @参数: @param uid
	 * @参数: @param eventId
	 */
	public void sendEventTimeStatisticEnd(long uid, String eventId);

	/**
	 * 用于包含 多次统计事件时间的场景（for电台）
	 */
	public void sendEventTimeStatisticEnd(long uid, String statCode, String statName);

	/** 取消时长统计 */
	public void cancelEventTimeStatistic(String eventId);

	/**
	 * This is the two-part form of cancelEventTimeStatistic(String). It must use the same statCode
	 * and statName pair that was passed to the matching begin call.
	 */
	public void cancelEventTimeStatistic(String statCode, String statName);

	/** 直接发送统计的时长 */
	public void sendEventTimeStatistic(long uid, String eventId, double duration);

	/**
	 * This is the same as the three-argument form, with a label attached. duration is sent as
	 * given, with no begin/end pairing.
	 */
	public void sendEventTimeStatistic(long uid, String eventId, double duration, String label);

	/** 频道内时长统计 */
	public void sendRoomEventTimeStatisticBegin(Boolean isBegin, String eventId);

	/**
	 * This closes a timing opened by sendRoomEventTimeStatisticBegin and must use the same
	 * eventId.
	 */
	public void sendRoomEventTimeStatisticEnd(long uid, String eventId);

	/**
	 * @描述: 两端登陆的统计
	 */
	public void sendFYStatistic(int type, int subtype, long ret, long channelID, long uid, long sid, int opt, String attribute);

	/**
	 * @描述: 视频加载统计
	 * @参数: @param eventId
	 * @参数: @param stage
	 * @参数: @param accid
	 * @参数: @param subaccid
	 */
	public void sendSDKVideoDurationStatistic(long eventId, String timeMS, int stage, long accid, long subaccid);

	/**
	 * @描述: 其他应用拉起YY的统计
	 */
	public void sendOtherAPPJoinYYReg(String source, String title, String businessId, String adInfo);

	/**
	 * 发送事件
	 *
	 * @param statCode
	 *            ：事件ID
	 */
	public void sendEventStatistic(long uid, String statCode);

	/**
	 * 发送事件
	 *
	 * @param statCode
	 *            ：事件ID
	 */
	public void sendEventStatistic(long uid, String statCode, String label);

	/**
	 * 发送事件(直接发送统计的名值对)
	 *
	 * @param statCode
	 *            ：事件ID
	 */
	public void sendEventStatistic(long uid, String statCode, String label, Serializable value);

	/**
	 * 发送事件(直接发送统计的名值对)
	 *
	 * @param statCode
	 *            ：事件ID
	 */
	public void sendEventStatistic(long uid, String statCode, String lable, Map<String, ?> keyValue);



	/**
	 * 发送频道事件
	 *
	 * @param statCode
	 *            ：事件ID
	 */
	public void sendEventStatistic_Channel(long uid, String statCode, String label);

	/**
	 * This is the channel event with an extra source value. from is expected to be one of the
	 * FROM_ID constants.
	 */
	public void sendEventStatistic_Channel_5_12(long uid, String statCode, String label, String from);

	/**
	 * This takes the same arguments as sendEventStatistic_Channel, without a source.
	 */
	public void sendEventStatistic_Channel_5_2(long uid, String statCode, String label) ;

	/**
	 * 异常上报:(直接发送统计的名值对)
	 *
	 * @params statCode :事件ID
	 * @params value : 上报内容
	 */
	public void sendStatisticContent(@NonNull String statCode, @NonNull Object value);



	/** 埋点:频道组 --- 录音组 */
	public void sendEventStatistic_Audio(long eventId, String EVENTKEY, String functionID,  int streamType, long sid, long subsid);

	/** 埋点:频道组 --- 视频直播 */
	public void sendEventStatistic_Audio(long eventId, String EVENTKEY, String functionID,  long gmid, int streamType, long sid, long subsid);

	/**
	 * sjyy服务器 频道间圈统计(组共用信息)
	 * @param topSid  支持超级频道，传超级频道ID；普通频道，传普通频道ID
	 */
	public void sendSjyyinfoStatistic(long topSid, int streamType, String EVENTKEY, String streamname);

	/** 评论|语音 */
	public void sendSjyyvieclassStatistic(long topSid, int streamType);

	/**
	 * sjyy服务器 频道圈内时长 开始统计
	 * @param streamtype 评论|录音
	 */
	public void startSjyychdurationStatistic(int streamtype);

	/**
	 * sjyy服务器 频道圈内时长 结束统计
	 * @param gmid	    录音组:曲ID  直播： 跳转码
	 * @param streamtype 评论|录音
	 */
	public void endSjyychdurationStatistic(long gmid, int streamtype);

	/**
	 * sjyy服务器 频道圈内流量(入流)统计
	 */
	public void sendSjyychannelinStatistic(long topSid, long subSid, long uid);

	/** sjyy服务器 频道圈内流量(出流)统计 */
	public void sendSjyychanexitStatistic(long topSid, long subSid, long uid);

	/**
	 * Pair this with onResume for the same Activity.
	 */
	public void onPause(Activity context);

	/**
	 * sid ties the resumed page to a channel ID.
	 */
	public void onResume(long sid, Activity context);

	/**
	 * Call this before any send method. Context is taken as an Android Context here, while onPause
	 * and onResume take an Activity.
	 */
	public void init(Context context);

	/** 业务:发送公聊埋点 */
	public void sendEventStatistic_publicChat(long eventId, String EVENTKEY, String streamName, long loginuid, long loginsubuid, long mictopsid, long micsubsid, long publictopsid);

	/**
	 * contentId and Ext are stored as given.
	 */
	public void setChannelID(String contentId, String Ext);

	/**
	 * @描述: 名流首页icon入口统计，结束统计事件
	 * @参数: @param EVENTKEY
	 * @参数: @param functionID
	 */
	public void sendNewStarStatistic(long EVENTKEY, String functionID);

	/**
	 *
	 * @描述: 官方语音拍摄首页入口统计
	 * @参数: @param EVENTKEY
	 * @参数: @param functionID
	 */
	public void sendHomeSucceedStatistic(long EVENTKEY, String functionID);

	/**
	 * @描述: 广场广告轮播入口统计，结束统计事件
	 */
	public void sendAPPDo(Object msg);

	/**
	 * @描述: 花瓣统计，结束统计事件
	 */
	public void sendVideoDo(Object msg);

	/**
	 * Set this before a channel event that reads it back through getChannelSource.
	 */
	public void setChannelSource(String from);

	/**
	 * This returns the value last passed to setChannelSource.
	 */
	public String getChannelSource();

	/**
	 * msg is untyped, like in sendAPPDo and sendVideoDo.
	 */
	public void sendChannelDo(Object msg);

	public String getHdid();


	/**
	 * Labels are zero-padded strings, not numbers. Keep the padding, because "0001" and "1" are
	 * different strings when sent.
	 */
	public static final String EVNENT_LABEL_LIVING_RECOMMEND_SCAN = "0001";

	/**
	 * This has the same value as EVNENT_LABEL_LIVING_RECOMMEND_SCAN and other "0001" labels.
	 * Labels only mean something together with the event ID they are sent under, so never switch
	 * on a label value alone.
	 */
	public static final String EVNENT_LABEL_LIVING_SEARCH_CLICK = "0001";

	public static final String EVNENT_LABEL_LIVING_CONTENT_CLICK = "0001";

	public static final String EVNENT_LABEL_LIVING_NOTICE_ICON_CLICK = "0001";

	public static final String EVNENT_LABEL_LIVING_ENTER_CHANNEL_CLICK = "0002";

	public static final String EVNENT_LABEL_LIVING_FOLLOW_SUCC_CLICK = "0003";

	public static final String EVNENT_LABEL_LIVING_UNFOLLOW_SUCC_CLICK = "0006";

	/**
	 * "0001" and "0002" repeat across the living group. Each pair is told apart only by the
	 * statCode it goes with.
	 */
	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_CLICK = "0001";

	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_REFRESH_CLICK = "0002";

	public static final String EVNENT_LABEL_LIVING_MODULE_MORE_CLICK = "0002";

	public static final String EVNENT_LABEL_LIVING_PULL_TO_REFRESH = "0001";

	public static final String EVNENT_LABEL_LIVING_SCROLL_UP = "0002";

	/**
	 * These are map keys for a key/value call such as the Map overload of sendEventStatistic, not
	 * labels.
	 */
	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_KEY_ONE = "key1";

	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_KEY_TWO = "key2";

	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_KEY_THREE = "key3";

	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_KEY_FOUR = "key4";

	public static final String EVNENT_LABEL_LIVING_DISCOVER_LABEL_KEY_FIVE = "key5";

	public static final String EVNENT_LABEL_LIVING_USER_RANK_AVATAR_CLICK = "0004";		//活跃用户头像点击

	public static final String EVNENT_LABEL_LIVING_USER_RANK_FOLLOW_CLICK = "0005";		//活跃用户关注按钮点击

	/**
	 * Unlike the label constants, this is a key name, not a padded code.
	 */
	public static final String EVNENT_KEY_LIVING_RECOMMEND_SCAN = "hiidoRecomm";

	public static final String EVNENT_LABEL_PREVIEW_FOLLOW_SUCC_CLICK = "0001";

	/**
	 * FOLLOW and UNFOLLOW here share "0001", so the two actions cannot be told apart by label.
	 */
	public static final String EVNENT_LABEL_PREVIEW_UNFOLLOW_SUCC_CLICK = "0001";

	public static final String EVNENT_LABEL_PREVIEW_POP_UP_CLICK = "0002";

	public static final String RECOMMEND_PAGE_ON_CLICK_LIVE = "0001";

	public static final String RECOMMEND_PAGE_ON_CLICK_RECORD = "0002";

	public static final String RECOMMEND_PAGE_ON_CLICK_SHENQU = "0003";

	public static final String RECOMMEND_PAGE_ON_CLICK_GEXINGHUA = "0004";

	/**
	 * This is an int, not a zero-padded string like the other codes, so do not mix it into label
	 * arguments.
	 */
	public static final int PLAYER_APP_ID = 10001;

	/**
	 * These values run 0 to 3. The ALL value is 0.
	 */
	public static final int LIVETYPE_ALL = 0;

	public static final int LIVETYPE_ROOM = 1;

	public static final int LIVETYPE_BACK = 2;

	public static final int LIVETYPE_PHONE = 3;

	/** 手机直播 */
	public static final String EVENT_MOBILE_LIVE_GIFT_PAY_ENTRANCE_INSUFFICIENT = "0006";

	/**
	 * Values in this block mix 4- and 5-digit codes. The 4-digit ones starting with 19 and the
	 * 5-digit ones are used as event IDs elsewhere in this file's naming; the rest are labels.
	 */
	public static final String EVENT_MOBILE_LIVE_GIFT_PAY_ENTRANCE_NORMAL = "0004";

	public static final String EVENT_MOBILE_LIVE_GIFT_SEND_BTN = "0003";

	public static final String EVENT_MOBILE_LIVE_GUEST_END = "1904";

	public static final String EVENT_MOBILE_LIVE_GUEST_WATCH = "1907";

	public static final String EVENT_MOBILE_LIVE_GUEST_WATCH_LEVEL_TIME = "0005";

	public static final String EVENT_MOBILE_LIVE_GUEST_WATCH_TIME = "0003";

	public static final String EVENT_MOBILE_LIVE_HOST_END = "1903";

	public static final String EVENT_MOBILE_LIVE_LEAVE_REPLAY = "50402";

	public static final String EVENT_MOBILE_LIVE_LIGHT_SWITCH = "0028";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU = "1915";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU_CLICK = "0026";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU_ENTRANCE_CLICK = "0001";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU_FORBID_SEND_MESSAGE_FOREVER_CLICK = "0003";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU_FORBID_SEND_MESSAGE_TWO_M_CLICK = "0002";

	public static final String EVENT_MOBILE_LIVE_MANAGE_DANMAKU_SHOW_UP = "0024";

	public static final String EVENT_MOBILE_LIVE_PERSONAL_REPLAYLIST = "0002";

	public static final String EVENT_MOBILE_LIVE_PERSONAL_REPLAYLIST_TO_REPLAY = "0003";

	public static final String EVENT_MOBILE_LIVE_PHOTO = "0006";

	public static final String EVENT_MOBILE_LIVE_PHTO_UPLOAD = "0008";

	public static final String EVENT_MOBILE_LIVE_PROFILE = "1905";

	public static final String EVENT_MOBILE_LIVE_PUBLIC_COMPONENT_SHARE = "52101";

	public static final String EVENT_MOBILE_LIVE_REPHOTO = "0007";

	public static final String EVENT_MOBILE_LIVE_REPLAY_PLAY_INFO = "50403";

	public static final String EVENT_MOBILE_LIVE_REPLAY_SHARE_SUCCESS = "0003";

	public static final String EVENT_MOBILE_LIVE_REPLAY_WATCH_PLAY_INFO = "0001";

	public static final String EVENT_MOBILE_LIVE_REPORT = "0021";

	public static final String EVENT_MOBILE_LIVE_ROOM = "1902";

	public static final String EVENT_MOBILE_LIVE_SCREENSHOOT = "0022";

	public static final String EVENT_MOBILE_LIVE_SHARE = "1906";

	public static final String EVENT_MOBILE_LIVE_WATCH_BACK = "1910";

	public static final String EVENT_MOBILE_LIVE_WATCH_REPLAY = "0002";

	public static final String EVENT_MOBILE_LIVE_WATCH_VIDEO_MORE_CLICK = "0020";

	public static final String EVENT_MOBILE_REPLAY_GUEST_WATCH_TIME = "0004";

	/**
	 * Five-digit codes like this are used as statCode (event ID), not as labels.
	 */
	public static final String EVENT_MOMENT_ID = "50501";

	public static final String EVENT_OVERSEAS_REGISTER_ID = "51403";

	/** 真爱 */
	public static final String EVENT_TRUE_LOVE_BUY = "0004";

	public static final String EVENT_TRUE_LOVE_BUY_CHANNEL = "0001";

	public static final String EVENT_TRUE_LOVE_CHAGRE = "0014";

	public static final String EVENT_TRUE_LOVE_FANS = "0012";

	public static final String EVENT_TRUE_LOVE_INFO = "0011";

	public static final String EVENT_TRUE_LOVE_MY_JOIN = "0009";

	public static final String EVENT_TRUE_LOVE_MY_JOIN_CLICK = "0010";

	public static final String EVENT_TRUE_LOVE_ONEKEY_SENDHEART = "0008";

	public static final String EVENT_TRUE_LOVE_RANK = "0013";

	public static final String EVENT_TRUE_LOVE_SIGH = "0006";

	public static final String EVENT_TRUE_LOVE_SIGN_CHANNEL = "0003";

	public static final String EVENT_TRUE_LOVE_XUFEI = "0005";

	public static final String EVENT_TRUE_LOVE_XUFEI_CHANNEL = "0002";

	/**
	 * The TAB, CONTENT and TITLE_MORE values are padded labels. The TYPE values below are unpadded
	 * "1" to "6", so the two sets cannot be swapped.
	 */
	public static final String EVENT_VALUE_MOB_LVBC_TAB_CLICK = "0001";

	public static final String EVENT_VALUE_MOB_LVBC_CONTENT_CLICK = "0002";

	public static final String EVENT_VALUE_MOB_LVBC_TITLE_MORE_CLICK = "0003";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_LIVE = "1";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_REPLAY = "2";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_FEATURE = "3";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_PREVIEW = "4";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_SUBSCRIPT = "5";

	public static final String EVENT_VALUE_MOB_LVBC_TYPE_BANNER = "6";

	/** 进入频道的来源 */
	public static final String FROM_ID_HOME = "10000";

	/**
	 * "12001" is also used by SQ_FROM_ID_TA_SQ_PAGE. Source IDs of the channel and SQ groups
	 * overlap, so the value alone does not say which group it came from.
	 */
	public static final String FROM_ID_LIVE_ING = "12001";

	public static final String FROM_ID_LIVE_RANDOM = "12002";

	public static final String FROM_ID_LIVE_ON = "12003";

	public static final String FROM_ID_INTRODUCE_PAGE = "12004";

	public static final String FROM_ID_MY_CHANNEL = "12005";

	public static final String FROM_ID_MY_LOVE = "12006";

	public static final String FROM_ID_RECENTLY_VISIT = "12007";

	public static final String FROM_ID_MY_ATTENTION = "12008";

	public static final String FROM_ID_LIVE_PUSH = "12009";

	public static final String FROM_ID_IM = "12010";

	public static final String FROM_ID_CHANNEL_CHAT = "12011";

	public static final String FROM_ID_TA_ATTENTION_CHANNEL_USER = "12012";

	public static final String FROM_ID_TA_ATTENTION_CHANNEL_ANCHOR = "12013";

	public static final String FROM_ID_SEARCH = "13000";

	public static final String FROM_ID_SEARCH_LIST = "13002";

	public static final String FROM_ID_TA_ATTENTION = "13010";

	public static final String FROM_ID_OTHER_DIALOG = "90001";

	public static final String FROM_ID_OTHER_API = "90002";

	public static final String FROM_ID_OTHER_WEB = "90003";

	/** 贵族页面的来源 */
	public static final String NOBLE_PAGE_FROM_ID_MY_PRIVILEGE_DREDGE = "101";

	public static final String NOBLE_PAGE_FROM_ID_MY_PRIVILEGE_RENEW = "102";

	public static final String NOBLE_PAGE_FROM_ID_MY_DREDGE = "103";

	public static final String NOBLE_PAGE_FROM_ID_MY_ICON = "104";

	public static final String NOBLE_PAGE_FROM_ID_CHANNEL_NOBLE_BUTTON = "303";

	/** 神曲的来源 */
	public static final String SQ_FROM_ID_FAVOR = "10000";

	/**
	 * SQ_FROM_ID_FAVOR equals FROM_ID_HOME ("10000"). Keep the two families apart at the call
	 * site.
	 */
	public static final String SQ_FROM_ID_FAVOR_TA = "10001";

	public static final String SQ_FROM_ID_HOT = "11001";

	public static final String SQ_FROM_ID_NEW = "11002";

	public static final String SQ_FROM_ID_CORE = "11003";

	public static final String SQ_FROM_ID_DAY = "11004";

	public static final String SQ_FROM_ID_WEEK = "11005";

	public static final String SQ_FROM_ID_MONTH = "11006";

	/**
	 * "12001" to "12004" repeat FROM_ID values with different meanings.
	 */
	public static final String SQ_FROM_ID_TA_SQ_PAGE = "12001";

	public static final String SQ_FROM_ID_TQ_SQ_PAGE = "12002";

	public static final String SQ_FROM_ID_TA_CHANNEL_PAGE = "12003";

	public static final String SQ_FROM_ID_TA_ANCHOR_PAGE = "12004";

	public static final String SQ_FROM_ID_WEEK_CHANNEL_PAGE = "12006";

	public static final String SQ_FROM_ID_DOWNLOAD_SQ_PAGE = "12008";

	public static final String SQ_FROM_ID_PUSH = "12010";

	public static final String SQ_FROM_ID_SEARCH_TAG = "12011";

	/**私信,私信入口相关的统计*/
	public static final String LEBEL_PRIVATE_MSG_SEND_MSG = "0001";

	public static final String LEBEL_PRIVATE_MSG_ENTRY = "0002";

	public static final String LEBEL_PRIVATE_MSG_SEND_MSG_ENTRY = "0003";

	/**语音盒子统计数据*/
	public static final String EVNENT_LABEL_BRAVE_ENTRY = "0003";

	/**
	 * This name is spelled EVEVT. Search for it by its own spelling.
	 */
	public static final String EVEVT_LABEL_LIVE_TRUE_LOVE_FIRST_SEND_TASK_CLICK = "0004";

	/**我的签到*/
	public static final String EVNENT_LABEL_SIGN_IN = "0001";

	public static final String EVNENT_LABEL_SIGN_ENTRY = "0002";

	public static final String EVNENT_LABEL_SIGN_DETAILS = "0003";

	/**选区页面*/
	public static final String EVNENT_LABEL_CHOOSE_LOCATE_TIPS_CLICK = "0001";

	public static final String EVNENT_LABEL_CHOOSE_LOCATE_CONFIRM_CLICK = "0002";

	public static final String EVNENT_LABEL_CHOOSE_LOCATE_CANCEL_CLICK = "0003";

	/**爆照直播*/
	public static final String EVNENT_LABEL_TRUTH_BRAVE_GAME_ENTRY = "0001";

	public static final String EVNENT_LABEL_TRUTH_ENTRY = "0002";

	/** 用户页统计 */
	public static final String EVENT_USER_PAGE_EVENT_ID = "50701";

	public static final String EVENT_USER_PAGE_SETTING_ID = "51401";

	/**
	 * This has fewer digits than the other event IDs. The leading zero is part of the value.
	 */
	public static final String EVENT_VIDEODOUBLE_EVENT ="0507";

	public static final String EVENT_VIDEODOUBLE_EVENT_SBU_INIT="0001";

	public static final String EVENT_VIDEODOUBLE_EVENT_SUBCRIBE="0002";

	public static final String EVENT_VIDEOANTHORE_EVENT ="0508";

	public static final String EVENT_VIDEOANTHORE_EVENT_ONE="0001";

	public static final String EVENT_VIDEOANTHORE_EVENT_TWO="0002";

	/** 点击发心跳 */
	public static final String EVNENT_SEND_HEART_CLICK = "0004";



	/** DIY提频进入视频频道 */
	public static final String EVENT_PLAY_GO_HEAD_AND_REFRESH_KEY ="1404";

	public static final String EVENT_PLAY_GO_HEAD_AND_REFRESH_VALUE = "0002";

	public static final String EVENT_PLAY_GO_HEAD_VALUE = "0001";

	/** DIY提频进入小视频频道 */
	public static final String EVENT_VIDEO_SHORT_GO_HEAD_AND_REFRESH_KEY ="1405";

	public static final String EVENT_VIDEO_SHORT_GO_HEAD_AND_REFRESH_VALUE = "0002";

	public static final String EVENT_VIDEO_SHORT_GO_HEAD_VALUE = "0001";

	/** 进入个人主页埋点 */
	public static final String EVENT_USER_TIEBA_EVENT  = "1701";

	/**
	 * EVENT_USER_TIEBA_EVENT and EVENT__USER_INFO_EVENT below are both "1701", so their labels
	 * share one event ID and must not collide.
	 */
	public static final String EVENT_USER_TIEBA        = "0001";

	/** 进入用户个人中心与创建频道的相关 */
	public static final String EVENT_PROFILE_TIEBA_EVENT  = "0400";

	/**
	 * "0400" is a four-character event ID. Dropping the leading zero gives a different string.
	 */
	public static final String EVENT_PROFILE_MY_TIEBA     = "0002";

	
	 
	/** 个人中心 点击进入主播的个人主页。 */
	public static final String EVENT__USER_INFO_EVENT   ="1701";

	/**
	 * The labels for event "1701" here are 0003 to 0008 and 0010. "0001" is taken by
	 * EVENT_USER_TIEBA under the same ID.
	 */
	public static final String EVENT__USER_INFO_DETAIL  = "0004" ;//点击进入用户的个人主页

	public static final String EVENT__USER_INFO_QUPAI   = "0003" ;//点击趣拍统计

	public static final String EVENT__USER_INFO_CARELIST= "0005" ;//点击关注列表

	public static final String EVENT__USER_INFO_CARE    = "0008" ;//关注某人

	public static final String EVENT__USER_INFO_FANSLIST= "0006" ;//点击其粉丝列表

	public static final String EVENT__USER_INFO_SENDMSG = "0007";//点击注册页给我发过来的消息提示。

	public static final String EVENT__USER_INFO_LIVE    = "0010";//个人中心的直播/回放统计的ID

	
	/**一系列打点*/
	public static final String TASK_SYSTEM_MECENTER = "50208";

	public static final String TASK_SYSTEM_MECENTER_STRONG_EFFECT_SHOW = "0001";

	public static final String TASK_SYSTEM_MECENTER_WEAK_EFFECT_SHOW = "0002";

	public static final String TASK_SYSTEM_MECENTER_STRONG_EFFECT_CLICKED = "0003";

	public static final String TASK_SYSTEM_MECENTER_WEAK_EFFECT_CLICKED = "0004";

	public static final String TASK_SYSTEM_MECENTER_RED_DOT_SHOW = "0005";

	public static final String TASK_SYSTEM_MECENTER_RED_DOT_CLICKED = "0006";

	public static final String TASK_SYSTEM_MECENTER_TASK_ICON_RED_DOT_SHOW = "0007";

	public static final String TASK_SYSTEM_MECENTER_TASK_ICON_RED_DOT_CLICKED = "0008";

	public static final String TASK_SYSTEM_MECENTER_DAILY_TASK_CLICKED = "0009";

	public static final String TASK_SYSTEM_MECENTER_NEW_USER_TASK_CLICKED = "0010";

	public static final String TASK_SYSTEM_MECENTER_KNIGHT_TASK_CLICKED= "0011";

	public static final String TASK_SYSTEM_MECENTER_RECHARGE_TASK_CLICKED= "0012";

	public static final String TASK_SYSTEM_MECENTER_TASK_ICON_CLICKED= "0013";

	/**
	 * This name is spelled MECEHTER. Its value continues the MECENTER sequence.
	 */
	public static final String TASK_SYSTEM_MECEHTER_SHOP_ICON_CLICKED= "0014";

	
	/**
	 * The label sequence skips "0014" and "0015" in this group.
	 */
	public static final String TASK_SYSTEM_LIVE = "51028";

	public static final String TASK_SYSTEM_LIVE_STRONG_EFFECT_SHOW = "0001";

	public static final String TASK_SYSTEM_LIVE_WEAK_EFFECT_SHOW = "0002";

	public static final String TASK_SYSTEM_LIVE_STRONG_EFFECT_CLICKED = "0003";

	public static final String TASK_SYSTEM_LIVE_WEAK_EFFECT_CLICKED = "0004";

	public static final String TASK_SYSTEM_LIVE_RED_DOT_SHOW = "0005";

	public static final String TASK_SYSTEM_LIVE_RED_DOT_CLICKED = "0006";

	public static final String TASK_SYSTEM_LIVE_EXPAND_REWARD_TIP_SHOW = "0007";

	public static final String TASK_SYSTEM_LIVE_EXPAND_REWARD_TIP_CLICKED = "0008";

	public static final String TASK_SYSTEM_LIVE_EXPAND_TASK_ICON_CLICKED= "0009";

	public static final String TASK_SYSTEM_LIVE_FOLLOW_TIP_SHOW= "0010";

	public static final String TASK_SYSTEM_LIVE_FOLLOW_TIP_CLICKED= "0011";

	public static final String TASK_SYSTEM_LIVE_PUNCH_CARD_TIP_SHOW= "0012";

	public static final String TASK_SYSTEM_LIVE_PUNCH_CARD_TIP_CLICKED= "0013";

	/**
	 * This continues after the gap at "0016".
	 */
	public static final String TASK_SYSTEM_LIVE_SPEAK_TIP_SHOW= "0016";

	public static final String TASK_SYSTEM_LIVE_SPEAK_TIP_CLICKED= "0017";

	public static final String TASK_SYSTEM_LIVE_SEND_GIFT_TIP_SHOW= "0018";

	public static final String TASK_SYSTEM_LIVE_SEND_GIFT_TIP_CLICKED= "0019";

	public static final String TASK_SYSTEM_LIVE_SEND_GIFT_PACKAGE_TIP_SHOW= "0020";

	public static final String TASK_SYSTEM_LIVE_SEND_GIFT_PACKAGE_TIP_CLICKED= "0021";

	/**
	 * Both no-result tabs use "0001" and cannot be told apart by label.
	 */
	public static final String NO_RESULT_LIVE_TAB_ON_CLICK = "0001";

	public static final String NO_RESULT_ZUOPIN_TAB_ON_CLICK = "0001";

	public static final String LIVE_TAB_ON_CLICK = "0001";

	public static final String RECORD_TAB_ON_CLICK = "0002";

	public static final String SEARCH_ALL_TAB_TAG_EXPOSURE = "0008";

	/**
	 * These tag exposure labels pair with SEARCH_TAG_EXPOSURE_KEY as the key.
	 */
	public static final String SEARCH_ANCHOR_LIVE_ASSCO_TAG_EXPOSURE = "0002";

	public static final String SEARCH_TAG_EXPOSURE_KEY = "key1";

	public static final String LOAD_MORE_ALL_TAB_PULL = "0005";

	public static final String SHENQU_TAB_ON_CLICK = "0003";

	public static final String NAV_TO_TAB_RECOMMEND_PAGE = "0001";

	public static final String NAV_TO_LIVE_ROOM_RECOMMEND_PAGE = "0002";

	public static final String NAV_TO_WEB_RECOMMEND_PAGE = "0003";

	public static final String GIFT_GUID_LABEL_SHOW = "0001";//显示

	public static final String GIFT_GUID_LABEL_CLICK = "0002";//点击出现输入框

	public static final String GIFT_GUID_LABEL_SEND_SUCCESS = "0003";//发送成功

	/** 充值入口以及支付入口统计埋点 */
	public static final String RECHARGE_TASK_RECHARGE = "51601";		//进行充值

	public static final String RECHARGE_TASK_PERSON = "50205";			//个人中心

	public static final String RECHARGE_TASK_TASK_CLICK_PERSON_CENTER = "0002";    //任务中心点击充值VIP

	public static final String RECHARGE_TASK_RECHARGE_BTN = "0003";     	//充值成功

	/** 主播短视频和手机直播视频的标签 */
	public static final String[] EVENT_LABEL_ANCHOR_SHORT_VIDEO = {"0007", "0008", "0009", "0010"};

	public static final String[] EVENT_LABEL_ANCHOR_MOBILE_LIVE_VIDEO = {"0011", "0012"};
}
