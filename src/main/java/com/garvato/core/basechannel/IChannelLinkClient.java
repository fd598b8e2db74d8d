/*
 * Callback contract, extending ICoreClient, for channel link events: join outcomes and progress,
 * channel info and online counts, user lists, roles, mic queue, kicks, text bans, and chat
 * delivery and feedback. Each method is a void notification that carries the event's data.
 */
package com.garvato.core.basechannel;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.OtherUserCurrentChannelKickoffInfo;

import java.util.List;
import java.util.TreeMap;

public interface IChannelLinkClient extends ICoreClient {

    void onUpdateOnlineUidList(List<ChannelUserInfo>userInfoList);

    void onAppendChannelMsg(ChannelMessage message);

    /**
     * The four join-failure callbacks share one signature and differ only in the outcome they
     * report.
     */
    void onRequestJoinChannelError(ChannelInfo info, CoreError error);

    void onRequestJoinChannelExist(ChannelInfo info, CoreError error);

    void onRequestJoinChannelNoChannel(ChannelInfo info, CoreError error);

    void onRequestJoinChannelTimeout(ChannelInfo info, CoreError error);

    /**
     * Reports join progress for the given channel ids; the percentage parameter keeps its spelling
     * precent.
     */
    void onJoinChannelProgress(long topSid, long ASid, int precent);

    void onJoinChannelSuccess(ChannelInfo info);

    void onChangeChannelError(long sid, long curASid, ChannelInfo channelInfo, CoreError error);

    void updateCurrentChannelInfo(ChannelInfo info);

    void queryCurrentChannelInfo(ChannelInfo info);

    /**
     * Sub-channel online counts arrive in a TreeMap, so iteration follows ascending key order; the
     * total count is passed separately.
     */
    void updateCurrentChannelOnlineCount(int channelTotalOnlineCount, TreeMap<Long, Integer> subChannelOnline);

    void leaveCurrentChannel(ChannelInfo info);

    void onQueryCurrentChannelUserInfo(List<ChannelUserInfo> userInfoList);

    void onChangeCurrentChannelUserInfo(ChannelUserInfo userInfo);

    void onRequestCurrentChannelInfoList(List<ChannelInfo> channelInfoList, CoreError channelInfoListError);

    void onChannelChannelModeChange(ChannelInfo info, ChannelInfo.ChannelMode normal, ChannelInfo.ChannelMode audio);

    void onChannelCurrentLoginRolers(ChannelInfo info, ChannelLoginUserPowerInfo adminListInfo, boolean isadd);

    void onChannelRolesChange(long uid, AdminInfo adminInfo, boolean isadd);

    void onChannelRolesChangeFeedback(String msg);

    /**
     * 托人状态变化
     *
     * @param info 频道信息
     */
    void onChannelTuoRenChanged(ChannelInfo info);

    void onTimestamp(String ts);

    /**
     * 频道服务返回后触发
     */
    void onCommonAuthUnicast();

    void onCurrentChannelTypeChange(ChannelInfo info, ChannelInfo.ChannelType normal, ChannelInfo.ChannelType audio);

    /**
     * 当前频道单人聊天
     */
    void onCurrentChannelOneChat(OneChatText text);

    /**
     * 当前频道授权
     */
    void onCurrentChannelChatAuth(OneChatAuth auth);

    /**
     * 当前频道踢人通知
     */
    void onCurrentChannelKickoff(SessKickoff kickoff);

    void onPushOnlineUserList(PushOnlineUser user);

    /**
     * onDisableAllText and onDisableText have the same shape; disable carries the new state for
     * the given top sid, sub sid and uid.
     */
    void onDisableAllText(long topSid, long subSid, long uid, boolean disable);

    void onDisableText(long topSid, long subSid, long uid, boolean disable);

    void onCurrentSendChannelOneChatOneAuth(int result);

    /**
     * Its reason holds one of TextChatSvcResult's result codes, with extra values in its props.
     */
    void onCurrentChatSendMessageFeedbackTips(TextChatSvcResult textResult);

    void onOtherUserCurrentChannelKickoff(OtherUserCurrentChannelKickoffInfo other);

    /**
     * Delivers the mic queue as a list of ids, the current top mic id and an interval, plus
     * whether multi-mic mode is on.
     */
    void updateCurrentChannelMicQueue(List<Long> currentMicQueue, long currentTopMicId, long timeIntervel, boolean isMulMic);

    /**
     * 推送单次踢人通知
     */
    void onCurrentMultiKick(SessMultiKick singleChannelKick);

    /**
     * 推送多次踢人通知
     */
    void onCurrentMultiKickNotify(String multiChannelKick);

    /**
     * Carries a session text message whose extInfo is keyed by SessOnText's EXT_* constants.
     */
    void updateCurrentChannelMessage(SessOnText text);

    void onRequestUserChatCtrl(long topSid, long subSid, long uid, boolean isDisableText,boolean isDisableMic);
}
