/*
 * Posts one emoji bullet-screen entry on a moment through postEmoBulletScreen on the moment
 * servant. The constructor values are copied straight into the request along with the login user
 * id. handle decodes tRsp for any non-null response code, including failures, and returns null
 * only when no code arrived.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.EmoBulletScreenInfo;
import MDW.PostEmoBulletScreenReq;
import MDW.PostEmoBulletScreenRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProPostEmoBulletScreen extends ProtocolWrapper<PostEmoBulletScreenRsp> {

    private long mMomId;
    private EmoBulletScreenInfo mInfo;
    private long mVideoDuration;
    private int mFrom;
    private int mOpFrom;

    public ProPostEmoBulletScreen(long momId, EmoBulletScreenInfo info, long videoDuration, int from, int opFrom) {
        mMomId = momId;
        mInfo = info;
        mVideoDuration = videoDuration;
        mFrom = from;
        mOpFrom = opFrom;
    }

    @Override
    public String getFuncName() {
        return "postEmoBulletScreen";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        PostEmoBulletScreenReq tReq = new PostEmoBulletScreenReq();
        tReq.tId = getLoginUserIdPriority();
        tReq.lMomId = mMomId;
        tReq.tInfo = mInfo;
        // The constructor's videoDuration is sent as the request's lVideoTime field.
        tReq.lVideoTime = mVideoDuration;
        tReq.iFrom = mFrom;
        tReq.iOpFrom = mOpFrom;
        params.put("tReq", tReq);
    }

    @Override
    protected PostEmoBulletScreenRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {
        PostEmoBulletScreenRsp tRsp = null;
        // A non-zero code still decodes the body, so callers get a response object back for
        // failures too and must check the code themselves.
        if (respCode != null) {
            tRsp = new PostEmoBulletScreenRsp();
            tRsp = pack.getByClass("tRsp", tRsp);
        }
        return tRsp;
    }

}
