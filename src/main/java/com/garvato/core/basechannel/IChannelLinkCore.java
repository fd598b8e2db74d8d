/*
 * Service contract for the channel link: joining, leaving and switching channels, sending channel
 * and one-to-one text, managing roles, text bans and the mic queue, and exposing cached state such
 * as current channel info, admin lists, online counts and previous channel ids. ChannelChatFilter
 * reads getCurrentChannelInfo and getCurrentChannelAdminListInfo from it for each message it
 * checks.
 */
package com.garvato.core.basechannel;

import android.support.v4.util.LongSparseArray;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.prepare.IChannelLinkPrepare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public interface IChannelLinkCore extends IBaseCore {

    /**
     * 通过登录用户的uid，验证登录用户在频道中的角色
     */
    AdminInfo getChannelAdminRoles(long uid);

    /**
     * Switching takes the same ext, type, plugid and extendInfo values as the first joinChannel
     * overload, plus a playMusic flag.
     */
    void changeSubChannel(long sid, long subSid, boolean playMusic, String ext, String type, String plugid, HashMap<String, String> extendInfo);

    void leaveChannel();

    /**
     * This joinChannel overload takes sid and subSid with ext, type and plugid; the other one
     * takes uid, ASid, extTicket and extra.
     */
    void joinChannel(long sid, long subSid, String ext, String type, String plugid, HashMap<String, String> extendInfo);

    void subscribeChannelOnlineBC(long sid, boolean isSubscribe);

    void requestChannelOnlineList(long topSid, long subSid, int pageNo);

    boolean getChangSubChanneling();

    TreeMap<Long, Integer> getSubChannelOnline();

    void requestChannelInfoList();

    void setUserChannelRoler(long uid, long topSid, long subSid, int rolerType, int cmd);

    void forbidUserComment(long topSid, long subSid, boolean isForbid, long expireTimestampSec, byte[] reason);

    /**
     * Takes an SvcTextChat built from a service type, channel ids, original length and payload.
     */
    void sendMessage(SvcTextChat message);

    List<ChannelInfo> getChannelInfoList();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid);

    LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo();

    /**
     * ChannelChatFilter calls this repeatedly and accepts null, in which case none of its guest or
     * rate-limit rules apply.
     */
    ChannelInfo getCurrentChannelInfo();

    String getTemplateId();

    String getTimestamp();

    void joinChannel(long uid, long ASid, String extTicket, String extra, HashMap<String, String> extendInfo);

    boolean isChannelVP();

    void requestChannelUserInfos(long uid);

    /**
     * Three overloads request user infos for one uid, a List of uids or an array of uids.
     */
    void requestChannelUserInfos(List<Long> userIds);

    void requestChannelUserInfos(long[] userIds);

    void setPublicCommonShowByAudioAndVideo(boolean canShow);

    void forbidSubChannelText(long topSid, long subSid, int type);

    void joinChannelPrepare(String key, IChannelLinkPrepare channelLinkPrepare);

    boolean getMicisMulMic();

    boolean getMicisMulMicaccept();

    long getCurrentTopMicId();

    void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick singleChannelKick, String extTicket, String extra, HashMap<String, String> extendInfo);

    int getSubChannelOnlineCount(long currentSubSid);

    void sessMicKickOffReq(long ancharId);

    void sessMicTuorenReq(long uid);

    void sessMicDisableReq(boolean disable);

    void sessMicLeaveReq();

    void sessMicJoinReq();

    void reqeustUserChatCtrl(long currentSubSid);

    boolean isOpenMic();

    void openMic(boolean speak);

    /**
     * openMic has a no-argument form and a form that takes speak; closeMic is the counterpart.
     */
    void openMic();

    void closeMic();

    List<Long> getCurrentMicQueue();

    void sendChannelOneChatOne(SessOneChat sessOneChat);

    int getTopMicIntervaladdMic();

    void appendChannelMsg(ChannelMessage msg);

    long getPreSubSid();

    long getPreTopSid();

    long getPreTopASid();

    long toUnsignedLong(int anInt);

    ArrayList<Long> getForbiddenTextUserIdList();

    boolean getPublicCommonShowPosition();

    /**
     * ChannelChatFilter dereferences the result directly, reading its isReqSuccess flag and
     * channelAdminList.
     */
    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    void sessInviteChorusMicReq(long yyId, boolean checkMember);

    boolean isChannelPOLICE();

    boolean isChannelOW();

    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    ChannelState getChannelState();

    void getSubChannelDisableInfo(long topSid, long subSid);

    String getReToken();

    String getReComeType();

    boolean isUserInMicOrder(long yyId);

    HashMap<String,String> getExtendInfo();

    long getTopMicIntervall();

    LongSparseArray<Long> getMicMutiList();

    boolean currentChannelIsMobileLive();

    int getChannelTotalOnlineCount();

    ArrayList<Integer> getSpecificChannelAppIdInfo();
}
