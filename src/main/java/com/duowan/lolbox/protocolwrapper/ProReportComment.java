/*
 * Sends reportComment on the moment servant for one comment inside one moment. The logged-in user
 * id and both ids travel in a ReportCommentReq under tReq. handle returns the result code
 * unchanged and, unlike ProRemoveComment, posts no event.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReportCommentReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

// 举报评论
public class ProReportComment extends ProtocolWrapper<Integer>{

    private long momentId;
    private long commentId;
    
    /**
     * The moment id comes first, then the comment id. Both are long, so passing them in the wrong
     * order would compile.
     */
    public ProReportComment(long momentId, long commentId){
        super();
        this.momentId = momentId;
        this.commentId = commentId;
    }
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "reportComment";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParams(Map<String, Object> mParams) {
        ReportCommentReq req = new ReportCommentReq();
        req.lMomId = momentId;
        req.lComId = commentId;
        req.tId = getLoginUserIdPriority();
        mParams.put("tReq", req);
    }


    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        // The response packet is not read.
        return iRet;
    }

}
