package com.garvato.core.mobilelive.model;

/**
 * mobile 停播的原因
 */
public class MobileLiveStopCommon {
    /**
     * 未知
     */
    public static final int STOP_LIVE_BY_UNKNOW_REASON = -1;

    /**
     * 视频流中断
     */
    public static final int STOP_LIVE_BY_VIDEO_LINK_BROKEN = 1;

    /**
     * 违规：视频
     */
    public static final int STOP_LIVE_BY_ILLEGAL_VIDEO = 2;

    /**
     * 违规：照片
     */
    public static final int STOP_LIVE_BY_ILLEGAL_PHOTO = 3;

    /**
     * 违规：文本
     */
    public static final int STOP_LIVE_BY_ILLEGAL_TEXT = 4;

    /**
     * 违规：其他
     */
    public static final int STOP_LIVE_BY_ILLEGAL_OTHER = 5;


    /**
     * M : 停播原因 直播没直播权限了，错误码码查看盖章接口
     */
    public static final int STOP_LIVE_BY_STOP_LIVE_RESULT = 6;

    /**
     * M : 停播原因为欠费
     */
    public static final int STOP_LIVE_BY_PRICY = 7;

    /**
     * M : 模块销毁
     */
    public static final int STOP_LIVE_BY_MODEL_DESTROY = 8;

    /**
     * M : 本场直播间被超级管理封禁
     */
    public static final int STOP_LIVE_BY_UREASON_COM_KICKOFF = 9;
    /**
     * M : 本场直播间被国家级管理封禁
     */
    public static final int STOP_LIVE_BY_UREASON_CPW_KICKOFF = 10;

    /**
     *  M : 分享时多人被踢
     */
    public static final int STOP_LIVE_BY_MULTI_KICK = 11;
    /**
     *  M : 分享时多人被踢
     */
    public static final int STOP_LIVE_BY_KICK_MULTI = 12;

    /**
     *  离开频道
     */
    public static final int STOP_LIVE_BY_LEVAE_CHANNEL = 13;

    /**
     *  停播原因：视频推送失败
     */
    public static final int STOP_LIVE_BY_VIDEO_PUBLISH_FAILED = 14;

    /**
     *  停播原因:OuterJoinChannelFailed
     */
    public static final int STOP_LIVE_BY_JOIN_CHANNEL_FAILED = 15;

    /**
     * M : 加入频道超时
     */
    public static final int STOP_LIVE_BY_JOIN_CHANNEL_TIME_OUT = 16;

    /**
     * M： 主播自己停止直播（跳转直播或在页面点击设置中停止直播等）
     */
    public static final int STOP_LIVE_BY_ANCHOR_SELF = 17;

    /**
     * M：自己关闭activity，一分钟后进行关闭直播
     */
    public static final int STOP_LIVE_BY_ANCHOR_LEAVE_ACTIVITY_ONE_MINUTE = 18;

    /**
     * M: 一对接电话的时候
     */
    public static final int STOP_LIVE_BY_ANSWER_THE_PHONE = 19;

    /**
     * M: 一条id在三次直播中有两次受到惩罚，（包括 id、 id对应yy号、 id对应频道号、id对应电话号、 名义 、电话名义 、设备中的一个收到惩罚即算）
     */
    public static final int STOP_LIVE_BY_A_OR_B_OR_TWO_C_PUNISH = 25;

    /**
     * M：主播查看对方的profile
     */
    public static final int STOP_LIVE_BY_VIEW_PROFILE = 20;


    /**
     * M：排麦乱了自己退出排麦
     */
    public static final int STOP_LIVE_BY_MIC_ORDER_CHANGED = 21;

    /**
     * M：主播自己离开麦序
     */
    public static final int STOP_LIVE_BY_SELF_LEAVE_MIC = 22;

    /**
     * M:管理员解散麦序，让主播自己离开
     */
    public static final int STOP_LIVE_BY_MANAGER_LET_ME_LEAVE_MIC_ORDER = 23;

    /**
     * M：管理员清除麦序
     */
    public static final int STOP_LIVE_BY_MANAGER_CLEAR_MIC_ORDER = 24;

    /**
     * M:主播为连麦停
     */
    public static final int STOP_LIVE_LIANMAI_BY_SELF = 26;

    /**
     * M:连麦中被管理员踢了
     */
    public static final int STOP_LIVE_LIANMAI_BY_MANAGER = 27;

    /**
     * M:主播结束连麦停
     */
    public static final int STOP_LIVE_LIANMAI_BY_SELF_lEAVE_CHANNEL = 28;

    /**
     * M:频道不存在
     */
    public static final int STOP_LIVE_BY_CHANNEL_IS_NOT_EXIST = 29;



}
