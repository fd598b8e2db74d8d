/*
 * Fetches the video menu list for the logged-in user from the "moment" servant. The request
 * carries only the user ID. Caching is always on, and every instance shares the fixed key
 * "getVideoMenuList".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.VideoMenuListReq;
import MDW.VideoMenuListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 
 * 获取视频菜单列表
 * 
 */
public class ProGetVideoMenuList extends ProtocolWrapper<VideoMenuListRsp> {

    public static final long INIT_BEGIN_ID = -1;

    @Override
    public String getFuncName() {
        return "getVideoMenuList";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	VideoMenuListReq req = new VideoMenuListReq();
        req.tId = getLoginUserIdPriority();
        map.put("tReq", req);
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    /*************************** 缓存控制部分 *****************************/
    @Override
    protected String getCacheKey() {
        return "getVideoMenuList";
    }

    @Override
    protected VideoMenuListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	VideoMenuListRsp getVideoMenuListRsp = null;
        // Also checks that packet is non-null, so a zero code with no packet returns null instead
        // of reading from it.
        if (code != null && code == 0 && packet != null) {
        	getVideoMenuListRsp = new VideoMenuListRsp();
            getVideoMenuListRsp = packet.getByClass("tRsp", getVideoMenuListRsp);
        }
        return getVideoMenuListRsp;
    }

}
