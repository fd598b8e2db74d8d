package com.garvato.core.lianmai;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.ent.EntRetryPolicy;

import java.util.List;

/**
 * Core facade for inviting, responding, auth checks, the apply switch and the countdown timer.
 */
public interface ILianMaiCore extends IBaseCore {

    /**
     * 请求分配业务线接口（邀请人）
     *
     * @param uid     机器人UID
     * @param inviter 邀请人uid
     * @param invitee 被邀请人uid
     * @param topsid  连麦人所在预览频道
     * @param subsid  连麦人所在实际频道
     */
    void requestLianMai(long uid, long inviter, long invitee, long topsid, long subsid);

    /**
     * 请求分配业务线接口（被邀请人）
     *
     * @param uid     机器人UID
     * @param inviter 邀请人uid
     * @param invitee 被邀请人uid
     * @param topsid  连麦人所在预览频道
     * @param subsid  连麦人所在实际频道
     */
    void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType);

    /**
     * 请求分配业务线接口（被邀请人），带err_code
     *
     * @param uid     机器人UID
     * @param inviter 邀请人uid
     * @param invitee 被邀请人uid
     * @param topsid  连麦人所在预览频道
     * @param subsid  连麦人所在实际频道
     */
    void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType, String errcode);

    /**
     * 请求分配业务线接口（被邀请人），带err_code和重试策略
     *
     * @param uid     机器人UID
     * @param inviter 邀请人uid
     * @param invitee 被邀请人uid
     * @param topsid  连麦人所在预览频道
     * @param subsid  连麦人所在实际频道
     */
    void respondLianMai(long uid, long inviter, long invitee, long topsid, long subsid, int respondType, String errcode, EntRetryPolicy entRetryPolicy);


    /**
     * 检测指定人员是否有连麦权限
     *
     * @param uid  机器人UID
     * @param tid  连麦人所在预览频道
     * @param sid  连麦人所在实际频道
     */
    void checkLianMaiAuth(long uid, long tid, long sid);

    /**
     * Answers through the ILianMaiClient.isAllowMic callback, which updates the audience allow-mic
     * flag.
     */
    void queryIsAllowMic();

    //查询连麦权限
    void checkLianMaiAuthByUid(List<Long> micList);

    void checkLianMaiAuthList(List<MicTopInfo> micList);

    /**
     * True once an auth result is cached for this uid, tid and sid triple, whatever that result
     * was.
     */
    boolean isLianMaiAuthChecked(long uid, long tid, long sid);

    boolean hasLianMaiAuth(long uid, long tid, long sid);

    boolean isLianMai(long uid, long tid, long sid);

    int getLianMaiState(long uid, long tid, long sid);

    void trimLianMaiMicQueue(List<Long> micList);

    boolean isAudienceLianMai();

    long getLianMaiInviter();

    boolean isLianMaiOpen();

    boolean isPhoneLow();

    //麦序管理是否开启
    boolean isMicManagerOpen();

    void cancelLianMaiByInviter();

    void cancelLianMaiByInvitee();

    //查询是否有主播连麦权限
    boolean hasLianMaiAuthByAnchor();

    boolean hasLianMaiAuthByAudience();

    //获取当前连麦状态
    LianMaiInfo getCurrentLianMaiInfo();

    /**
     * Returns 0 when no current info is set.
     */
    int getCurrentLianMaiState();

    void setLastAuthTimesTamp(String lastTimesTamp);

    String getLastAuthTimesTamp();

    //连麦设置开关状态
    void queryLianMaiSwitch();

    //改变连麦开关状态
    void changeLianMaiSwitch(boolean isOpen);

    void queryLianMaiApplyList();

    /**
     * Uint32 matches the protocol's unsigned 32-bit uid type.
     */
    void deleteApplys(List<Uint32> applys);

    //连麦Tab页是否显示
    boolean isLianMaiApplyTabShow();

    //连麦Swith是否打开
    boolean isLianMaiApplySwitchOpen();

    /**
     * Separate from isLianMaiApplySwitchOpen. The tab shows only when both are true.
     */
    boolean isLianMaiApplyOpen();

    //连麦申请数量
    int getLianMaiApplyNumber();

    //连麦申请同意
    void acceptLianMaiApply(long applyUid);

    //启动连麦定时器(10分钟)
    void startLianMaiTimer();

    void cancelLianMaiTimer();

    /**
     * Must be called before startLianMaiTimer, which does nothing while no timer exists.
     */
    void resetLianMaiTimer();

    void cancelLianMai();

    //主动连麦申请请求
    void applyLianMai(long anchorUid);

    //重新查询连麦权限
    void queryLianmaiAuth(boolean needViewerRequest,long tid,long sid);

    void setLianMaiSwitchShow(boolean mIsLianMaiSwitchShow);

    /**
     * Setting this through setLainMaing also overwrites the from-client flag with the same value.
     */
    boolean isLainMaing();

    void setLainMaing(boolean isLainMai);

    void setIsFromClient(boolean isFromClient);

    boolean isLianMaiSwitchShow();

    boolean isFromClient();
}
