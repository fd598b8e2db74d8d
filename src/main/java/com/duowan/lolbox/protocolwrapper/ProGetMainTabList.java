/*
 * Fetches the home-page tab list with a version check. The md5 saved from the last response is
 * sent back in the request, and each successful reply saves its new md5. Whenever the resulting
 * list is null or empty, the saved md5 is cleared to "", so the next request carries no version.
 * The result is cacheable only when the network-side handle result holds at least one tab, and it
 * goes under the fixed key "main_tab".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetMainTabListReq;
import MDW.GetMainTabListRsp;
import MDW.MainTabItem;

import android.util.DisplayMetrics;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.List;
import java.util.Map;

/**
 * <p>Description: 获取首页TAB</p>
 */

public class ProGetMainTabList  extends ProtocolWrapper<List<MainTabItem>> {

    @Override
    public String getFuncName() {
        return "getMainTabList";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        GetMainTabListReq req = new GetMainTabListReq();
        req.tId = getLoginUserIdPriority();
        // Falls back to "" when no md5 has been saved.
        req.sMd5 = getParamFromCache("md5", "");
        try {
            DisplayMetrics outMetrics = new DisplayMetrics ();
            req.sResolution = outMetrics.widthPixels+"*"+outMetrics.heightPixels;
        } catch (Exception e) {}
        m.put("tReq", req);
    }

    @Override
    protected List<MainTabItem> handle(DataFrom from, Integer result,
            UniPacket packet) {
        List<MainTabItem> tabList = null;
        if (result != null && result == 0) {
            GetMainTabListRsp rsq = new GetMainTabListRsp();
            GetMainTabListRsp rsp = packet.getByClass("tRsp", rsq);
            // Saved before the emptiness check below, which may clear it again.
            setParamToCache("md5", rsp.sMd5);
            tabList = rsp.vMainTabItem;
        }
        // Runs for any source and any result code; for example, a failed call with result 1 also
        // clears the md5.
        if(tabList == null || tabList.size()==0){
            setParamToCache("md5", "");
        }
        return tabList;
    }

    @Override
    protected boolean shouldCache() {
        return getHandleResult(DataFrom.NET) != null && getHandleResult(DataFrom.NET).size()>0;
    }

    @Override
    protected String getCacheKey() {
        return "main_tab";
    }

}
