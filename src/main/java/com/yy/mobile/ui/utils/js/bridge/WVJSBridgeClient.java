/*
 * Two-way message bridge between Java and a page in a WebView, built as that WebView's client.
 * Outgoing messages from send and callHandler are built by sendData as JSON with data, an optional
 * handler name and a generated callback id. Each is then either buffered while a startup queue
 * exists or escaped and evaluated in the page as dispatchMsgToJs(...). Incoming batches arrive
 * through the JSBridge object; each message either resolves a stored reply callback or invokes a
 * registered INativeHandler. reset() opens the startup queue, and onPageFinished injects the
 * bridge script, flushes the queue and closes it.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.AssetsUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过JS桥让Java与H5互相通信的WebViewClient。
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WVJSBridgeClient extends WebViewClient implements IBridgeClient {
    /**
     * URL scheme the page navigates to as a signal; shouldOverrideUrlLoading catches such URLs
     * instead of loading them.
     */
    public static final String kCustomProtocolScheme = "wvjbscheme";
    /**
     * Host of a signal URL meaning the page has queued messages, answered by calling the page's
     * _fetchQueue().
     */
    public static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";

    /**
     * Separator between messages in one batch from JavaScript; it contains no regex
     * metacharacters, so String.split treats it literally.
     */
    public static final String kMessageSpartor = "__WVJB_MESSAGE_SEPERATOR__";

    /**
     * Name under which the JSBridge object is added to and later removed from the WebView.
     */
    private static final String WVJSBridgeObject = "wvJSBridgeObject";
    /**
     * Name of the JS handler that receives bridge events such as the unsupported-API notice.
     */
    public static final String BRIDGE_EVENT_HANDLER = "brdigeEventHandler";
    public static final String BRIDGE_API_UNSUPPORTED_EVENT = "ApiUnSupportedEvent";
    /**
     * JSON keys of bridge messages: a reply carries responseId and responseData, while a call
     * carries handlerName, data and optionally callbackId.
     */
    public static final String KEY_RESPONSE_ID = "responseId";
    public static final String KEY_RESPONSE_DATA = "responseData";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_DATA = "data";
    public static final String KEY_HANDLER_NAME = "handlerName";

    /**
     * Read once from assets at class initialisation, so the app Context in BasicConfig must be set
     * before this class is first used; the script is injected on every finished page.
     */
    private static String JSBridgeScript = AssetsUtils.getStringFromFile(BasicConfig.getInstance().getAppContext()
            .getAssets(), "WebViewJavascriptBridge.js", "UTF-8");

    /**
     * Logs console output and forwards title, file-chooser and full-screen custom-view events to
     * an optional AppearanceCallback; without one, these events get only the base class behavior.
     */
    public static class BridgeWebChromeClient extends WebChromeClient {

        /**
         * Null until setAppearanceCallack is called; every forwarding method checks it first.
         */
        private AppearanceCallback mAppearanceCallack;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            MLog.verbose(this, "javascript console:" + consoleMessage.message() + ",lineNumber=" + consoleMessage.lineNumber() + ",messageLevel=" + consoleMessage.messageLevel());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            MLog.verbose(this, "bridgedev, title = " + title + ", mAppearanceCallack = " + mAppearanceCallack);
            super.onReceivedTitle(view, title);
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onReceivedTitle(view, title);
            }
        }

        /**
         * JellyBean及以上的文件选择回调
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String acceptType, String capture) {
            MLog.info(this, "call openFileChooser GTE JellyBean.");
            doOpenFileChooser(uploadFile);
        }

        /**
         * HoneyComb及以上的文件选择回调
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String acceptType) {
            MLog.info(this, "call openFileChooser GTE HoneyComb.");
            doOpenFileChooser(uploadFile);
        }

        /**
         * HoneyComb以下的文件选择回调
         *
         * @param uploadFile
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            MLog.info(this, "call openFileChooser LT HoneyComb.");
            doOpenFileChooser(uploadFile);
        }

        /**
         * Shared target of all three openFileChooser variants; with no callback set, nothing
         * handles the request.
         */
        private void doOpenFileChooser(ValueCallback<Uri> uploadFile) {
            MLog.verbose(this, "bridgedev, uploadFile = " + uploadFile);
            if (mAppearanceCallack != null) {
                mAppearanceCallack.doOpenFileChooser(uploadFile);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            MLog.verbose(this, "bridgedev, onShowCustomView1 view = " + view);
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onShowCustomView(view, callback);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            // Forwards only from Ice Cream Sandwich up, and drops the orientation because the
            // callback's method takes just the view and callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                super.onShowCustomView(view, requestedOrientation, callback);
                if (mAppearanceCallack != null) {
                    mAppearanceCallack.onShowCustomView(view, callback);
                }
                MLog.verbose(this, "bridgedev, onShowCustomView2 view = " + view);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            MLog.verbose(this, "bridgedev, onHideCustomView");
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onHideCustomView();
            }
        }

        public void setAppearanceCallack(AppearanceCallback callack) {
            mAppearanceCallack = callack;
        }

        /**
         * Receiver for page appearance events; both onShowCustomView overloads above map to its
         * single onShowCustomView.
         */
        public interface AppearanceCallback {
            public void onReceivedTitle(WebView view, String title);

            public void doOpenFileChooser(ValueCallback<Uri> uploadFile);

            public void onShowCustomView(View view, CustomViewCallback callback);

            public void onHideCustomView();
        }
    }

    /**
     * 返回H5使用的webview userAgent字段的默认值。
     *
     * @return
     */
    public static String defaultUserAgentString() {
        // Fixed string, independent of the device the app actually runs on.
        String result = "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
        return result;
    }

    /**
     * 返回客户端版本等信息，用以拼接到userAgent中
     *
     * @return
     */
    public static String sharedVersionString() {
        VersionUtil.Ver ver = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext());
        // The leading space lets callers append this to a user agent; version name N and version V
        // give " YY(ClientVersion:N,ClientVerCode:V)".
        return " YY(ClientVersion:" + ver.getVersionNameWithoutSnapshot()
                + ",ClientVerCode:"
                + ver.toString() + ")";
    }

    /**
     * 生成java发往js的消息的callbackId所用的自增序号。
     */
    private long uniqueId = 1;

    /**
     * 按callbackId记录java发出的消息的回调，收到js对应的responseId后执行并移除，确保回调只被执行一次。
     */
    private HashMap<String, IJavascriptCallback> mResponseCallbacks = new HashMap<String, IJavascriptCallback>();

    /**
     * 记录下所有注册到 js 的方法， 由 js 调用 java 时使用。
     */
    private HashMap<String, INativeHandler> mMessageHandlers = new HashMap<String, INativeHandler>();
    /**
     * 页面加载完成前暂存的、需要发给js的消息队列。<br/>
     * 为null时消息直接发给js。<br/>
     */
    private ArrayList<JSONObject> mStartupMessageQueue = null;
    /**
     * URL of the most recently finished page, set in onPageFinished.
     */
    private String mCurrentURLString = "";

    /**
     * 此组件持有的WebView。
     */
    private WeakReference<WebView> mWebViewHolder;

    /**
     * No-op below Honeycomb, where WebView has no removeJavascriptInterface.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void removeJavascriptInterface(WebView webView, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface(name);
        }
    }

    /**
     * Set false when an http or https page starts loading, and otherwise changed only through
     * setInsertJs.
     */
    private boolean mInsertJS = false;

    /**
     * Registers a new JSBridge for this client on the WebView and keeps the WebView weakly; with a
     * null WebView it only logs an error and leaves the holder unset.
     */
    public WVJSBridgeClient(WebView webView, String url) {
        super();
        if (webView != null) {
            mWebViewHolder = new WeakReference<WebView>(webView);
            JSBridge bridge = new JSBridge(this);
            webView.addJavascriptInterface(bridge, WVJSBridgeObject);
            MLog.verbose(this, "WVJSBridgeClient addJavascriptInterface wvJSBridgeObject, webView=" + webView + ",----bridge=" + bridge + ",----url=" + url);
        } else {
            MLog.error(this,
                    "WVJSBridgeClient must create with a webview not nullable.");
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    /*
     * java向js发送消息
     */
    public void send(Object data, IJavascriptCallback callback) {
        // Sends with no handlerName key, unlike callHandler.
        sendData(data, callback, null);
    }

    public void registerHandler(String handlerName, INativeHandler handler) {
        // A second registration under the same name replaces the first.
        mMessageHandlers.put(handlerName, handler);

    }

    public void unregisterhndler(String handlerName) {
        mMessageHandlers.remove(handlerName);
    }

    /**
     * 视图反初始化以后清除js注入的引用
     */
    public void destory() {
        // Requires that the constructor was given a WebView, since the holder is dereferenced
        // directly.
        WebView webView = mWebViewHolder.get();
        if (webView != null) {
            MLog.verbose(this, "WVJSBridgeClient removeJavascriptInterface. view=" + webView);
            // Detaches the JSBridge so the page can no longer reach this client, then drops the
            // WebView so later dispatches return early.
            removeJavascriptInterface(webView, WVJSBridgeObject);
            mWebViewHolder.clear();
        }
        mMessageHandlers.clear();
        mResponseCallbacks.clear();
        // The queue is only emptied, not nulled, so later sends keep buffering until another page
        // finishes.
        if (mStartupMessageQueue != null) {
            mStartupMessageQueue.clear();
        }
    }

    public void jsHandlerNotFound(String callbackId, String handlerName) {
        MLog.verbose(this, "bridgedev, jsHandlerNotFound callbackId =  " + callbackId + ", handlerName = " + handlerName);
        // The callback stays registered, so a later reply with the same id can still reach it.
        if (mResponseCallbacks.containsKey(callbackId)) {
            IJavascriptCallback javascriptCallback = mResponseCallbacks.get(callbackId);
            javascriptCallback.onJsHandlerNotFound(callbackId, handlerName);
        }
    }

    /**
     * 向js发消息
     */
    public void callHandler(String handlerName) {
        callHandler(handlerName, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data,
                            IJavascriptCallback callback) {
        // Same path as send, but adds a handlerName key naming the JS handler.
        sendData(data, callback, handlerName);
    }

    public void reset() {
        // Swaps in a fresh empty queue so messages sent from now until onPageFinished are
        // buffered; pending reply callbacks are dropped and callback ids restart at java_CB_1.
        if (mStartupMessageQueue != null) {
            mStartupMessageQueue.clear();
        }
        mStartupMessageQueue = new ArrayList<JSONObject>();
        mResponseCallbacks.clear();
        uniqueId = 1;
    }

    /**
     * 处理来自js的消息
     *
     * @param msgs
     */
    public void returnValueFromJavaScript(String msgs) {
        if (!TextUtils.isEmpty(msgs)) {
            MLog.verbose(this, "bridgedev, returnValueFromJavaScript msgs = " + msgs);
            // Two JSON objects joined by the separator yield two messages, each parsed on its own;
            // a malformed part only prints its JSONException and the loop moves on.
            String[] messages = msgs.split(kMessageSpartor);
            for (String message : messages) {
                try {
                    JSONObject jsonMessage = new JSONObject(message);
                    String responseId = jsonMessage.optString(KEY_RESPONSE_ID);

                    // A non-empty responseId marks a reply to a message this side sent with a
                    // callback id.
                    if (!FP.empty(responseId)) {// 收到来自js的回调
                        IJavascriptCallback responseCallback = mResponseCallbacks
                                .get(responseId);
                        if (responseCallback == null) {
                            return;
                        }
                        responseCallback.callback(jsonMessage
                                .opt(KEY_RESPONSE_DATA));
                        // Removing after the call makes each stored callback run at most once per
                        // id.
                        mResponseCallbacks.remove(responseId);
                    } else {// 收到来自js的调用消息
                        final String callbackID = jsonMessage.optString(KEY_CALLBACK_ID);
                        IJavascriptCallback callback = null;
                        // When the page expects a reply, the handler's callback queues a message
                        // whose responseId is the page's callbackId; callbackId "cb_3" with data
                        // {ok:1} becomes {responseId:"cb_3", responseData:{ok:1}}.
                        if (callbackID != null && !callbackID.equals("")) {// 此条消息需要回调
                            callback = new IJavascriptCallback() {

                                @Override
                                public void callback(Object data) {
                                    try {
                                        JSONObject msg = new JSONObject();
                                        msg.put(KEY_RESPONSE_ID, callbackID);
                                        msg.put(KEY_RESPONSE_DATA, data);
                                        queueMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onJsHandlerNotFound(String callbackId, String handlerName) {

                                }
                            };
                        } else {
                            // Without a callbackId, handlers still receive a non-null callback
                            // whose calls are ignored, so they need no null check.
                            callback = new IJavascriptCallback() {

                                @Override
                                public void callback(Object data) {

                                }

                                @Override
                                public void onJsHandlerNotFound(String callbackId, String handlerName) {

                                }
                            };
                        }
                        String handlerName = jsonMessage
                                .optString(KEY_HANDLER_NAME);
                        // A message with neither responseId nor handlerName returns from the
                        // method.
                        if (handlerName != null && !handlerName.equals("")) {
                            INativeHandler handler = mMessageHandlers
                                    .get(handlerName);
                            if (handler == null) {
                                MLog.error("WVJSBridgeClient returnValueFromJavaScript",
                                        "no such handler " + handlerName);
                                // Tells the page, through its bridge event handler, that the
                                // requested API is not available here, then moves on to the next
                                // message.
                                tryDispatchUnSupportAPIEvent(handlerName);
                                continue;
                            } else {
                                try {
                                    // optString turns object and array data into JSON text, so the
                                    // first character picks the type. "{" reparses as a JSONObject
                                    // and "[" as a JSONArray. A missing or empty value becomes
                                    // null, and anything else, such as the number 5, reaches the
                                    // handler as the string "5".
                                    String dataStr = jsonMessage
                                            .optString(KEY_DATA);
                                    if (dataStr.startsWith("{")) {
                                        handler.call(new JSONObject(dataStr),
                                                callback);
                                    } else if (dataStr.startsWith("[")) {
                                        handler.call(new JSONArray(dataStr),
                                                callback);
                                    } else {
                                        if (dataStr.equals("")) {// 不传数据时，传null
                                            dataStr = null;
                                        }
                                        handler.call(dataStr, callback);
                                    }

                                } catch (Exception e) {
                                    // Any exception from parsing or from the handler is printed,
                                    // and the loop continues with the next message.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void queueMessage(JSONObject message) {
        // A non-null queue means the page is not ready yet, so the message is buffered; otherwise
        // it is evaluated in the page now.
        if (mStartupMessageQueue != null) {
            mStartupMessageQueue.add(message);
        } else {
            dispathMessage(message);
        }
    }

    /**
     * 向js发消息
     *
     * @param message
     */
    private void dispathMessage(JSONObject message) {
        // Returns silently once the WebView has been collected or destory has cleared the holder.
        WebView webView = mWebViewHolder.get();
        if (webView == null) {
            return;
        }
        if (message == null) {
            return;
        }
        String messageJSON = message.toString();
        // Escapes the JSON so it fits inside the single-quoted JS string literal below.
        // Backslashes go first so the ones added by later replacements are not doubled;
        // {"a":"it's"} becomes {\"a\":\"it\'s\"}.
        messageJSON = messageJSON.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\f", "\\f");
        if (messageJSON != null) {
            MLog.verbose(this, "bridgedev, dispathMessage msg = " + messageJSON);
            String javascriptCommand = "javascript:dispatchMsgToJs('"
                    + messageJSON + "')";
            safetyLoadJs(webView, javascriptCommand);
        }
    }

    /**
     * 基础js框架准备好以后，向h5发消息，通知h5可以与java通信了。 (不能包含业务相关的东西。)
     */
    private void dispatchJSBridgeReadyEvent(WebView webView) {
        MLog.verbose(this, "bridgedev dispatchJSBridgeReadyEvent");

        // Runs the whole asset script as a javascript: command.
        String javascriptCommand = "javascript:" + JSBridgeScript;
        safetyLoadJs(webView, javascriptCommand);
    }

    private void startFlushMessageQueue(WebView webView) {
        // Asks the page to hand over its queued messages; called when the page signals through the
        // custom scheme.
        String javascriptCommand = "javascript:WebViewJavascriptBridge._fetchQueue();";
        safetyLoadJs(webView, javascriptCommand);
    }

    private void sendData(Object data, IJavascriptCallback callback,
                          String handlerName) {
        try {
            JSONObject message = new JSONObject();
            // org.json drops a key put with a null value, so a message sent with null data has no
            // data field.
            message.put(KEY_DATA, data);

            if (callback != null) {
                // Post-increment gives ids java_CB_1, java_CB_2 and so on; the callback is stored
                // under that id until a matching responseId arrives.
                String callbackID = "java_CB_" + (uniqueId++);
                message.put(KEY_CALLBACK_ID, callbackID);

                mResponseCallbacks.put(callbackID, callback);
            }
            if (handlerName != null) {
                message.put(KEY_HANDLER_NAME, handlerName);
            }
            queueMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 控制是否加载某个网页
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Always returns true, so the WebView never loads a URL by itself. Payment and app-start
        // URLs go to external activities, the bridge signal URL flushes the JS queue, mp4 links go
        // to playWebViewVideo, and every other URL is loaded through safetyLoadUrl.
        MLog.verbose(this, "webdev load web url = " + url);
        Uri murl;
        murl = Uri.parse(url);
        if (url.startsWith("weixin://wap/pay?appid")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (Exception ex) {
                MLog.verbose(this, "start weixin error " + ex.toString());
            }
        } else if (url.startsWith("intent://platformapi/startapp?")) {
            // On URISyntaxException, intent stays null and the start attempt below fails into its
            // catch.
            Intent intent = null;
            try {
                intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                // Limits the parsed intent to browsable targets with no explicit component or
                // selector, so the page cannot name a specific component.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                MLog.error(this, e.getMessage());
            }

            try {
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                MLog.error(this, e.getMessage());
            }
        } else {
            MimeTypeMap.getSingleton();
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            if ("mp4".equalsIgnoreCase(ext)) {//只处理mp4
                MLog.verbose(this, "mp4 url " + url);
                playWebViewVideo((Activity) view.getContext(), url);
            } else if (murl.getScheme().equalsIgnoreCase(WVJSBridgeClient.kCustomProtocolScheme)) {
                // Only the queue-message host acts; other hosts under this scheme are swallowed.
                if (murl.getHost().equalsIgnoreCase(WVJSBridgeClient.kQueueHasMessage)) {
                    startFlushMessageQueue(view);
                }

            } else {
                safetyLoadUrl(view, url);
            }
        }

        return true;
    }

    /**
     * Posts loadUrl to the UI thread of the Activity hosting the WebView, so callers on any thread
     * can use it; exceptions from loadUrl are logged.
     */
    private void safetyLoadUrl(final WebView webview, final String url) {
        if (webview == null || url == null) {
            return;
        }
        Activity acitivy = (Activity) webview.getContext();
        acitivy.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    webview.loadUrl(url);
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void safetyLoadJs(final WebView webview, final String js) {
        // Up to Jelly Bean MR2, JavaScript runs by loading the javascript: URL; later versions use
        // evaluateJavascript and fall back to loadUrl if it throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            safetyLoadUrl(webview, js);
        } else {
            if (webview == null || FP.empty(js)) {
                return;
            }
            Activity activity = (Activity) webview.getContext();
            activity.runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            try {
                                webview.evaluateJavascript(js, null);
                            } catch (Exception e) {
                                MLog.error(this, e);
                                MLog.info(this, "switch to call loadUrl");
                                webview.loadUrl(js);
                            }
                        }
                    } catch (Exception e) {
                        MLog.error(this, e);
                    }
                }
            });
        }
    }

    /**
     * Builds {type:ApiUnSupportedEvent, apiUri:<name>} and sends it to the page's bridge event
     * handler without a reply callback.
     */
    private void tryDispatchUnSupportAPIEvent(String api) {
        try {
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("type", BRIDGE_API_UNSUPPORTED_EVENT);
            eventInfo.put("apiUri", api);
            this.callHandler(BRIDGE_EVENT_HANDLER, eventInfo);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        MLog.verbose(this, "onLoadResource url = " + url);
    }

    /**
     * 当加载网页有错误时显示。
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        MLog.error(this, "onReceivedError errorCode:" + errorCode
                + ",description:" + description + ",failingUrl:" + failingUrl);
        // Blanks the failed content before showing the bundled load_page_fail.html from assets.
        view.clearView();
        safetyLoadUrl(view, "file:///android_asset/load_page_fail.html");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // The base WebViewClient cancels the request, so pages with certificate errors do not
        // load; here the error is only logged.
        super.onReceivedSslError(view, handler, error);
        MLog.error(this, "onReceivedSslError:"+error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        String mUrl = url;
        // Only http and https starts reset mInsertJS; other loads, such as file: pages, leave it
        // as it was.
        if (!FP.empty(mUrl)) {
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                mInsertJS = false;
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        MLog.verbose(this, "web onPageFinished url = " + url);
        if (!mCurrentURLString.equalsIgnoreCase(url)) {
            mCurrentURLString = url;
        }

        // Injects the bridge script before flushing, so buffered messages are posted to the UI
        // thread after the script.
        dispatchJSBridgeReadyEvent(view);

        if (mStartupMessageQueue != null && !mStartupMessageQueue.isEmpty()) {
            for (JSONObject msg : mStartupMessageQueue) {
                dispathMessage(msg);
            }
            mStartupMessageQueue.clear();
        }
        // From here on the queue is null, so sends go straight to the page until reset() creates a
        // new queue.
        mStartupMessageQueue = null;
    }

    private void playWebViewVideo(Activity act, String url) {
    }

    public void setInsertJs(boolean mInsertJs) {
        this.mInsertJS = mInsertJs;
    }

    public boolean getInserJs() {
        return this.mInsertJS;
    }
}
