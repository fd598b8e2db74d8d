/*
 * Fetches the lianmai switch setting over HTTP, parses it into one static LianMaiSwitchConfig, and
 * answers per-channel checks against it. isSwitchLianMaiOpen reads whatever queryLianMaiSwitch
 * last stored, so until a response has parsed it returns false for every channel.
 */
package com.garvato.core.lianmai;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.LinkUriProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 针对连麦是否开启而设置
 */
public class LianMaiSwitchUtils {

    private static LianMaiSwitchConfig mLianMaiConfig = null;

    public static void queryLianMaiSwitch() {
        RequestParam params = new DefaultRequestParam();
        UseCacheFirstAndGetNetworkCacheController cacheController = new UseCacheFirstAndGetNetworkCacheController();
        params.setCacheController(cacheController);
        String url = LinkUriProvider.LIANMAI_SWITCH_URL;
        RequestManager.instance().submitStringQueryRequest(url, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(this, "onResponse:" + response);
                // A null or empty body returns without touching the config, so an earlier config
                // stays in force.
                if(response == null || response.length() == 0) {
                    return;
                }
                try {

                    JSONObject jo = new JSONObject(response);
                    // The config is replaced before its fields are read, so if the lianmai key is
                    // missing, getInt throws and leaves a config with mode 0 and an empty
                    // whitelist, which makes every channel read as closed.
                    mLianMaiConfig = new LianMaiSwitchConfig();
                    mLianMaiConfig.lianmai = jo.getInt("lianmai");
                    JSONArray jaRoles = jo.optJSONArray("white");
                    // optJSONArray returns null when white is absent, and the loop then throws
                    // into the catch, keeping the mode already read and an empty whitelist.
                    for (int i = 0; i < jaRoles.length(); ++i) {
                        // The element is cast to Integer and widened to long; a non-int element
                        // throws and keeps only the ids added before it.
                        long sid = (int) jaRoles.get(i);
                        mLianMaiConfig.whiteList.add(sid);
                    }
                    MLog.info(this, "queryLianMaiSwitch onResponse mLianMaiConfig:" + mLianMaiConfig);
                } catch (Throwable t) {
                    MLog.error(this, "queryLianMaiSwitch onResponse error! " + t);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "queryLianMaiSwitch onErrorResponse! " + error);
            }
        });
    }

    /**
     * 判断指定频道的连麦开关是否打开
     * @param topSid 主播频道sid
     * @return true= 打开；false=关闭或者未配置
     */
    public static boolean isSwitchLianMaiOpen(long topSid){
        // Mode 1 opens every channel; mode 0 opens only whitelisted ones, so whitelist [100] gives
        // true for 100 and false for 200; any other mode, or no config yet, gives false.
        if(mLianMaiConfig != null) {
            if (mLianMaiConfig.lianmai == 1) {
                return true;
            } else if(mLianMaiConfig.lianmai == 0) {

                return mLianMaiConfig.whiteList.contains(topSid);
            }
        }
        return false;
    }
}
