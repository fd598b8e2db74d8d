/*
 * Fetches a page of the login user's followed-user list from the hezi servant. setParams copies
 * the count, list type, sort type and begin id into a FollowListReq, and handle decodes "tRsp"
 * into a FollowListExRsp when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FollowListExRsp;
import MDW.FollowListReq;
import MDW.IdRange;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询关注的用户列表
 */
public class ProGetFollowUserList extends ProtocolWrapper<FollowListExRsp> {

    private int mNum;
    private int mListType;
    private int mSortType;
    private long mNextBeginId;

    public ProGetFollowUserList(int num, int listType, int sortType, long nextBeginId) {
        mNum = num;
        mListType = listType;
        mSortType = sortType;
        this.mNextBeginId = nextBeginId;
    }

    @Override
    public String getServantName() {
        return "hezi";
    }

    @Override
    public String getFuncName() {
        return "getFollowUserList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        FollowListReq req = new FollowListReq();
        req.tId = getLoginUserIdPriority();
        req.iNum = mNum;
        req.iType = mListType;
        req.iSortType = mSortType;
        // Only lBeginId is assigned afterwards. The other IdRange fields keep what the no-argument
        // constructor gives, unlike ProGetFollowList, which passes -1 for the second field.
        req.tRange = new IdRange();
        req.tRange.lBeginId = mNextBeginId;
        params.put("tReq", req);
    }

    @Override
    protected FollowListExRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        FollowListExRsp rsp = null;
        if (ret != null && ret == 0) {
            FollowListExRsp r = new FollowListExRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

    @Override
    protected String getCacheKey() {
        // Depends only on the ImClient yyuid, for example "1001", so all list types, sort orders
        // and pages share one key.
        return "" + ImClient.getYYuid();
    }
}
