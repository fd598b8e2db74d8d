/*
 * Contract for true-love features: treasure sign-in and group queries, privilege likes, medals,
 * anchor room IDs, renewal tips, lun-mai checks and a red-dot flag.
 */
package com.garvato.core.truelove;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;
import com.garvato.core.channel.ChannelMessage;

import java.util.ArrayList;

public interface ITrueLoveCore extends IBaseCore {

    void queryTreasureFirstSignIn(long uid, long channelId);

    void queryShenquPrivilegeLikeStatus(long uid, long channelId);

    void shenquPrivilegeLikeAdd(long uid, long anchorId);

    /**
     * Takes Uint32 uids in an ArrayList rather than longs.
     */
    void queryTreasureInfosByUid(ArrayList<Uint32> uids, int headflag);

    void queryTLoveAutoFlw(long uid);


    void queryGetMedalDefault(long uid);

    /**
     * Builds and returns a ChannelMessage from the given sid, rank and status values.
     */
    ChannelMessage setTureLoveOpenChannelMessage(long sid, String previousUid, String processStatus, int currRank, boolean isPopShow);

    void queryAllTloveAnchor(long anchorId);

    void queryAnchorRoomId(long anchorId);

    /**
     * Returns a room ID directly, whereas queryAnchorRoomId returns void.
     */
    long getRoomId(long anchorId);

    void queryAnchorFansNum(long anchorId);




    void queryCloseXuFeiTips(long openId, long uid);

    boolean queryIsDueOver(long uid, long anchorId);



    /**
     * Returns a boolean at once and also takes an IQueryRoomIdCallBack.
     */
    boolean isLunMaiChannel(long anchorUid, IQueryRoomIdCallBack callBack);




    /**
     * startIndex and queryCount select one page of the group's users; the rank query pages the
     * same way.
     */
    void queryTreasureGroupUserInfo(long gid, int startIndex, int queryCount);

    void queryTreasureGroupRankInfo(long gid, int startIndex, int queryCount);


    /**
     * Dismiss and isClick share the red-dot state; setMedalFlag and getMedalFlag pair as a write
     * and a read.
     */
    void dismissTureLoveRedDot();

    boolean isClickTrueLoveRedDot();

    void setMedalFlag(boolean isFlag);

    boolean getMedalFlag();

}
