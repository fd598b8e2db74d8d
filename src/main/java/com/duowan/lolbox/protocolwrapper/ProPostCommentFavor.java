/*
 * Sends a favor operation opType on one comment of a moment via postCommentFavor on the moment
 * servant, and never caches the result. handle acts only on data from the network. On code 0 it
 * posts a BoxFavorCommentEvent with the moment id, comment id and operation; on a negative code it
 * returns the server's sFailHint.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.PostCommentFavorReq;
import MDW.PostCommentFavorRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxFavorCommentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProPostCommentFavor extends ProtocolWrapper<String> {

    private long momentId;
    private long commentId;
    private int opType;

    public ProPostCommentFavor(long momentId, long commentId, int opType) {
        this.momentId = momentId;
        this.commentId = commentId;
        this.opType = opType;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "postCommentFavor";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        PostCommentFavorReq req = new PostCommentFavorReq();

        req.tId = getLoginUserIdPriority();
        req.lMomId = momentId;
        req.lComId = commentId;
        req.iOp = opType;

        param.put("tReq", req);
    }

    @Override
    protected String handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {
        // Null is returned for success, for a positive or missing code and for non-network data; a
        // string can only come from a negative code.
        String tRspString = null;
        if ((dataFrom == DataFrom.NET)) {
            if (respCode != null) {
                if (respCode == 0) {
                    PostCommentFavorRsp resp = new PostCommentFavorRsp();
                    // The decoded tRsp is not used on success; only the constructor fields go into
                    // the event.
                    resp = pack.getByClass("tRsp", resp);
                    BoxFavorCommentEvent event = new BoxFavorCommentEvent();
                    event.momentId = momentId;
                    event.commentId = commentId;
                    event.op = opType;
                    EventBus.getDefault().post(event);
                } else if (respCode < 0) {
                    PostCommentFavorRsp resp = new PostCommentFavorRsp();
                    resp = pack.getByClass("tRsp", resp);
                    tRspString = resp.sFailHint;
                }
            }
        }
        return tRspString;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }
}
