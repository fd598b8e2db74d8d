/*
 * Fetches a page of comments from the moment servant, starting at the id given to the constructor.
 * handle casts the raw "tRsp" entry instead of decoding it into a prototype, and the cache key
 * comes from the yyuid held by ImClient.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CommentListReq;
import MDW.CommentListRsp;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询评论列表
 */
public class ProGetCommentList extends ProtocolWrapper<CommentListRsp> {

    private long mNextCommentId;

    public ProGetCommentList(long nId) {
        mNextCommentId = nId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getCommentList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        CommentListReq req = new CommentListReq();
        // Only the user id and the begin id are sent.
        req.tId = this.getLoginUserIdPriority();
        req.lBeginId = mNextCommentId;
        params.put("tReq", req);
    }

    @Override
    protected CommentListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        CommentListRsp rsp = null;
        if (ret != null && ret == 0) {
            rsp = new CommentListRsp();
            rsp = (CommentListRsp) pkt.get("tRsp");
        }
        return rsp;
    }

    @Override
    protected String getCacheKey() {
        // Depends only on the user: yyuid 1001 gives "1001". The begin id is left out, so every
        // page shares one key.
        return "" + ImClient.getYYuid();
    }
}
