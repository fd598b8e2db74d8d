/*
 * Declares the operations a mobile-live core offers: joining and leaving channels, starting and
 * stopping a live, anchor authorisation and heartbeats, replay and record queries, chat bans, and
 * getters and setters for camera, preview, title, edit mode and a cached screenshot. It extends
 * IBaseCore. The request methods return void, so their outcomes have to arrive some other way than
 * a return value. Several values, such as the camera side, live state and preview flags, are
 * exposed as setter and getter pairs that an implementation keeps between calls.
 */
package com.garvato.core.mobilelive;

import android.graphics.Bitmap;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.garvato.core.IBaseCore;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.livedata.LocationInfo;

import java.util.List;

public interface IMobileLiveCore extends IBaseCore {
    void getReplayNum(long vsid);

    void resetVirtualAudienceIntervel();

    void setMobileLiveAnchorUid(long id);

    long getCurrentOnlineCount();

    void setCameraFront(boolean front);

    boolean isCameraFront();

    void setMobileLiveState(boolean state);

    boolean getMobileLiveState();

    /**
     * Together with the getter below and setMobileLiveCachedVideoScreenshotNull, this forms a set,
     * get and clear trio for one cached Bitmap.
     */
    void setMobileLiveCachedVideoScreenshot(Bitmap video);

    Bitmap getMobileLiveCachedVideoScreenshot();

    /**
     * Clears the cached screenshot without taking a value, as an alternative to passing null to
     * the setter.
     */
    void setMobileLiveCachedVideoScreenshotNull();

    void setLianmaiMediaVideoViewSite(MediaVideoViewSite site);

    MediaVideoViewSite getLianmaiMediaVideoViewSite();

    void setShowControlBar(boolean show);

    void setSharedInPreview(boolean shared);

    boolean getSharedInPreview();

    /**
     * Only sets the preview-mode flag, while isMobileLivePreviewSucceed is a separate query for
     * whether preview worked.
     */
    void setMobileLiveIsPreviewMode(boolean isPreview);

    boolean getMobileLiveIsPreviewMode();

    boolean isMobileLivePreviewSucceed();

    MobileLiveType getMobileLiveType();

    void setMobileLiveType(MobileLiveType type);

    void setMobileLiveEditMode(EditTextMode mode);

    EditTextMode getMobileLiveEditMode();

    void setMobileLiveTitle(String title);

    void setReplayTotalTime(long totalTime);

    void setMobileLiveProgramId(String programId);

    void setMobileLiveTitleEditable(boolean editable);

    boolean getMobileLiveTitleEditable();

    void uploadPhoto(Photo photo);

    void setReplayCurrentTanmuInfo(long offsetTime, MobileLiveTanmuInfo info);

    void setReplayCurrentBallotInfo(long uidFollowing, long replayId, int ballotNum);

    /**
     * Takes only the online count, while the client's matching update also carries a replay
     * offset.
     */
    void setReplayCurrentAudienceInfo(long onlineCount);

    void stopMobileLiveToViewProfile();

    void updateBallotNum(long ballotNum);

    void getUserLiveContext();

    void leaveChannel();

    boolean isChannelPOLICE();

    int getLeftSendMessageEnableTime();

    void requestTape(String sessionId, int subSid);

    void requestVirtualUserList(long onlineCount);

    void replayPlayOrPause(boolean shouldPlay);

    void requestTapeFansCount(String sessionId);

    String getPricyUrl();

    String getPricyBtnName();

    void getBs2TokenReq(String programId);

    //send leave watch mobile live notify to anchor
    void sendFansLeaveWatchMobileLive(long uid);

    //send a message to anchor
    void sendMobileLiveFansSendMessage(long anchorId, String content);

    void requestLiveShowStatus(long mobileLiveAnchorId);

    void queryUserReplayList(long count, int startPage, int pageSize, int sortType);

    /**
     * Unlike the two-argument joinChannel, this also takes an int screen-orientation value.
     */
    void startLive(long sid, long ssid, int screentation);

    /*添加点赞*/
    void addLocalLike();

    /*
    * 清除服务器中所有录制信息
    * */
    void cleanAllReplayInfo(String strLoginToken);

    void deleteMobileLiveReplayHistories(List<String> channelIds);

    void queryRecordListInfoHistory(long uid, int ver, int pageSize);

    void IsNeedRecord(String appid);

    void queryLeaveReplayInfo(String appid, long offset, long limit);

    void queryRecentLive();

    void querySingerIsGoldSingerReq(long uid);

    void initLastTime();

    void requestSendHeart(long sid, long ssid);

    // 主播开始预测
    void anchorStartPredict(long anchorId, String anchorName);

    // 主播放弃预测
    void anchorAbandonPredict(long anchorId);

    // 查询直播中的预测
    void anchorQueryPredict();

    boolean checkCameraAuth();

    boolean checkRecordAuth();

    void stopLive();

    boolean isLoginUserMobileLive();

    /**
     * Takes a String serial, a boolean isvideo and an int time beyond the switch variant below,
     * which takes a String vtype instead.
     */
    void mobLiveTransCodeReq(int level, int width, String serial, int delay, long channelId,
                             long sub, long user, int type, boolean isvideo, int time);

    void mobLiveSwitchTransCodeReq(int level, int width, String vtype, int delay, long channelId, long subSid, long userId, int type);

    /**
     * Overloaded with the single-argument form below, which omits opt.
     */
    void getReplayInfos(String appid, String opt);

    void getReplayInfos(String appid);

    void joinChannel(long topSid, long subSid);

    void queryLiveSetRecordReq(String appid);

    ChannelInfo getCurrentChannelInfo();

    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    MobileLiveInfo getCurrentMobileLiveInfo();

    void anchorStopLive();

    void requestUsersDanmakuStatus(List<Long> list);

    /**
     * First of three requestAnchorAuthReq overloads, and all three take a LocationInfo and a
     * boolean isEnd. Java picks between them by argument count and types, so adding a parameter to
     * one can change which overload a call resolves to.
     */
    void requestAnchorAuthReq(LocationInfo locinfo, String userid, long sids, long topSid, boolean isEnd);

    void getChannelIdByUidReq(long uid);

    /**
     * Adds nick, announce id, channel name, a mobile live type and an isPC flag to the location
     * and user id.
     */
    void requestAnchorAuthReq(LocationInfo locinfo, String userid, String nick, String announceId,
                              String cName, boolean isEnd, long sids, int mobileLiveType, boolean isPC);

    /**
     * Takes anchor icon, live announce, channel id and length and the current sid as separate
     * arguments.
     */
    void requestAnchorAuthReq(LocationInfo locinfo, String anchorAnnounceId, String nick,
                              String icon, String liveAnnounce, boolean isPc, long channelId, long channelLength, long curSid,
                              int type, boolean isEnd);

    void requestChannelShareTips();

    void requestChannelShareTipsParam();

    void requestAnchorSimpleAuth();

    /**
     * Takes an int seq only, with no channel ids, unlike requestSendHeart, which takes sid and
     * ssid.
     */
    void sendAnchorHeartBeat(int seq);

    /**
     * start and end are passed as separate longs together with the replay id and its name.
     */
    void shareRecordReq(String appid, long uidFollowing, long start, long end, long replayId, String replayName);

    void requestMobileSwitch(String code);

    boolean getCanSendMessage();

    void cancelForbidUser(long userId);

    /**
     * Takes a user id and an int time, while cancelForbidUser takes only the user id.
     */
    void forbidUserDanmaku(long userId, int time);

    ChannelState getmChannelState();

    long getVirtualUserCount();

    List<Long> getVirtualUserList();

    GiftFunctionOnOrOffMode getMobileLiveGiftFunctionOnOrOffMode();

    GiftAnimationFunctionOnOrOffMode getMobileLiveGiftAnimationFunctionOnOrOffMode();

    boolean getCanManageDanmaku();

    void resetCoreMessage();

    /**
     * Same top and sub channel ids as joinChannel, plus a SessMultiKick value.
     */
    void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick sessMultiKick);

    void quereFindLiveRecordWhite(long sid, long ssid);

    void reportReplay();

    void reportReplayFinish();

    void setBatteryPer(int batteryPer);

    void setBatteryStatus(int batteryStatus);

    void showPersonPagerInMobileLive(long userId, int channelRole);

}
