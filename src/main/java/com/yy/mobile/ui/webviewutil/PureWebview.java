/*
 * Wraps a pull-to-refresh WebView for an Activity. The constructor builds the view, optionally
 * inside a layout with a status area, then applies builder options and configures settings, the
 * JavaScript bridge, the chrome client and YYWebViewClient before loading any initial URL. Loads
 * go through setUrl and loadUrl, which record mCurrentUrl and block network images until the page
 * finishes. They also re-read query parameters that add URL-override filter clients, extra
 * user-agent text and a download switch. YYWebViewClient feeds page events back into the shared
 * state and forwards them to the appearance callback and event listener, while the pull-down
 * listener and the UIDelegate used by the JavaScript UiModule act on the same state.
 */
package com.yy.mobile.ui.webviewutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.bridge.WVJSBridgeClient;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DataModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.DeviceModule;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.MobileAct;
import com.yy.mobile.ui.utils.js.v2.v2ApiModule.UiModule;
import com.yy.mobile.ui.webview.purewebview.IAppearanceCallback;
import com.yy.mobile.ui.webview.purewebview.IPureWebview;
import com.yy.mobile.ui.webview.purewebview.IWebviewCommonMethod;
import com.yy.mobile.ui.webview.purewebview.PureWebviewUtil;
import com.yy.mobile.ui.webview.webviewclient.ClientParams;
import com.yy.mobile.ui.webview.webviewclient.CommonWebViewClient;
import com.yy.mobile.ui.webview.webviewclient.DoNothingClient;
import com.yy.mobile.ui.webview.webviewclient.PullAppClient;
import com.yy.mobile.ui.webview.webviewclient.PullBrowserClient;
import com.yy.mobile.ui.webview.webviewclient.SchemeDoNothingClient;
import com.yy.mobile.ui.webviewutil.statusfragment.LoadingFragment;
import com.yy.mobile.ui.webviewutil.statusfragment.NetworkErrorFragment;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.javascript.JavaScriptInterface;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.download.DownLoadFileInfo;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.yylive.R;

import org.json.JSONObject;

/**
 * The constructor accepts only an Activity as context, so the Activity casts in doWebSetting, the
 * status methods and the login dialog hold for the life of the object.
 */
public class PureWebview implements IPureWebview, IWebviewCommonMethod{
    /**
     * Fragment tag shared by showNetworkErr, showLoading and hideStatus, so a new status fragment
     * replaces the old one and hideStatus can find it to remove it.
     */
    public static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Query parameter whose value setExtraUAFromUrl appends to the user agent.
     */
    private static final String WEB_URL_UA = "selfDefUA";

    private Context mcontext;
    private WebView webView;
    private PullToRefreshWebView mPtrWebView;
    private YYWebViewClient webViewClient;
    private IWebViewEventListener mWebViewEventListener;
    //optional
    private IAppearanceCallback mAppearanceCallback;
    /**
     * Head of the chain of URL-override filter clients: each added client decorates the previous
     * head. While this is null, shouldOverrideUrlLoading skips filtering.
     */
    private CommonWebViewClient mClient;
    private IJsSupportWebApi mIJsSupportWebApi;
    /**
     * True only when the builder asked for the status layout; the status methods return at once
     * otherwise.
     */
    private boolean isOpenStatus;
    private View statusParentView;
    /**
     * Prefix cut from URLs in shouldOverrideUrlLoading before they reach the filter chain.
     */
    private final String CLIENT_LOAD_URL = "objc://clientLoadUrl/";
    private String mCurrentUrl = "";
    private BaseWebChromeClient mBridgeChromeClient;
    /**
     * Decides whether onPageFinished installs the download listener; only a selfDefDownload=0
     * query parameter turns it off, and nothing here turns it back on.
     */
    private boolean mCanDownload = true; //default can download

    /**
     * Read by applyWebViewFeature and setCacheMode; the builder may overwrite it before
     * doWebSetting runs.
     */
    private YYWebviewFeature mWebViewFeature = new YYWebviewFeature();
    /**
     * Built once in doWebSetting and released in release.
     */
    private JavaScriptInterface yyjsInterfaceV2 = null;

    /**
     * Set by onReceivedError and cleared by each loadUrl; onPageFinished checks it to choose
     * between the error view and marking success.
     */
    private boolean mRecvError = false;
    /**
     * Becomes true after the first page that finishes without an error and is not reset here;
     * pull-down while offline shows the error view only while it is still false.
     */
    private boolean lastPageLoadSuccess = false;

    /**
     * initial param context
     * @param context
     */
    public PureWebview(Context context, PureWebviewUtil.BuilderParamter builderParamter ){
        // Anything but an Activity is rejected with a NullPointerException, because later code
        // casts mcontext to Activity for fragments, dialogs and the UiModule.
        if(null == context || !(context instanceof Activity)){
            throw new NullPointerException("null point about context in purewebview which is null or not activity");
        }
        mcontext = context;
        // With the status option, the WebView sits inside the inflated fragment_web layout, whose
        // status_layout container hosts the loading and error fragments. Otherwise a bare
        // PullToRefreshWebView is used.
        if(builderParamter!=null && builderParamter.isOpenStatus){
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            statusParentView = inflater.inflate(R.layout.fragment_web,null);
            PullToRefreshWebView tempPtrWebview = (PullToRefreshWebView)statusParentView.findViewById(R.id.ptr_webview);
            mPtrWebView = tempPtrWebview;
            mPtrWebView.setOnRefreshListener(mRefreshListener);
            webView = mPtrWebView.getRefreshableView();
        }else{
            mPtrWebView = new PullToRefreshWebView(context);
            mPtrWebView.setOnRefreshListener(mRefreshListener);
            webView = mPtrWebView.getRefreshableView();
        }
        // Builder options are read first because they set mCurrentUrl and the feature value that
        // init and doWebSetting then apply.
        doUserSetting(builderParamter);
        init(context);

        // Only a URL from the builder triggers a load here; without one, nothing loads until
        // setUrl is called.
        if (!StringUtils.isNullOrEmpty(mCurrentUrl)) {
            loadUrl(mCurrentUrl);
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public PullToRefreshWebView getPullToRefreshWebView() {
        return mPtrWebView;
    }

    /**
     * Returns the inflated status layout when the status option was used, otherwise the
     * pull-to-refresh view itself.
     */
    @Override
    public View getRootView() {
        return isOpenStatus?statusParentView:mPtrWebView;
    }

    /**
     * The listener gets page events after the appearance callback does; null stops forwarding.
     */
    @Override
    public void setWebViewEventLister(IWebViewEventListener mWebViewEventListener){
        this.mWebViewEventListener = mWebViewEventListener;
    }

    private void init( Context context){
        try {
            // Available memory is only logged. The try block keeps a failure here or in the
            // debugging switch from stopping the setup below.
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            MLog.info(this, "oncreateview the current memory left:" + mi.availMem);

            // Remote debugging of page contents is on only when the environment's web setting is
            // Debug, and it is touched only from KitKat on, where the API exists.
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
        // Settings go in before the URL-derived filters and user agent, so user-agent text from
        // the URL lands after the bridge version string.
        doWebSetting();
        doWebClientFilter(mCurrentUrl);
        setExtraUAFromUrl(mCurrentUrl);
    }

    public void setIJsSupportWebApi(IJsSupportWebApi iJsSupportWebApi){
        this.mIJsSupportWebApi = iJsSupportWebApi;
    }

    /**
     * Each builder flag only turns a behaviour on; a null builder keeps the defaults: visible,
     * pull enabled, opaque, no URL, no status layout.
     */
    private void doUserSetting(PureWebviewUtil.BuilderParamter p){
        if(null != p){
            if(p.isInvisible){
                mPtrWebView.setVisibility(View.INVISIBLE);
            }

            if(p.isDisablePull){
                mPtrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // applyWebViewFeature runs later and sets JavaScript again from feature 1, so this
            // switch only lasts when that feature is off.
            if(p.isDisableJavascript){
                webView.getSettings().setJavaScriptEnabled(false);
            }

            if(p.isTrans) {
                webView.setBackgroundColor(Color.TRANSPARENT);
                // The alpha is cleared too when the view has a background drawable, so nothing
                // shows behind the page.
                if (webView.getBackground() != null) {
                    webView.getBackground().setAlpha(0);
                }
            }

            if(!StringUtils.isNullOrEmpty(p.url)){
                mCurrentUrl = p.url;
            }
            if(p.isWebviewFeatureSet ){
                // Without this flag, applyWebViewFeature reads the default YYWebviewFeature value.
                mWebViewFeature.setFeatureValue(p.webviewFeature); //set feature value
            }
            if(p.isOpenStatus){
                isOpenStatus = true;
            }
        }
    }

    /**
     * Replaces the default SimpleAppearanceCallback set by doWebSetting. The chrome client already
     * exists after construction, so it is updated at once, and YYWebViewClient reads the field on
     * every event.
     */
    @Override
    public void setAppearanceCallback(IAppearanceCallback appearanceCallback){
        mAppearanceCallback = appearanceCallback;
        if(mBridgeChromeClient != null ){
            mBridgeChromeClient.setAppearanceCallack(mAppearanceCallback);
        }
    }

    /**
     * Turns the feature value into WebView settings: feature 1 decides JavaScript, 8 clears the
     * cache, 16 picks the cache mode, 32 clears form data and 64 clears history.
     */
    private void applyWebViewFeature(){
        if(webView == null ){
            MLog.error(this, "warnning: fail apply webview feature, target webview is null.");
            return;
        }
        // A failure while changing the JavaScript setting is only logged; the other features are
        // still applied.
        try{
            if(mWebViewFeature.isSupportFeature(1) ){
                MLog.info(this, "applyWebViewFeature: support js true");
                webView.getSettings().setJavaScriptEnabled(true);
            }else{
                MLog.info(this, "applyWebViewFeature: support false");
                webView.getSettings().setJavaScriptEnabled(false);
            }
        }catch (Throwable t ){
            MLog.info(this, "t="+t);
        }

        if(mWebViewFeature.isSupportFeature(8)){
            MLog.info(this, "applyWebViewFeature: clear cache");
            webView.clearCache(true);
        }

        setCacheMode();

        if(mWebViewFeature.isSupportFeature(32) ){
            MLog.info(this, "applyWebViewFeature: clear from data");
            webView.clearFormData();
        }

        if(mWebViewFeature.isSupportFeature(64) ){
            MLog.info(this, "applyWebViewFeature: clear history");
            webView.clearHistory();
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * With feature 16, pages use normal caching (LOAD_DEFAULT from API 11, LOAD_NORMAL below);
     * without it, LOAD_NO_CACHE makes loads bypass the cache.
     */
    private void setCacheMode(){
        if(mWebViewFeature.isSupportFeature(16)) {
            MLog.info(this, "applyWebViewFeature: enable cache");
            if (Build.VERSION.SDK_INT >= 11) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        }else {
            MLog.info(this, "applyWebViewFeature: disable cache");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * The YYWebViewClient is set before any load so page events reach the shared state. The
     * JavaScript interface is built only when absent, so a repeat call reuses the existing one.
     */
    private void doWebSetting(){
        webViewClient = new YYWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        applyWebViewFeature();

        webView.getSettings().setBuiltInZoomControls(false);

        if (yyjsInterfaceV2 == null) {
            yyjsInterfaceV2 = new JavaScriptInterface(webView);
            yyjsInterfaceV2.addApiModule(new DataModule());
            yyjsInterfaceV2.addApiModule(DeviceModule.sharedInstance());
            yyjsInterfaceV2.addApiModule(MobileAct.sharedInstance());
            // The UiModule gets uiDelegate, so bridge calls from the page end up in the delegate
            // methods at the bottom of this class.
            yyjsInterfaceV2.addApiModule(new UiModule((Activity) mcontext, mIJsSupportWebApi, uiDelegate, this));
        }
        // Page scripts reach the API modules under the name AndroidJSInterfaceV2.
        webView.addJavascriptInterface(yyjsInterfaceV2, "AndroidJSInterfaceV2");
        //set userAgent
        webView.getSettings().setUseWideViewPort(true);

        // The bridge version string is appended to the stock user agent; setExtraUAFromUrl later
        // appends its text after it.
        String newUA = webView.getSettings().getUserAgentString() + WVJSBridgeClient.sharedVersionString();
        webView.getSettings().setUserAgentString(newUA);
        webView.getSettings().setDomStorageEnabled(true);
        // set chrome client
        mBridgeChromeClient = new BaseWebChromeClient();

        // A default appearance callback is made only when none was set before this point.
        if(mAppearanceCallback == null ){
            mAppearanceCallback = new SimpleAppearanceCallback((Activity) mcontext);
        }
        mBridgeChromeClient.setAppearanceCallack(mAppearanceCallback);
        webView.setWebChromeClient(mBridgeChromeClient);
    }

    /**
     * get filter ids and schemes from the url query
     */
    private void doWebClientFilter(String url) {
        // Reads filter settings from the URL query; an empty URL adds nothing.
        if(com.garvato.core.utils.StringUtils.isEmptyString(url)) {
            return ;
        }
        Uri uri = Uri.parse(url.trim());
        String filterIdListStr = uri.getQueryParameter("selfDefFilterIdList");
        String scheme = uri.getQueryParameter("selfDefFilterScheme");
        // Both filter parameters must be present. Otherwise the method returns here and
        // selfDefDownload below is not read either.
        if(com.garvato.core.utils.StringUtils.isEmptyString(filterIdListStr) || com.garvato.core.utils.StringUtils.isEmptyString(scheme)) {
            return ;
        }
        String[] idList = filterIdListStr.split(",");  // filter ids, 'a,b,c'
        if(idList !=null && idList.length > 0) {
            // Example: selfDefFilterIdList=1,2 with selfDefFilterScheme=a!b gives two
            // ClientParams, scheme a and scheme b, each with ids [1,2] from
            // StringUtils.safeParseInt, so four clients are added to the chain.
            String[] schemeList = scheme.split("!"); // schemes, 'a!b!c'
            if(idList !=null && idList.length > 0 && schemeList !=null && schemeList.length > 0) {
                //add ClientParams
                for(int i = 0; i < schemeList.length; i++) {
                    int size = idList.length;
                    ClientParams params = new ClientParams();
                    params.scheme  = schemeList[i];
                    params.filterIdList = new int[size];
                    for(int j = 0; j< size; j++ ) {
                        params.filterIdList[j]= StringUtils.safeParseInt(idList[j]);
                    }
                    // Each call stacks new clients on top of the current chain. setUrl calls this
                    // method again for every load, and nothing here removes earlier clients.
                    addWebViweClientFilterList(params);
                }
            }
        }
        String download = uri.getQueryParameter("selfDefDownload");
        // Only the exact value 0 disables downloads.
        if("0".equals(download)) {
            mCanDownload = false;
        }
    }

    /**
     * Chains a client filter for each id in filterIdList, last id first.
     */
    @Override
    public void addWebViweClientFilterList(ClientParams paramsObj) {
        // Ids are walked from last to first, and each new client wraps the previous head, so the
        // client for the first id ends up as mClient. Example: ids [1,2] add the client for 2,
        // then the client for 1 around it. An id that maps to none of APP, BROWSER, HOSTNOTHING or
        // SCHEMENOTHING adds nothing. Every client made here shares this one params object, and a
        // null or empty id list adds nothing.
        if(null != paramsObj.filterIdList  ) {
            if(paramsObj.filterIdList.length <= 0) {
                return;
            }
            int size = paramsObj.filterIdList.length;
            for(int i = size -1; i >= 0 ; i--) {
                CommonWebViewClient client = null;
                int filterId = paramsObj.filterIdList[i];
                if(CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.APP) {
                    client =  new PullAppClient();
                }else if(CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.BROWSER) {
                    client = new PullBrowserClient();
                }else if(CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.HOSTNOTHING) {
                    client = new DoNothingClient();
                }else if(CommonWebViewClient.ClientType.valueOf(filterId) == CommonWebViewClient.ClientType.SCHEMENOTHING) {
                    client = new SchemeDoNothingClient();
                }
                if(null != client ) {
                    client.setParams(paramsObj);
                    addWebViewClientFilter(client);
                }

            }

        }

    }

    /**
     * The new client takes the old head as the client it decorates and becomes the head. Passing
     * null sets mClient to null, which drops the whole chain.
     */
    private void addWebViewClientFilter(CommonWebViewClient client) {
        if(null == mClient || null == client){
            mClient = client;
        }else {
            client.setDecorate(mClient);
            mClient = client;
        }
    }

    /**
     * add user-Agent string if it exists.
     *
     * @param url
     */
    private void setExtraUAFromUrl(String url){
        // Appends the selfDefUA query value to the current user agent. setUrl calls this for every
        // load, so the same text is appended again each time.
        Uri uri = Uri.parse(url);
        if(uri!=null){
            String ua = uri.getQueryParameter(WEB_URL_UA);
            if(!TextUtils.isEmpty(ua)){
                String newUA = webView.getSettings().getUserAgentString() + ua;
                webView.getSettings().setUserAgentString(newUA);	
            }
        }
    }

    /**
     * Called from onPageFinished when mCanDownload is true. A pull-down refresh removes the
     * listener first, so downloads are handled again only after the reloaded page finishes.
     */
    public void setWebViewDownLoadListener(){
        if(webView != null){
            webView.setDownloadListener(new WebViewDownLoadListener());
        }
    }

    /******
     * status view
     */
    private void showNetworkErr() {
        // Puts a NetworkErrorFragment into the status_layout container under STATUS_TAG. Its retry
        // click shows the loading fragment and force-reloads mCurrentUrl, even though that URL is
        // already set.
        if(mcontext!=null && mcontext instanceof Activity) {
            if(!isOpenStatus)
                return;

            if (statusParentView != null) {
                View v = statusParentView.findViewById(R.id.status_layout);
                if(v.getId()<=0) {
                    MLog.error(this, "iamwsbear, had not set layout id ");
                    return;
                }

                // commitAllowingStateLoss below lets the swap go through even after the Activity
                // has saved its state; such a change is not restored with that state.
                NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
                fragment.setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoading(0, 0);
                        setUrl(getCurrentUrl(), true);
                    }
                });
                ((Activity)mcontext).getFragmentManager().beginTransaction().replace(v.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the same container and tag as the error view, so the loading and error fragments
     * replace each other. The retry path passes 0 for both the drawable and the tips.
     */
    private void showLoading(int drawable, int tips) {
        if(mcontext!=null && mcontext instanceof Activity) {
            if(!isOpenStatus)
                return;

            if (statusParentView != null) {
                View status = statusParentView.findViewById(R.id.status_layout);
                if(status==null|| status.getId()<=0)
                    return;

                Fragment fragment = LoadingFragment.newInstance(drawable, tips);
                ((Activity)mcontext).getFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes whichever status fragment holds STATUS_TAG. onPageFinished calls this on every
     * finish and then shows the error view again if the load failed.
     */
    private void hideStatus() {
        if(mcontext!=null && mcontext instanceof Activity) {
            if(!isOpenStatus)
                return;

            if (statusParentView != null) {
                Fragment fragment = ((Activity)mcontext).getFragmentManager().findFragmentByTag(STATUS_TAG);
                if (fragment != null) {
                    ((Activity)mcontext).getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }else {
                    MLog.verbose(this, "status fragment is NULL");
                }
            }
        }
    }

    /**
     * Non-forced load: a URL equal to mCurrentUrl is ignored.
     */
    @Override
    public void setUrl(String url) {
        setUrl(url,false);
    }

    /**
     * force reloads even when url equals mCurrentUrl, as retry and pull-down need. Example: with
     * mCurrentUrl a, setUrl(a) returns before loading or filtering, while setUrl(a, true) reloads
     * a and adds its filters and user-agent text again.
     */
    @Override
    public void setUrl(String url,boolean force) {
        if(webView == null || mcontext==null){
            return;
        }

        if (FP.empty(url)) {
            Toast.makeText(mcontext, mcontext.getString(R.string.yy_web_null_error), Toast.LENGTH_LONG).show();
            MLog.verbose(this, "iamwsbear, setUrl, url is nulll");
        } else {
            if (force) {
                loadUrl(url);
            } else {
                if (url.equals(mCurrentUrl)) {
                    return;
                } else {
                    loadUrl(url);
                }
            }
            // loadUrl has just stored url in mCurrentUrl, so these read the new URL's query
            // parameters.
            doWebClientFilter(mCurrentUrl);
            setExtraUAFromUrl(mCurrentUrl);
        }
    }

    /**
     * Network images stay blocked until onPageFinished unblocks them, and the error flag is
     * cleared for the new load.
     */
    private void loadUrl(String url){
        MLog.info(this, "iamwsbear, loadUrl, url = " + url);
        if(webView == null ){
            return;
        }
        mCurrentUrl = url;
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadUrl(url);
        mRecvError = false;
    }

    /**
     * Up to API 18 the string goes through loadUrl. Later versions use evaluateJavascript with no
     * result callback and fall back to loadUrl if it throws. The same string is passed on either
     * path.
     */
    @Override
    public void loadJavaScript(String javaScript) {
        if(null != webView) {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
                webView.loadUrl(javaScript);
            }else { // Android 4.4 and above
                try {
                    webView.evaluateJavascript(javaScript, null);
                } catch (Exception e) {
                    MLog.error(this,e);
                    webView.loadUrl(javaScript);
                }

            }
        }
    }

    /**
     * Decides during a pull-down whether to reload or take the offline path.
     */
    public boolean isNetworkAvailable(){
        return NetworkUtils.isNetworkStrictlyAvailable(mcontext);
    }

    /**
     * Code to perform refresh action for webview.
     */
    private PullToRefreshBase.OnRefreshListener2<WebView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<WebView>() {

        // Offline, the error view appears only if no page has loaded cleanly yet, and the spinner
        // is stopped after 500 ms so it does not stay open. Online, the current page is
        // force-reloaded, and onPageFinished completes the refresh.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
            if(!isNetworkAvailable()){
                if(!lastPageLoadSuccess){
                    showNetworkErr();
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPtrWebView.onRefreshComplete();
                    }
                }, 500);
            }else{
                MLog.debug(this, "iamwsbear, WebViewClient onPullDownToRefresh url = " + mCurrentUrl + ", this = " + String.valueOf( this));
                // The download listener is removed for the reload; onPageFinished installs it
                // again when mCanDownload is true.
                if(webView != null){
                    webView.setDownloadListener(null);
                }
                setUrl(getCurrentUrl(), true);
            }
        }

        // Pulling up has no effect.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
        }
    };

    public String getCurrentUrl(){
        return mCurrentUrl;
    }

    /**
     * The bridge interface and client are released first, then the WebView is detached from its
     * parent, destroyed and set to null. After this, setUrl, loadUrl and loadJavaScript return
     * without acting because webView is null. mPtrWebView is left as it is.
     */
    @Override
    public void release(){
        if(webView != null && yyjsInterfaceV2!=null){
            yyjsInterfaceV2.release();
        }
        if(webViewClient != null){
            webViewClient.destory();
        }
        if(webView != null){
            ViewGroup viewGroup = (ViewGroup)webView.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(webView);
            }

            webView.destroy();
            webView = null;
        }
    }

    /**
     * Feeds page events into the outer object's state (mCurrentUrl, mRecvError,
     * lastPageLoadSuccess, status fragments, download listener). It then forwards each event to
     * the appearance callback and then the event listener.
     */
    class YYWebViewClient extends BaseWebviewClient{
        /**
         * Set on each loaded resource and cleared when a page finishes.
         */
        private boolean mStartDownloadRes = false;

        YYWebViewClient(WebView webView) {
            super(webView);
        }

        /**
         * The filter chain decides first: a TRUE or FALSE answer is returned at once, skipping the
         * URL record and the callbacks below; any other value carries on. Example: the
         * clientLoadUrl prefix followed by an http URL is cut down to that http URL, which becomes
         * mCurrentUrl when no filter decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.verbose(this, "iamwsbear, WebViewClient shouldOverrideUrlLoading webView =" + view + ",---url = " + url);
            if(url.startsWith(CLIENT_LOAD_URL)){
                url = url.substring(CLIENT_LOAD_URL.length());
            }
            if(mClient != null){
                CommonWebViewClient.LoadValue val = mClient.shouldOverrideUrlLoading(view, url);
                if(CommonWebViewClient.LoadValue.TRUE.equals(val)){
                    return true;
                }else if(CommonWebViewClient.LoadValue.FALSE.equals(val)){
                    return false;
                }
            }
            // Only URLs starting with http are recorded, so other schemes leave the reload target
            // unchanged.
            if(!com.garvato.core.utils.StringUtils.isEmptyString(url) &&  url.startsWith("http")){
                mCurrentUrl = url;
            }

            if(mAppearanceCallback != null){
                mAppearanceCallback.shouldOverrideUrlLoading(view, url);
            }

            if(mWebViewEventListener!=null){
                mWebViewEventListener.shouldOverrideUrlLoading(view, url);
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            MLog.info(this, "iamwsbear, WebViewClient onLoadResource url = " + url);
            super.onLoadResource(view, url);
            mStartDownloadRes = true;
        }

        /**
         * The error is flagged before the error view is shown. onPageFinished hides the status
         * fragment and, seeing this flag, shows the error view again, so the error stays visible.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.info(this, "iamwsbear, WebViewClient onReceivedError failingUrl = " + failingUrl + " errorCode = " + errorCode + " description = " + description);
            mRecvError = true;
            showNetworkErr();
            if(mAppearanceCallback != null){
                mAppearanceCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            if(mWebViewEventListener!=null){
                mWebViewEventListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            MLog.info(this, "iamwsbear, WebViewClient onPageStarted url = " + url+",----WebView="+view);
            super.onPageStarted(view, url, favIcon);
            if(null!=url && !url.contains("file://")){
                mCurrentUrl = url;
            }

            if(mAppearanceCallback != null){
                mAppearanceCallback.onPageStarted(view, url, favIcon);
            }

            if(mWebViewEventListener!=null){
                mWebViewEventListener.onPageStarted(view, url, favIcon);
            }
        }

        /**
         * Order matters: images are unblocked, the download listener goes in if allowed, and the
         * status fragment is removed before the error view is shown again for a failed load. A
         * clean load sets lastPageLoadSuccess, and the pull-to-refresh spinner stops either way.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onPageFinished(WebView view, String url) {
            MLog.info(this, "iamwsbear, WebViewClient onPageFinished url = " + url+",----WebView="+view);
            view.getSettings().setBlockNetworkImage(false);

            if(mCanDownload ){
                setWebViewDownLoadListener();
            }

            super.onPageFinished(view, url);
            hideStatus();
            if(mRecvError){
                showNetworkErr();
            }else{
                lastPageLoadSuccess = true;
            }

            if(mPtrWebView != null){
                mPtrWebView.onRefreshComplete();
            }

            if(mAppearanceCallback != null){
                mAppearanceCallback.onPageFinished(view, url);
            }

            if(mWebViewEventListener!=null){
                mWebViewEventListener.onPageFinished(view, url);
            }

            if(mStartDownloadRes){
                mStartDownloadRes = false;
            }
        }
    }

    /**
     * The file is not fetched here. The URL goes to an Activity that can view it, and a short
     * toast appears when no such Activity resolves.
     */
    private class WebViewDownLoadListener implements DownloadListener{

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            MLog.info(this, "url=" + url + ",userAgent=" + userAgent +
                    ",contentDisposition=" + contentDisposition + ",mimetype=" + mimetype +
                    ",contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(mcontext != null){
                if (intent.resolveActivity(mcontext.getPackageManager()) != null) {
                    mcontext.startActivity(intent);
                } else {
                    MLog.info(this, "can not found activity by this intent:"+intent);
                    Toast.makeText(mcontext, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //uimodule delegate
    private UIDelegate uiDelegate = new UIDelegate() {

        // uiDelegate is the target of the UiModule built in doWebSetting, so these methods run
        // when page scripts call the bridge.
        @Override
        public void delegateProgress(JSONObject jsonObject){

        }

        // The JSON argument is not read. The positive button opens the login screen through
        // NavigationUtils, and both buttons dismiss the dialog.
        @Override
        public void delegateLoginDialog(JSONObject jsonObject){
            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
            builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Activity activity = (Activity)mcontext;
                    if (null != activity) {
                        NavigationUtils.toLogin(activity, true, false);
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

        @Override
        public void delegateToast(JSONObject jsonObject){

        }

        // Runs via post on the WebView's thread. The page height is clamped to at least 80,
        // treated as dp and turned into pixels with rounding, then sent to both listeners.
        // Example: height 100 at density 3 gives 100*3+0.5 = 300.5, cast to 300 px; height 50 is
        // raised to 80 and gives 240 px. A missing or non-numeric height throws inside the try and
        // is only logged.
        @Override
        public void delegateSetWebHeight(final JSONObject param){
            if(null != webView) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int height = Integer.parseInt(param.get("height").toString());
                            if (height <= 80) {
                                height = 80;
                            }// minimum height

                            float scale = mcontext.getResources().getDisplayMetrics().density;
                            final int yDPHeight = (int) ((height * scale + 0.5f));
                            if(null!= mAppearanceCallback) {
                                MLog.info(this," height2="+param.toString()+",yDPHeight="+yDPHeight+",scale="+scale);
                                mAppearanceCallback.changeHeight(yDPHeight);

                            }
                            if(null!=mWebViewEventListener) {
                                mWebViewEventListener.changeHeight(yDPHeight);
                            }

                        } catch (Exception e) {
                            MLog.error(this, " error=" + e.getMessage());
                        }
                    }
                });

            }
        }

        @Override
        public void delegatePlayAnim(JSONObject param){

        }

        // The file info comes from the page and goes straight onto the download core's list.
        @Override
        public void delegateDownLoadFile(DownLoadFileInfo param) {
            CoreFactory.getCore(IDownLoadCore.class).addFileToDownLoadList(param, -1);
        }

        @Override
        public void delegateCloseWebDialog() {
        }

        // Switches pull-down between PULL_FROM_START and DISABLED on the view's thread; the view
        // is checked again when the posted task runs.
        @Override
        public void delegateRefreshEable(final Boolean isRefresh) {
            if(mPtrWebView!=null){
                mPtrWebView.post(new Runnable(){
                    @Override
                    public void run() {
                        if(mPtrWebView!=null) {
                            if (isRefresh) {
                                mPtrWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mPtrWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    }
                });

            }
        }
    };
}
