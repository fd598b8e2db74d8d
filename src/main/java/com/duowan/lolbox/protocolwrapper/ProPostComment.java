/*
 * Posts a comment, or a reply when a target user and comment are given, to a moment through
 * postComment on the moment servant. handle posts a BoxPostCommentEvent on the default EventBus in
 * both branches, so listeners hear about every reply. When a code arrives it also updates the
 * moment's comment count through ProGetMomentContent.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.PostCommentReq;
import MDW.PostCommentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxPostCommentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProPostComment extends ProtocolWrapper<PostCommentRsp> {

    private long momId;
    private String content;
    /**
     * -1 in either reply field is what the two-argument constructor passes for a top-level
     * comment.
     */
    private long replyToYyuid = -1;
    private long replyToComId = -1;

    public ProPostComment(long momId, String content, long replyToYyuid, long replyToComId) {
        this.momId = momId;
        this.content = content;
        this.replyToYyuid = replyToYyuid;
        this.replyToComId = replyToComId;
    }

    public ProPostComment(long momId, String content) {
        this(momId, content, -1, -1);
    }
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "postComment";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        PostCommentReq req = new PostCommentReq();
        req.tId = getLoginUserIdPriority();

        req.lMomId = momId;
        req.sContent = content;
        req.lReplyToYyuid = replyToYyuid;
        req.lReplyToComId = replyToComId;
        param.put("tReq", req);
    }

    @Override
    protected PostCommentRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        PostCommentRsp result = null;

        // Any non-null code takes this path, not only 0. tRsp is decoded, the count is updated
        // with true, and the event carries the code and the result.
        if (respCode != null) {
            PostCommentRsp resp = new PostCommentRsp();
            result = pack.getByClass("tRsp", resp);

            ProGetMomentContent.setCommontCount(momId, true);
           
            EventBus.getDefault().post(new BoxPostCommentEvent(respCode, result));
        }else{
            // With no code, the event carries null for both code and result.
            EventBus.getDefault().post(new BoxPostCommentEvent(null, null));
        }

        return result;
    }
}
