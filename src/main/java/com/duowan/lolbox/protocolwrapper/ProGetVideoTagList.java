package com.duowan.lolbox.protocolwrapper;

import MDW.TagListReq;
import MDW.TagListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * Fetches the video tags of a given type from the "moment" servant, sending the type and the
 * logged-in user in "tReq". handle decodes "tRsp" only when the code is zero and the packet is
 * non-null, and returns null otherwise.
 */
public class ProGetVideoTagList extends ProtocolWrapper<TagListRsp> {

    private int mType;

    public ProGetVideoTagList(int type) {
        mType = type;
    }

    @Override
    public String getFuncName() {
        return "getVideoTagList";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        TagListReq req = new TagListReq();
        req.iType = mType;
        req.tId = getLoginUserIdPriority();
        map.put("tReq", req);
    }

    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    protected TagListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
        TagListRsp rsp = null;
        if (code != null && code == 0 && packet != null) {
            rsp = new TagListRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }

}
