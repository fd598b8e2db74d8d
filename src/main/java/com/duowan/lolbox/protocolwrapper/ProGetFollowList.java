/*
 * Fetches a page of a follow list from the servant ProtocolWrapper gives by default, since
 * getServantName is not overridden. The constructor values, the login user id and an IdRange built
 * from beginId go into a FollowListReq, and handle decodes "tRsp" when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FollowListReq;
import MDW.FollowListRsp;
import MDW.IdRange;
import MDW.LocationInf;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetFollowList extends ProtocolWrapper<FollowListRsp> {
    /**
     * Public value of -1 for callers to use; this class itself never reads it.
     */
    public static final int INIT_BEGIN_ID = -1;
    private int beginId;
    private int num;
    private int type;
    private int sortType;
    private LocationInf locInf;

    public ProGetFollowList(int beginId, int num, int type, int sortType, LocationInf locInf) {
        this.beginId = beginId;
        this.num = num;
        this.type = type;
        this.sortType = sortType;
        this.locInf = locInf;
    }

    @Override
    public String getFuncName() {
        return "getFollowList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        FollowListReq req = new FollowListReq();
        req.iNum = num;
        req.iSortType = sortType;
        req.iType = type;
        req.tId = getLoginUserIdPriority();
        req.tLoc = locInf;
        // The second IdRange field is fixed at -1.
        req.tRange = new IdRange(beginId, -1L);
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        // Keyed by user and list type, so yyuid 1001 with type 2 gives "1001_2". beginId, num,
        // sortType and the location are left out.
        return getLoginUserIdPriority().yyuid + "_" + type;
    }

    @Override
    protected FollowListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        FollowListRsp rsp = null;
        if (ret != null && ret == 0) {
            FollowListRsp r = new FollowListRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

}
