package com.garvato.core.artist;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Set;

/**
 * Artist sign-in, fan-ranking and fan-count requests. Every method only sends a request; results
 * arrive later through IArtistClient callbacks.
 */
public interface IArtistCore extends IBaseCore {

    /**
     * 判断用户是否在当前主播名下是否已签到，及应用内道具或道具套装的签到信息
     *
     * @param uid
     *          用户id
     * @param anchorIdList
     *          主播id列表
     * @param date
     *          日期yyyyMMdd
     * @param owFilter
     *          (1-包月2-一次性3-包年,4-周租包，如果不传，默认是1,默认是peropackage_id,如果传0,一次性,包月和包年都会显示出来))
     * @param queryAnchorSigninInfo
     *           是否查询各个主播名下连续签到信息 1-查询 2-不查询 如果不传，默认不查询
     * @param queryUserAnchorTotalInfo
     *           是否查询用户累计给各个主播签到次数,连续签到天数 1-查询 2-不查询 如果不传，默认不查询
     * @param queryUserAnchorRank
     *          是否查询我在这些主播名下的排名信息(客户端没传有道具时，isSigninInfo为空，不需要查询）1-查询 2-不查询 如果不传，默认不查询
     */
    void questArtistSignInfo( long uid, Set<Uint32> anchorIdList, String date, int owFilter,int queryAnchorSigninInfo,int queryUserAnchorTotalInfo ,int queryUserAnchorRank);

/**
     * 主播签到
     * @param uid
     *          用户id(int)
     * @param anchorId
     *          主播id(int)
     * @param querySignInfo
     *          是否查询已签道具,1:可以获取已签的道具列表
     * @param queryAnchorTodaySigninInfo
     *          是否查询当前主播签到数,1:可以获取当前主播,当天的签到数
     * @param queryUserAnchorTotalInfo
     *          是否查询我在这个主播名下的签到次数统计信息(总次数，连续几天),1:可以获取,默认不查,连续天数只有开通过后才去查,要不就是0
     * @param queryUserAnchorRank
     *          是否查询我在这个主播名下的排名
     * @param queryUserSignCalendar
     *          是否查询我的签到情况(势力的值，和日历),1:可以查询,默认不查
     * @param termType
     *          签到来源,为空时不传
     */
    void artistSign(long uid, long anchorId, int querySignInfo, int queryAnchorTodaySigninInfo, int queryUserAnchorTotalInfo, int queryUserAnchorRank, int queryUserSignCalendar,String termType);

    /**
     * 查询粉丝签到数
     * @param uid
     * @param anchorIdList
     * @param date
     */
    void queryAnchorDaySignCount(long uid, Set<Uint32> anchorIdList, String date);

    /**
     * 我的榜
     * @param uid
     * @param anchorId
     */
    void queryMyFansListInfo(long uid,long anchorId);

    /**
     * 主播粉丝榜
     * @param anchorId
     * @param pageNo
     * @param pageSize
     */
    void queryAnchorFansList(long anchorId,int pageNo,int pageSize);

    //获取[主页Tab]的列表
    List<AnchorTabInfo> getAnchorTabList();

    /**
     * Result arrives as onUserFansNumRsp with the result code, the uid and the count.
     */
    void queryUserFansNum(long uid);
    /**
     * pageNo starts at 1 and is turned into offset (pageNo - 1) * pageSize. The reply comes back
     * as onUserFansListRsp with the offset plus one, not the page number.
     */
    void queryUserFansList(long uid, int pageNo,int pageSize);
    /**
     * uidList must be non-null. The counts come back in onBatchQueryFansNumRsp.
     */
    void batchQueryFansNum(long uid, List<Uint32> uidList);
}
