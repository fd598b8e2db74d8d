/*
 * Binds named JavaScript calls from a web page to native actions and sends native events back to
 * that page. The constructor registers one INativeHandler per API name on the bridge client. Each
 * handler reads the page's data, which is a JSONObject or a plain String depending on the API, and
 * may answer through its IJavascriptCallback. Events go the other way through dispathBridgeEvent
 * as JSON objects carrying a "type". Login, logout, follow and unfollow results arrive as core
 * events once regsiterNotification has added this object as a client. release should be the last
 * call, because it unregisters, destroys the bridge client and drops the reference that every
 * dispatch method reads.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责处理当前web页面的js接口消息。
 *
 */
public class ApiChannel extends AbstractBaseCore {

    /**
     * Returned to the page by the getAPILevel handler, which also switches a WVJSBridgeClient into
     * inserting its script before it answers.
     */
    public static final int JS_API_LEVEL = 2;
    /**
     * Name of the page-side handler that dispatchAskForHandlePopActionEvent calls; unlike bridge
     * events, it carries a callback so the page can reply.
     */
    public static final String ASK_FOR_HANDLER = "askForHandlePopAction";
    public static final String QUIT_CHANNEL = "quitChannel";
    /**
     * Sent as the event "type" when a yyuigoto URI is rejected by the navigation handler, together
     * with the rejected URI under "apiUri".
     */
    public static final String BRIDGE_API_UNSUPPORTED_EVENT = "ApiUnSupportedEvent";
    /**
     * These four event types are written into the "type" field of objects passed to the page's
     * BRIDGE_EVENT_HANDLER by dispathBridgeEvent.
     */
    private static final String BRIDGE_LOGIN_EVENT = "LoginEvent";
    private static final String BRIDGE_FOLLOW_EVENT = "FollowEvent";
    private static final String BRIDGE_UNFOLLOW_EVENT = "UnFollowEvent";
    private static final String BRIDGE_LOGOUT_EVENT = "LogoutEvent";
    /**
     * Every event from dispathBridgeEvent targets this page-side handler name, so it must match,
     * spelling included, the name the page registers.
     */
    public static final String BRIDGE_EVENT_HANDLER = "brdigeEventHandler";
    /**
     * Page-side handler names called when the native navigation bar's right button or left back
     * button is tapped.
     */
    public static final String BRIDGE_TITLE_RIGHT_CLICK = "1931NavigationBarButtonItemTapped";
    public static final String BLEFT_BUTTON_CLICK = "1931LeftButtonClick";
    /**
     * Each API name below that the constructor registers becomes the key the page uses to call the
     * matching native handler.
     */
    private static final String API_REST_CHANNEL = "yyuigoto";
    private static final String API_POP_CHANNEL = "yyuipop";
    private static final String API_GOTO_BROWSER = "gotoBrowser";
    private static final String API_CLOSE_ALL_WINDOW = "closeAllWindow";
    private static final String API_SET_PHONE_NUMBER = "setPhoneNumber";
    private static final String API_SET_NAV_TITLE = "setNavigationTitle";
    private static final String API_SET_NAV_LEFT_ITEMS = "setNavigationLeftItems";
    private static final String API_SET_NAV_RIGHT_ITEMS = "setNavigationRightItems";
    private static final String API_UPDATE_MSG_STATUS = "updateNavigationBarItemBadge";
    private static final String API_SHOW_BACK_BTN = "showBackBtn";
    private static final String API_HIDE_BACK_BTN = "hideBackBtn";
    private static final String API_FOLLOW_USER = "followUser";
    private static final String API_UNFOLLOW_USER = "unFollowUser";
    private static final String API_REQ_WEBTOKEN = "requestWebToken";
    private static final String API_CHECK_LOGIN = "isLoggedInWithUserPassword";
    private static final String API_GIRLS_SHARE = "share";
    private static final String API_FILE_SELECTOR = "fileSelector";
    private static final String API_GET_APP_INFO = "getAppInfo";
    private static final String API_SHOW_ALERT_MESSAGE = "showAlertMessage";
    private static final String API_SHOW_PROGRESS_WINDOW = "showProgressWindow";
    private static final String API_HIDE_PROGRESS_WINDOW = "hideProgressWindow";
    private static final String API_SET_COMMON_STORAGE_VALUE_FOR_KEY = "setCommonStorageValueForKey";
    private static final String API_GET_COMMON_STORAGE_VALUE_FOR_KEY = "getCommonStorageValueForKey";
    private static final String API_GET_API_LEVEL = "getAPILevel";
    private static final String API_POSET_NOTIFICATION = "postNotification";
    private static final String API_DELETE_SHARED_COOKIE = "deleteSharedCookie";
    private static final String API_VOTE_TICKET = "voteTicket";
    private static final String API_RESHOW_BACK_BUTTON = "reshowBackButton";


    public static final String JS_1931_CHOICE = "onJS1931Choice";
    public static final String JS_1931_REPLY = "onJS1931Reply";
    public static final String JS_1931_COMMEND = "onJS1931Commend";
    public static final String JS_1931_RECOMMEND_SHORTCUT = "onJS1931RecommendShortCut";

    private static final int NotificationID_CarrierDataTrafficPackageSubscribeStateChanged = 4097;

    /**
     * Keys read from the JSON data of the yyuigoto call (uri) and the gotoBrowser call (url).
     */
    private static final String PARAM_URI = "uri";
    private static final String PARAM_URL = "url";

    /**
     * Weak, so this channel does not keep the bridge client alive. It stays null when the
     * constructor returns early and becomes null after release, and get() can return null once the
     * client is collected.
     */
    private WeakReference<IBridgeClient> bridgeClientHolder;

    /**
     * Receives progress window show and hide requests. It is set to null by release, and both
     * progress handlers check for that before use.
     */
    private UIDelegate uiDelegate = null;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pairs a payload with the kind of navigation or UI update it describes and the page callback
     * that should receive the answer.
     */
    public static class SharpGirlsInfo {
        public enum Type {
            SET_RIGHT_BTN, // 右按钮
            SHARE,
            SET_TITLE, // 标题
            UPDATE_MSG_STATUS, // 消息数
            NAV_TITLE_INFO, // 导航信息更新
            FILE_SELECTOR, // 上传图片
            SET_LEFT_BTN,// 拦截关闭按钮
            RESHOW_BACK_BUTTON;//重新显示默认返回按钮
        }

        public Object info;
        public Type type;
        public IJavascriptCallback callback;

        /**
         * type must be set before this is called, since its name() is read; info and callback
         * print as null when unset.
         */
        public String toString() {
            return "[ info = " + info + ", type = " + type.name() + ", callback = " + callback + "]";
        }
    }

    /**
     * The delegate is stored before the null checks, so it is kept even when the activity or
     * client is null. In those two cases no handler is registered and bridgeClientHolder stays
     * null.
     */
    public ApiChannel(final Activity actSupport, IBridgeClient client, UIDelegate delegate) {
        uiDelegate = delegate;
        if (null == actSupport) {
            return;
        } else if (null == client) {
            MLog.error(this, "null bridge client.");
            return;
        } else {
            bridgeClientHolder = new WeakReference<>(client);
        }

        /* 退出当前直播间，不会有回调。 */
        bridgeClientHolder.get().registerHandler(QUIT_CHANNEL, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                // The page gets no reply. The leave runs on the UI thread and happens only when
                // the link core reports In_Channel, so a call made outside a channel does nothing.
                actSupport.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                            CoreManager.getChannelLinkCore().leaveChannel();
                        }
                    }
                });
            }
        });

        /* 打开外部url */
        bridgeClientHolder.get().registerHandler(API_GOTO_BROWSER, new INativeHandler() {
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    // The cast and getString throw when data is not a JSONObject or lacks "url";
                    // the catch only logs, and the page gets no reply either way.
                    JSONObject dataObj = (JSONObject) data;
                    String urlStr = dataObj.getString(PARAM_URL);
                    NavigationUtils.toUrl(actSupport, urlStr);
                } catch (Exception ex) {
                    MLog.error(this, ex);
                }
            }
        });

        bridgeClientHolder.get().registerHandler(API_CLOSE_ALL_WINDOW, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                // Inside the main activity it clears the first page and switches to the discovery
                // tab in place; from any other activity it navigates to the main screen instead.
                if (actSupport instanceof MainActivity) {
                    ((MainActivity) actSupport).clearFirstPage();
                    ((MainActivity) actSupport).goToPage(R.id.rb_discovery);
                } else {
                    NavigationUtils.toMain(actSupport);
                }
            }

        });

        // The URI is passed to handleURI. A RestAPINotSupportException is turned into an
        // ApiUnSupportedEvent sent back to the page with the rejected URI, while any other failure
        // is only logged.
        bridgeClientHolder.get().registerHandler(API_REST_CHANNEL, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    JSONObject dataObj = (JSONObject) data;
                    String uriStr = dataObj.getString(PARAM_URI);
                    if (null != uriStr) {
                        handleURI(actSupport, uriStr);
                    } else {
                        MLog.error(this, "Error! null uri string.");
                    }
                } catch (RestAPINotSupportException e) {
                    MLog.error(this, e);
                    dispatcheUnSupportedEvent(e.getUriString());
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

        bridgeClientHolder.get().registerHandler(API_CHECK_LOGIN, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                // Replies with the bare boolean login state, not wrapped in a JSON object.
                callback.callback(CoreManager.getAuthCore().isLogined());
            }

        });

        bridgeClientHolder.get().registerHandler(API_REQ_WEBTOKEN, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                // A web token is fetched only for a uid above zero, so a logged-out page receives
                // null. The log records whether a ticket was obtained, never its value.
                String ticket = null;
                long myuid = CoreManager.getAuthCore().getUserId();
                if (myuid > 0) {
                    ticket = AuthSDK.getWebToken();
                }

                MLog.info(this, "webdev, client ticket obtained = " + (ticket != null) + ", uid = " + myuid);
                callback.callback(ticket);
            }
        });

        /* 关注关注 */
        bridgeClientHolder.get().registerHandler(API_FOLLOW_USER, new INativeHandler() {

            // data is the uid as a String. When not logged in, the login screen opens and the
            // request is dropped. Otherwise "0" means the last login account's own uid and "12345"
            // subscribes to 12345, while a non-numeric string throws and is logged. The page
            // learns the outcome later as a FollowEvent from onSubscribeResult.
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    if (!CoreManager.getAuthCore().isLogined()) {
                        NavigationUtils.toLogin(actSupport, true, false);
                    } else {
                        String uidString = (String) data;
                        long uid = Long.valueOf(uidString);
                        if (uid == 0) {
                            uid = CoreManager.getAuthCore().getLastLoginAccount().userId;
                        }
                        CoreFactory.getCore(ISubscribeCore.class).subscribe(uid);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

        /* 取消关注 */
        bridgeClientHolder.get().registerHandler(API_UNFOLLOW_USER, new INativeHandler() {

            // Same input rules as followUser, including "0" for the last login account's uid. The
            // outcome reaches the page as an UnFollowEvent from onUnSubscribeResult.
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    if (!CoreManager.getAuthCore().isLogined()) {
                        NavigationUtils.toLogin(actSupport, true, false);
                    } else {
                        String uidString = (String) data;
                        long uid = Long.valueOf(uidString);
                        if (uid == 0) {
                            uid = CoreManager.getAuthCore().getLastLoginAccount().userId;
                        }
                        CoreFactory.getCore(ISubscribeCore.class).unSubscribe(uid);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

        /*
         * 获取本程序的信息 { "uid" : 12345, "imid" : 12334, "system" : "Android", "systemVersion" :
		 * "2.1f", "appVersion" : "1.2.3", "imei" : "", "imsi" : "" };
		 */
        bridgeClientHolder.get().registerHandler(API_GET_APP_INFO, new INativeHandler() {
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    // Nothing is gathered when the page passed no callback. imid comes from cached
                    // user info only, so it stays 0 when nothing is cached for the uid rather than
                    // being fetched.
                    if (null != callback) {

                        JSONObject result = new JSONObject();
                        long uid = CoreManager.getAuthCore().getUserId();
                        long imid = 0;
                        UserInfo info = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
                        if(info!=null){
                        	imid = info.yyId;
                        }
                                
                        result.put("uid", uid);
                        result.put("imid", imid);
                        result.put("system", "Android");
                        result.put("systemVersion", Build.VERSION.RELEASE);
                        // The application context is used for the version and telephony lookups,
                        // so they do not depend on the activity that hosts the page.
                        result.put("appVersion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameFor3GReq());
                        result.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
                        result.put("imsi", TelephonyUtils.getIMSI(BasicConfig.getInstance().getAppContext()));

                        MLog.info(this, "web get app info:" + result);

                        callback.callback(result);
                    } else {
                        MLog.warn(this, "on js call getAppInfo. callback is null.");
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

		
				/*
                 * { "title" : "", "message" : "", "buttons" : [ "确认","取消" ] };
				 */
        bridgeClientHolder.get().registerHandler(API_SHOW_ALERT_MESSAGE, new INativeHandler() {
            // message is required, while title and buttons are optional. A dialog is built only
            // for a non-empty message; otherwise the callback receives index -1 and an error text.
            @Override
            public void call(Object data, final IJavascriptCallback callback) {
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    String title = jsonObject.optString("title", "");
                    String message = jsonObject.optString("message", "");
                    JSONArray buttons = jsonObject.optJSONArray("buttons");
                    if (message.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(actSupport);
                        builder.setTitle(title);
                        builder.setMessage(message);

                        if (null != buttons) {
                            // Only the first two buttons are used: index 0 becomes the positive
                            // button and index 1 the negative one. For example,
                            // ["OK","Cancel","Later"] gives btnArrLng 2, and "Later" is dropped.
                            final int btnArrLng = buttons.length() > 2 ? 2 : buttons.length();

                            for (int i = 0; i < btnArrLng; i++) {
                                if (0 == i) {
                                    builder.setPositiveButton(buttons.optString(i), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                JSONObject result = new JSONObject();
                                                result.put("index", 0);
                                                // In org.json, putting a null value removes the key,
                                                // so the reply carries only "index" with the tapped
                                                // button's position, 0 here.
                                                result.put("error", null);
                                                callback.callback(result);
                                            } catch (Exception ex) {
                                                MLog.error(this, ex);
                                            }

                                            // The dialog is dismissed after the reply is sent, so
                                            // the callback fires at most once per tap.
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    builder.setNegativeButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                JSONObject result = new JSONObject();
                                                result.put("index", 1);
                                                // The second button always reports index 1, whatever
                                                // label the page gave it.
                                                result.put("error", null);
                                                callback.callback(result);
                                            } catch (Exception ex) {
                                                MLog.error(this, ex);
                                            }

                                            dialog.dismiss();
                                        }
                                    });
                                }

                            }
                        }

                        AlertDialog mAlertDialog = builder.create();
                        mAlertDialog.show();
                    } else {
                        // This branch also covers a missing "message", because optString falls
                        // back to the empty default.
                        if (null != callback) {
                            JSONObject errorMsg = new JSONObject();
                            errorMsg.put("index", -1);
                            errorMsg.put("error", "Error: message and buttons is required.");
                            callback.callback(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

		/*
         * { "message" : "" };
		 */
        bridgeClientHolder.get().registerHandler(API_SHOW_PROGRESS_WINDOW, new INativeHandler() {

            // "show" is set to true on the page's own object, so its other fields such as
            // "message" reach the delegate unchanged. The hide call below sends a fresh object
            // holding only show=false.
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    if (null != uiDelegate) {
                        JSONObject jsonObject = (JSONObject) data;

                        jsonObject.put("show", true);

                        uiDelegate.delegateProgress(jsonObject);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

        bridgeClientHolder.get().registerHandler(API_HIDE_PROGRESS_WINDOW, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    if (null != uiDelegate) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("show", false);
                        uiDelegate.delegateProgress(jsonObject);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

		/*
         * { "key" : "[string]", "value" : "[string]" };
		 */
        bridgeClientHolder.get().registerHandler(API_SET_COMMON_STORAGE_VALUE_FOR_KEY, new INativeHandler() {

            // Both "key" and "value" must be present, or getString throws and the call is only
            // logged with no reply.
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");

                    if (null != value) {
                        // Values go into the static memStorage. It is shared by every ApiChannel
                        // in the process and held only in memory, so any later page can read them,
                        // and setting the same key again overwrites the value. Once stored, the
                        // callback receives null.
                        memStorage.put(key, value);
                        MLog.info(this, "JS set common storage value for key " + key + ",value:" + value);
                    } else {
                        if (memStorage.containsKey(key)) {
                            MLog.info(this, "JS remove common storage value for key " + key);
                            memStorage.remove(key);
                        }
                    }

                    if (null != callback) {
                        callback.callback(null);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

		/*
         * { "key" : "[string]" };
		 */
        bridgeClientHolder.get().registerHandler(API_GET_COMMON_STORAGE_VALUE_FOR_KEY, new INativeHandler() {

            // Unlike the setter, data here is the key String itself, not a JSON object.
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    if (null != data) {
                        String key = (String) data;
                        JSONObject result = new JSONObject();
                        MLog.info(this, "JS get common storage value for key " + key + ",value:" + memStorage.get(key));
                        // An unknown key returns null, and org.json drops a null put, so the reply
                        // is then an empty object; the same holds for "error" below.
                        result.put("value", memStorage.get(key));
                        result.put("error", null);

                        if (null != callback) {
                            callback.callback(result);
                        }
                    } else {
                        // A null key gets a reply with only the error text, since "value" set to
                        // null is dropped.
                        JSONObject result = new JSONObject();
                        result.put("value", null);
                        result.put("error", "Error: key不能为空且必须为string类型");
                        if (null != callback) {
                            callback.callback(result);
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

		/*
         * { "notificationID" : 4, "userInfo" : {} };
		 */
        bridgeClientHolder.get().registerHandler(API_POSET_NOTIFICATION, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    // Both fields must be present. {"notificationID":4,"userInfo":{}} replies
                    // result=true, while a missing or mistyped field throws into the catch, which
                    // replies result=false.
                    JSONObject jsonObject = (JSONObject) data;

                    // only validates that both fields are present
                    jsonObject.getInt("notificationID");
                    jsonObject.getJSONObject("userInfo");

                    if (null != callback) {
                        JSONObject result = new JSONObject();
                        result.put("result", true);
                        callback.callback(result);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                    try {
                        if (null != callback) {
                            JSONObject result = new JSONObject();
                            result.put("result", false);
                            callback.callback(result);
                        }
                    } catch (Exception e1) {
                        MLog.error(this, e1);
                    }
                }
            }
        });

        bridgeClientHolder.get().registerHandler(API_DELETE_SHARED_COOKIE, new INativeHandler() {

            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    // data is the domain String. A cookie string "a=1; b=2" splits on ";" and then
                    // "=", and each name is rewritten as "a=0;" and "b=0;" for that domain, so
                    // values are overwritten rather than entries removed. sync then flushes the
                    // change.
                    String domain = (String) data;
                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(BasicConfig.getInstance().getAppContext());
                    CookieManager cookieManager = CookieManager.getInstance();

                    cookieManager.setAcceptCookie(true);
                    String cookieStr = cookieManager.getCookie(domain);
                    if (null != cookieStr && cookieStr.length() > 0) {
                        String[] cookies = cookieStr.split(";");
                        for (int i = 0; i < cookies.length; i++) {
                            String[] cookieparts = cookies[i].split("=");
                            cookieManager.setCookie(domain, cookieparts[0].trim() + "=0;");
                        }
                    }

                    MLog.info(this, "web delete shared cookie, now is " + cookieManager.getCookie(domain));
                    cookieSyncManager.sync();

                    if (null != callback) {
                        JSONObject result = new JSONObject();
                        result.put("count", 0);
                        callback.callback(result);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

        bridgeClientHolder.get().registerHandler(API_GET_API_LEVEL, new INativeHandler() {
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                if (null != callback) {
                    // The insert-script flag is set only for a WVJSBridgeClient, and only when the
                    // page supplies a callback; without a callback neither the flag nor the reply
                    // happens.
                    if (null != bridgeClientHolder && bridgeClientHolder.get() instanceof WVJSBridgeClient) {
                        WVJSBridgeClient holder = (WVJSBridgeClient) bridgeClientHolder.get();
                        if (null != holder)
                            holder.setInsertJs(true);
                    }

                    callback.callback(JS_API_LEVEL);
                }
            }
        });

        //领取票
        bridgeClientHolder.get().registerHandler(API_VOTE_TICKET, new INativeHandler() {
            @Override
            public void call(Object data, IJavascriptCallback callback) {
                try {
                    JSONObject object = (JSONObject) data;
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        });

    }

    /**
     * Hands the URI to the navigation handler with TRUE as the third argument. The declared
     * exception lets the yyuigoto handler report rejected URIs to the page.
     */
    public void handleURI(Activity activity, String uriString) throws RestAPINotSupportException {
        NavRestHandler.getInstance().handleNavString(activity, uriString, Boolean.TRUE);
    }

    /**
     * Builds {type: ApiUnSupportedEvent, apiUri: api}; a JSON failure is logged and no event is
     * sent.
     */
    private void dispatcheUnSupportedEvent(String api) {
        try {
            JSONObject eventObj = new JSONObject();
            eventObj.put("type", BRIDGE_API_UNSUPPORTED_EVENT);
            eventObj.put("apiUri", api);
            dispathBridgeEvent(eventObj);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Called through the core client dispatch only after regsiterNotification. Sends {type:
     * LoginEvent, isSuccess: true, uid} to the page.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        try {
            MLog.info(this, "webdev, client dispatch event onLoginSuccess");
            JSONObject eventObj = new JSONObject();
            eventObj.put("type", BRIDGE_LOGIN_EVENT);
            eventObj.put("isSuccess", true);
            eventObj.put("uid", userId);
            dispathBridgeEvent(eventObj);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Sends an event holding only type=LogoutEvent, with no uid.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        try {
            MLog.info(this, "webdev, client dispatch event onLogout");
            JSONObject eventObj = new JSONObject();
            eventObj.put("type", BRIDGE_LOGOUT_EVENT);
            dispathBridgeEvent(eventObj);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Passes the tapped button's identifier and selected flag to the page's right-button handler
     * and expects no reply.
     */
    public void onRightBtnClicked(RightBtnInfo info) {
        MLog.verbose(this, "webdev, RightBtnInfo = " + info + ", this = " + this);
        try {
            IBridgeClient client = bridgeClientHolder.get();
            if (null != client) {
                JSONObject eventObj = new JSONObject();
                eventObj.put("identifier", info.identifier);
                eventObj.put("selected", info.selected);
                client.callHandler(BRIDGE_TITLE_RIGHT_CLICK, eventObj, null);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Calls the page's left-button handler with no data and no callback.
     */
    public void onLeftBackClicked() {
        MLog.verbose(this, "onLeftBackClicked, this = " + this);
        try {
            IBridgeClient client = bridgeClientHolder.get();
            if (null != client) {
                client.callHandler(BLEFT_BUTTON_CLICK);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    public void getNavigationBarInformation(final String url) {
        try {
            if ("about:blank".equals(url)) { // Nothing to do
                return;
            }

            MLog.verbose(this, "webdev, SHARP_GIRLS_REQ_ON_PAGE_FINISHED onPageFinished url = " + url);
            IBridgeClient client = bridgeClientHolder.get();
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * All native-to-page events pass through here, always to BRIDGE_EVENT_HANDLER and without a
     * callback. When the client has been collected, the event is logged and dropped.
     */
    private void dispathBridgeEvent(JSONObject eventObject) {
        IBridgeClient client = bridgeClientHolder.get();
        if (null != client) {
            MLog.info(this, "client dispatch event:" + eventObject.toString());
            client.callHandler(BRIDGE_EVENT_HANDLER, eventObject);
        } else {
            MLog.error(this, "fail dispatch bridge event, client is null.");
        }
    }

    /**
     * Forwards the caller's callback so the page can answer the pop request. Nothing is sent if
     * the client has been collected.
     */
    public void dispatchAskForHandlePopActionEvent(JSONObject object, IJavascriptCallback callback) {
        IBridgeClient client = bridgeClientHolder.get();
        if (null != client) {
            client.callHandler(ASK_FOR_HANDLER, object, callback);
        }
    }

    public void regsiterNotification() {
        CoreManager.addClient(this);
    }

    public void unregsiternotification() {
        CoreManager.removeClient(this);
    }


    /**
     * Unregisters first so no core event arrives during teardown. It then drops the delegate,
     * destroys the bridge client and clears the reference, which leaves bridgeClientHolder null
     * afterwards.
     */
    public void release() {
        try {
            unregsiternotification();

            uiDelegate = null;
            if (null != bridgeClientHolder) {
                IBridgeClient client = bridgeClientHolder.get();
                if (null != client) {
                    client.destory();
                }

                bridgeClientHolder.clear();
                bridgeClientHolder = null;
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Returns an empty array for a null or empty input, and also when any element fails getString,
     * so a partly filled array is never returned. For example, ["a","b"] gives {"a","b"}.
     */
    private String[] jsArrayToStringArray(JSONArray jsonArray) {
        String[] ss = new String[0];
        if (null == jsonArray) {
            return ss;
        }
        try {
            int lng = jsonArray.length();
            if (lng > 0) {
                ss = new String[lng];
                for (int i = 0; i < lng; i++) {
                    ss[i] = jsonArray.getString(i);
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
            ss = new String[0];
        }

        return ss;
    }

    /**
     * Wraps the string as {data: ...} and calls the page's "fileResult" handler, expecting no
     * reply.
     */
    public void sendSubmitFormData(String data) {
        MLog.verbose(this, "webdev, sendSubmitFormData data = " + data + ", this = " + this);
        try {
            IBridgeClient client = bridgeClientHolder.get();
            if (null != client) {
                JSONObject eventObj = new JSONObject();
                eventObj.put("data", data);
                client.callHandler("fileResult", eventObj, null);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    //关注结果
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorMsg) {
        // Sends a FollowEvent carrying the success flag and the anchor uid; the error message is
        // not forwarded to the page.
        try {
            JSONObject eventObj = new JSONObject();
            eventObj.put("type", BRIDGE_FOLLOW_EVENT);
            eventObj.put("isSuccess", success);
            eventObj.put("uid", anchorUid);
            dispathBridgeEvent(eventObj);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    //取消关注结果
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // Sends an UnFollowEvent carrying the success flag and the anchor uid.
        try {
            JSONObject eventObj = new JSONObject();
            eventObj.put("type", BRIDGE_UNFOLLOW_EVENT);
            eventObj.put("isSuccess", success);
            eventObj.put("uid", anchorUid);
            dispathBridgeEvent(eventObj);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    // 内存的缓存
    private static Map<String, String> memStorage = new HashMap<>();
}
