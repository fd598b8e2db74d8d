package com.garvato.core.lianmai;

import com.garvato.core.ICoreClient;

import java.util.ArrayList;

/**
 * Callback interface notified by the core for invitation, respond, cancel, timer and auth events.
 */
public interface ILianMaiClient extends ICoreClient {
    /**
     * 邀请人邀请被邀请人回调
     *
     * @param inviter
     * @param invitee
     * @param topsid
     * @param subsid
     */
    void onInviteLianMai(long inviter, long invitee, long topsid, long subsid);

    /**
     * 当前是否允许连麦/插麦改变
     *
     * @param isAllowMic
     */
    void isAllowMic(boolean isAllowMic);

    /**
     * 请求分配业务线结果回调（被邀请人）
     *
     * @param result
     * @param uid
     * @param inviter
     * @param invitee
     * @param topsid
     * @param subsid
     */
    void onInviteeRespondLianMai(long result, long uid, long inviter, long invitee, long topsid, String subsid);

    /**
     * 取消连麦回调
     *
     * @param inviter 邀请人uid
     * @param invitee 被邀请人uid
     * @param topsid  连麦人所在预览频道
     * @param subsid  连麦人所在实际频道
     */
    void onCancelLianMai(long inviter, long invitee, long topsid, long subsid);

    /**
     * 服务器响应被邀请人状态
     *
     * @param respondType
     * @param uid
     * @param inviter
     * @param invitee
     * @param topsid
     */
    void onServerRespond(int respondType, long uid, long inviter, long invitee, long topsid);

    /**
     * 被邀请人连麦状态改变
     *
     * @param type
     * @param uid
     * @param tcid
     * @param scid
     */
    void onInviteeLianMaiStateChanged(int type, long uid, long tcid, long scid);

    /**
     * No-argument overload. The four-argument onCancelLianMai carries inviter, invitee and
     * channels.
     */
    void onCancelLianMai();

    /**
     * 被邀请人停止连麦
     */
    void onInviteeStopLianMai();

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished
     */
    void onLianMaiTick(long millisUntilFinished);

    /**
     * 连麦超时
     */
    void onLianMaiTimeout();

    /**
     * 检测主播或观众连麦权限结果返回
     *
     * @param result
     * @param info
     */
    void onLianMaiAppRsp(boolean result, LianMaiApplyRsInfo info);

    /**
     * 连麦申请列表回调
     */
    void onLianMaiApplyList(long anchorUid, ArrayList<LianMaiApplyInfo> mApplyList);

    /**
     * 连麦申请主开关切换事件
     *
     * @param isOpen
     */
    void onLianMaiApplySwitchChanged(boolean isOpen);

    /**
     * 设置连麦开关失败事件
     */
    public void onSetLianMaiApplySwitchFailure();

    /**
     * 连麦权限判断结果回调
     *
     * @param result
     * @param tid
     * @param sid
     * @param anchorUid 主播uid
     */
    void onCheckLianMaiAuth(long result, long tid, long sid, long anchorUid);

    /**
     * Reports the current number of pending applications.
     */
    void notifyApplyNumber(int applyNum);

    /**
     * 拖人上麦结果通知
     *
     * @param isAuth
     */
    void onLianMaiMicTuorenResult(boolean isAuth);

    /**
     * Takes no arguments, so receivers have to read any state they need from the core.
     */
    void checkLunMaiStartLive();
}
