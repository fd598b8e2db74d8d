/*
 * Builds a search for users by nickname and reads back the reply. The keyword from the constructor
 * and the public mYyuid field go into a SearchNickNameReq under "tReq". mYyuid is set by callers
 * before the request is built. When the return code is 0, the "tRsp" entry of the reply packet is
 * decoded into a SearchNickNameRsp. shouldCache returns false for this request.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SearchNickNameReq;
import MDW.SearchNickNameRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 根据昵称搜索用户
 */
public class ProSearchNickName extends ProtocolWrapper<SearchNickNameRsp> {

    private String keyword = null;
    /**
     * Public and not set by the constructor; it stays 0 unless a caller writes it before setParams
     * runs.
     */
    public long mYyuid;

    /**
     * @param keyword 查询字符串
     */
    public ProSearchNickName(String keyword) {
        this.keyword = keyword;
    }

	@Override
	public String getFuncName() {
		return "searchNickName";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		final SearchNickNameReq req = new SearchNickNameReq();
		req.tId = getLoginUserIdPriority();
		req.sKeyWord = keyword;
		req.lYyuid = mYyuid;
    	params.put("tReq", req);

	}

	@Override
	protected SearchNickNameRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        SearchNickNameRsp rsp = null;
        // A missing or non-zero code returns null without reading the packet.
        if (ret != null && ret == 0) {
            SearchNickNameRsp nickNameRsp = new SearchNickNameRsp();
            rsp = packet.get("tRsp", nickNameRsp);
        }
        return rsp;
	}

    @Override
    protected boolean shouldCache() {
        return false;
    }
}
