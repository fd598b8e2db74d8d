/*
 * Dispatches calls from page script to API modules registered by name. invoke looks up the module,
 * wraps the page's callback name in an IJSCallback and returns the module's string answer. A
 * missing module or a thrown error becomes a ResultData JSON with code -1. Callback answers are
 * posted to the main thread and delivered by loading a javascript: URL into the held WebView.
 * release clears that WebView, so answers arriving afterwards are dropped.
 */
package com.yy.mobile.util.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object a web page reaches as window.AndroidJSInterfaceV2: invoke(module, name, params,
 * callback) runs the named method of a registered API module; an asynchronous answer goes back
 * by calling the page's function named callback.
 */
public class JavaScriptInterface {

    private static final String TAG = "JavaScriptInterface";

    /**
     * A concurrent map, because invoke is called on a thread the WebView owns, not on the main
     * thread, while modules may be added or removed elsewhere.
     */
    private final Map<String, IApiModule> mModules = new ConcurrentHashMap<String, IApiModule>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;

    public JavaScriptInterface(WebView webView) {
        mWebView = webView;
    }

    public void addApiModule(IApiModule module) {
        if (module != null) {
            // A module under the same name replaces the old one without the old one's release
            // being called.
            mModules.put(module.moduleName(), module);
        }
    }

    public void removeApiModule(String moduleName) {
        IApiModule module = mModules.remove(moduleName);
        if (module != null) {
            module.release();
        }
    }

    @JavascriptInterface
    public String invoke(String module, String name, String parameters, final String callback) {
        IApiModule apiModule = mModules.get(module);
        if (apiModule == null) {
            MLog.warn(TAG, "no module " + module);
            ResultData result = new ResultData();
            result.code = -1;
            result.msg = "no module " + module;
            return JsonParser.toJson(result);
        }
        // A null or empty callback name gives the module no callback.
        IApiModule.IJSCallback jsCallback = callback == null || callback.length() == 0 ? null : new IApiModule.IJSCallback() {
            @Override
            public void invokeCallback(final String result) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read once into a local so that a release between post and run cannot
                        // turn it null mid-use.
                        WebView webView = mWebView;
                        if (webView != null) {
                            // The result goes in as raw script, so it must be a JS expression such
                            // as a JSON text. For example, callback "onDone" with result
                            // {"code":0} loads javascript:onDone({"code":0});.
                            webView.loadUrl("javascript:" + callback + "(" + result + ");");
                        }
                    }
                });
            }
        };
        try {
            return apiModule.invoke(name, parameters, jsCallback);
        } catch (Throwable t) {
            MLog.error(TAG, "invoke " + module + "." + name + " error", t);
            ResultData result = new ResultData();
            result.code = -1;
            result.msg = String.valueOf(t.getMessage());
            return JsonParser.toJson(result);
        }
    }

    /** Releases every module and forgets the web view. */
    public void release() {
        for (IApiModule module : mModules.values()) {
            module.release();
        }
        mModules.clear();
        mWebView = null;
    }
}
