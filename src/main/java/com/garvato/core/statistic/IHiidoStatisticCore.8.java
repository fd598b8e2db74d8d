package com.garvato.core.statistic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garvato.core.IBaseCore;

import java.io.Serializable;
import java.util.Map;

/**
 * Statistics entry point. The constants are the event IDs and labels passed to the send methods.
 * Several constants share one value, so a value alone does not tell which constant it came from.
 */
public interface IHiidoStatisticCore extends IBaseCore {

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

}
