package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

/**
 * Holds only string constants; implementing classes add no methods through it beyond those
 * inherited from IBaseCore. Every value is a String, so even the numeric-looking labels keep their
 * leading zeros and must be compared with equals, not parsed as numbers.
 */
public interface IHiidoStatisticCore extends IBaseCore {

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

}
