package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

/**
 * Holds the event labels reported through this core. Most values are short numeric strings that
 * repeat across feature groups (for example "0001" starts the push, punch card, red packet, nearby
 * and search groups), so a label is only distinct within its own group and must be read together
 * with the event it is sent with. Fields in an interface are implicitly public, static and final,
 * and these String constants are compile-time constants, so callers copy the value in when they
 * are compiled. After changing a value here, every module that uses it must be recompiled, or it
 * keeps sending the old one.
 */
public interface IHiidoStatisticCore extends IBaseCore {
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
}
