/*
 * Declares the callbacks a mobile-live listener receives: live stop results and notices, replay
 * and record queries, anchor authorisation, chat bans, online and audience counts, and replay
 * playback updates. It extends IMobileLiveLinkClient, so an implementer must also supply that
 * interface's three heart and replay-count callbacks. Several result callbacks take an int result
 * first, followed by the ids or payload for that result. The interface fixes no order in which
 * these callbacks arrive.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.MobileLiveTranscodingInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public interface IMobileLiveClient extends IMobileLiveLinkClient{
    /**
     * result and message describe the outcome, while lives, currentNum and verifies arrive as
     * separate longs next to a string map of extra fields.
     */
    void mobileLiveStopped(int result, String message, long lives, long currentNum,
                           long verifies, Map<String, String> map);

    void mobileLiveQualityNotify(MobileLiveLivingQuality qualityNotify);

    void mobileLiveStopedNotify(int reason);

    void onCleanAllReplayInfo();

    void onQueryUserReplayList(int result, AnchorReplayInfo anchorReplayInfo, Map<String, String> map);

    void onDeleteMobileLiveReplayHistories(int result);

    void onQueryRecordListInfo(int result, long uid, AnchorReplayInfo anchorReplayInfo);

    void onDanmakuManagePermissonNotify(boolean isManager);

    void onAddLocalLike();

    void onShowPersonPagerInMobileLive(long userId, int channelRole);

    void onQueryLeaveReplayInfo(int result, long uid, LeaveReplayInfo leaveReplayInfo);

    void onGetBs2TokenRsp(int result, long uid, String bs2Token);

    void onSetMobileLiveTitle(int result, String title);

    /**
     * sid and ssid arrive here as Strings, unlike the long sid and ssid of the anchor stop
     * callbacks, so comparing them needs a conversion.
     */
    void onGetReplayInfos(int result, String sid, String ssid, int type);

    void onGetLocation(LocationInfo info);

    void onQueryRecentLiveRsp(int result, String sid, String ssid, String recentLives);

    void onAnchorStartPredict(int seq);

    void onAnchorAbandonPredict(int seq);

    void onAnchorQueryPredict(int seq, long start, String detail);

    /**
     * 回调直播是否开通录像功能
     */
    void isNeedRecordResponse(boolean result);

    void onUpdateOnlineNum(long onlineNum);

    void onReceiveJSONP(MobileLiveTranscodingInfo info);

    void onAnchorSendHeartBeatResult(int result);

    /**
     * sid and ssid are longs here, while onGetReplayInfos and onQueryRecentLiveRsp pass them as
     * Strings.
     */
    void onAnchorStopLiveResult(int result,long sid, long ssid,long anchorUid);

    void onAnchorStopLiveBroad(int reason, long sid,long ssid, long onlineNum, long liveTime,long itemid, String nick,
                               String icon, String name, String account);

    void onAnchorInfoUploadResult(long assid);

    void onGetAnchorAuth(long sid, long ssid, String anchorName,
                         String anchorIcon, String announce, int
                                 liveType,int gameid);
    void onGetAnchorSimpleAuth(int result);

    /**
     * Keys are protocol Uint32 values rather than Long, so lookups must use Uint32 keys.
     */
    void onGetAnchorChAuth(Map<Uint32, String> userName);

    void onForbidUserSendMsgRsp(int reason, long yyid, int durationSec);

    /**
     * Carries a hide flag together with size, gravity and x and y values, so one call can both
     * hide the view and report its layout.
     */
    void onMobileLiveLianmaiVideoChanged(boolean hide, int with, int height, int gravity, int x, int y);

    void onAnchorAttentionNumChangeBroad(long sid, int attentionNum);

    void onUploadPhotoRsp(int code, String imgurl);

    void onForbidUserSendMsgBc(int reason);

    void onGetTape(TapeDataInfo tape);

    void onGetShowControlBar(boolean isShow);

    void onGetChannelShareTips(int result, boolean showShareTips);

    void onGetChannelShareTipsParam(int incomeNum, int rank, int sendGifterNum, int channelLength);

    void onMobileLiveGiftFunctionOnOrOffNotify(boolean mobileLiveGiftFunctionOnOrOffNotify);

    /**
     * The list is typed as a concrete LinkedList, and the total count comes as its own argument
     * rather than being derived from the list size.
     */
    void onUpdateOnlineUidList(LinkedList<Long> onlineUidList, long totalOnlineUidCount, boolean isSrdModel);

    void onUpdateVirtualUserList(List<Long> virtualUserList);

    void onGetFindLiveRecordWhiteResp4MobileRsp(long sid, long ssid, Map<String, String> responseMap);

    void onGetUserLiveContext(long uidFollowing, long uidPresenter, long frequency, long startTime);

    void onMobileLiveGiftAnimationFunctionOnOrOffNotify(boolean isOn);

    void onGetTapeFansCount(String tid, List fansCount);

    void onChatInputEditModeChangeNotify(boolean mode);

    void anchorMobileLiveVideoLinkBroken();

    void onCPublish(String content, boolean success);

    void onGetLiveSetRecord(int result, List<Map<String, String>> records);

    void onGetMobileLiveSwitch(boolean isOpen);

    void onReplayPlayOrPause(boolean shouldPlay);

    void onRequestLiveShowStatus(int result, MobileLiveInfo mobileLiveInfo);

    /**
     * Both keys and values are protocol Uint32 values.
     */
    void onRequestUsersStatusRsp(Map<Uint32, Uint32> usersStatus);

    void onUpateBallotNum(long ballotNum);

    void replayReport();

    void replayReportFinish();

    /**
     * Pairs a replay offset with the online count for that point of the replay.
     */
    void updateReplayCurrentAudienceInfo(long offsetTime, long onlineCount);

    void updateReplayCurrentBallotInfo(long uidFollowing, long replayId, int ballotNum);

    /**
     * Like the audience update, this takes a replay offset, here paired with a single
     * MobileLiveTanmuInfo.
     */
    void updateReplayCurrentTanmuInfo(long offsetTime, MobileLiveTanmuInfo info);

    void updateReplayTotalTime(long totalTime);

}
