package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

/**
 * 统计事件 ID 与标签常量。
 */
public interface IHiidoStatisticCore extends IBaseCore {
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
}
