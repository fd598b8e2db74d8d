/*
 * Searches videos on the "moment" servant by keyword. Callers set the public mKey before the
 * request is built, and setParams copies it with the login user id into a SearchVideoReq. handle
 * decodes "tRsp" into a SearchVideoRsp only when the return code is 0, and otherwise returns null.
 * The same mKey also forms the cache key.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SearchVideoReq;
import MDW.SearchVideoRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSearchVideo extends ProtocolWrapper<SearchVideoRsp> {

    public String mKey;

    @Override
    public String getFuncName() {
        return "searchVideo";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        SearchVideoReq req = new SearchVideoReq();
        req.tId = getLoginUserIdPriority();
        req.sKeyWord = mKey;
        params.put("tReq", req);
    }

    @Override
    protected SearchVideoRsp handle(DataFrom dataFrom, Integer ret,
            UniPacket packet) {
        SearchVideoRsp result = null;
        if (ret != null && ret == 0) {
            SearchVideoRsp rsp = new SearchVideoRsp();
            result = packet.getByClass("tRsp", rsp);
        }
        return result;
    }
    
    @Override
    protected String getCacheKey() {
        // An unset or empty keyword maps to the empty string, so all such searches share one key;
        // for example "abc" gives "abc" and null gives "".
        return TextUtils.isEmpty(mKey) ? "" : mKey;
    }

}
