package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

/**
 * String constants that name the statistics event IDs used by the app.
 */
public interface IHiidoStatisticCore extends IBaseCore {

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

}
