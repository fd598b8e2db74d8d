/*
 * Loads one moment with a page of its comments from the "moment" servant with the call
 * "getMomentContent", optionally aimed at a target comment. Responses are kept in a custom cache
 * keyed by the moment id. A successful network read stores the decoded MomentContentRsp, and a
 * first-page DB read returns that stored copy. The static setCommontCount and setFavorCount edit
 * that same cached entry in place, so readers of the cache see local comment and favor changes
 * before the next network fetch.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentReq;
import MDW.MomentContentRsp;
import MDW.MomentInf;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetMomentContent extends ProtocolWrapper<MomentContentRsp> {

    /**
     * Public, and also the whole cache key.
     */
    public long momId;
    private long lastComId;
    private long starYyuid;
    private int type;
    private long destCommentId; //目标评论id

    public ProGetMomentContent(long momtId, long lastComId) {
        this(momtId, lastComId, 0l, 0, 0);
    }

    /**
     * This form sends lastComId -1 and starYyuid 0, which makes it a first-page request for
     * shouldCache.
     */
    public ProGetMomentContent(long momtId, long lastComId, int type,  long destCommentId) {
        this(momtId, -1, 0l, type,destCommentId );
    }
    
    public ProGetMomentContent(long momtId, long lastComId, long starYyuid, int type,  long destCommentId) {
        this.momId = momtId;
        this.lastComId = lastComId;
        this.starYyuid = starYyuid;
        this.type = type;
        this.destCommentId = destCommentId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getMomentContent";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        MomentContentReq momentContentReq = new MomentContentReq();
        momentContentReq.tId = getLoginUserIdPriority();
        momentContentReq.lMomId = momId;
        momentContentReq.bReverse = true;
        momentContentReq.lLastComId = lastComId;
        momentContentReq.lStarYyuid = starYyuid;
        momentContentReq.iType = type;
        // The target comment id goes in lId; the two-argument form sends 0.
        momentContentReq.lId = destCommentId;
        m.put("tReq", momentContentReq);
    }

    @Override
    protected MomentContentRsp handle(DataFrom from, Integer result, UniPacket packet) {
        MomentContentRsp rsp = null;
        if(from == DataFrom.DB) {
            if(shouldCache()) {
                Object o = getCustomeCache(getCacheKey());
                // The type check keeps another kind of object stored under the same numeric key
                // from being returned.
                if(o != null && o instanceof MomentContentRsp) {
                    return (MomentContentRsp)o;
                }
            }
        } else {
            if (result != null && result == 0) {
                MomentContentRsp req = new MomentContentRsp();
                rsp = packet.getByClass("tRsp", req);
                // Stored whatever lastComId is, so a later page's response replaces the first-page
                // entry.
                if(null != rsp)setCustomCache(getCacheKey(), rsp);
            }
        }
        return rsp;
    }
    
    /**
     * Changes the cached comment count by one and clamps it at zero. For example, a count of 0
     * with isAdd false goes to -1 and then back to 0. Nothing happens when no MomentContentRsp is
     * cached for the id.
     */
    public static void setCommontCount(long momId,boolean isAdd){
        Object obj = getCustomeCache(momId+"");
        if(obj != null && obj instanceof MomentContentRsp){
            MomentContentRsp rsp = (MomentContentRsp)obj;
            rsp.tMoment.iComentCnt += isAdd?1:-1;
            rsp.tMoment.iComentCnt = Math.max(0, rsp.tMoment.iComentCnt);
            setCustomCache(momId+"", rsp);
        }
    }
    /**
     * Works the same way for favors and also sets isFavored to isAdd. For example, 5 with isAdd
     * true becomes 6 and marked favored.
     */
    public static void setFavorCount(long momId,boolean isAdd){
        Object obj = getCustomeCache(momId+"");
        if(obj != null && obj instanceof MomentContentRsp){
            MomentContentRsp rsp = (MomentContentRsp)obj;
            rsp.tMoment.iFavorCnt += isAdd?1:-1;
            rsp.tMoment.isFavored = isAdd;
            rsp.tMoment.iFavorCnt = Math.max(0, rsp.tMoment.iFavorCnt);
            setCustomCache(momId+"", rsp);
        }
    }

    @Override
    protected boolean shouldCache() {
        return lastComId == 0 || lastComId == -1;
    }

    @Override
    protected String getCacheKey() {
        // This key must match the keys built in the two static methods above; for example, momId
        // 42 gives "42".
        return momId + "";
    }
}
