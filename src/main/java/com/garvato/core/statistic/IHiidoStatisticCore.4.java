package com.garvato.core.statistic;

import com.garvato.core.IBaseCore;

/**
 * Constants for statistic reporting. Each is a string sent as-is. Most numeric labels are reused
 * across feature groups, so a label such as "0001" names an event only together with the event id
 * it is sent under. Never look up, switch on or deduplicate these values by string alone.
 */
public interface IHiidoStatisticCore extends IBaseCore {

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
}
