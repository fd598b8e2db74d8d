/*
 * Hosts a pull-to-refresh WebView inside a support Fragment and wires it to the page through two
 * JavaScript interfaces, a bridge WebViewClient, and an ApiChannel whose UIDelegate lets the page
 * drive progress, height, refresh mode and dialog closing. Creation arguments choose the start
 * URL, transparency, visibility and a bit mask of WebView features. onCreateView applies them on
 * first creation, while onActivityCreated rebuilds the bridge and reloads the saved URL after
 * recreation. Navigation callbacks from YYWebViewClient keep mCurrentUrl, the error flag and the
 * refresh spinner in step, and pass each event on to the appearance callback, the event listener
 * and the page-finish listener. Results from other activities, login changes and resume events
 * reach the page as javascript: URLs, and static helpers show the fragment as an overlay dialog
 * and turn image or video files into Base64 thumbnails.
 */
package com.yy.mobile.ui.sharpgirls;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.home.BackHandledDispatcher;
import com.yy.mobile.ui.home.BackHandledListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.utils.js.bridge.IJavascriptCallback;
import com.yy.mobile.ui.utils.js.bridge.WVJSBridgeClient;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DataModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DeviceModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.MobileAct;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.ShenQuDataModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.UiModule;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ui.webview.webviewclient.CommonWebViewClient;
import com.yy.mobile.ui.webview.webviewclient.DoNothingClient;
import com.yy.mobile.ui.webview.webviewclient.PullAppClient;
import com.yy.mobile.ui.webview.webviewclient.PullBrowserClient;
import com.yy.mobile.ui.webview.webviewclient.SchemeDoNothingClient;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.javascript.JavaScriptInterface;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.garvato.core.CoreError;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment implements IWebViewFragmentInterface, IWebviewCommonMethod, BackHandledListener {
    public static final String LOAD_URL = "load_url";
    public static final String JSOPERATION_YYCLIENT = "YYClient";
    /**
     * LOAD_SHARPGIRLS and LOAD_POSITION are read in onResume: when the first is true, the URL is
     * loaded there only if the position is 0.
     */
    public static final String LOAD_POSITION = "load_position";
    public static final String LOAD_SHARPGIRLS = "load_sharpGirls";
    /**
     * When true, onCreateView gives the WebView a transparent background;
     * attachWebDialogToActivity always sets it for the dialog it creates.
     */
    public static final String IS_TRAN = "is_tran";
    /**
     * When true, the inflated root view is made INVISIBLE, though the page still loads.
     */
    public static final String IS_INVISIBLE = "is_invisible";

    /**
     * Integer bit mask of YYWebViewFeature flags; when the key is absent the default mask 0x11
     * stays in force.
     */
    public static final String WEBVIEW_FEATURE = "webview_feature";
    /**
     * Formatted with a callback id and a JSON text; the page runs JSON.parse on the text, so the
     * second argument must be valid JSON that survives being placed inside single quotes.
     */
    private static final String RESULT_TO_WEB = "javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}";
    /**
     * Builds the result envelope as a string on the Java side: for id 0, code 2 and data [] the
     * page receives unifiedResultToWeb('0','{"code":2,"message":"","data":[]}').
     */
    private static final String RESULT_TO_WEB_STRING = "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";
    /**
     * The first argument is the web method name and the second is inserted raw, so it must already
     * be a JavaScript expression such as a JSON object.
     */
    private static final String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s)}catch(e){if(console)console.log(e)}";
    /**
     * Key in mWebCacheBundle for picture URIs kept across activity recreation; getWebCache hands
     * it out once and then deletes it.
     */
    private static final String CACHE_FOR_WEB = "android_client_uris_cache";
    /**
     * Key under which mWebCacheBundle is stored in the saved instance state.
     */
    private static final String WEB_CACHE_KEY = "web_cache";
    /**
     * Query parameter of the start URL whose value is appended to the WebView user agent.
     */
    private static final String WEB_URL_UA = "selfDefUA";

    /**
     * Prefix that shouldOverrideUrlLoading strips before the rest of the URL is recorded and
     * passed on.
     */
    final String clientLoadUrl = "objc://clientLoadUrl/";

    /**
     * Replaced on each onCreateView by the inner WebView of the pull-to-refresh view and set to
     * null only in onDestroy, so every use checks for null.
     */
    private WebView mWebView;
    /**
     * Starts empty so reads before onCreate return defaults; onCreate replaces it with the
     * fragment arguments when present.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Last URL known to be loading: set by loadUrl, by http links in shouldOverrideUrlLoading and
     * by non-file pages in onPageStarted, then saved in onSaveInstanceState and used for reloads.
     */
    private String mCurrentUrl;
    private AbsAppearanceCallback mAppearanceCallback;
    /**
     * Constructed with the default mask 0x11, which is FEATURE_SUPPORT_JS | FEATURE_ENABLE_CACHE.
     */
    private YYWebViewFeature mWebViewFeature = new YYWebViewFeature();
    private ApiChannel mApiChannel;
    private WVJSBridgeClient.BridgeWebChromeClient mBridgeChromeClient;
    private boolean mShowProgress = true;
    private IWebViewEventListener mWebViewEventListener;
    private View progressView;
    private View dragView;
    private boolean mPinkColorBg = false;
    /**
     * True between onCreateView and onDestroyView; getWebView returns null outside that window
     * even while mWebView is still set.
     */
    private boolean mIsWebViewAvailable;
    private JavaScriptInterface yyjsInterfaceV2 = null;
    /**
     * Set by onReceivedError and cleared right after each loadUrl call; onPageFinished shows the
     * network error view while it is true.
     */
    private boolean mRecvError = false;
    /**
     * Becomes true on the first page that finishes without an error and is not cleared in the
     * shown code; the offline pull-to-refresh path uses it to avoid covering a loaded page with
     * the error view.
     */
    private boolean lastPageLoadSuccess = false;
    /**
     * Page callbacks keyed by event id, created lazily and touched only on the UI thread, through
     * registerCallBackEvent and onResume.
     */
    private Map<String, IApiModule.IJSCallback> events;
    /**
     * The one event id this class fires, on each onResume.
     */
    private static final String EVENT_WEBVIEW_ONRESUME = "1";
    /**
     * Formatted with an int: id 1 gives the text '{"eventId":1}' with the single quotes included,
     * so the page receives a string literal.
     */
    private static final String RESULT_CALLBACK_EVENT = "'{\"eventId\":%d}'";

    /**
     * Saved-state key for mEnablePullRefresh.
     */
    public static final String WEB_VIEW_PULL = "WEB_VIEW_PULL";
    /**
     * Must be set before onCreateView to take effect there; after recreation the saved value is
     * applied in onActivityCreated.
     */
    private boolean mEnablePullRefresh = true;
    private PullToRefreshWebView mPtrWebView;
    /**
     * Data callbacks handed to the DataModule created in doWebViewSetting. They let page scripts
     * relay data to the event listener, keep key-value strings in mWebCacheBundle and register
     * event callbacks.
     */
    private DataModule.IDataCallback mActWebCallback = new DataModule.IDataCallback() {
        @Override
        public void onActWebData(String param) {
            if (mWebViewEventListener != null) {
                mWebViewEventListener.onActWebData(param);
            }
        }

        @Override
        public void updateWebCache(String key, String value) {
            MLog.info(this, "[updateWebCache].key=" + key + ",value=" + value);
            if (mWebCacheBundle == null) {
                mWebCacheBundle = new Bundle();
            }
            // An empty value deletes the key instead of storing it, so the page clears an entry by
            // writing an empty string.
            if (FP.empty(value)) {
                if (mWebCacheBundle.containsKey(key)) {
                    mWebCacheBundle.remove(key);
                }
            } else {
                mWebCacheBundle.putString(key, value);
            }
        }

        @Override
        public String getWebCache(String key) {
            // Returns null when the bundle is missing or lacks the key; CACHE_FOR_WEB is removed
            // after its first read, so a later call for it gets null.
            String value;
            if (mWebCacheBundle != null && mWebCacheBundle.containsKey(key)) {
                value = mWebCacheBundle.getString(key);
                //客户端缓存的uris只读取一次
                if (key.equals(CACHE_FOR_WEB)) {
                    mWebCacheBundle.remove(CACHE_FOR_WEB);
                }
            } else {
                value = null;
            }
            return value;
        }

        @Override
        public void registerCallBackEvent(final String eventId, final IApiModule.IJSCallback jsCallback) {
            // Nothing is registered when the fragment has no activity; otherwise the map change is
            // posted to the UI thread, where onResume reads the same map.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (events == null) {
                            events = new HashMap<>();
                        }
                        // A null callback removes an existing id. A null callback for an unknown
                        // id falls to the else branch and stores a null entry, which onResume
                        // skips.
                        if (jsCallback == null && events.containsKey(eventId)) {
                            MLog.info(this, "[registerCallBackEvent].eventId=" + eventId + "  remove event");
                            events.remove(eventId);
                        } else {
                            MLog.info(this, "[registerCallBackEvent].eventId=" + eventId + "  add event");
                            events.put(eventId, jsCallback);
                        }
                    }
                });
            }
        }
    };

    /**
     * Set when onActivityCreated restores state; handlePictureTaker then copies the next picture
     * result into mWebCacheBundle, and setClientCacheForWeb clears the flag.
     */
    private boolean isActReCreate = false;
    /**
     * Cleared when the start URL has selfDefDownload=0, which is read only if both filter
     * parameters are present; while true, each onPageFinished installs the download listener.
     */
    private boolean mCanDownload = true;
    /**
     * Combined with FEATURE_ENABLE_CACHE in setCacheMode; setCache must run before the settings
     * are applied to have any effect.
     */
    private boolean isWebCache = true;
    /**
     * String cache for the page, created lazily and carried through saved state under
     * WEB_CACHE_KEY.
     */
    private Bundle mWebCacheBundle = null;
    private IJsSupportWebApi mIJsSupportWebApi;
    /**
     * Head of a chain of URL filters built by addWebViewClientFilter; each newer filter decorates
     * the previous head.
     */
    private CommonWebViewClient mClient; //跨webview操作
    /**
     * Bridge client created by initBridgeClient; it is also passed to ApiChannel and destroyed in
     * onDestroy.
     */
    private YYWebViewClient mCusWebViewClient;
    public static final String PINK_COLOR_BG = "PINK_COLOR_BG";
    private static final String CURRENT_URL = "current_url";
    /**
     * webView dialog fragment
     */
    public static final String TAG_WEB_DIALOG = "web_dialog_fragment";
    public static final String URL_PREFIX_1931_NEWS="http://www.sample-portal.example/mobile/index.html";
    public static final String URL_PREFIX_1931_FORUM="http://bbs.sample-portal.example/forum.php";
    public static final String URL_PREFIX_1931_MEMBERS="http://www.sample-portal.example/dream/member.html";

    /**
     * Only pull-down is handled; the pull-up callback is empty.
     */
    private PullToRefreshBase.OnRefreshListener2<WebView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<WebView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
            // Offline, the error view is shown only if no page has loaded successfully yet, and
            // the spinner is stopped after 500 ms because no page load will finish it.
            if (!isNetworkAvailable()) {
                if (!lastPageLoadSuccess) {
                    showNetworkErr();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrWebView.onRefreshComplete();
                    }
                }, 500);
            } else {
                MLog.verbose(this, "kestrel, WebViewClient onPullDownToRefresh url = " + mCurrentUrl + ", this = " + this);
                if (mWebView != null) {
                    // The download listener is dropped before the reload, and onPageFinished
                    // reinstalls it when mCanDownload is true.
                    mWebView.setDownloadListener(null);
                }

                // A forced reload, so the same URL loads again; onPageFinished completes the
                // refresh.
                setUrl(getCurrentUrl(), true);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
        }
    };

    public void setOnPageFinishListener(OnPageFinishListener mOnPageFinishListener) {
        this.mOnPageFinishListener = mOnPageFinishListener;
    }

    OnPageFinishListener mOnPageFinishListener;

    /**
     * 外链webView 开启下拉刷新.
     */
    @Override
    public void setEnablePullRefresh(boolean enablePullRefresh) {
        // Read in onCreateView, where false sets the pull mode to DISABLED; a later call does not
        // change the mode of a view that already exists.
        this.mEnablePullRefresh = enablePullRefresh;
    }

    /**
     * Convenience overloads that default isTran and isInVisible to false.
     */
    public static WebViewFragment newInstance(String url, boolean isTran) {
        return newInstance(url, isTran, false);
    }

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * 创建Fragment
     *
     * @param url         加载url
     * @param isTran      是否透明背景
     * @param isInVisible 内容是否隐藏
     */
    public static WebViewFragment newInstance(String url, boolean isTran, boolean isInVisible) {
        // Arguments go through setArguments so they survive recreation and reach mBundle in
        // onCreate.
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, url);
        bundle.putBoolean(IS_TRAN, isTran);
        bundle.putBoolean(IS_INVISIBLE, isInVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The caller's bundle is used as given; keys such as WEBVIEW_FEATURE can only be passed
     * through this overload.
     */
    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 在Activity 内显示WebView Dialog
     *
     * @param url To load
     */
    public static void attachWebDialogToActivity(FragmentActivity act, String url) {
        // The overlay container is created once per activity. It is added with WRAP_CONTENT sizing
        // and a half-transparent black background (alpha 0x80 is 128 of 255), and starts GONE.
        View fView = act.findViewById(R.id.dialog_webview_fragment);
        if (fView == null) {
            fView = new LinearLayout(act);
            fView.setId(R.id.dialog_webview_fragment);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fView.setBackgroundColor(Color.parseColor("#80000000")); //50%黑色遮罩,防穿透
            act.addContentView(fView, layoutParams);
            fView.setVisibility(View.GONE);
        }
        // Only a GONE container is acted on, so a second call while the dialog is shown does
        // nothing and its url is not used.
        if (fView.getVisibility() == View.GONE) {
            fView.setVisibility(View.VISIBLE);
            FragmentManager fm = act.getSupportFragmentManager();
            // An existing tagged fragment is reattached only if it is neither added nor being
            // removed; it keeps its old arguments, so the url passed now is not applied to it.
            Fragment fragmentWeb = fm.findFragmentByTag(TAG_WEB_DIALOG);
            if (fragmentWeb != null) { //复用WebView
                if (!fragmentWeb.isAdded() && !fragmentWeb.isRemoving()) {
                    WebViewFragment fragment = (WebViewFragment) fragmentWeb;
                    fragment.setEnablePullRefresh(false); //去除下拉刷新
                    fm.beginTransaction().replace(R.id.dialog_webview_fragment, fragment, TAG_WEB_DIALOG).commitAllowingStateLoss();
                }
            } else { //不存在WebView
                Bundle bundle = new Bundle();
                // The feature mask is only FEATURE_SUPPORT_JS (0x01), so FEATURE_ENABLE_CACHE is
                // off and setCacheMode picks LOAD_NO_CACHE for the dialog.
                bundle.putInt(WEBVIEW_FEATURE, YYWebViewFeature.FEATURE_SUPPORT_JS);
                bundle.putBoolean(IS_TRAN, true);
                bundle.putString(LOAD_URL, url);
                WebViewFragment fragment = WebViewFragment.newInstance(bundle);
                fragment.setEnablePullRefresh(false);
                fm.beginTransaction().replace(R.id.dialog_webview_fragment, fragment, TAG_WEB_DIALOG).commitAllowingStateLoss();
            }
        }
    }

    //目前只适用于单个WebDialog
    public static void removeWebDialog(Fragment fragment) {
        // Hides the shared container first, so the next attachWebDialogToActivity call sees it
        // GONE and shows it again; the fragment is removed only if it is currently added.
        if (fragment != null && fragment.getActivity() != null) {
            FragmentActivity act = fragment.getActivity();
            View v = act.findViewById(R.id.dialog_webview_fragment);
            if (v != null) {
                v.setVisibility(View.GONE);
                if (fragment.isAdded()) { //已添加的才remove
                    act.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Arguments, when present, replace the default empty mBundle, so every later read of creation
     * options goes through them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MLog.info(this, "kestrel, this = " + this + ", onCreate");

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any WebView left from an earlier view of this same fragment instance is destroyed before
        // the new one is taken from the layout.
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        if (null != mWebView) {
            mWebView.destroy();
        }
        dragView = view.findViewById(R.id.webview_drag);
        mPtrWebView = (PullToRefreshWebView) view.findViewById(R.id.ptr_webview);
        mPtrWebView.setOnRefreshListener(mRefreshListener);

        if (!mEnablePullRefresh) { //外链控制下拉刷新
            mPtrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        mWebView = mPtrWebView.getRefreshableView();

        //for web background
        if (mBundle.getBoolean(IS_TRAN)) {
            // Color 0 is fully transparent; the background drawable's alpha is also zeroed when a
            // drawable exists.
            mWebView.setBackgroundColor(0);
            if (mWebView.getBackground() == null) {
                MLog.verbose(this, "quill getBackground=null");
            } else {
                mWebView.getBackground().setAlpha(0);
            }
        }

        //开启远程调试
        try {
            // Logs available memory, then on KitKat and later turns remote content debugging on
            // only when Env reports the Debug web setting; any failure is only logged.
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            MLog.info(this, "oncreateview the current memory left:" + mi.availMem);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Env.instance().getWebSetting() == Env.WebSetting.Debug) {
                    WebView.setWebContentsDebuggingEnabled(true);
                } else {
                    WebView.setWebContentsDebuggingEnabled(false);
                }

            }
        } catch (Exception e) {
            MLog.error(this, "webviewfragment setWebContentsDebuggingEnabled is error, error message is:" + e.getMessage());
        }

        if (mPinkColorBg) {
        }
        // Marks the WebView usable for getWebView until onDestroyView.
        mIsWebViewAvailable = true;
        progressView = view.findViewById(R.id.progress);

        String url = mBundle.getString(LOAD_URL);

        MLog.info(this, "kestrel, this = " + this + ", oncreateview ,url = " + url);
        //for webview feature
        if (mBundle.containsKey(WEBVIEW_FEATURE)) {
            mWebViewFeature.setFeatureValue(mBundle.getInt(WEBVIEW_FEATURE));
        }

        //仅首次创建时在此初始化,重建时在onActivityCreated中处理
        if (savedInstanceState == null) {
            // On a fresh creation the bridge, the settings, the URL filters and the extra user
            // agent all come from the start URL. After recreation onActivityCreated repeats only
            // the bridge and settings steps, using the saved URL.
            initBridgeClient(url);
            doWebViewSetting();
            doWebClientFilter(url); //仅此处设置filter 之后不再改
            setExtraUAFromUrl(url);
        }
        // After this check the fragment registers itself with a BackHandledDispatcher host, so
        // onBackPressed can remove it as a dialog; delegateCloseWebDialog unregisters it again.
        if (mBundle.getBoolean(IS_INVISIBLE)) {
            view.setVisibility(View.INVISIBLE);
        }

        //分发消息
        if (getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher)getActivity()).pushBackPressedListener(this);
        }
        return view;
    }

    /**
     * Appends the raw selfDefUA query value to the current user agent; nothing changes for an
     * empty URL or a missing or empty parameter.
     */
    private void setExtraUAFromUrl(String url) {
        if (!com.garvato.core.utils.StringUtils.isEmptyString(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String ua = uri.getQueryParameter(WEB_URL_UA);
                if (!TextUtils.isEmpty(ua)) {
                    String newUA = mWebView.getSettings().getUserAgentString() + ua;
                    //多次执行 没有影响
                    mWebView.getSettings().setUserAgentString(newUA);
                }
            }
        }
    }

    //下载交给外部应用处理
    public void setWebViewDownLoadListener() {
        // Downloads go to WebViewDownLoadListener, which opens the URL in another app rather than
        // saving the file here.
        if (mWebView != null) {
            mWebView.setDownloadListener(new WebViewDownLoadListener());
        }
    }

    /**
     * Without an appearance callback no animation is created. With one, an event listener, if set,
     * replaces the callback's result, though the callback is still asked first.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (mAppearanceCallback == null) {
            return null;
        }
        Animation animation = mAppearanceCallback.createAnim(transit, enter, nextAnim);
        if (mWebViewEventListener != null) {
            animation = mWebViewEventListener.createAnim(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public IWebViewEventListener getWebViewEventLister() {
        return mWebViewEventListener;
    }

    @Override
    public void setWebViewEventLister(IWebViewEventListener listener) {
        this.mWebViewEventListener = listener;
    }

    /**
     * Shows the loading state on every creation. On recreation it restores the web cache and the
     * URL, rebuilds the bridge and the settings, and force-loads the URL when it is non-empty. It
     * then reapplies the saved pink and pull flags before telling both callbacks about the view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        if (savedInstanceState != null) { //恢复web状态
            isActReCreate = true;
            mWebCacheBundle = savedInstanceState.getBundle(WEB_CACHE_KEY);

            String url = savedInstanceState.getString(CURRENT_URL);
            mCurrentUrl = url;
            MLog.info(this, "kestrel, WebViewFragment savedInstanceState not null" + ", this = " + this + ", url = " + url + ", activity = " + getActivity());
            initBridgeClient(url);
            doWebViewSetting();

            if (!FP.empty(url)) {
                setUrl(url, true);
            }

            mPinkColorBg = savedInstanceState.getBoolean(PINK_COLOR_BG, false);
            // Defaults to true when the key is missing, matching the field's initial value.
            mEnablePullRefresh = savedInstanceState.getBoolean(WEB_VIEW_PULL, true);
            if (!mEnablePullRefresh) { //外链控制下拉刷新
                mPtrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        if (mAppearanceCallback != null) {
            mAppearanceCallback.onViewCreated(getView());
        }
        if (mWebViewEventListener != null) {
            mWebViewEventListener.onViewCreated(getView());
        }
    }

    /**
     * Saves the state that onActivityCreated reads back; the web cache bundle is written only when
     * it exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CURRENT_URL, mCurrentUrl);
        outState.putBoolean(PINK_COLOR_BG, mPinkColorBg);
        outState.putBoolean(WEB_VIEW_PULL, mEnablePullRefresh);

        if (mWebCacheBundle != null) {
            outState.putBundle(WEB_CACHE_KEY, mWebCacheBundle);
        }

        MLog.verbose(this, "kestrel, onSaveInstanceState = " + mCurrentUrl + ", this = " + this);
    }

    /**
     * Retry handler for an error view: it shows loading and force-reloads the current URL. If
     * nothing has loaded yet that URL is null, and setUrl shows a toast instead.
     */
    @Override
    public OnClickListener getLoadListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                setUrl(getCurrentUrl(), true);
            }
        };
    }

    /**
     * Detaches the WebView from its parent before destroying it and sets the field to null. It
     * then tears down the ApiChannel, undoing the notification registration from initBridgeClient,
     * and the bridge client.
     */
    @Override
    public void onDestroy() {
        MLog.info("marlow", "WebViewFragment onDestroy start");
        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        if (mApiChannel != null) {
            mApiChannel.unregsiternotification();
            mApiChannel.release();
            mApiChannel = null;
        }
        if (mCusWebViewClient != null) {
            mCusWebViewClient.destory();
        }

        if (mWebView != null) {
            WVJSBridgeClient.removeJavascriptInterface(mWebView, JSOPERATION_YYCLIENT);
        }
        MLog.info("marlow", "WebViewFragment onDestroy end");
    }

    /**
     * All work here runs only while mWebView exists. It fires the registered resume event to the
     * page, resumes the WebView on Honeycomb and later, and loads the current URL or, if none, the
     * start URL.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        if (mWebView != null) {
            if (!FP.empty(events) && events.containsKey(EVENT_WEBVIEW_ONRESUME)) {
                IApiModule.IJSCallback callback = events.get(EVENT_WEBVIEW_ONRESUME);
                if (null != callback) {
                    MLog.info(this, "[invokeCallback].eventId=" + EVENT_WEBVIEW_ONRESUME);
                    // The id string "1" is converted to an int for %d, giving '{"eventId":1}'.
                    callback.invokeCallback(String.format(RESULT_CALLBACK_EVENT, Integer.valueOf(EVENT_WEBVIEW_ONRESUME)));
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                MLog.info("marlow", "WebViewFragment onResume");
                mWebView.onResume();
            }
            super.onResume();
            String url;
            if (getCurrentUrl() != null) {
                url = getCurrentUrl();
            } else {
                url = mBundle.getString(LOAD_URL);
            }
            // setUrl without force loads only when the URL differs from mCurrentUrl, so an
            // ordinary resume does not reload the page; with LOAD_SHARPGIRLS set, only position 0
            // loads here.
            if (mBundle.getBoolean(LOAD_SHARPGIRLS)) {
                if (mBundle.getInt(LOAD_POSITION) == 0) {
                    setUrl(url, false);
                }
            } else {
                MLog.info("kestrel", "WebViewFragment setUrl");
                setUrl(url, false);
            }


        }
    }

    /**
     * Pausing the WebView, like super.onPause, happens only while mWebView exists.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        if (mWebView != null) {
            super.onPause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                MLog.debug("marlow", "WebViewFragment onPause");
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the V2 JavaScript interface and makes getWebView return null; the WebView object
     * itself lives until onDestroy or the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        releaseYYJSInterface();
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    /**
     * Request codes are routed by value: 7100 reloads the current URL and 7200 calls reshPart() in
     * the page. 2001 returns a picked file, and 6101 to 6899 go to handlePictureTaker. Any other
     * code, 2001 included, ends in handleWebActResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7100) {
            loadUrl(mCurrentUrl);
        } else if (requestCode == 7200) {
            if (mWebView != null) {
                // evaluateJavascript exists only from KitKat on, so older versions run the script
                // as a javascript: URL; on newer versions a failure also falls back to loadUrl.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWebView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        mWebView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        MLog.error(this, e);
                        MLog.info(this, "switch to call loadUrl");
                        mWebView.loadUrl("javascript:reshPart()");
                    }
                }
            }
        } else {
            if (requestCode == 2001) {
                Uri uri = null;
                // A cancelled or empty result passes null to the upload callback, which ends the
                // file chooser without a file.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                MLog.info(this, "kestrel, requestCode = " + requestCode + ", result = " + uri);
                //FileChooseAPI
                if (mAppearanceCallback != null && mAppearanceCallback.getUploadFile() != null) {
                    // 2001 is the request code used by AbsAppearanceCallback.doOpenFileChooser.
                    mAppearanceCallback.getUploadFile().onReceiveValue(uri);
                }
            }
            //PictureTakerAPI
            if (requestCode > 6100 && requestCode < 6900) {
                handlePictureTaker(requestCode, resultCode, data);
            } else {
                //WebActivity start
                handleWebActResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reports a picture result to the page through unifiedResultToWeb with callback id 0. A
     * cancelled or empty intent is answered at once with code 2 and []. Otherwise the work runs
     * through ScheduledTask, and the final loadUrl is posted back to the main thread.
     */
    private void handlePictureTaker(final int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            if (resultCode != Activity.RESULT_CANCELED && data != null) {
                // With this empty array the branch below yields param [] and code 2; a non-empty
                // array would yield Base64 image JSON from WebViewUtils and code 1.
                final String[] uris = new String[]{};
                final int type = 0;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String param;
                        final int code;
                        if (FP.empty(uris)) {
                            param = "[]";
                            code = 2;
                        } else {
                            param = WebViewUtils.handleImageToBase64JsonStr(uris);
                            code = 1;
                        }
                        // After activity recreation the URIs are also cached, so the page can read
                        // them once through getWebCache(CACHE_FOR_WEB).
                        if (isActReCreate) {
                            setClientCacheForWeb(uris, type);
                        }

                        // loadUrl must run on the main thread, hence the post; the WebView is
                        // checked again because it may be destroyed before the post runs.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebView != null) {
                                        String invokeStr = String.format(RESULT_TO_WEB_STRING, type, code, "", param);
                                        MLog.info(this, "[handlePictureTaker].type=" + type + ",len=" + invokeStr.length());
                                        mWebView.loadUrl(invokeStr);
                                    }
                                }
                            });
                        }
                    }
                }, 0);
            } else { //取消或无数据
                final int type = 0;
                String invokeStr = String.format(RESULT_TO_WEB_STRING, type, 2, "", "[]");
                MLog.info(this, "[handlePictureTaker].[cancel]");
                mWebView.loadUrl(invokeStr);
            }
        }
    }

    /**
     * Stores {"type":type,"uris":[{"uri":...},...]} under CACHE_FOR_WEB. The recreation flag is
     * cleared even when nothing is stored, so only the first result after recreation is cached.
     * JSON errors are logged and leave the bundle unchanged.
     */
    private void setClientCacheForWeb(String[] uris, int type) {
        isActReCreate = false;
        if (mWebCacheBundle == null) {
            mWebCacheBundle = new Bundle();
        }
        try {
            if (!FP.empty(uris)) {
                JSONObject jsonAll = new JSONObject();
                jsonAll.put("type", type);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < uris.length; i++) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("uri", uris[i]);
                    jsonArray.put(jsonObj);
                }
                jsonAll.put("uris", jsonArray);
                mWebCacheBundle.putString(CACHE_FOR_WEB, jsonAll.toString());
            }
        } catch (Throwable t) {
            MLog.error(this, "[SetClientCache].t=" + t);
        }
    }

    /**
     * Only RESULT_OK with an intent schedules anything; the call to the page is then posted to the
     * main thread.
     */
    private void handleWebActResult(final int requestCode, int resultCode, Intent data) {
        if (null != data && resultCode == Activity.RESULT_OK) {
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    final int type = 0;
                    final String param = null;
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The page is called only when param is non-empty, type is
                                // non-zero and the WebView still exists; otherwise nothing reaches
                                // the page.
                                if (!FP.empty(param) && mWebView != null && type != 0) {
                                    String invokeStr = String.format(RESULT_TO_WEB, type, param);
                                    MLog.info(this, "[base64ImageToWeb].type=" + type + ",len=" + invokeStr.length());
                                    mWebView.loadUrl(invokeStr);
                                }
                            }
                        });
                    }
                }
            }, 0);
        }
    }

    /**
     * Wraps the single thumbnail object from handleVideoThumbnailToBase64 in a JSON array string;
     * returns null for an empty path or when no thumbnail is produced.
     */
    private String handleVideoThumbnailRetToWeb(String videoPath) {
        String imgPath = null;

        if (!FP.empty(videoPath)) {
            JSONObject jsonObject = handleVideoThumbnailToBase64(videoPath);
            if (jsonObject != null) {
                JSONArray bitmapJsonArray = new JSONArray();
                bitmapJsonArray.put(jsonObject);
                MLog.info("handleVideoThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + bitmapJsonArray.length());
                imgPath = bitmapJsonArray.toString();
            }
        }

        return imgPath;
    }

    /**
     * Decodes a MICRO_KIND video frame, encodes it as PNG and then as Base64, and returns
     * {"localFileName":path,"thumbnail":base64}. It returns null for an empty path, when no frame
     * is produced, or on any error, after recycling the bitmap and closing the stream.
     */
    public static JSONObject handleVideoThumbnailToBase64(String videoPath) {
        JSONObject bitmapJsonObject;
        if (FP.empty(videoPath)) {
            MLog.warn("handleVideoThumbnailToBase64", "[ReturnBase64ImgToWeb].videoPath is null");
            bitmapJsonObject = null;
        } else {
            ByteArrayOutputStream baos = null;
            Bitmap bitmap = null;
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                if (bitmap != null) {
                    bitmapJsonObject = new JSONObject();
                    baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    String base64Img = Base64Utils.encodeToString(baos.toByteArray(), 2);
                    bitmapJsonObject.put("localFileName", videoPath);
                    bitmapJsonObject.put("thumbnail", base64Img);
                    baos.flush();
                    baos.close();
                    bitmap.recycle();
                    return bitmapJsonObject;
                }
            } catch (Throwable t) {
                MLog.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].t=" + t + ",videoPath" + videoPath);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        MLog.error("handleVideoThumbnailRetToWeb", "[handleVideoThumbnailRetToWeb].e=" + e);
                    }
                }
            }
            bitmapJsonObject = null;
        }
        return bitmapJsonObject;
    }

    //因为不在UI线程,所以可能导致b或者baos为空
    public static JSONObject handleImgThumbnailToBase64(String imgPath) {
        // Produces {"thumbnail":base64,"localFileName":path} from a downsampled decode of the
        // image file. It returns null for an empty path or on any error, including a failed
        // decode, and the catch block releases the stream and bitmap.
        JSONObject bitmapJsonObject;
        if (FP.empty(imgPath)) {
            MLog.warn("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
            bitmapJsonObject = null;
        } else {
            bitmapJsonObject = null;
            ByteArrayOutputStream baos = null;
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight
                // without allocating pixels, and the returned bitmap is null.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(imgPath, options);

                options.inJustDecodeBounds = false;
                MLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w=" + options.outWidth + ",h=" + options.outHeight);
                // The sample size is the smaller of the width and height ratios to 96, floored at
                // 1. A 1920x1080 image gives 20 and 11, so 11 is used and the result is about
                // 174x98. A 50x50 image gives 0, which is raised to 1.
                int beWidth = options.outWidth / 96;
                int beHeight = options.outHeight / 96;
                int be;
                if (beWidth < beHeight) {
                    be = beWidth;
                } else {
                    be = beHeight;
                }
                if (be <= 0) {
                    be = 1;
                }
                options.inSampleSize = be;

                baos = new ByteArrayOutputStream();

                bitmap = BitmapFactory.decodeFile(imgPath, options);
                // The check is case-sensitive on the path ending: anything not ending in jpg or
                // jpeg, JPG included, is written as PNG.
                if (imgPath.endsWith("jpg") || imgPath.endsWith("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }

                String base64Img = Base64Utils.encodeToString(baos.toByteArray(), 2);
                MLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w=" + options.outWidth + ",h=" + options.outHeight
                        + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Img.length()
                        + ",base64Img=" + base64Img.substring(0, 50));
                bitmapJsonObject = new JSONObject();
                bitmapJsonObject.put("thumbnail", base64Img);
                bitmapJsonObject.put("localFileName", imgPath);
                baos.close();
                bitmap.recycle();
            } catch (Throwable t) {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        MLog.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].IOException=" + e.getMessage());
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                MLog.error("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].e=" + t + ",imgs=" + imgPath);
            }
        }
        return bitmapJsonObject;
    }

    /**
     * Converts each path with handleImgThumbnailToBase64 and drops those that fail. Returns the
     * JSON array text, or null if the input is null or empty or no image converted.
     */
    private String handleThumbnailRetToWeb(String[] clipPaths) {
        String imgPath = null;

        if (clipPaths != null && clipPaths.length > 0) {
            JSONArray bitmapJsonArray = new JSONArray();

            for (int i = 0; i < clipPaths.length; i++) {
                JSONObject jsonObject = handleImgThumbnailToBase64(clipPaths[i]);
                if (jsonObject != null) {
                    bitmapJsonArray.put(jsonObject);
                }
            }

            if (bitmapJsonArray.length() > 0) {
                MLog.info("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + bitmapJsonArray.length());
                imgPath = bitmapJsonArray.toString();
            }
        }
        return imgPath;
    }

    @Override
    public void onLoginFail(CoreError err, IAuthCore.ThirdType thirdType) {
        super.onLoginFail(err, thirdType);

        MLog.info(this, "quill onLoginFail");
    }

    /**
     * Tells the page about a login through YYApiCore.invokeWebMethod('onBridgeEvent', ...) with an
     * object such as {"type":"LoginEvent","isSuccess":true,"uid":12345}.
     */
    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);

        if (mWebView != null) {
            try {
                JSONObject eventObj = new JSONObject();
                eventObj.put("type", "LoginEvent");
                eventObj.put("isSuccess", true);
                eventObj.put("uid", userId);

                // The JSONObject's text form is inserted directly as the JavaScript argument.
                String invokeStr = String.format(INVOKE_WEB_METHOD, "onBridgeEvent", eventObj);

                mWebView.loadUrl(invokeStr);
            } catch (Exception e) {
                MLog.error(this, "quill error=" + e.getMessage());
            }
        }
    }

    /**
     * Same path as onLoginSucceed, sending only {"type":"LogoutEvent"}.
     */
    @Override
    public void onLogout() {
        super.onLogout();

        if (mWebView != null) {
            try {
                JSONObject eventObj = new JSONObject();
                eventObj.put("type", "LogoutEvent");

                String invokeStr = String.format(INVOKE_WEB_METHOD, "onBridgeEvent", eventObj);

                mWebView.loadUrl(invokeStr);
            } catch (Exception e) {
                MLog.error(this, "quill error=" + e.getMessage());
            }
        }
    }


    @Override
    public void setUrl(String url) {
        setUrl(url, false);
    }

    /**
     * An empty URL shows an error toast and loads nothing. A forced call always loads; an unforced
     * one loads only when the URL differs from mCurrentUrl. Nothing happens without a WebView.
     */
    @Override
    public void setUrl(String url, boolean force) {
        if (mWebView != null) {
            if (FP.empty(url)) {
                Toast.makeText(getActivity(), getString(R.string.yy_web_null_error), Toast.LENGTH_LONG).show();
                MLog.verbose(this, "kestrel, setUrl, url is nulll");
            } else {

                if (force) {
                    loadUrl(url);
                } else {
                    if (!url.equals(mCurrentUrl)) {
                        loadUrl(url);
                    }
                }
            }
        }
    }

    /**
     * Records the URL before loading so callbacks and saved state see it. Network images stay
     * blocked until onPageFinished unblocks them, so the page text loads first.
     */
    private void loadUrl(String url) {
        MLog.info(this, "kestrel, loadUrl, url = " + url);
        if (mWebView != null) {
            mCurrentUrl = url;
            mWebView.getSettings().setBlockNetworkImage(true);
            mWebView.loadUrl(url);
            // WebView.loadUrl returns before the page loads, so resetting the flag here still lets
            // onReceivedError set it for this load.
            mRecvError = false;
        }
    }

    /**
     * Also updates an existing chrome client. When none exists yet, doWebViewSetting takes this
     * callback instead of creating a SimpleAppearanceCallback.
     */
    public void setAppearanceCallback(AbsAppearanceCallback callback) {
        mAppearanceCallback = callback;
        if (mBridgeChromeClient != null) {
            mBridgeChromeClient.setAppearanceCallack(mAppearanceCallback);
        }
    }

    /**
     * Must be set before doWebViewSetting runs, because UiModule receives this value when it is
     * created.
     */
    public void setIJsSupportWebApi(IJsSupportWebApi iJsSupportWebApi){
        mIJsSupportWebApi = iJsSupportWebApi;
    }

    /**
     * Replaces the whole mask. It affects the WebView only if called before the settings are
     * applied in onCreateView or onActivityCreated, and onCreateView overrides it when the
     * arguments carry WEBVIEW_FEATURE.
     */
    public void setWebViewFeature(int feature) {
        mWebViewFeature.setFeatureValue(feature);
    }

    /**
     * Needs mWebView already taken from the layout: the client is bound to it and to the start
     * URL, and the ApiChannel routes page requests to this client and to uiDelegate. The
     * registration here is undone in onDestroy.
     */
    private void initBridgeClient(String url) {
        mCusWebViewClient = new YYWebViewClient(mWebView, url);
        mApiChannel = new ApiChannel(getActivity(), mCusWebViewClient, uiDelegate);
        if (mApiChannel != null) {
            mApiChannel.regsiterNotification();
        }
    }

    /**
     * Carries out UI requests that come from the page through ApiChannel. Requests that touch
     * views are posted to the UI thread, while the login dialog and the download are handled on
     * the calling thread.
     */
    private UIDelegate uiDelegate = new UIDelegate() {

        @Override
        public void delegateProgress(final JSONObject param) {
            mHandler.post(new Runnable() {
                public void run() {
                    handleProgress(param);
                }
            });
        }

        // Shows a confirm dialog whose positive button opens login if the fragment still has an
        // activity.
        @Override
        public void delegateLoginDialog(JSONObject param) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        NavigationUtils.toLogin(activity, true, false);
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.yylive_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setTitle(R.string.info_title);
            alertDialogBuilder.setMessage(R.string.str_login_dlg_title);
            alertDialogBuilder.show();
        }

        @Override
        public void delegateToast(JSONObject param) {}

        // Parses the "height" field, raises it to at least 80, multiplies it by the display
        // density and rounds: 100 at a density of 3.0 gives 300.5, then 300 pixels. Parse errors
        // and a missing activity are caught and logged.
        @Override
        public void delegateSetWebHeight(final JSONObject param) {
            if (getView() != null) {
                getView().post(new Runnable() {
                    public void run() {
                        try {
                            int yPxHeight = Integer.parseInt(param.get("height").toString());

                            if (yPxHeight <= 80) { //自定义的最小webview高度
                                yPxHeight = 80;
                            }
                            float scale = getActivity().getResources().getDisplayMetrics().density;
                            int yDPHeight = (int) (yPxHeight * scale + 0.5f);

                            if (null != mAppearanceCallback) {
                                MLog.info(this, "quill height2=" + param.toString() + ",yDPHeight=" + yDPHeight + ",scale=" + scale);
                                mAppearanceCallback.changeHeight(yDPHeight);
                            }

                            if (mWebViewEventListener != null) {
                                mWebViewEventListener.changeHeight(yDPHeight);
                            }
                        } catch (Exception e) {
                            MLog.error(this, "quill error=" + e.getMessage());
                        }
                    }
                });
            }
        }

        @Override
        public void delegatePlayAnim(JSONObject param) {
        }

        @Override
        public void delegateDownLoadFile(DownLoadFileInfo downloadFileInfo) {
            // The file is queued for download only when checkNetToast returns true.
            if (checkNetToast()) {
                CoreFactory.getCore(IDownLoadCore.class).addFileToDownLoadList(downloadFileInfo, -1);
            }
        }

        // Switches between pull-from-start and disabled on the UI thread; skipped when the view or
        // the WebView is gone.
        @Override
        public void delegateRefreshEable(Boolean isRefresh) {
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            if (isRefresh) {
                                // 使用下拉刷新
                                mPtrWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                // 禁用下拉刷新
                                mPtrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Close web dialog
         */
        @Override
        public void delegateCloseWebDialog() {
            // close dialog from webview
            if (getView() != null) {
                // On the UI thread, unregisters this fragment from the back dispatcher by its
                // hashCode and then removes the dialog.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        //反注册Back事件
                        if(checkActivityValid() && getActivity() instanceof BackHandledDispatcher){
                            ((BackHandledDispatcher)getActivity()).popBackPressedListener(WebViewFragment.this.hashCode());
                        }
                        removeWebDialog(WebViewFragment.this);
                    }
                });
            }
        }
    };

    /**
     * Bound to the main looper, so tasks posted from bridge or background threads run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared task, so removeCallbacks can cancel a pending timeout before a new one is
     * posted.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    /**
     * Reads show (default false), label (default empty), cancelable (default true) and timeout in
     * milliseconds (default 5000); show false just hides the overlay.
     */
    private void handleProgress(JSONObject param) {
        boolean show = param.optBoolean("show", false);
        if (show) {
            String label = param.optString("label", "");
            boolean cancelable = param.optBoolean("cancelable", true);
            int timeout = param.optInt("timeout", 5000);
            showProgressDialog(label, cancelable, timeout);
        } else {
            hideProgress();
        }
    }

    /**
     * Any pending hide is cancelled first, so showing with timeout 5000 and then with -1 leaves
     * the overlay up until it is hidden explicitly. A negative timeout posts no hide, and tapping
     * the overlay hides it only when cancelable.
     */
    private void showProgressDialog(String label, final boolean cancelable, int timeout) {
        if (progressView != null) {
            mHandler.removeCallbacks(hideProgressTask);
            TextView labelView = (TextView) progressView.findViewById(R.id.progress_label);
            labelView.setText(label);
            progressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        hideProgress();
                    }
                }
            });
            if (timeout >= 0) {
                mHandler.postDelayed(hideProgressTask, timeout);
            }
        }
        showProgressDialog();
    }

    private void showProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the V2 interface only while the WebView exists; the interface object is kept and
     * reused by doWebViewSetting.
     */
    private void releaseYYJSInterface() {
        if (mWebView != null && yyjsInterfaceV2 != null) {
            MLog.info("marlow", "WebViewFragment releaseYYJSInterface");
            yyjsInterfaceV2.release();
        }
    }

    /**
     * Needs mCusWebViewClient from initBridgeClient. Installs the bridge client and applies the
     * feature flags. It then registers the V2 interface as AndroidJSInterfaceV2, appends the
     * bridge version to the user agent and installs the chrome client with the appearance
     * callback.
     */
    private void doWebViewSetting() {
        mWebView.setWebViewClient(mCusWebViewClient);
        applyWebViewFeature();
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Modules are added once per fragment instance, with DataModule first.
        if (yyjsInterfaceV2 == null) {
            yyjsInterfaceV2 = new JavaScriptInterface(mWebView);
            yyjsInterfaceV2.addApiModule(new DataModule(mActWebCallback)); //优先加载DataModule
            yyjsInterfaceV2.addApiModule(DeviceModule.sharedInstance());
            yyjsInterfaceV2.addApiModule(MobileAct.sharedInstance());
            yyjsInterfaceV2.addApiModule(new UiModule(getActivity(), mIJsSupportWebApi, uiDelegate, this));
            yyjsInterfaceV2.addApiModule(ShenQuDataModule.sharedInstance());
        }
        mWebView.addJavascriptInterface(yyjsInterfaceV2, "AndroidJSInterfaceV2");
        mWebView.getSettings().setUseWideViewPort(true);

        // Appends to whatever user agent is current, so each call adds the version string again.
        String newUA = mWebView.getSettings().getUserAgentString() + WVJSBridgeClient.sharedVersionString();
        mWebView.getSettings().setUserAgentString(newUA);

        mWebView.getSettings().setDomStorageEnabled(true);

        mBridgeChromeClient = new WVJSBridgeClient.BridgeWebChromeClient();

        // A default callback is created only when none was supplied through setAppearanceCallback.
        if (mAppearanceCallback == null) {
            mAppearanceCallback = new SimpleAppearanceCallback(getActivity());
        }

        mBridgeChromeClient.setAppearanceCallack(mAppearanceCallback);
        mWebView.setWebChromeClient(mBridgeChromeClient);
    }

    /**
     * Applies the bits of mWebViewFeature to the WebView. With the default mask 0x11 this enables
     * JavaScript with the YYClient interface and the default cache mode, and clears neither form
     * data nor history.
     */
    private void applyWebViewFeature() {
        if (null == mWebView) {
            MLog.warn(this, "warnning: fail apply webview feature, target webview is null.");
        } else {

//        ***********************  YYClient Part ********************************************
            try {
                // With the JS bit off, JavaScript is disabled and JsOperation is not exposed;
                // errors here are logged and the remaining settings are still applied.
                if (mWebViewFeature.isSupportFeature(YYWebViewFeature.FEATURE_SUPPORT_JS)) {
                    MLog.verbose(this, "applyWebViewFeature: support js true");
                    mWebView.addJavascriptInterface(new JsOperation(getActivity()), JSOPERATION_YYCLIENT);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                } else {
                    MLog.verbose(this, "applyWebViewFeature: support false");
                    mWebView.getSettings().setJavaScriptEnabled(false);
                }
            } catch (Throwable t) {
                MLog.info(this, "t=" + t);
            }

            if (mWebViewFeature.isSupportFeature(YYWebViewFeature.FEATURE_CLEAR_CACHE)) {
                MLog.verbose(this, "applyWebViewFeature: clear cache");
            }
            setCacheMode();

            if (mWebViewFeature.isSupportFeature(YYWebViewFeature.FEATURE_CLEAR_FORMDATA)) {
                MLog.verbose(this, "applyWebViewFeature: clear from data");
                mWebView.clearFormData();
            }
            if (mWebViewFeature.isSupportFeature(YYWebViewFeature.FEATURE_CLEAR_HISTORY)) {
                MLog.verbose(this, "applyWebViewFeature: clear history");
                mWebView.clearHistory();
            }
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
    }

    public void setCache(boolean isCache) {
        this.isWebCache = isCache;
    }

    /**
     * The cache is used only when both the FEATURE_ENABLE_CACHE bit and isWebCache are set;
     * otherwise every load bypasses it with LOAD_NO_CACHE.
     */
    private void setCacheMode() {
        if (mWebViewFeature.isSupportFeature(YYWebViewFeature.FEATURE_ENABLE_CACHE) && isWebCache) {
            MLog.verbose(this, "applyWebViewFeature: enable cache");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            MLog.verbose(this, "applyWebViewFeature: disable cache");
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public ApiChannel getApiChanel() {
        return mApiChannel;
    }

    /**
     * Starts a timed statistic event when the URL begins with one of the three URL_PREFIX
     * constants, using the matching label; other URLs are ignored. Called from onPageStarted.
     */
    public void sendHiidoStatisticBegin(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith(URL_PREFIX_1931_NEWS)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticBegin("1931", "News");
        } else if (url.startsWith(URL_PREFIX_1931_FORUM)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticBegin("1931", "Forums");
        } else if (url.startsWith(URL_PREFIX_1931_MEMBERS)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticBegin("1931", "Members");
        }
    }

    /**
     * Ends the matching timed event and passes the current user id, using the same prefix rules as
     * the begin method above; called from onPageFinished.
     */
    public void sendHiidoStatisticEnd(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith(URL_PREFIX_1931_NEWS)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticEnd(CoreManager.getAuthCore().getUserId(), "1931", "News");
        } else if (url.startsWith(URL_PREFIX_1931_FORUM)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticEnd(CoreManager.getAuthCore().getUserId(), "1931", "Forums");
        } else if (url.startsWith(URL_PREFIX_1931_MEMBERS)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventTimeStatisticEnd(CoreManager.getAuthCore().getUserId(), "1931", "Members");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //selfDefFilterIdList 以,分隔的过滤器类型列表；selfDefFilterScheme 对应的scheme,以!分隔
    private void doWebClientFilter(String url) {
        // Reads the comma-separated selfDefFilterIdList and the !-separated selfDefFilterScheme
        // from the start URL, and builds nothing unless both are non-empty. For ids 1,2 and
        // schemes a!b it builds two ClientParams, one per scheme, each with filterIdList [1, 2].
        if (!com.garvato.core.utils.StringUtils.isEmptyString(url)) {
            Uri uri = Uri.parse(url.trim());

            String filterIdListStr = uri.getQueryParameter("selfDefFilterIdList");
            String scheme = uri.getQueryParameter("selfDefFilterScheme");
            if (!com.garvato.core.utils.StringUtils.isEmptyString(filterIdListStr) && !com.garvato.core.utils.StringUtils.isEmptyString(scheme)) {
                String[] idList = filterIdListStr.split(",");
                if (idList != null && idList.length > 0) {
                    String[] schemeList = scheme.split("!");
                    if (idList != null && idList.length > 0 && schemeList != null && schemeList.length > 0) {
                        ClientParams params;
                        for (int i = 0; i < schemeList.length; i++) {
                            int size = idList.length;
                            params = new ClientParams();
                            params.scheme = schemeList[i];
                            params.filterIdList = new int[size];
                            for (int j = 0; j < size; j++) {
                                params.filterIdList[j] = (com.yy.mobile.util.StringUtils.safeParseInt(idList[j]));
                            }
                            addWebViweClientFilterList(params);
                        }
                    }
                }

                //获取是否可下载属性
                String download = uri.getQueryParameter("selfDefDownload");
                // Only the exact value "0" turns download handling off, and it is read only inside
                // the branch above.
                if ("0".equals(download)) {
                    mCanDownload = false;
                }
            }
        }
    }

    /**
     * Turns each id into a filter client through ClientType.valueOf; ids matching none of the four
     * types are skipped.
     */
    @Override
    public void addWebViweClientFilterList(ClientParams paramsObj) {
        if (paramsObj.filterIdList != null && paramsObj.filterIdList.length > 0) {
            int size = paramsObj.filterIdList.length;
            int filterId;
            CommonWebViewClient client = null;
            // Ids are walked from last to first and each new client wraps the previous head, so
            // the first id ends up outermost: ids [1, 2] add the client for 2, then the client for
            // 1 around it.
            for (int i = size - 1; i >= 0; i--) {
                client = null;
                filterId = paramsObj.filterIdList[i];
                if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.APP) {
                    client = new PullAppClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.BROWSER) {
                    client = new PullBrowserClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.HOSTNOTHING) {
                    client = new DoNothingClient();
                } else if (CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.SCHEMENOTHING) {
                    client = new SchemeDoNothingClient();
                }

                if (client != null) {
                    client.setParams(paramsObj);
                    addWebViewClientFilter(client);
                }
            }
        }
    }

    /**
     * Pushes a filter onto the chain, and with an existing head the new filter decorates it.
     * Passing null takes the else branch and sets the head to null, dropping the chain.
     */
    private void addWebViewClientFilter(CommonWebViewClient wrap){
        if(mClient!=null && wrap!=null){
            wrap.setDecorate(mClient);
            mClient = wrap;
        }else{
            mClient = wrap;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取WebViewFragment的webview，单Activity使用
     */
    @Override
    public WebView getWebView() {
        // Returns null after onDestroyView even though mWebView may still be set.
        if (mIsWebViewAvailable) {
            return mWebView;
        } else {
            return null;
        }
    }

    @Override
    public View getDragView() {
        return dragView;
    }

    /**
     * 调用js，单Activity使用
     *
     * @param javaScript
     */
    @Override
    public void loadJavaScript(String javaScript) {
        // Uses the same version split as onActivityResult: loadUrl up to Jelly Bean MR2, and
        // evaluateJavascript afterwards with loadUrl as a fallback on error. The argument is
        // passed on unchanged.
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl(javaScript);
            } else {
                try {
                    mWebView.evaluateJavascript(javaScript, null);
                } catch (Exception e) {
                    MLog.error(this, e);
                    MLog.info(this, "switch to call loadUrl");
                    mWebView.loadUrl(javaScript);
                }
            }
        }
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public void setShowProgress(boolean show) {
        mShowProgress = show;
    }

    public void setPinkColorBg(boolean color) {
        mPinkColorBg = color;
    }

    /**
     * False until initBridgeClient has run; otherwise defers to the bridge client.
     */
    public boolean getInserJs() {
        if (mCusWebViewClient == null) {
            return false;
        } else {
            return mCusWebViewClient.getInserJs();
        }

    }

    public boolean getRecvError() {
        return mRecvError;
    }

    /**
     * Asks the page, through the bridge, whether it handles a back action. With no
     * askForHandlePopAction handler, the WebView goes back in its history, or the activity
     * finishes if it cannot. If the page answers, callback.handleBackAction receives the answer.
     * Both paths run on the UI thread, and nothing happens without an ApiChannel.
     */
    public void handleBackAction(final AbsAppearanceCallback callback) {
        if (mApiChannel != null) {
            mApiChannel.dispatchAskForHandlePopActionEvent(null, new IJavascriptCallback() {
                @Override
                public void onJsHandlerNotFound(String callbackId, final String handlerName) {
                    MLog.warn(this, "kestrel, callbackId = " + callbackId + ", handlerName = " + handlerName);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("askForHandlePopAction".equals(handlerName)) {
                                if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                } else {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
                }

                @Override
                public void callback(final Object params) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.handleBackAction(params);
                        }
                    });
                }
            });
            // The event listener is told right away, without waiting for the page's answer.
            if (mWebViewEventListener != null) {
                mWebViewEventListener.handleBackAction();
            }
        }
    }

    /**
     * 处理来自Activity的back事件,关闭WebDialog.
     */
    @Override
    public void onBackPressed() {
        // Back presses from a BackHandledDispatcher host close this fragment as a web dialog.
        removeWebDialog(WebViewFragment.this);
    }

    /**
     * Exposed to page scripts as YYClient only when FEATURE_SUPPORT_JS is set.
     */
    class JsOperation {
        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        /**
         * Called from page JavaScript; finishes the activity and then opens the main screen from
         * it.
         */
        @JavascriptInterface
        public void finishActivity() {
            MLog.info("tamsin", "go back from webview to entrance");
            mActivity.finish();
            NavigationUtils.toMain(mActivity);
        }
    }

    /**
     * Bridge client that keeps the fragment's URL, error flag and refresh state current and passes
     * each navigation event to the appearance callback and the event listener.
     */
    class YYWebViewClient extends WVJSBridgeClient {
        /**
         * Set by each resource load and cleared in onPageFinished.
         */
        private boolean mStartDownloadRes = false;

        YYWebViewClient(WebView webview, String startUrl) {
            super(webview, startUrl);
        }

        /**
         * Strips clientLoadUrl, records URLs starting with http (https included) and notifies both
         * callbacks before the filter chain decides. A TRUE result consumes the navigation, and
         * FALSE lets the WebView load it. Any other result falls through to the bridge default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.verbose(this, "kestrel, WebViewClient shouldOverrideUrlLoading webView =" + view + ",---url = " + url);

            if (url.startsWith(clientLoadUrl)) {
                url = url.substring(clientLoadUrl.length());
            }
            if (!com.garvato.core.utils.StringUtils.isEmptyString(url)) {
                if (url.startsWith("http")) {
                    mCurrentUrl = url;
                }
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.shouldOverrideUrlLoading(view, url);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.shouldOverrideUrlLoading(view, url);
            }

            if (mClient != null) {
                CommonWebViewClient.LoadValue val = mClient.shouldOverrideUrlLoading(view, url);
                if (CommonWebViewClient.LoadValue.TRUE.equals(val)) {
                    return true;
                } else if (CommonWebViewClient.LoadValue.FALSE.equals(val)) {
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            MLog.info(this, "kestrel, WebViewClient onLoadResource url = " + url);
            super.onLoadResource(view, url);
            mStartDownloadRes = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.info(WebViewFragment.this, "kestrel, WebViewClient onReceivedError failingUrl = "
                    + failingUrl + " errorCode = " + errorCode + " description = " + description);
            // The flag makes onPageFinished show the error view again when the page finishes; both
            // callbacks are also told.
            mRecvError = true;
            showNetworkErr();

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MLog.info(WebViewFragment.this, "kestrel, WebViewClient onPageStarted url = " + url + ",----WebView=" + view);
            super.onPageStarted(view, url, favicon);
            if (null != url && !url.contains("file://")) {
                mCurrentUrl = url;
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onPageStarted(view, url, favicon);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onPageStarted(view, url, favicon);
            }
            sendHiidoStatisticBegin(url);
        }

        /**
         * Images are unblocked and the download listener is installed if allowed before the bridge
         * runs its own finish step. Status views are then hidden, and the error view or success
         * flag is set before the spinner stops and the listeners are told.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onPageFinished(final WebView webView, String url) {
            MLog.info(this, "kestrel, WebViewClient onPageFinished url = " + url + ", channel = " + mApiChannel + ",----WebView=" + webView);
            webView.getSettings().setBlockNetworkImage(false);

            //可下载则加载
            if (mCanDownload) {
                //加载下载监听
                setWebViewDownLoadListener();
            }

            super.onPageFinished(webView, url);
            hideStatus();
            if (mRecvError) {
                showNetworkErr();
            } else {
                lastPageLoadSuccess = true;
            }

            if (mPtrWebView != null) {
                mPtrWebView.onRefreshComplete();
            }

            if (mApiChannel != null) {
                mApiChannel.getNavigationBarInformation(url);
            }

            if (mAppearanceCallback != null) {
                mAppearanceCallback.onPageFinished(webView, url);
            }

            if (mOnPageFinishListener != null) {
                mOnPageFinishListener.onPageFinished(webView, url);
            }

            if (mWebViewEventListener != null) {
                mWebViewEventListener.onPageFinished(webView, url);
            }

            if (mStartDownloadRes) {
                mStartDownloadRes = false;
            }

            sendHiidoStatisticEnd(url);


            //cookies调试,只记录是否存在,不输出内容
            CookieManager cookieManager = CookieManager.getInstance();
            // Logs only whether cookies exist for a few hosts, never their values.
            String CookieStr = cookieManager.getCookie("plugin.3g.mobile-host.example");
            MLog.verbose(this, "plugin.3g.mobile-host.example cookies present:" + (CookieStr != null));

            CookieStr = cookieManager.getCookie("3g.mobile-host.example");
            MLog.verbose(this, "3g.mobile-host.example cookies present:" + (CookieStr != null));

            CookieStr = cookieManager.getCookie("http://plugin.3g.mobile-host.example");
            MLog.verbose(this, "http://plugin.3g.mobile-host.example cookies present:" + (CookieStr != null));

            CookieStr = cookieManager.getCookie("oauth.partner-auth.example");
            MLog.verbose(this, "oauth.partner-auth.example cookies present:" + (CookieStr != null));
        }
    }

    /**
     * Base for page appearance hooks, where each hook except changeHeight and handleBackAction
     * defaults to doing nothing. It also holds the file chooser callback used by onActivityResult.
     */
    public abstract static class AbsAppearanceCallback implements WVJSBridgeClient.BridgeWebChromeClient.AppearanceCallback {

        private Activity mContext;

        private ValueCallback<Uri> mUploadFile;

        public AbsAppearanceCallback(Activity context) {
            mContext = context;
        }

        /**
         * Opens a chooser for any openable file with request code 2001, from the activity given to
         * the constructor. The WebView callback is kept until onActivityResult passes it the
         * chosen uri, or null.
         */
        @Override
        public void doOpenFileChooser(ValueCallback<Uri> uploadFile) {
            MLog.info(this, "kestrel, uploadFile = " + uploadFile);
            mUploadFile = uploadFile;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, mContext.getString(R.string.str_choose_operation)), 2001);
        }

        public ValueCallback<Uri> getUploadFile() {
            return mUploadFile;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

        }

        @Override
        public void onHideCustomView() {

        }

        /**
         * Receives the pixel height computed in delegateSetWebHeight.
         */
        public abstract void changeHeight(final int activityHeight);

        /**
         * Receives the page's answer to the pop-action question asked in handleBackAction.
         */
        protected abstract void handleBackAction(Object params);

        protected void onJsHandlerNotFound(String handlerName) {

        }

        public void shouldOverrideUrlLoading(WebView view, String url) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onViewCreated(View view) {
        }

        public Animation createAnim(int transit, boolean enter, int nextAnim) {
            return null;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Default callback created by doWebViewSetting. It ignores height and back actions and only
     * passes page titles to the event listener, which it reaches as an inner class.
     */
    public class SimpleAppearanceCallback extends AbsAppearanceCallback {

        public SimpleAppearanceCallback(Activity context) {
            super(context);
        }

        protected void handleBackAction(Object params) {
        }

        @Override
        public void changeHeight(int activityHeight) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mWebViewEventListener != null) {
                mWebViewEventListener.onReceivedTitle(view, title);
            }
        }
    }

    /**
     * Bit flags combined with |; a mask supports a flag when all of that flag's bits are set.
     */
    public static class YYWebViewFeature {
        public static final int FEATURE_SUPPORT_JS = 0x01;
        public static final int FEATURE_SUPPORT_TOOLBAR = 0x02;
        public static final int FEATURE_SUPPORT_APPSTORE_LINK = 0x04;
        public static final int FEATURE_CLEAR_CACHE = 0x08;
        public static final int FEATURE_ENABLE_CACHE = 0x10;
        public static final int FEATURE_CLEAR_FORMDATA = 0x20;
        public static final int FEATURE_CLEAR_HISTORY = 0x40;

        /**
         * 0x11 is FEATURE_SUPPORT_JS (0x01) plus FEATURE_ENABLE_CACHE (0x10).
         */
        private int currentFeatures = 0x11;

        public YYWebViewFeature() {
        }

        public YYWebViewFeature(int defaultFeature) {
            currentFeatures = defaultFeature;
        }

        public int getFeatureValue() {
            return currentFeatures;
        }

        public void setFeatureValue(int value) {
            currentFeatures = value;
        }

        /**
         * 是否支持相应特征，是则返回true。
         */
        public boolean isSupportFeature(int checkValue) {
            // True only when every bit of checkValue is in the mask: with mask 0x11, 0x01 gives
            // 0x01 and true, 0x21 gives 0x01 and false, and 0 always gives true.
            int feature = checkValue & currentFeatures;
            return feature == checkValue;
        }
    }


    /**
     * Logs the download details and opens the URL with ACTION_VIEW, showing a failure toast when
     * no app can handle it; nothing happens once the fragment has no activity.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            MLog.info(this, "url=" + url);
            MLog.info(this, "userAgent=" + userAgent);
            MLog.info(this, "contentDisposition=" + contentDisposition);
            MLog.info(this, "mimetype=" + mimetype);
            MLog.info(this, "contentLength=" + contentLength);

            //尝试浏览器,不直接下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (getActivity() != null) {
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    MLog.info(this, "can not found activity by this intent:" + intent);
                    Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Set through setOnPageFinishListener and called from onPageFinished after the appearance
     * callback.
     */
    public interface OnPageFinishListener {
        public void onPageFinished(WebView webView, String url);
    }

}
