/*
 * Singleton that fetches a channel chat config and keeps two boolean switches from it, plus a
 * request that saves a window-state flag to preferences. reqChannelChatConfig is throttled: it
 * returns early within 120 seconds of the last response, because reqTime is set when a response
 * arrives, not when a request is sent. reqNoCacheChannelChatConfig skips the throttle and uses a
 * cache controller that returns null for every entry. Both share the same parsing and both refresh
 * reqTime.
 */
package com.garvato.core.channel;

import android.text.TextUtils;

import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheController;
import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.utils.CommonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelChatConfig {
    private static ChannelChatConfig mChannelChatConfig = null;
    private static final String DATA = "data";
    private static final String CODE = "code";
    public boolean channel_chat_text_key = false;
    public boolean channel_chat_ticket_key = false;
    public static final String IS_NOT_SHOW_WINDOW = "gameliveshowwindow";
    /**
     * Time in milliseconds of the last response to either chat-config request. Error callbacks
     * leave it untouched, so a failed request can be retried at once.
     */
    public long reqTime = 0L;

    private ChannelChatConfig() {
    }

    public static ChannelChatConfig getInstance(){

        if(mChannelChatConfig == null) {
            synchronized (ChannelChatConfig.class) {
                if(mChannelChatConfig == null) {
                    mChannelChatConfig = new ChannelChatConfig();
                }
            }
        }

        return mChannelChatConfig;
    }


    public void reqChannelChatConfig(String url) {
        // Starting from 0, the first call always passes. If a response arrived at t, a call at
        // t+120000 ms still returns early and one at t+120001 ms proceeds.
        if(System.currentTimeMillis() - reqTime <= 120000){
            MLog.info("ChannelChatConfig", "reqChannelChatConfig is return");
            return;
        }

        ResponseListener<String> mSuccessListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MLog.info("ChannelChatConfig", "reqChannelChatConfig response = " + response);
                    // Set before parsing, so a body that fails to parse still starts the
                    // 120-second throttle window.
                    reqTime = System.currentTimeMillis();
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt(CODE);
                    // Any code other than 0, including a missing field read as 0 by optInt,
                    // decides whether the switches are touched. Only 0 proceeds.
                    if (code == 0) {

                        JSONArray jsonArray = json.optJSONArray(DATA);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {
                                    // A switch becomes true only when "switchs" is exactly the
                                    // string "1"; any other or missing value sets it false. Items
                                    // with other keys are ignored, and a key absent from "data"
                                    // keeps its previous value.
                                    if (jsonObject.optString("itemKey").equals("channelchattext"))
                                        channel_chat_text_key = jsonObject.optString("switchs").equals("1");
                                    if (jsonObject.optString("itemKey").equals("channelchatticket"))
                                        channel_chat_ticket_key = jsonObject.optString("switchs").equals("1");
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    MLog.error(this, e);
                }
            };
        };
        ResponseErrorListener mErrorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.warn(this, "requst reqChannelChatConfig data error.");
            }
        };


        RequestParam requestParam = CommonParamUtil.fillCommonParam();
        requestParam.put("typeKey","channelchat");
        requestParam.setCacheController(new DefaultCacheController());
        MLog.info("ChannelChatConfig", "reqChannelChatConfig url = " + url);
        RequestManager.instance().submitStringQueryRequest(url, requestParam, mSuccessListener, mErrorListener);
    }

    public void reqNoCacheChannelChatConfig(String url) {

        ResponseListener<String> mSuccessListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MLog.info("ChannelChatConfig", "reqNoCacheChannelChatConfig response = " + response);
                    reqTime = System.currentTimeMillis();
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt(CODE);
                    if (code == 0) {
                        JSONArray jsonArray = json.optJSONArray(DATA);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {
                                    if (jsonObject.optString("itemKey").equals("channelchattext"))
                                        channel_chat_text_key = jsonObject.optString("switchs").equals("1");
                                    if (jsonObject.optString("itemKey").equals("channelchatticket"))
                                        channel_chat_ticket_key = jsonObject.optString("switchs").equals("1");
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    MLog.error(this, e);
                }
            };
        };
        ResponseErrorListener mErrorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.warn(this, "requst reqNoCacheChannelChatConfig data error.");
            }
        };


        RequestParam requestParam = CommonParamUtil.fillCommonParam();
        requestParam.put("typeKey", "channelchat");
        // Returns null from onIntercept for every request and entry, unlike the
        // DefaultCacheController used by the throttled request.
        requestParam.setCacheController(new CacheController() {
            @Override
            public Cache.Entry onIntercept(Request<?> req, Cache.Entry entry) {
                return null;
            }
        });
        MLog.info("ChannelChatConfig", "reqNoCacheChannelChatConfig url = " + url);
        RequestManager.instance().submitStringQueryRequest(url, requestParam, mSuccessListener, mErrorListener);
    }

    /**
     * Sends no request parameters. An empty body is ignored and the stored flag is kept. A missing
     * "state" field is read as 0 and overwrites the stored value, while a parse failure leaves it
     * unchanged.
     */
    public void IsShowWindowRequest(String url) {
        RequestManager.instance().submitStringQueryRequest(
                url,
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int state = jsonObject.optInt("state");
                                MLog.debug("Konka", "[GameLiveHelper] state = " + state);
                                CommonPref.instance().putInt(IS_NOT_SHOW_WINDOW, state);
                            } catch (Exception e) {
                                MLog.error("Konka", "[GameLiveHelper].[IsShowWindowRequest] ERROR", e);
                            }
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error("Konka", "[GameLiveHelper].[IsShowWindowRequest].[Failure].[Error]" + error);
                    }
                }
        );
    }
}
