/*
 * Bridges JavaScript calls from a web page to native Android UI actions under the module name
 * "ui". invoke() matches the method string against a fixed chain of names and passes the raw JSON
 * param and callback to one IApiMethod field, returning that handler's string unchanged. The
 * handlers share weakly held references to the hosting Activity, the page API (IJsSupportWebApi)
 * and the web-view helper (IWebviewCommonMethod), plus a strongly held UIDelegate. Many handlers
 * report -1 when the Activity has been collected, and many do no UI work themselves but broadcast
 * an event by name to registered core clients through IHandlerCore on the main thread. Results
 * travel two ways: the synchronous return string, usually a serialized ResultData, and optional
 * IJSCallback invocations, sometimes both in one call.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yy.live.basic.DataHolder;
import com.yy.mobile.common.ReportManager;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.webview.WebViewController;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ui.widget.DialogFragmentForWebView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.ClipboardUtil;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.bench.IBenchClient;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.jscallmethod.IJscallMethodClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.roleschangefeedback.RolesChangeFeedbackUtils;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each handler below is an anonymous IApiMethod held in a field. Instance field initializers run
 * before the constructor body, so every handler object exists before the holders are filled. The
 * handlers read the holders only when invoked.
 */
public class UiModule implements IApiModule {

    /**
     * 不要改这个名字！！！！！！
     */
    public static final String MODULE_NAME = "ui";
    /**
     * Weak reference to the hosting Activity, so this module does not keep a finished screen in
     * memory. It stays null when the constructor receives a null Activity. Many handlers call
     * contextHolder.get() without checking the holder itself, so construction needs a non-null
     * Activity.
     */
    private WeakReference<Activity> contextHolder = null;
    /**
     * Page API used for navigation-bar, title and pay-dialog requests. It is read only through
     * isJsSupportWebApiAvaliabel() and getJsSupportWebApi(), and release() does not clear it.
     */
    private WeakReference<IJsSupportWebApi> mIJsSupportWebApiHolder = null;
    /**
     * Held strongly and nulled by release(). Every handler that uses it checks for null first, and
     * then skips the delegate call while still reporting the default result.
     */
    private UIDelegate uiDelegate = null;
    String onShareStyle = "00";
    /**
     * Created only when an Activity is given. checkOpenLive treats a null manager like a missing
     * Activity and reports -1.
     */
    private DialogManager dialogManager;
    /**
     * Set only when a non-null IWebviewCommonMethod is passed. addClientFilter and setWebviewUA
     * call get() on it directly, so those two need the holder to exist. After release() get()
     * returns null and both take their no-web-view branches.
     */
    private WeakReference<IWebviewCommonMethod> mWebviewCommonMethodHolder;

    /**
     * Wraps the Activity, the web-view helper and the page API in their own weak holders and keeps
     * the delegate as a plain field. For the page API an explicit iJsSupportWebApi wins. Without
     * one, the Activity is used when it implements IJsSupportWebApi. Otherwise the holder stays
     * null, and getJsSupportWebApi() hands out its do-nothing implementation.
     */
    public UiModule(Activity context, IJsSupportWebApi iJsSupportWebApi, UIDelegate delegate,
            IWebviewCommonMethod iWebviewCommonMethod) {
        if (context != null) {
            contextHolder = new WeakReference<Activity>(context);
            // The holder was just built from a non-null Activity, so the dialog manager is bound
            // to that same Activity.
            dialogManager = new DialogManager(contextHolder.get());
        }
        if (iWebviewCommonMethod != null) {
            mWebviewCommonMethodHolder = new WeakReference<IWebviewCommonMethod>(iWebviewCommonMethod);
        }
        uiDelegate = delegate;
        if (iJsSupportWebApi != null) {
            mIJsSupportWebApiHolder = new WeakReference<IJsSupportWebApi>(iJsSupportWebApi);
        } else if (context instanceof IJsSupportWebApi) {
            mIJsSupportWebApiHolder = new WeakReference<IJsSupportWebApi>((IJsSupportWebApi) context);
        }
    }

    /**
     * Convenience form with no explicit page API, so the Activity itself is used when it
     * implements IJsSupportWebApi. The fragment fills the IWebviewCommonMethod slot, which
     * requires WebViewFragment to implement that interface for this call to compile.
     */
    public UiModule(Activity context,UIDelegate delegate,WebViewFragment fragment) {
        this(context,null,delegate,fragment);
    }

    @Override
    public String moduleName() {
        return MODULE_NAME;
    }

    /**
     * Clears the Activity and web-view holders and drops the delegate. The page-API holder and the
     * dialog manager are left as they are. Every page-API path first checks the Activity, so those
     * calls still report -1 after release.
     */
    @Override
    public void release() {
        if (contextHolder != null) {
            contextHolder.clear();
        }
        if (mWebviewCommonMethodHolder != null) {
            mWebviewCommonMethodHolder.clear();
        }
        uiDelegate = null;
    }

    /**
     * Compares method with each name in order and hands param and callback unchanged to the first
     * matching handler, returning its string as is. Names with an empty branch (moveStart,
     * showBackBtn, hideBackBtn, share, the photo pickers, the commission and history queries and
     * others) and any unknown name return the empty string without touching the callback.
     */
    @Override
    public String invoke(String method, String param, IJSCallback callback) {
        // Default for unmatched names and empty branches. In those cases the caller receives ""
        // rather than a serialized ResultData.
        String returnValue = "";
        if ("closeWebPage".equals(method)) {
            returnValue = closeWebPage.invoke(param, callback);
        } else if ("hideWebPage".equals(method)) {
            returnValue = hideWebPage.invoke(param, callback);
        } else if ("ys_channelChange".equals(method)) {
            returnValue = onYs_channelChange.invoke(param, callback);
        } else if ("ys_closeTopWebView".equals(method)) {
            returnValue = onYs_closeTopWebView.invoke(param, callback);
        } else if ("ys_showTopWebView".equals(method)) {
            returnValue = onYs_showTopWebView.invoke(param, callback);
        } else if ("setNavigationBarTitle".equals(method)) {
            returnValue = onSetNavigationBarTitle.invoke(param, callback);
        } else if ("showNobleRightButton".equals(method)) {
            returnValue = onShowNobleRightButton.invoke(param, callback);
        } else if ("hideNobleRightButton".equals(method)) {
            returnValue = onHideNobleRightButton.invoke(param, callback);
        } else if ("moveStart".equals(method)) {
        } else if ("toast".equals(method)) {
            returnValue = toast.invoke(param, callback);
        } else if ("showAlertDialog".equals(method)) {
            returnValue = showAlertDialog.invoke(param, callback);
        } else if ("showThreeButtonDialog".equals(method)) {
            returnValue = showThreeButtonDialog.invoke(param, callback);
        } else if ("showLoginDialog".equals(method)) {
            returnValue = showLoginDialog.invoke(param, callback);
        } else if ("showNewLoginDialog".equals(method)) {
            returnValue = showNewLoginDialog.invoke(param, callback);
        } else if ("goto".equals(method)) {
            returnValue = gotoApi.invoke(param, callback);
        } else if ("popViewController".equals(method)) {
            returnValue = popViewController.invoke(param, callback);
        } else if ("closeAllWindow".equals(method)) {
            returnValue = closeAllWindow.invoke(param, callback);
        } else if ("gotoBrowser".equals(method)) {
            returnValue = gotoBrowser.invoke(param, callback);
        } else if ("showBackBtn".equals(method)) {

        } else if ("hideBackBtn".equals(method)) {

        } else if ("webHeightPx".equals(method)) {
            returnValue = webHeightPx.invoke(param, callback);
        } else if ("startDisplay".equals(method)) {

        } else if ("share".equals(method)) {

        } else if ("playAnimation".equals(method)) {
            returnValue = playAnimation.invoke(param, callback);
        } else if ("showGroupChat".equals(method)) {

        } else if ("showPersonChat".equals(method)) {

        } else if ("downLoadAndOpen".equals(method)) {
            returnValue = downLoadAndOpen.invoke(param, callback);
        } else if ("checkIsInstall".equals(method)) {
            returnValue = checkIsInstall.invoke(param, callback);
        } else if ("openCameraOrAlbum".equals(method)
                || "openCameraOrAlbumCommon".equals(method)
                || "previewPhoto".equals(method)) {

        } else if ("setNavigationBar".equals(method)) {
            returnValue = setNavigationBar.invoke(param, callback);
        } else if ("setPullRefreshEnable".equals(method)) {
            returnValue = setPullRefreshEnable.invoke(param, callback);
        } else if ("checkOpenLive".equals(method)) {
            returnValue = checkOpenLive.invoke(param, callback);
        } else if ("showReportView".equals(method)) {
            returnValue = showReportView.invoke(param, callback);
        } else if ("setPageBackMode".equals(method)) {
            returnValue = setPageBackMode.invoke(param, callback);
        } else if ("setLayout".equals(method)) {
            returnValue = setLayout.invoke(param, callback);
        } else if ("showAct".equals(method)) {
            returnValue = showAct.invoke(param, callback);
        } else if ("openActWindow".equals(method)) {
            returnValue = openActWindow.invoke(param, callback);
        } else if ("closeActWindow".equals(method)) {
            returnValue = closeActWindow.invoke(param, callback);
        } else if ("getOrientation".equals(method)) {
            returnValue = getOrientation.invoke(param, callback);
        } else if ("getScreenSize".equals(method)) {
            returnValue = getScreenSize.invoke(param, callback);
        } else if ("buyAtmosphereLampSuccess".equals(method)) {
            // The JS name buyAtmosphereLampSuccess is served by the field getLampMonthState, so
            // trace this call by the field name.
            returnValue = getLampMonthState.invoke(param, callback);
        } else if ("startMonitor".equals(method)) {
            returnValue = startMonitor.invoke(param, callback);
        } else if ("setTitleWithBackground".equals(method)) {
            returnValue = setTitleWithBackground.invoke(param, callback);
        } else if ("hjbCallSuccess".equals(method)) {
        } else if ("showTrueLoveAlertDialog".equals(method)) {
            returnValue = showTrueLoveAlertDialog.invoke(param, callback);
        } else if ("toJSSupportedWebView".equals(method)) {
            returnValue = toJSSupportedWebView.invoke(param, callback);
        } else if ("getAuxiliaryVideoViewFrame".equals(method)) {
            returnValue = getAuxiliaryVideoViewFrame.invoke(param, callback);
        } else if ("getScreenSizePX".equals(method)) {
            returnValue = getScreenSizePX.invoke(param, callback);
        } else if ("onShortCutPayDialog".equals(method)) {
            returnValue = onShortCutPayDialog.invoke(param, callback);
        } else if ("setLayoutPX".equals(method)) {
            returnValue = setLayoutPX.invoke(param, callback);
        } else if ("getCurrentVideoMode".equals(method)) {
            returnValue = getCurrentVideoMode.invoke(param, callback);
        } else if ("queryDailyCommission".equals(method)) {

        } else if ("commitDailyCommission".equals(method)) {

        } else if ("commitCommissionRecording".equals(method)) {
        } else if ("openLampLikeEdit".equals(method)) {
            returnValue = openLampLikeEdit.invoke(param, callback);
        } else if ("zmCerticate".equals(method)) {
            returnValue = zmCerticate.invoke(param, callback);
        } else if ("setWebViewHeight".equals(method)) {
            returnValue = setWebViewHeight.invoke(param, callback);
        } else if ("setWebViewWidth".equals(method)) {
            returnValue = setWebViewWidth.invoke(param, callback);
        } else if ("queryYbHistory".equals(method)) {

        } else if ("webViewLog".equals(method)) {
            returnValue = webViewLog.invoke(param, callback);
        } else if ("setWebviewUA".equals(method)) {
            returnValue = setWebviewUA.invoke(param, callback);
        } else if ("addClientFilter".equals(method)) {
            returnValue = addClientFilter.invoke(param, callback);
        } else if ("isMinLive".equals(method)) {
            returnValue = isMinLive.invoke(param, callback);
        } else if ("copyText".equals(method)) {
            returnValue = copyText.invoke(param, callback);
        } else if ("onBindPhoneResult".equals(method)) {
            returnValue = onBindPhoneResult.invoke(param, callback);
        } else if ("onModifyPasswordResult".equals(method)) {
            returnValue = onModifyPasswordResult.invoke(param, callback);
        } else if ("onGetBackPasswordResult".equals(method)) {
            returnValue = onGetBackPasswordResult.invoke(param, callback);
        } else if ("onOutputPageLog".equals(method)) {
            returnValue = onOutputPageLog.invoke(param, callback);
        } else if ("closeWebDialog".equals(method)) {
            returnValue = closeWebDialog.invoke(param, callback);
        }
        return returnValue;
    }


    /**
     * 关闭web dialog
     */
    private IApiMethod closeWebDialog = new IApiMethod() {
        // The param is ignored. The delegate does the closing, and the reply is always the default
        // ResultData, even after release() has nulled the delegate.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            MLog.info("uimodule", "closeWebDialog");
            if (uiDelegate != null) {
                uiDelegate.delegateCloseWebDialog();
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * JS 绑定手机结果回调接口
     */
    private IApiMethod onBindPhoneResult = new IApiMethod() {
        // Expects {"code":..,"uid":..}. getString makes both keys mandatory. A missing key throws
        // JSONException, which skips the client notification and returns code -1 with the
        // exception message.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            try{
                JSONObject pramObj = new JSONObject(param);
                String code = pramObj.getString("code");
                String uid = pramObj.getString("uid");
                // Clients are notified for every code, not only success, and before the success
                // branch runs, so listeners see failures too.
                CoreManager.notifyClients(IProfileClient.class,"onJsCallBackPhoneBindState",code,uid);
                // Only the string "0" counts as success. Any other code is reported to clients but
                // triggers nothing else here.
                if(code.equals("0")){
                    MLog.info("UIModule", "onBindPhoneResult success!");
                    //判断是否是自动跳转到webview,若是则上报hido
                    if (RolesChangeFeedbackUtils.getInstance().isFromFeedBack()) {
                        // The feedback flag is cleared before the statistic is sent, so one trip
                        // from the feedback flow reports the event once and later bind results do
                        // not report it again.
                        RolesChangeFeedbackUtils.getInstance().setFromFeedBack(false);
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                                CoreFactory.getCore(IAuthCore.class).getUserId(), "51025", "0003");
                    }
                }
            }
            catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error("UIModule","onBindPhoneResult error="+e);
                return JsonParser.toJson(resultData);
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * JS 修改密码结果回调接口
     */
    private IApiMethod onModifyPasswordResult = new IApiMethod() {
        // Closes the hosting page when code is "0". Other codes, or a collected Activity, change
        // nothing but the log. A missing code key returns -1 with the exception message.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            try{
                JSONObject pramObj = new JSONObject(param);
                String code = pramObj.getString("code");
                if(code.equals("0")){
                    MLog.info("UIModule", "onModifyPasswordResult success!");
                    //关闭当前页面
                    Activity act = contextHolder.get();
                    // After release() the holder yields null, so a late success callback only logs
                    // instead of finishing anything.
                    if(act != null){
                        act.finish();
                        MLog.info("UIModule", "onModifyPasswordResult success : Activity finished");
                    } else {
                        MLog.error("UIModule", "onModifyPasswordResult success : Activity is null");
                    }
                }
            }
            catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error("UIModule","onModifyPasswordResult error="+e);
                return JsonParser.toJson(resultData);
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * JS 取回密码结果回调接口
     */
    private IApiMethod onGetBackPasswordResult = new IApiMethod() {
        // Same shape as onModifyPasswordResult, but on success the auth clients are notified
        // first.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            try{
                JSONObject pramObj = new JSONObject(param);
                String code = pramObj.getString("code");
                if(code.equals("0")){
                    // The notification goes out before the Activity lookup, so it fires even when
                    // the Activity is already gone and only the finish() step is skipped.
                    MLog.info("UIModule", "onGetBackPasswordResult success!");
                    //取回密码成功process
                    CoreManager.notifyClients(IAuthClient.class, "onGetBackPwdSuccess");
                    //关闭当前页面
                    Activity act = contextHolder.get();
                    if(act != null){
                        act.finish();
                        MLog.info("UIModule", "onGetBackPasswordResult success : Activity finished");
                    } else {
                        MLog.error("UIModule", "onGetBackPasswordResult success : Activity is null");
                    }
                }
            }
            catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error("UIModule","onGetBackPasswordResult error="+e);
                return JsonParser.toJson(resultData);
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 记录JS页面传来的日志
     */
    private IApiMethod onOutputPageLog = new IApiMethod() {
        // Logs the account string found under fgtpwdAccount. Without that key the reply is code -1
        // and the info line is not written.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            try{
                JSONObject pramObj = new JSONObject(param);
                String user = pramObj.getString("fgtpwdAccount");
                MLog.info("UIModule", "onOutputPageLog(): Modify or GetBack Password Called, User Account:"+user);
            }
            catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error("UIModule","onOutputPageLog error="+e);
                return JsonParser.toJson(resultData);
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 动态添加拦截uri
     */
    private IApiMethod addClientFilter = new IApiMethod() {
        // Result codes: 1 when a non-empty filterIdList was forwarded to the web view, and 0 when
        // the web-view object is gone or the param parses to null. The code stays at the untouched
        // default when the list is missing or empty; for example {"filterIdList":[]} neither
        // forwards nor sets 0 or 1.
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            // After release() the weak holder returns null, which leads to the code-0 branch.
            IWebviewCommonMethod iWebviewCommonMethod = mWebviewCommonMethodHolder.get();
            if (iWebviewCommonMethod != null) {
                ClientParams paramsObj = JsonParser.parseJsonObject(param, ClientParams.class);
                if(paramsObj == null){
                    resultData.code = 0;
                } else {
                    if (paramsObj.filterIdList != null && paramsObj.filterIdList.length > 0) {
                        resultData.code = 1;
                        // The whole ClientParams object is handed over, not just the id list, so
                        // any other parsed fields travel with it.
                        iWebviewCommonMethod.addWebViweClientFilterList(paramsObj);
                    }
                }
            } else {
                resultData.code = 0;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 举报
     */
    private IApiMethod showReportView = new IApiMethod() {
        // Opens the report dialog from the param's fields. An empty or null param skips everything
        // and returns the default result. A collected Activity returns -1 before any parsing.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.info(this, "marlow showReportView");
            ResultData resultData = new ResultData();
            try {
                if (!FP.empty(param)) {
                    Activity act = contextHolder.get();
                    if (act == null) {
                        MLog.error(this, "stop invoke showReportView,contextHolder is null.");
                        resultData.code = -1;
                        return JsonParser.toJson(resultData);
                    }
                    JSONObject jsonObject = new JSONObject(param);
                    JSONObject object = jsonObject.optJSONObject("extendInfo");
                    // extendInfo is flattened into a String map with optString, so nested or
                    // numeric values arrive in their string form. A missing extendInfo gives an
                    // empty map rather than null.
                    Map<String, String> extendMap = new HashMap<String, String>();
                    if (object != null) {
                        Iterator<String> it = object.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            extendMap.put(key, object.optString(key));
                        }
                    }
                    // The opt getters fill absent fields with 0 or "". For example
                    // {"type":2,"chid":10} reports suid 0 and empty content, encoder and product
                    // strings.
                    ReportManager.showReportDialog(act,
                            jsonObject.optInt("type"),
                            jsonObject.optLong("chid"),
                            jsonObject.optLong("suid"),
                            jsonObject.optString("content"),
                            jsonObject.optString("extParUrlEncoder"),
                            jsonObject.optString("extProductParam"),
                            extendMap, null, null);
                }
            } catch (Throwable e) {
                MLog.error(this, "stop invoke showReportView,invalid context.error=" + e);
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 设置下拉刷新是否可用
     */
    private IApiMethod setPullRefreshEnable = new IApiMethod() {
        // Forwards isRefresh to the delegate. optBoolean defaults to false, so {} or a missing key
        // turns pull-to-refresh off. An empty param does nothing and reports the default result.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.info(this, "marlow setPullRefreshEnable");
            ResultData resultData = new ResultData();
            try {
                if (!FP.empty(param)) {
                    JSONObject jsonObject = new JSONObject(param);
                    if(uiDelegate != null){
                        uiDelegate.delegateRefreshEable(jsonObject.optBoolean("isRefresh"));
                    }
                }
            } catch (Throwable e) {
                MLog.error(this, "stop invoke setPullRefreshEnable,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 检查包是否安装
     */
    private IApiMethod checkIsInstall = new IApiMethod() {
        // Takes an object whose keys are package names and answers with that same object, each
        // value replaced by 1 (installed) or 0. For example {"a.b":"","c.d":""} with only a.b
        // installed returns {"a.b":1,"c.d":0}. Success returns that object itself, not a
        // ResultData. Every failure path returns a ResultData with code -1.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose(this, "marlow checkIsInstall");
            ResultData resultData = new ResultData();
            Activity act = contextHolder.get();
            if (act == null) {
                MLog.error(this, "stop invoke checkIsInstall checkIsInstall,contextHolder is null.");
                resultData.code = -1;
                return JsonParser.toJson(resultData);
            }

            JSONObject pramObj = null;
            try{
                pramObj = new JSONObject(param);
            }
            catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error(this,"checkIsInstall error="+e);
                return JsonParser.toJson(resultData);
            }
            // The iterator is taken before the loop writes values. put only replaces values of
            // keys already present, so the key set does not change while it is walked.
            Iterator<String> it = pramObj.keys();

            List<PackageInfo> packageInfoList = null;
            try {
                if (act.getPackageManager() != null) {
                    // Flag 0 asks for basic package info only, which is enough for matching on
                    // packageName.
                    packageInfoList = act.getPackageManager().getInstalledPackages(0);

                }
            }catch (Throwable e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error(this,"checkIsInstall error="+e);
                return JsonParser.toJson(resultData);
            }
            // An empty installed list counts as a failure rather than answering 0 for every key.
            if (it == null || FP.empty(packageInfoList)) {
                resultData.code = -1;
                MLog.error(this, "packageInfoList or it is null");
                return JsonParser.toJson(resultData);
            }
            try {
                while (it.hasNext()) {
                    String packageName = it.next();
                    // Writing 0 first means a key keeps 0 when no installed package matches. The
                    // inner loop overwrites it with 1 on the first match and stops. The cost is
                    // keys times installed packages.
                    pramObj.put(packageName, 0);
                    for (int i = 0; i < packageInfoList.size(); i++) {
                        if (packageInfoList.get(i).packageName.equals(packageName)) {
                            pramObj.put(packageName, 1);
                            break;
                        }
                    }
                }
            }catch (JSONException e){
                resultData.code = -1;
                resultData.msg = e == null ? "null" : e.getMessage();
                MLog.error(this,"checkIsInstall error="+e);
                return JsonParser.toJson(resultData);
            }
            return (pramObj == null ? "{}" : pramObj.toString());
        }
    };

    /**
     * 打开已安装的应用，否则下载文件
     */
    private IApiMethod downLoadAndOpen = new IApiMethod() {
        // Launches an installed app when packageName is given, otherwise starts a download through
        // the delegate. Result codes: -1 for a collected Activity or an empty downLoadUrl, and -2
        // when parsing fails. Otherwise the code is the default, including when the delegate is
        // null and nothing is downloaded.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose(this, "marlow downLoadOrOpenApp");
            ResultData resultData = new ResultData();
            Activity act = contextHolder.get();
            if (act == null) {
                MLog.error(this, "stop invoke uimodule downLoadAndOpen,contextHolder is null.");
                resultData.code = -1;
                return JsonParser.toJson(resultData);
            }
            try {
                JSONObject pramObj = new JSONObject(param);
                // downLoadUrl is mandatory at parse time. Without it getString throws and the
                // reply is -2, even when packageName would have launched an installed app.
                String downLoadUrl = pramObj.getString("downLoadUrl");
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // becomes "".
                String packageName = pramObj.isNull("packageName") ? "" : pramObj.getString("packageName");
                String iconUrl = pramObj.isNull("iconUrl") ? "" : pramObj.getString("iconUrl");
                String fileName = pramObj.isNull("fileName") ? "" : pramObj.getString("fileName");
                String fileDescription = pramObj.isNull("fileDescription") ? "" : pramObj.getString("fileDescription");
                String fileType = pramObj.isNull("fileType") ? "" : pramObj.getString("fileType");
                try {
                    if (!FP.empty(packageName)) {
                        // getPackageInfo throws when the package is not installed. That, or any
                        // failure while launching, is caught and falls through to the download
                        // path instead of failing the call.
                        act.getPackageManager().getPackageInfo(packageName, 0);
                        act.startActivity(act.getPackageManager().getLaunchIntentForPackage(packageName));
                        resultData.msg = "start app!";
                        return JsonParser.toJson(resultData);
                    }
                } catch (Throwable throwable) {
                    MLog.info(this, "not install pn=" + packageName);
                }
                //下载流程
                if (FP.empty(downLoadUrl)) {
                    resultData.code = -1;
                    resultData.msg = " url is null!";
                    MLog.info(this, "[downLoadOrOpenApp].[error url is null]");
                    return JsonParser.toJson(resultData);
                }
                // Takes the text after the last separator, which is '/' on Android. For example
                // ".../dir/app.apk" gives "app.apk". With no separator the current time in
                // milliseconds is kept.
                int index = downLoadUrl.lastIndexOf(File.separatorChar);
                String storageName = "" + System.currentTimeMillis();
                if (index != -1) {
                    storageName = downLoadUrl.substring(index + 1);
                }
                MLog.info(this, "downLoadUrl =" + downLoadUrl + ",packageName=" + packageName + ",storageName=" + storageName + ",fileName=" + fileName);
                if(uiDelegate != null){
                    // fileName fills two slots of DownLoadFileInfo, and an empty fileType falls
                    // back to the Android package archive MIME type.
                    uiDelegate.delegateDownLoadFile(new DownLoadFileInfo(
                            fileDescription,
                            fileName,
                            downLoadUrl,
                            iconUrl,
                            fileName,
                            FP.empty(fileType) ? "application/vnd.android.package-archive" : fileType
                    ));
                }
            } catch (JSONException e) {
                resultData.msg = e.getMessage();
                resultData.code = -2;
                MLog.info(this, "[downLoadOrOpenApp].[error] " + e.getMessage());
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 播放动画
     */
    private IApiMethod playAnimation = new IApiMethod() {
        // The param is parsed only when a delegate exists. With no delegate even malformed JSON
        // returns the default result; with one, a parse or delegate failure gives -1.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose(this, "marlow playAnimation");
            ResultData resultData = new ResultData();
            try {
                if(uiDelegate != null){
                    JSONObject pramObj = new JSONObject(param);
                    uiDelegate.delegatePlayAnim(pramObj);
                }
            } catch (Exception e) {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Same shape as playAnimation, passing the parsed object to the delegate's height setter.
     */
    private IApiMethod webHeightPx = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose(this, "marlow webHeightPx");
            ResultData resultData = new ResultData();
            try {
                if(uiDelegate != null){
                    JSONObject pramObj = new JSONObject(param);
                    uiDelegate.delegateSetWebHeight(pramObj);
                }
            } catch (Exception e) {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);

        }
    };


    /**
     * 关闭所有窗口
     */
    private IApiMethod closeAllWindow = new IApiMethod() {
        // Returns to the app's main screen and ignores the param. Inside MainActivity it clears
        // the first page and selects the discovery tab in place. From any other Activity it
        // navigates to the main screen instead.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("marlow", "invoke closeAllWindow");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                //清除第一页
                if (ctx instanceof MainActivity) {
                    ((MainActivity) ctx).clearFirstPage();
                    ((MainActivity) ctx).goToPage(R.id.rb_discovery);
                } else {
                    NavigationUtils.toMain(ctx);
                }
            } else {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * 跳转到浏览器
     */
    private IApiMethod gotoBrowser = new IApiMethod() {
        // Opens the url value, or "" when it is absent. Malformed JSON is only logged and still
        // returns the default result. Only a collected Activity yields -1.
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("marlow", "invoke gotoBrowser");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    String urlStr = jsonObject.optString("url", "");
                    NavigationUtils.toUrl(ctx, urlStr);
                } catch (JSONException e) {
                    MLog.error(this, "gotoBrowser error:" + e.getMessage());
                }
            } else {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Finishes the hosting Activity and ignores the param. A collected Activity gives -1.
     */
    private IApiMethod popViewController = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                ctx.finish();
            } else {
                MLog.error(this, "stop invoke popViewController,invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }

    };

    /**
     * With a live Activity and dialog manager, both branches of the mobile-live check send the
     * callback the same quoted {"result":0}, and the returned ResultData stays at its default. -1
     * is returned when either the Activity or the dialog manager is missing.
     */
    private IApiMethod checkOpenLive = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null && dialogManager != null) {
                if (CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("result", 0);
                        if (callback != null) {
                            // JSONObject.quote turns the JSON text into a quoted, escaped string
                            // literal, so the callback receives "{\"result\":0}" rather than a
                            // bare object.
                            callback.invokeCallback(JSONObject.quote(result.toString()));
                        }
                    } catch (Exception e) {
                        MLog.error(this, e);
                    }
                } else {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("result", 0);
                        if (callback != null) {
                            callback.invokeCallback(JSONObject.quote(result.toString()));
                        }
                    } catch (Exception e) {
                        MLog.error(this, e);
                        resultData.code = -1;
                        if (callback != null) {
                            callback.invokeCallback(JsonParser.toJson(resultData));
                        }
                    }
                }
            } else {
                MLog.error(this, "checkOpenLive, invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }

    };

    /**
     * The helper fills resultData in place, so the return reflects only failures while the dialog
     * is built. Button choices reach JS later, through the callback.
     */
    private IApiMethod showAlertDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            handleShowAlertDialog(param, resultData, callback);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Same split as showAlertDialog, using the three-button layout helper.
     */
    private IApiMethod showThreeButtonDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            handleShowThreeButtonDialog(param, resultData, callback);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Like playAnimation: the param is parsed only when a delegate exists, and a parse or delegate
     * failure gives -1.
     */
    private IApiMethod showLoginDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            try {
                if(uiDelegate != null){
                    JSONObject pramObj = new JSONObject(param);
                    uiDelegate.delegateLoginDialog(pramObj);
                }
            } catch (Exception e) {
                MLog.error(this, e);
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Ignores param and callback. It broadcasts to bench clients through the main-thread notifier
     * and returns the default result whatever the listeners do.
     */
    private IApiMethod showNewLoginDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IBenchClient.class, "showNewLoginDialog");
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Hands the uri string to the navigation handler. The same ResultData JSON is both sent to the
     * callback and returned. A missing uri becomes "" and is still passed on, while malformed JSON
     * or a collected Activity gives -1.
     */
    private IApiMethod gotoApi = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            try {
                String uriStr = new JSONObject(param).optString("uri", "");
                MLog.verbose(this, "goto uri:" + param);
                final Activity ctx = contextHolder.get();
                if (ctx != null) {
                    NavRestHandler.getInstance().handleNavString(ctx, uriStr);
                } else {
                    MLog.warn(this, "stop goto uri, invalid context.");
                    resultData.code = -1;
                }
            } catch (Exception e) {
                MLog.error(this, e);
                resultData.code = -1;
            }
            String resultStr = JsonParser.toJson(resultData);
            if (callback != null) {
                callback.invokeCallback(resultStr);
            }
            return resultStr;
        }
    };

    /**
     * Shows msg as a toast. duration is mapped so that 1 means long and every other number means
     * short. The default for a missing key is Toast.LENGTH_LONG, whose value is 1, so {"msg":"hi"}
     * is long and {"msg":"hi","duration":0} is short. The ResultData JSON goes to the callback as
     * well as being returned.
     */
    private IApiMethod toast = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            // This handler checks the holder itself, so a module built without an Activity still
            // replies with the default result here.
            if (contextHolder != null) {
                Activity context = contextHolder.get();
                try {
                    JSONObject object = new JSONObject(param);
                    String msg = object.optString("msg", "");
                    int duration = object.optInt("duration", Toast.LENGTH_LONG);
                    duration = duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    // A collected Activity only suppresses the toast; the reply is still the
                    // default result.
                    if (context != null) {
                        Toast.makeText(context, msg, duration).show();
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                    resultData.code = -1;
                }
            }
            String resultStr = JsonParser.toJson(resultData);
            if (callback != null) {
                callback.invokeCallback(resultStr);
            }
            return resultStr;
        }

    };

    /**
     * Posts the bar change to the UI thread and returns at once, so the default result means only
     * that the Activity was alive. The page API answers through the callback it is given.
     */
    private IApiMethod setNavigationBar = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            MLog.verbose("kdt", "invoke setNavigationBar");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            // Final copies let the anonymous Runnable capture the arguments.
            final String jsParam = param;
            final IJSCallback jsCallback = callback;
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Availability is checked when the Runnable runs, since the weak page
                        // reference may have cleared between posting and running.
                        if (isJsSupportWebApiAvaliabel()) {
                            getJsSupportWebApi().setNavigationBar(jsParam, jsCallback);
                        }
                    }
                });
            } else {
                MLog.error(this, "invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Runs on the calling thread, unlike setNavigationBar, and needs a live Activity to do
     * anything. Failures inside the page API are logged but still return the default result.
     */
    private IApiMethod onShowNobleRightButton = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("fenwick", "invoke onShowNobleRightButton");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();

            if (ctx != null) {
                try {
                    if (isJsSupportWebApiAvaliabel()) {
                        getJsSupportWebApi().showNobleRightButtonMore();
                    }
                } catch (Exception e) {
                    MLog.error(this, "error jsSupportWebAcitivity is null", e);
                }

            } else {
                MLog.error(this, "stop invoke onShowNobleRightButton,invalid context.");
                resultData.code = -1;
            }

            return JsonParser.toJson(resultData);
        }
    };
    /**
     * Mirror of onShowNobleRightButton that hides the same button.
     */
    private IApiMethod onHideNobleRightButton = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("fenwick", "invoke onHideNobleRightButton");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();

            if (ctx != null) {
                try {
                    if (isJsSupportWebApiAvaliabel()) {
                        getJsSupportWebApi().hideNobleRightButtonMore();
                    }
                } catch (Exception e) {
                    MLog.error(this, "error jsSupportWebAcitivity is null", e);
                }

            } else {
                MLog.error(this, "stop invoke onHideNobleRightButton,invalid context.");
                resultData.code = -1;
            }

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Requires a title key. getString throws when it is missing, and that is caught and logged
     * with the default result. Like the button handlers, it calls the page API on the current
     * thread.
     */
    private IApiMethod onSetNavigationBarTitle = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.info("fenwick", "invoke onSetNavigationBarTitle");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();

            if (ctx != null) {
                try {
                    JSONObject object = new JSONObject(param);
                    if (object.getString("title") != null) {
                        if(isJsSupportWebApiAvaliabel()) {
                            getJsSupportWebApi().setNavigationBarTitle(object.getString("title"));
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, "error jsSupportWebAcitivity is null", e);
                }

            } else {
                MLog.error(this, "stop invoke onSetNavigationBarTitle,invalid context.");
                resultData.code = -1;
            }

            return JsonParser.toJson(resultData);
        }
    };


    /**
     * The param is ignored. The event is broadcast by name to JS-call clients through the
     * main-thread notifier, and the reply is always the default result.
     */
    private IApiMethod onYs_showTopWebView = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("fenwick", "invoke onYs_showTopWebView");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_showTopWebView");
            return JsonParser.toJson(resultData);
        }


    };

    /**
     * Counterpart of onYs_showTopWebView that sends the close event.
     */
    private IApiMethod onYs_closeTopWebView = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("fenwick", "invoke onYs_closeTopWebView");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_closeTopWebView");
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Reads topcid and subcid as strings and converts them with StringUtils.safeParseLong before
     * broadcasting. Any failure is logged and the reply stays at the default result.
     */
    private IApiMethod onYs_channelChange = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("fenwick", "invoke onYs_channelChange");
            ResultData resultData = new ResultData();
            try {
                JSONObject json = new JSONObject(param);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IJscallMethodClient.class, "ys_channelChange", StringUtils.safeParseLong(json.optString("topcid")), StringUtils.safeParseLong(json.optString("subcid")));
            } catch (Exception e) {
                MLog.error(this, "onYs_channelChange error ", e);
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Stores backMode and lastLayerUrl in the settings core, each "" when absent. It always
     * returns an empty string, so JS gets no success or failure signal from this call.
     */
    private IApiMethod setPageBackMode = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            try {
                MLog.debug(this, "setpageBackMode param: " + param);
                JSONObject object = new JSONObject(param);

                String backMode = object.optString("backMode", "");
                String lastLayerUrl = object.optString("lastLayerUrl", "");

                CoreFactory.getCore(ISettingCore.class).setPageBackMode(backMode, lastLayerUrl);
            } catch (Exception ex) {
                MLog.error(this, ex);
            }
            return "";
        }
    };

    /**
     * Broadcasts a close request with no arguments to web-view clients. The reply is always the
     * default result.
     */
    private IApiMethod closeWebPage = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("tobin", "invoke closeWebPage");
            ResultData resultData = new ResultData();

            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "onJsCallCloseWeb");
            return JsonParser.toJson(resultData);

        }
    };

    /**
     * Same as closeWebPage, but broadcasts the hide request.
     */
    private IApiMethod hideWebPage = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("tobin", "invoke hideWebPage");
            ResultData resultData = new ResultData();

            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "onJsCallHideWeb");
            return JsonParser.toJson(resultData);

        }
    };

    /**
     * Forwards the raw param and the callback to web-view clients under addNewWebLayout, so
     * parsing and any callback reply happen there. The reply here is always the default result.
     */
    private IApiMethod setLayout = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("kdt", "invoke setLayout");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "addNewWebLayout", param, callback);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Forwarded like setLayout, under showOrHideWebByActId with param and callback.
     */
    private IApiMethod showAct = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("kdt", "invoke showAct");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "showOrHideWebByActId", param, callback);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Forwards only the param, so JS gets no callback from this call.
     */
    private IApiMethod openActWindow = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("kdt", "invoke openActWindow");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "openActWindow", param);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Forwarded like openActWindow, param only, under closeActWindow.
     */
    private IApiMethod closeActWindow = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("kdt", "invoke closeActWindow");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "closeActWindow", param);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Reports {"isLandscape":1} only for a landscape configuration. Portrait, an undefined
     * orientation and a collected Activity all give 0. The callback gets the quoted JSON text,
     * while the return value passes that quoted text through JsonParser.toJson as well.
     */
    private IApiMethod getOrientation = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            JSONObject isLandscape = new JSONObject();
            try {
                Activity act = contextHolder.get();
                if (act != null) {
                    int orientation = act.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape.put("isLandscape", 1);
                    } else {
                        isLandscape.put("isLandscape", 0);
                    }
                } else {
                    isLandscape.put("isLandscape", 0);
                }
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(isLandscape.toString()));
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
            return JsonParser.toJson(JSONObject.quote(isLandscape.toString()));
        }
    };

    /**
     * Returns the size in pixels with the status bar excluded. The status bar height is taken as
     * the top of the window's visible frame.
     */
    private IApiMethod getScreenSizePX = new IApiMethod() {

        @Override
        public String invoke(String param, IJSCallback callback) {
            JSONObject jsonObject = new JSONObject();
            Rect rectangle = new Rect();
            Activity act = contextHolder.get();
            if (act != null) {
                Window window = act.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            }
            // Without an Activity the frame rectangle stays empty and this is 0.
            int statusBarHeight = rectangle.top;
            MLog.debug(this, "webviewcontrol:topheight" + statusBarHeight);
            try {
                // Cached WebViewController sizes take priority when both are non-zero. They are
                // used as stored, without swapping width and height.
                if (WebViewController.screenWidth != 0 && WebViewController.screenHeight != 0) {
                    jsonObject.put("w", WebViewController.screenWidth);
                    jsonObject.put("h", WebViewController.screenHeight - statusBarHeight);
                } else {
                    // With neither a cache nor an Activity, nothing is added and the reply is an
                    // empty object.
                    if (act != null) {
                        int tempw = ResolutionUtils.getScreenWidth(act);
                        int temph = ResolutionUtils.getScreenHeight(act);
                        // The fallback reports portrait dimensions whatever the orientation: the
                        // smaller side becomes w, and the status bar is taken off the larger. For
                        // example 1920x1080 in landscape with a 60 px frame top gives w 1080 and h
                        // 1860.
                        if (tempw < temph) {
                            jsonObject.put("w", (tempw));
                            jsonObject.put("h", (temph - statusBarHeight));
                        } else {
                            jsonObject.put("w", (temph));
                            jsonObject.put("h", (tempw - statusBarHeight));
                        }
                    }
                }
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(jsonObject.toString()));
                }
                MLog.debug(this, "webviewcontrol:screentsize" + jsonObject.toString());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            return JsonParser.toJson(jsonObject.toString());
        }
    };
    /**
     * Posts the change to the UI thread like setNavigationBar. Anything thrown in the page API is
     * swallowed there, so the reply only says whether the Activity was alive.
     */
    private IApiMethod setTitleWithBackground = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            final String jsParam = param;
            final IJSCallback jsCallback = callback;
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isJsSupportWebApiAvaliabel()) {
                                getJsSupportWebApi().setTitleWithBackground(jsParam, jsCallback);
                            }
                        } catch (Throwable e) {

                        }
                    }
                });
            } else {
                MLog.error(this, "invalid context.");
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Serves buyAtmosphereLampSuccess: it passes the uid and success strings ("" when absent) to
     * web-view clients under lampOpen. Malformed JSON is only logged, and the reply is always the
     * default result.
     */
    private IApiMethod getLampMonthState = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            try {
                JSONObject paramObj = new JSONObject(param);
                String uid = paramObj.optString("uid", "");
                String success = paramObj.optString("success", "");

                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "lampOpen", uid, success);

            } catch (JSONException e) {
                MLog.error(this, "getLampMonthState error:" + e.getMessage());
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Only writes the raw param to the log and replies with the default result.
     */
    private IApiMethod startMonitor = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            MLog.info(this, param);

            return JsonParser.toJson(resultData);
        }
    };
    /**
     * Builds a DialogFragmentForWebView from the param and shows it under the tag
     * WebViewDialogTrueLove. A collected Activity returns the default result without showing
     * anything. Every failure, including a missing des object or buttons array, is caught, logged
     * and also returns the default result, so JS learns outcomes only through the click callback.
     */
    private IApiMethod showTrueLoveAlertDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            ResultData resultData = new ResultData();
            Activity context = contextHolder.get();
            if(context == null){
                return JsonParser.toJson(resultData);
            }
            try {
                JSONObject jsonObject = new JSONObject(param);
                int type = jsonObject.optInt("type", 0);
                String title = jsonObject.optString("title", "");
                JSONObject  des  = jsonObject.getJSONObject("des");
                JSONArray buttons = jsonObject.optJSONArray("buttons");
                // Types other than 1 and 2 keep these empty strings and their own type number.
                String arg1 ="";
                String arg2 ="";
                // lText and rText are the first two button labels; optString gives "" for a
                // missing index.
                String lText = buttons.optString(0);
                String rText = buttons.optString(1);
                // For type 1, the type passed on becomes buttons.length() - 1: two buttons give 1
                // and one button gives 0. The two texts are des.text and des.medal.
                if(type == 1){
                    type = buttons.length()-1;
                    arg1 = des.optString("text");
                    arg2 = des.optString("medal");
                }else if(type == 2){
                    JSONArray arr1 = des.getJSONArray("colorArray");
                    JSONObject colors = arr1.optJSONObject(1);
                    String range = colors.optString("range","");
                    int left = Integer.parseInt(range.split(",")[0].substring(1));

                    arg1 = des.optString("text");
                    arg2 = arg1.substring(left);
                    arg1 =  arg1.substring(0,left);
                }

                final FragmentManager fragmentManager = context.getFragmentManager();
                // An existing fragment with the same tag is reused as it is, keeping the title,
                // texts and callback it was created with. The new param only matters when no such
                // fragment exists.
                DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("WebViewDialogTrueLove");
                if (dialogFragment == null) {
                    dialogFragment = DialogFragmentForWebView.getInstance(type, title, arg1, arg2, lText, rText, new DialogFragmentForWebView.onCallback() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                Map<String, Integer> map = new HashMap<String, Integer>();
                                map.put("id", 1);
                                // The callback receives JsonParser's JSON for the map {id: 1},
                                // wrapped in single quotes.
                                callback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                            }

                        }
                    });
                }
                // The isAdded check keeps a repeated call from showing the same fragment twice.
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(context.getFragmentManager(),
                        "WebViewDialogTrueLove");
                }

            } catch (Exception e) {
                MLog.error(this, "showTrueLoveAlertDialog:" + e.getMessage());
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Opens url in the JS-enabled web view on the UI thread; a missing url is passed on as "".
     * Malformed JSON or a collected Activity gives -1.
     */
    public IApiMethod toJSSupportedWebView = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            try {
                JSONObject object = new JSONObject(param);
                final String url = object.optString("url");
                if (ctx != null) {
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NavigationUtils.toJSSupportedWebView(ctx, url);
                        }
                    });
                } else {
                    MLog.error(this, "invalid context.");
                    resultData.code = -1;
                }

            } catch (JSONException e) {
                MLog.error(this, "get url error:" + e.getMessage());
                resultData.code = -1;
                JsonParser.toJson(resultData);
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Reports the auxiliary video view's x, y, w and h as the media core gives them, plus scale:
     * the display density, or 1.0 without an Activity. A failure, including a null frame from the
     * core, is logged and leaves the object empty. As in getOrientation, the callback gets quoted
     * text and the return value also goes through JsonParser.toJson.
     */
    public IApiMethod getAuxiliaryVideoViewFrame = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            JSONObject jsonObject = new JSONObject();
            MediaVideoViewSite mediaVideoViewSite = ICoreManager
                    .getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame();
            try {
                Activity act = contextHolder.get();
                jsonObject.put("x", mediaVideoViewSite.getViewX());
                jsonObject.put("y", mediaVideoViewSite.getViewY());
                jsonObject.put("w", mediaVideoViewSite.getVideoWidth());
                jsonObject.put("h", mediaVideoViewSite.getVideoHeight());
                jsonObject.put("scale", act == null ? 1.0 : act.getResources().getDisplayMetrics().density);
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(jsonObject.toString()));
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
            return JsonParser.toJson(jsonObject.toString());
        }
    };

    /**
     * The work runs on the UI thread. When the page API is available, the call is handed over with
     * the original param and callback. Otherwise a local insufficient-balance dialog is built from
     * the param. The reply only says whether an Activity was present.
     */
    private IApiMethod onShortCutPayDialog = new IApiMethod() {
        @Override
        public String invoke(String param, final IJSCallback callback) {
            MLog.debug(this, "rjp webInterface onShortCutPayDialog invoke_1");
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if(isJsSupportWebApiAvaliabel()){
                                getJsSupportWebApi().onShortCutPayDialog(param, callback);
                            }else{
                                try {
                                    MLog.debug(this, "rjp webInterface onShortCutPayDialog invoke_2");
                                    // getInt makes both source and balance mandatory. If either is
                                    // missing or not a number, the JSONException skips the dialog.
                                    final JSONObject jsonObject = new JSONObject(param);
                                    final int source = jsonObject.getInt("source");
                                    jsonObject.getInt("balance");
                                    if (ctx != null) {
                                        // This code is already on the UI thread, where
                                        // runOnUiThread runs the Runnable at once instead of
                                        // queueing it. That means anything thrown inside it, such
                                        // as a failed BaseActivity cast when the host is not one,
                                        // reaches the outer Throwable catch and is swallowed.
                                        ctx.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String title = "系统提示";
                                                // source picks the title: 2 and 3 have their own
                                                // titles, and any other value keeps the first one.
                                                if(source == 2) {
                                                    title = "购买珍爱";
                                                } else if(source == 3) {
                                                    title= "开通个性点赞";
                                                }

                                                ((BaseActivity) ctx).getDialogLinkManager().showTitleMessageClickableOkCancelDialog(
                                                        title, true, "您账户的余额不足，请充值后再购买", false,"充值","取消", true,true, new DialogLinkManager.OkCancelDialogListener() {
                                                            @Override
                                                            public void onOk() {
                                                                // Confirming opens the recharge screen; cancel only
                                                                // closes the dialog.
                                                                NavigationUtils.toEvterexRechargeActivity(ctx);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        });
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Throwable e) {

                        }
                    }
                });
            } else {
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };


    /**
     * Returns the screen size in density-independent units rather than pixels. Without an
     * Activity, act.getWindow() throws before anything is added; the catch logs it and the reply
     * is an empty object.
     */
    private IApiMethod getScreenSize = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            JSONObject jsonObject = new JSONObject();
            Rect rectangle = new Rect();

            try {
                Activity act = contextHolder.get();
                float scale = 1.0f;
                Window window = act.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int statusBarHeight = rectangle.top;
                MLog.debug(this, "webviewcontrol:topheight" + statusBarHeight);
                // Cached WebViewController values win when both are non-zero. They are divided by
                // the cached scale when that is non-zero, and here the status bar is not
                // subtracted, unlike the fallback.
                if (WebViewController.screenWidth != 0 && WebViewController.screenHeight != 0) {
                    if (WebViewController.screenScale != 0) {
                        jsonObject.put("w", (WebViewController.screenWidth / WebViewController.screenScale));
                        jsonObject.put("h", (WebViewController.screenHeight / WebViewController.screenScale));
                    } else {
                        jsonObject.put("w", WebViewController.screenWidth);
                        jsonObject.put("h", WebViewController.screenHeight);
                    }
                } else {
                    // If the window manager or display is missing, the fresh DisplayMetrics keeps
                    // density 0, and the zero checks below fall back to raw pixels.
                    DisplayMetrics dm = new DisplayMetrics();
                    if (act != null) {
                        if (act.getWindowManager() != null && act.getWindowManager().getDefaultDisplay() != null) {
                            act.getWindowManager().getDefaultDisplay().getMetrics(dm);

                        }
                        scale = dm.density;
                        MLog.info(this, "webviewcontrol:" + scale);
                        int tempw = ResolutionUtils.getScreenWidth(act);
                        int temph = ResolutionUtils.getScreenHeight(act);
                        // Same portrait normalisation as getScreenSizePX, then divided by density.
                        // For example 1080x1920 px, density 3.0 and a 72 px frame top give w 360.0
                        // and h 616.0.
                        if (tempw < temph) {
                            if (scale != 0) {
                                jsonObject.put("w", (tempw / scale));
                                jsonObject.put("h", ((temph - statusBarHeight) / scale));
                            } else {
                                jsonObject.put("w", (tempw));
                                jsonObject.put("h", (temph - statusBarHeight));
                            }
                        } else {
                            if (scale != 0) {
                                jsonObject.put("w", (temph / scale));
                                jsonObject.put("h", ((tempw - statusBarHeight) / scale));
                            } else {
                                jsonObject.put("w", (temph));
                                jsonObject.put("h", (tempw - statusBarHeight));
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(jsonObject.toString()));
                }
                MLog.debug(this, "webviewcontrol:screentsize" + jsonObject.toString());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            return JsonParser.toJson(jsonObject.toString());
        }
    };

    /**
     * Pixel counterpart of setLayout, forwarded under addNewWebLayoutPX with the param and
     * callback.
     */
    private IApiMethod setLayoutPX = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            MLog.verbose("kdt", "invoke setLayout");
            ResultData resultData = new ResultData();
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class, "addNewWebLayoutPX", param, callback);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Ignores param and callback, and broadcasts to like-lamp clients through the main-thread
     * notifier.
     */
    private IApiMethod openLampLikeEdit = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final IHandlerCore handlerCore = ICoreManager.getCore(IHandlerCore.class);
            handlerCore.notifyClientsInMainThread(ILikeLampClient.class, "openLampLikeEditFragment");

            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Without a frame from the media core it returns "" and skips the callback. Otherwise
     * currentSec is 0 only when both video width and height are 0, so one zero side still gives 1.
     * The style and position fields follow.
     */
    private IApiMethod getCurrentVideoMode = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            String json = "";
            final MediaVideoViewSite mediaVideoViewSite = ICoreManager.getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame();
            if (mediaVideoViewSite == null) {
                return json;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                if (mediaVideoViewSite.getVideoWidth() == 0 && mediaVideoViewSite.getVideoHeight() == 0) {
                    jsonObject.put("currentSec", 0);
                } else {
                    jsonObject.put("currentSec", 1);
                }

                jsonObject.put("videoMode", mediaVideoViewSite.getStyle());
                jsonObject.put("x", mediaVideoViewSite.getViewX());
                jsonObject.put("y", mediaVideoViewSite.getViewY());
                jsonObject.put("w", mediaVideoViewSite.getVideoWidth());
                jsonObject.put("h", mediaVideoViewSite.getVideoHeight());

                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(jsonObject.toString()));
                }

            } catch (JSONException e) {
                MLog.debug(this, "mediaVideoViewSite is wrong:" + e);
            }

            MLog.debug(this, "current video model json is:" + jsonObject);
            // The return is the quoted JSON text itself, the same form the callback receives,
            // unlike getAuxiliaryVideoViewFrame.
            json = JSONObject.quote(jsonObject.toString());
            return json;
        }
    };

    /**
     * certifyUrl holds a JSON string that Gson reads into CreditUserInfo, e.g.
     * {"certifyUrl":"{\"app_id\":\"a\",\"sign\":\"s\",\"params\":\"p\"}"}. Those three values, the
     * user id and an auth token go to the certification screen.
     */
    private IApiMethod zmCerticate = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                try {
                    String certifyUrlStr = new JSONObject(param).getString("certifyUrl");
                    Gson gson = new Gson();
                    CreditUserInfo creditUserInfo = gson.fromJson(certifyUrlStr, CreditUserInfo.class);
                    //使用UDBSDK传入token信息
                    NavigationUtils.toZmCustomerCertifyActivity(ctx, creditUserInfo.app_id, creditUserInfo.sign, creditUserInfo.params, CoreManager.getAuthCore().getUserId(), AuthSDK.getToken("<UDB_APP_ID>"));
                    // The page finishes only after the navigation call returns. A parse or
                    // navigation failure is logged, keeps the page open and leaves the default
                    // result.
                    ctx.finish();

                } catch (Exception e) {
                    MLog.error(this, "zmCerticate error:" + e.getMessage());
                }
            } else {
                MLog.error(this, "stop invoke zmCerticate,invalid context.");
                resultData.code = -1;
            }
            // The callback always gets an empty string, whatever happened above, including a
            // collected Activity.
            if (callback != null) {
                callback.invokeCallback("");
            }
            return JsonParser.toJson(resultData);
        }
    };
    /**
     * Forwards param and callback to web-view clients; the reply here is always the default
     * result.
     */
    public IApiMethod setWebViewHeight = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final IHandlerCore handlerCore = CoreManager.getCore(IHandlerCore.class);
            handlerCore.notifyClientsInMainThread(IWebViewClient.class, "setWebViewHeight", param, callback);
            return JsonParser.toJson(resultData);

        }
    };

    /**
     * Width counterpart of setWebViewHeight, forwarded the same way.
     */
    public IApiMethod setWebViewWidth = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            final IHandlerCore handlerCore = CoreManager.getCore(IHandlerCore.class);
            handlerCore.notifyClientsInMainThread(IWebViewClient.class, "setWebViewWidth", param, callback);
            return JsonParser.toJson(resultData);

        }
    };

    /**
     * Reports whether the live channel is minimised. The callback gets the string "0" or "1"
     * inside quoted JSON, and the return is a ResultData with -1 for a collected Activity or any
     * failure.
     */
    public IApiMethod isMinLive = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            JSONObject isMinLive = new JSONObject();
            try {
                Activity act = contextHolder.get();
                if(act == null){
                    MLog.error(this,"invoke isMinLive: contextHolder is null.");
                    resultData.code = -1;
                    return JsonParser.toJson(resultData);
                }
                // Becomes 1 only when the user is in a channel while the live component is not
                // showing.
                int channelMode=0; //0: not minimized, 1: minimized
                if(!DataHolder.isInLiveComponent && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel)  //进入频道但不在播放组件
                    channelMode=1;
                isMinLive.put("isMinLive", String.valueOf(channelMode));
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(isMinLive.toString()));
                }
            } catch (Exception e) {
                MLog.error(this, e);
                resultData.code = -1;
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Ignores param and callback, writes a fixed error-level log line and returns the default
     * result.
     */
    private IApiMethod webViewLog = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            MLog.error(this, "Bench webViewLog resultData = " + resultData);
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Appends the ua value to the web view's current user agent and answers through the callback:
     * "1" after appending, "0" for malformed JSON or a missing WebView. The callback must be
     * non-null on those paths. A missing ua key appends "" and still answers "1". With no web-view
     * object, nothing is called back and the default result is returned.
     */
    private IApiMethod setWebviewUA = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();
            IWebviewCommonMethod iWebviewCommonMethod = mWebviewCommonMethodHolder.get();
            if (iWebviewCommonMethod != null) {
                WebView webview = iWebviewCommonMethod.getWebView();
                MLog.info(this, "setWebViewUA:" + param);
                String newUA;
                try {
                    newUA = new JSONObject(param).optString("ua");
                } catch (JSONException e) {
                    callback.invokeCallback("0");
                    // Malformed JSON returns the bare string "0", not a ResultData.
                    return "0";
                }
                if (webview != null) {
                    // Appended with no separator, so the page supplies its own leading space. For
                    // example "Base/1" plus " Extra/2" gives "Base/1 Extra/2". Each call appends
                    // again, so repeated calls stack.
                    webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString()+newUA);
                    callback.invokeCallback("1");
                } else {
                    callback.invokeCallback("0");
                }
            }
            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Copies text to the clipboard and answers through the callback with "1" or "0", so the
     * callback must be non-null on every path. A missing text key gives "0". The returned
     * ResultData is the default either way.
     */
    public IApiMethod copyText = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData resultData = new ResultData();

            final Activity ctx = contextHolder.get();
            if (ctx != null) {
                try {
                    String text = new JSONObject(param).getString("text");
                    ClipboardUtil.setText(ctx, text);
                    callback.invokeCallback("1");
                } catch (Exception e) {
                    callback.invokeCallback("0");
                    MLog.error(this, "copyText error:" + e.getMessage());
                }

            } else {
                callback.invokeCallback("0");
                MLog.error(this, "stop invoke copyText,invalid context.");
            }


            return JsonParser.toJson(resultData);
        }
    };

    /**
     * Returns true for a positive user id. Otherwise it shows a login prompt built on the
     * application context and returns false at once, without waiting for the user. The login
     * button opens the login screen only if the Activity is still alive.
     */
    private boolean checkLogin() {
        long myuid = CoreManager.getAuthCore().getUserId();
        boolean checkResult = false;
        if (myuid > 0) {
            checkResult = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BasicConfig.getInstance().getAppContext());
            builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    final Activity context = contextHolder.get();
                    if (context != null) {
                        NavigationUtils.toLogin(context, true, false);
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.yylive_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setTitle(R.string.info_title);
            builder.setMessage(R.string.str_login_dlg_title);
            builder.show();
        }
        return checkResult;
    }

    /**
     * Builds a platform AlertDialog with title, message and up to two buttons. message must be
     * non-empty. When it is empty the callback, if any, gets code -1 with data {index:-1,
     * error:...}, while without a callback resultData keeps its default. A collected Activity or
     * malformed JSON sets -1 on resultData.
     */
    private void handleShowAlertDialog(String param, ResultData resultData, final IJSCallback callback) {
        final Activity ctx = contextHolder.get();
        if (ctx != null) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String title = jsonObject.optString("title", "");
                String message = jsonObject.optString("message", "");
                final JSONArray buttons = jsonObject.optJSONArray("buttons");

                if (message.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // Without a buttons array the dialog is shown with no buttons.
                    if (buttons != null) {
                        int btnArrLng = buttons.length();
                        // Extra labels are dropped, e.g. ["Cancel","OK","More"] shows only Cancel
                        // and OK.
                        if (btnArrLng > 2) btnArrLng = 2;
                        for (int i = 0; i < btnArrLng; i++) {
                            // The first label goes on the negative button and reports index 0. The
                            // second goes on the positive button and reports index 1.
                            if (i == 0) {
                                //取消按钮
                                builder.setNegativeButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            JSONObject result = new JSONObject();
                                            result.put("index", 0);
                                            result.put("error", "");
                                            if (callback != null) {
                                                callback.invokeCallback(JSONObject.quote(result.toString()));
                                            }
                                        } catch (Exception e) {
                                            MLog.error(this, e);
                                            // This runs after invoke has returned, so setting the
                                            // code here only affects the JSON sent to the
                                            // callback.
                                            resultData.code = -1;
                                            if (callback != null) {
                                                callback.invokeCallback(JsonParser.toJson(resultData));
                                            }
                                        }
                                        // Dismissing comes after the reply, so the callback goes
                                        // out before the dialog closes, even when building the
                                        // reply failed.
                                        dialog.dismiss();

                                    }
                                });
                            } else {
                                // Positive button for the second label; it reports index 1 the
                                // same way.
                                builder.setPositiveButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            JSONObject result = new JSONObject();
                                            result.put("index", 1);
                                            result.put("error", "");
                                            if (callback != null) {
                                                callback.invokeCallback(JSONObject.quote(result.toString()));
                                            }
                                        } catch (Exception e) {
                                            MLog.error(this, e);
                                            resultData.code = -1;
                                            if (callback != null) {
                                                callback.invokeCallback(JsonParser.toJson(resultData));
                                            }
                                        }
                                        dialog.dismiss();

                                    }
                                });
                            }
                        }
                    }
                    builder.create().show();

                } else {
                    if (callback != null) {
                        JSONObject errorMsg = new JSONObject();
                        errorMsg.put("index", -1);
                        errorMsg.put("error", "Error: message and buttons is required.");
                        resultData.code = -1;
                        resultData.data = errorMsg;
                        callback.invokeCallback(JsonParser.toJson(resultData));
                    }
                }
            } catch (Exception e) {
                MLog.error(this, e);
                resultData.code = -1;
            }

        } else {
            MLog.error(this, "stop show alert dialog, invalid context.");
            resultData.code = -1;
        }
    }

    /**
     * Same contract as handleShowAlertDialog, but with a custom layout and three text buttons
     * reporting index 0, 1 or 2.
     */
    private void handleShowThreeButtonDialog(String param, ResultData resultData, final IJSCallback callback) {
        final Activity ctx = contextHolder.get();
        if (ctx != null) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String title = jsonObject.optString("title", "");
                String message = jsonObject.optString("message", "");
                final JSONArray buttons = jsonObject.optJSONArray("buttons");

                if (message.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    View layoutView = LayoutInflater.from(ctx).inflate(R.layout.layout_uimodule_morebutton_dialog, null);
                    builder.setView(layoutView);
                    // The dialog is created before the listeners are set, so each listener can
                    // dismiss it.
                    final AlertDialog dialog = builder.create();
                    TextView titleTv = (TextView) layoutView.findViewById(R.id.tv_title);
                    titleTv.setText(title);
                    TextView messageTv = (TextView) layoutView.findViewById(R.id.tv_msg);
                    messageTv.setText(message);
                    if (buttons != null) {
                        int btnArrLng = buttons.length();
                        // Buttons are wired only when the array has exactly three entries. Any
                        // other count shows the layout's own button texts with no click handlers,
                        // so no index reaches JS.
                        if (btnArrLng == 3) {
                            TextView tv1 = (TextView) layoutView.findViewById(R.id.btn_0);
                            TextView tv2 = (TextView) layoutView.findViewById(R.id.btn_1);
                            TextView tv3 = (TextView) layoutView.findViewById(R.id.btn_2);
                            tv1.setText(buttons.optString(0));
                            tv2.setText(buttons.optString(1));
                            tv3.setText(buttons.optString(2));
                            tv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        JSONObject result = new JSONObject();
                                        result.put("index", 0);
                                        result.put("error", "");
                                        if (callback != null) {
                                            callback.invokeCallback(JSONObject.quote(result.toString()));
                                        }
                                    } catch (Exception e) {
                                        MLog.error(this, e);
                                        resultData.code = -1;
                                        if (callback != null) {
                                            callback.invokeCallback(JsonParser.toJson(resultData));
                                        }
                                    }
                                    dialog.dismiss();

                                }
                            });
                            tv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        JSONObject result = new JSONObject();
                                        result.put("index", 1);
                                        result.put("error", "");
                                        if (callback != null) {
                                            callback.invokeCallback(JSONObject.quote(result.toString()));
                                        }
                                    } catch (Exception e) {
                                        MLog.error(this, e);
                                        resultData.code = -1;
                                        if (callback != null) {
                                            callback.invokeCallback(JsonParser.toJson(resultData));
                                        }
                                    }
                                    dialog.dismiss();

                                }
                            });
                            tv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        JSONObject result = new JSONObject();
                                        result.put("index", 2);
                                        result.put("error", "");
                                        if (callback != null) {
                                            callback.invokeCallback(JSONObject.quote(result.toString()));
                                        }
                                    } catch (Exception e) {
                                        MLog.error(this, e);
                                        resultData.code = -1;
                                        if (callback != null) {
                                            callback.invokeCallback(JsonParser.toJson(resultData));
                                        }
                                    }
                                    dialog.dismiss();

                                }
                            });
                        }
                    }
                    dialog.show();

                } else {
                    if (callback != null) {
                        JSONObject errorMsg = new JSONObject();
                        errorMsg.put("index", -1);
                        errorMsg.put("error", "Error: message and buttons is required.");
                        resultData.code = -1;
                        resultData.data = errorMsg;
                        callback.invokeCallback(JsonParser.toJson(resultData));
                    }
                }
            } catch (Exception e) {
                MLog.error(this, e);
                resultData.code = -1;
            }

        } else {
            MLog.error(this, "stop show alert dialog, invalid context.");
            resultData.code = -1;
        }
    }

    /**
     * True while a page API was registered and its weak reference still holds it.
     */
    private boolean isJsSupportWebApiAvaliabel() {
        return mIJsSupportWebApiHolder != null && mIJsSupportWebApiHolder.get() != null && mIJsSupportWebApiHolder.get() instanceof IJsSupportWebApi;
    }

    /**
     * Returns the held page API or, when it is gone, a new implementation whose methods do
     * nothing. Callers can therefore call through without null checks, even if the reference
     * clears after they checked availability.
     */
    private IJsSupportWebApi getJsSupportWebApi() {
        return isJsSupportWebApiAvaliabel() ? mIJsSupportWebApiHolder.get() : new IJsSupportWebApi() {

            @Override
            public void hideBackBtn() {

            }

            @Override
            public void showBackBtn() {

            }

            @Override
            public void setNavigationBar(String param, IJSCallback callback) {

            }

            @Override
            public void showNobleRightButtonMore() {

            }

            @Override
            public void hideNobleRightButtonMore() {

            }

            @Override
            public void setNavigationBarTitle(String title) {

            }

            @Override
            public void setTitleWithBackground(String param, IJSCallback callback) {

            }

            @Override
            public void onShortCutPayDialog(String param, IJSCallback callback) {

            }
        };
    }

    /**
     * Target type for Gson in zmCerticate. The keys app_id, params and sign in the certifyUrl JSON
     * map onto these fields by name.
     */
    @DontProguardClass
    private class CreditUserInfo {
        public String app_id = "";
        public String params = "";
        public String sign = "";
    }
}
