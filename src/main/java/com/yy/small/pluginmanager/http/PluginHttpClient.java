/*
 * Builds form-style request bodies for the plugin manager and passes them, along with downloads,
 * to the Requester installed in Http. post turns the map into JSON, URL-encodes it as UTF-8 and
 * joins it with the app id and a sign field; if setAppId was never called, the text null is sent
 * as appId.
 */
package com.yy.small.pluginmanager.http;

import com.yy.small.pluginmanager.logging.Logging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class PluginHttpClient {

    public void setAppId(String appId){
        mAppId = appId;
    }

    public void post(String url, Map<String, Object> requestMap, Http.HttpCallback callback) {
        JSONObject requestData = new JSONObject(requestMap);
        String data ;
        try{
            data = URLEncoder.encode(requestData.toString(), "UTF-8");
        }catch (UnsupportedEncodingException e) {
            Logging.error(TAG, "url encode failed");
            // If encoding fails, the request is dropped and the callback is never invoked.
            return ;
        }
        String param = "appId=" + mAppId + "&sign=" + "xxx" + "&data=" + data;
        Http.post(url, param, callback);
    }

    public void download(String url, String filePath, Http.DownloadCallback callback) {
        Http.download(url, filePath, callback);
    }

    private static final String TAG = "PluginHttpClient";
    private String mAppId;
}
