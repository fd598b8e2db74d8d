package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

// String constants for statistics event keys and event labels.
public interface IHiidoStatisticCore extends IBaseCore {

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
}
