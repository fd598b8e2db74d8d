package com.duowan.webview.plugins;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.duowan.utils.GlobalData;
import com.duowan.utils.net.CacheType;
import com.duowan.utils.net.HttpRequestExt;
import com.duowan.webview.KLPlugin;
import com.duowan.webview.KLPluginResult;
import com.duowan.webview.KLWebView;
import com.duowan.webview.PageUtil;
import com.duowan.webview.ResultStatus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KLCommon extends KLPlugin {
    BroadcastReceiver mReceiver;
    public KLCommon(KLWebView view) {
        super(view);
    }

    public void post(String url, String params, String options) throws JSONException {
        // Both arguments must be valid JSON, otherwise JSONException reaches the caller.
        JSONObject jsonParams = new JSONObject(params);
        JSONObject jsonOptions = new JSONObject(options);
        HttpRequestExt request = new HttpRequestExt(url);
        request.setContext(mContext);
        String cache = jsonOptions.optString("cache");//是否使用缓存
        // "true" uses the cache and also makes the request, "must" uses the cache only, and any
        // other value leaves the request's default.
        if ("true".equals(cache))//"true" | "must"
            request.setCacheType(CacheType.CACHE_AND_REQUEST);
        else if ("must".equals(cache)) {
            request.setCacheType(CacheType.CACHE_ONLY);//必须使用缓存
        }
        request.setNeedSign(jsonOptions.optBoolean("needSign", false));
        request.setNeedLoading(jsonOptions.optBoolean("loading", false));//是否有加载提示
        request.setNeedNotice(jsonOptions.optBoolean("needNotice", false));//是否弹出提示
        // Cancellable defaults to true here; get never sets it.
        request.setCancelable(jsonOptions.optBoolean("cancelable", true));
        // The request id travels with the request and comes back as the session in
        // ResponseListener, so each reply finds its page call.
        request.setRequestId(mCurRequestId);
        Iterator it = jsonParams.keys();
        while (it.hasNext()) {
            String k = (String) it.next();
            // Each key of the params object becomes one request parameter with its raw JSON value.
            request.setParam(k, jsonParams.opt(k));
        }
        request.post(new ResponseListener(this));
    }

    public void get(String url, String options) throws JSONException {
        JSONObject json = new JSONObject(options);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpRequestExt request = new HttpRequestExt(url);
            String cache = json.optString("cache");//是否使用缓存
            if ("true".equals(cache))//"true" | "must"
                request.setCacheType(CacheType.CACHE_AND_REQUEST);
            else if ("must".equals(cache)) {
                request.setCacheType(CacheType.CACHE_ONLY);//必须使用缓存
            }
            request.setContext(mContext);
            request.setNeedSign(json.optBoolean("needSign", false));
            request.setNeedLoading(json.optBoolean("loading", false));//是否有加载提示
            request.setNeedNotice(json.optBoolean("needNotice", false));//是否弹出提示
            request.setRequestId(mCurRequestId);
            request.get(new ResponseListener(this));
        } else if (url.startsWith("file://")) {
            //处理文件
            String content = JSONObject.quote(PageUtil.readLocalFile(url));
            // URLs that are not http, https or file get no reply at all.
            KLPluginResult plugin = new KLPluginResult(mWebview, ResultStatus.SUCCES, content);
            plugin.setRequestId(mCurRequestId);
            plugin.sendToJavaScript();
        }
    }

    public void onScrollToBottom() {
        // Stores this call's id on the web view so that a later scroll-to-bottom event can answer
        // it.
        mWebview.scrollToBottomEventId = mCurRequestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The null check stops a second registration; onDestroy clears the field, so a later
        // onCreate registers again.
        if (mReceiver == null) {
            mReceiver = new PageEventReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.duowan.page_event");
            // only this app (which holds the signature permission) may send the page events
            GlobalData.app.registerReceiver(mReceiver, intentFilter, GlobalData.app.getPackageName() + ".permission.PAGE_EVENT", null);
        }
    }

    @Override
    public void onDestroy() {
        if (null != mReceiver) {
            // Unregistering here releases the application-level registration, which otherwise
            // outlives this plugin.
            GlobalData.app.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    // 发送事件
    public void sendBroadcast(String pageUrlFilter, String eventid, String pageParam) {
        // Nothing is sent while GlobalData.app is null.
        if (null != GlobalData.app) {
            Intent it = new Intent("com.duowan.page_event");
            it.setPackage(GlobalData.app.getPackageName());
            // The page filter can list several pages separated by commas; PageEventReceiver splits
            // and trims it.
            it.putExtra("page", pageUrlFilter);
            it.putExtra("method", eventid);
            it.putExtra("param", pageParam);
            GlobalData.app.sendBroadcast(it);
        }
    }
}
