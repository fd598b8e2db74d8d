/*
 * Builds artist sign-in, fan-ranking and fan-count requests from plain Java arguments, sends each
 * with sendEntRequest, and turns the matching responses into IArtistClient notifications. Each
 * request method fills an ArtistProtocol request object and returns at once. The result arrives
 * later in onReceive, which picks the response class by its max type and then its min type, casts
 * it, and forwards its fields to a named client callback. The constructor registers this instance
 * for those events. A fixed list of four home-page tabs is kept for getAnchorTabList.
 */
package com.garvato.core.artist;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ArtistImpl extends AbstractBaseCore implements IArtistCore {

    // 已支持的tab列表
    private List<Integer> mSupportTabIdList = new ArrayList<Integer>() {{
        // Ids 1 to 4, the same ids the default tabs below are built with.
        add(1);
        add(2);
        add(3);
        add(4);
    }};

    /**
     * Four tabs in display order, ids 1 to 4, each built with 1 as third argument and null as
     * fourth; getAnchorTabList hands out this very list object.
     */
    private List<AnchorTabInfo> mDefaultTabs = new ArrayList<AnchorTabInfo>() {{
        add(new AnchorTabInfo(1,"动态", 1, null));
        add(new AnchorTabInfo(2,"回放", 1, null));
        add(new AnchorTabInfo(3,"作品", 1, null));
        add(new AnchorTabInfo(4,"个人档", 1, null));
    }};

	public ArtistImpl() {
		CoreManager.addClient(this);
        ArtistProtocol.registerProtocols();
    }

    @Override
    public void questArtistSignInfo(long uid, Set<Uint32> anchorIdList, String date, int owFilter, int queryAnchorSigninInfo, int queryUserAnchorTotalInfo, int queryUserAnchorRank) {
        // anchorIdList and date go into the request unchanged; every int or long flag is wrapped
        // as Uint32. The reply is handled in the PCliIsSignin2Rsp branch of onReceive.
        ArtistProtocol.PCliIsSignin2Req req = new ArtistProtocol.PCliIsSignin2Req();
        req.uid = Uint32.toUInt(uid);
        req.anchorIdList = anchorIdList;
        req.date = date;
        req.owFilter = Uint32.toUInt(owFilter);
        req.queryAnchorSigninInfo = Uint32.toUInt(queryAnchorSigninInfo);
        req.queryUserAnchorTotalInfo = Uint32.toUInt(queryUserAnchorTotalInfo);
        req.queryUserAnchorRank = Uint32.toUInt(queryUserAnchorRank);
        sendEntRequest(req);
        // Logs the wrapped Uint32 values, not the raw arguments.
        MLog.debug("hsj","ArtistImpl questArtistSignInfo uid="+req.uid+" queryAnchorSigninInfo="+req.queryAnchorSigninInfo+" queryUserAnchorTotalInfo="+req.queryUserAnchorTotalInfo+" queryUserAnchorRank="+req.queryUserAnchorRank);
    }

    @Override
    public void artistSign(long uid, long anchorId, int querySignInfo, int queryAnchorTodaySigninInfo, int queryUserAnchorTotalInfo, int queryUserAnchorRank, int queryUserSignCalendar,String termType) {
        // Sends a sign-in for one anchor; the reply comes back through the PCliSignin2Rsp branch
        // of onReceive as onArtistSign.
        ArtistProtocol.PCliSignin2Req pCliSignin2Req = new ArtistProtocol.PCliSignin2Req();
        pCliSignin2Req.uid = Uint32.toUInt(uid);
        pCliSignin2Req.anchorId = Uint32.toUInt(anchorId);
        pCliSignin2Req.querySignInfo = Uint32.toUInt(querySignInfo);
        pCliSignin2Req.queryAnchorTodaySigninInfo = Uint32.toUInt(queryAnchorTodaySigninInfo);
        pCliSignin2Req.queryUserAnchorTotalInfo = Uint32.toUInt(queryUserAnchorTotalInfo);
        pCliSignin2Req.queryUserAnchorRank = Uint32.toUInt(queryUserAnchorRank);
        pCliSignin2Req.queryUserSignCalendar = Uint32.toUInt(queryUserSignCalendar);
        // A null or empty termType adds no TERM_TYPE key to extendInfo, so the request carries no
        // sign-in source at all.
        if(!StringUtils.isEmpty(termType))
        pCliSignin2Req.extendInfo.put(ArtistProtocol.PCliSignin2Req.TERM_TYPE,termType);//签到来源
        sendEntRequest(pCliSignin2Req);
        MLog.info("hsj","ArtistImpl artistSign");
    }

    @Override
    public void queryAnchorDaySignCount(long uid, Set<Uint32> anchorIdList, String date) {
        // Reply arrives as PCliQueryAnchorDaySign2CountRsp and is forwarded as
        // onAnchorDaySignCount together with anchorInfoList and appdata.
        ArtistProtocol.PCliQueryAnchorDaySign2CountReq pCliQueryAnchorDaySign2CountReq = new ArtistProtocol.PCliQueryAnchorDaySign2CountReq();
        pCliQueryAnchorDaySign2CountReq.uid = Uint32.toUInt(uid);
        pCliQueryAnchorDaySign2CountReq.anchorIdList = anchorIdList;
        pCliQueryAnchorDaySign2CountReq.date = date;
        sendEntRequest(pCliQueryAnchorDaySign2CountReq);
        MLog.debug("hsj","ArtistImpl queryAnchorDaySignCount");
    }

    @Override
    public void queryMyFansListInfo(long uid, long anchorId) {
        // Reply arrives under HARDCORE_FAN_RANGE_MAX as MyFanIntimacyRankRsp and is forwarded as
        // onMyFansListInfo.
        ArtistProtocol.MyFanIntimacyRankReq pMyFanIntimacyRankReq = new ArtistProtocol.MyFanIntimacyRankReq();
        pMyFanIntimacyRankReq.uid = Uint32.toUInt(uid);
        pMyFanIntimacyRankReq.anchorId = Uint32.toUInt(anchorId);
        sendEntRequest(pMyFanIntimacyRankReq);
        MLog.debug("hsj","ArtistImpl queryMyFansListInfo");
    }

    @Override
    public void queryAnchorFansList(long anchorId, int pageNo, int pageSize) {
        ArtistProtocol.FanIntimacyRangeReq pFanIntimacyRangeReq = new ArtistProtocol.FanIntimacyRangeReq();
        pFanIntimacyRangeReq.anchorId = Uint32.toUInt(anchorId);
        // pageNo counts from 1: pageNo 3 with pageSize 20 gives offset 40, and pageNo 1 gives 0.
        int offset = (pageNo - 1) * pageSize;
        pFanIntimacyRangeReq.offset = Uint32.toUInt(offset);
        pFanIntimacyRangeReq.size = Uint32.toUInt(pageSize);
        sendEntRequest(pFanIntimacyRangeReq);
        MLog.debug("hsj","ArtistImpl queryAnchorFansList");
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol p) {
        // The max type picks the message family and the min type the exact response class; each
        // cast is made only after its min type matched, and any other combination is dropped
        // without a notification.
        if (p.getMaxType().equals(ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS)) {
            if (p.getMinType().equals(ArtistProtocol.PCliIsSignin2Rsp.sMinType)) {
                ArtistProtocol.PCliIsSignin2Rsp rsp = (ArtistProtocol.PCliIsSignin2Rsp) p;
                MLog.debug("hsj", "ArtistImpl PCliIsSignin2Rsp result=" + rsp.result + " isSigninInfo=" + rsp.isSigninInfo.toString());
                // The arguments go positionally to onArtistSignInfo, unwrapped from Uint32 to int
                // or long, so their order must stay in step with that callback's parameters.
                notifyClients(IArtistClient.class, "onArtistSignInfo", rsp.result.intValue(), rsp.resCode.intValue(), rsp.uid.longValue(), rsp.anchorIdList, rsp.date, rsp.owFilter.intValue(), rsp.queryAnchorSigninInfo.intValue(), rsp.queryUserAnchorTotalInfo.intValue(), rsp.queryUserAnchorRank.intValue(), rsp.isOw.intValue(), rsp.isSigninInfo,rsp.appdata);
            } else if (p.getMinType().equals(ArtistProtocol.PCliSignin2Rsp.sMinType)) {
                ArtistProtocol.PCliSignin2Rsp rsp = (ArtistProtocol.PCliSignin2Rsp) p;
                MLog.info("hsj", "ArtistImpl PCliSignin2Rsp result=" + rsp.result+";userExperience="+rsp.userExperience);
                notifyClients(IArtistClient.class, "onArtistSign", rsp.result.intValue(), rsp.resCode.intValue(), rsp.uid.longValue(), rsp.anchorId.longValue(), rsp.seq.intValue(),
                        rsp.contCount.intValue(), rsp.userExperience.intValue(), rsp.anchorTodaySignCount.intValue(), rsp.userForAnchorTotalCount.intValue(), rsp.maxContSignCount.intValue(),rsp.rank.intValue());
            } else if (p.getMinType().equals(ArtistProtocol.PCliQueryAnchorDaySign2CountRsp.sMinType)) {
                ArtistProtocol.PCliQueryAnchorDaySign2CountRsp rsp = (ArtistProtocol.PCliQueryAnchorDaySign2CountRsp) p;
                MLog.debug("hsj", "ArtistImpl PCliQueryAnchorDaySign2CountRsp result=" + rsp.result);
                notifyClients(IArtistClient.class, "onAnchorDaySignCount", rsp.result.intValue(), rsp.resCode.intValue(), rsp.uid.longValue(), rsp.anchorIdList, rsp.date, rsp.anchorInfoList,rsp.appdata);
            }
        } else if (p.getMaxType().equals(ArtistProtocol.MsgMaxType.HARDCORE_FAN_RANGE_MAX)) {
            if (p.getMinType().equals(ArtistProtocol.FanIntimacyRangeRsp.sMinType)) {
                ArtistProtocol.FanIntimacyRangeRsp rsp = (ArtistProtocol.FanIntimacyRangeRsp) p;
                MLog.debug("hsj", "ArtistImpl FanIntimacyRangeRsp result=" + rsp.result +" anchorId="+rsp.anchorId+ " list=" + rsp.mlist.toString());
                // The echoed offset is passed as offset + 1, so a reply with offset 40 reaches the
                // client as 41, next to the page size.
                notifyClients(IArtistClient.class, "onAnchorFansList", rsp.result.intValue(),rsp.anchorId.longValue(),rsp.mlist,rsp.offset.intValue()+1,rsp.size.intValue());
            }else if(p.getMinType().equals(ArtistProtocol.MyFanIntimacyRankRsp.sMinType))
            {
                ArtistProtocol.MyFanIntimacyRankRsp rsp = (ArtistProtocol.MyFanIntimacyRankRsp) p;
                // Stays 0 when the reply carries no fansRankListLimit entry or an empty one.
                int maxRankNum = 0;
                MLog.debug("hsj","ArtistImpl MyFanIntimacyRankRsp result="+rsp.result+" anchorId="+rsp.anchorId+" info="+rsp.mInfo.toString()+" limit="+ rsp.extendInfo.get("fansRankListLimit"));
                // The limit travels as a string in extendInfo; a value that isn't a decimal
                // integer makes Integer.parseInt throw NumberFormatException out of onReceive
                // before any client is notified.
                if(!StringUtils.isEmpty(rsp.extendInfo.get("fansRankListLimit"))){
                    maxRankNum = Integer.parseInt(rsp.extendInfo.get("fansRankListLimit"));
                }
                notifyClients(IArtistClient.class, "onMyFansListInfo", rsp.result.intValue(),rsp.uid.longValue(),rsp.anchorId.longValue(),rsp.mInfo,maxRankNum);
            }
        }else if (p.getMaxType().equals(ArtistProtocol.MsgMaxType.MOBENT_MAX)) {
            // In this family the client is notified before the log line, and the response is cast
            // again at each field access instead of once into a local.
            if (p.getMinType().equals(ArtistProtocol.PQueryUserFansNumRsp.sMinType)) {
                notifyClients(IArtistClient.class, "onUserFansNumRsp", ((ArtistProtocol.PQueryUserFansNumRsp) p).result.intValue(),
                        ((ArtistProtocol.PQueryUserFansNumRsp) p).uid.longValue(),((ArtistProtocol.PQueryUserFansNumRsp) p).count.intValue());
                MLog.debug("hsj", "ArtistImpl PQueryUserFansNumRsp result=" + ((ArtistProtocol.PQueryUserFansNumRsp) p).result +
                        " uid=" + ((ArtistProtocol.PQueryUserFansNumRsp) p).uid + " count=" + ((ArtistProtocol.PQueryUserFansNumRsp) p).count);
            }
            else if (p.getMinType().equals(ArtistProtocol.PQueryUserFansListRsp.sMinType)) {
                // As with the anchor fan list, the echoed offset goes out as offset + 1, followed
                // by the size.
                notifyClients(IArtistClient.class, "onUserFansListRsp", ((ArtistProtocol.PQueryUserFansListRsp) p).result.intValue(),
                        ((ArtistProtocol.PQueryUserFansListRsp) p).uid.longValue(),((ArtistProtocol.PQueryUserFansListRsp) p).userList,
                        ((ArtistProtocol.PQueryUserFansListRsp) p).offset.intValue()+1,((ArtistProtocol.PQueryUserFansListRsp) p).size.intValue());
                MLog.debug("hsj", "ArtistImpl PQueryUserFansListRsp result=" + ((ArtistProtocol.PQueryUserFansListRsp) p).result +
                        " uid=" +((ArtistProtocol.PQueryUserFansListRsp) p).uid+ " userList=" +((ArtistProtocol.PQueryUserFansListRsp) p).userList.toString());
            }
            else if (p.getMinType().equals(ArtistProtocol.PBatchQueryFansNumRsp.sMinType)) {
                notifyClients(IArtistClient.class, "onBatchQueryFansNumRsp", ((ArtistProtocol.PBatchQueryFansNumRsp) p).result.intValue(),
                        ((ArtistProtocol.PBatchQueryFansNumRsp) p).uid.longValue(),((ArtistProtocol.PBatchQueryFansNumRsp) p).fansnumlist);
                MLog.debug("hsj", "ArtistImpl pBatchQueryFansNumRsp result=" + ((ArtistProtocol.PBatchQueryFansNumRsp) p).result +
                        " uid=" + ((ArtistProtocol.PBatchQueryFansNumRsp) p).uid + " fansnumlist=" +((ArtistProtocol.PBatchQueryFansNumRsp) p).fansnumlist.toString());
            }
        }
    }

    @Override
    public List<AnchorTabInfo> getAnchorTabList() {
        // Returns the field itself, so a caller that changes the list changes what every later
        // call sees.
        return mDefaultTabs;
    }

    @Override
    public void queryUserFansNum(long uid) {
        ArtistProtocol.PQueryUserFansNumReq req = new ArtistProtocol.PQueryUserFansNumReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
        MLog.debug("hsj", "ArtistImpl queryUserFansNum useid=" + uid);
    }

    @Override
    public void queryUserFansList(long uid, int pageNo,int pageSize) {
        ArtistProtocol.PQueryUserFansListReq req = new ArtistProtocol.PQueryUserFansListReq();
        req.uid = Uint32.toUInt(uid);
        // Same 1-based paging as queryAnchorFansList: pageNo 2, pageSize 10 gives offset 10.
        int offset = (pageNo - 1) * pageSize;
        req.offset = Uint32.toUInt(offset);
        req.size = Uint32.toUInt(pageSize);
        sendEntRequest(req);
        MLog.debug("hsj", "ArtistImpl queryUserFansList userid=" + uid);
    }

    @Override
    public void batchQueryFansNum(long uid, List<Uint32> uidList) {
        ArtistProtocol.PBatchQueryFansNumReq req = new ArtistProtocol.PBatchQueryFansNumReq();
        req.uid = Uint32.toUInt(uid);
        // The list is stored in the request as given, and uidList must not be null, because the
        // log line calls size() on it after the request has been sent.
        req.uidList = uidList;
        sendEntRequest(req);
        MLog.debug("hsj", "ArtistImpl pBatchQueryFansNumReq userid=" + uid +" uidList.size="+uidList.size());
    }
}
