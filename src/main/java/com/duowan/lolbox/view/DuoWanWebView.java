/*
 * Extends the platform WebView with fixed settings, dialog handling for JavaScript confirms and
 * geolocation prompts, and a replaceable page client. init runs from both constructors. It
 * installs a chrome client and a minimal client that sends every navigation back through loadUrl.
 * setWebViewClientByDefault later swaps in a client that shows a loading view, logs analytics
 * events, routes in-app, external and .apk links, and shows an error page. Each single-argument
 * loadUrl call adds two identity headers and passes through createUrl, which can wrap a URL of a
 * listed host in a login jump URL. Tapping an .apk link goes through add, which asks by dialog and
 * then calls startDownload to queue it with the system DownloadManager.
 */
package com.duowan.lolbox.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.duowan.evterex.util.NetworkUtils;
import com.duowan.evterex.util.SharedPrefUtils;
import com.duowan.evterex.util.ToastUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.video.VideoUseAgent;
import com.umeng.analytics.MobclickAgent;
import com.yy.udbauth.AuthSDK;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DuoWanWebView extends WebView {
    /**
     * Host references used by the page clients and dialogs. destroy clears all three after the
     * view is torn down.
     */
    private Activity activity;
    private Fragment fragment;
    private Context context;

    public interface TitleReceivedListener {
        void onReceivedTitle(String title);
    }

    /**
     * Receives each non-empty page title from the chrome client; null means titles are only stored
     * in title.
     */
    private TitleReceivedListener titleReceivedListener;
    /**
     * Latest non-empty page title. An empty title leaves the previous value in place.
     */
    public String title;
    /**
     * Created only when setWebViewClientByDefault gets a non-null activity. While it is null,
     * every URL goes through the normal routing in shouldOverrideUrlLoading.
     */
    public VideoUseAgent videoUserAgent;
    TextView progress_loading_text;
    float xDown;
    float xUp;
    float yDown;
    float yUp;
    /**
     * Built on the first loadUrl call and reused for every later load, so the header values are
     * read only once.
     */
    private Map<String, String> customHeaders=null;
    /**
     * Comma-separated host list. createUrl strips "lgn." from each entry to get a host suffix, and
     * passes the whole string unchanged as reqDomainList.
     */
    final String DOMAIN="lgn.duowan.com,lgn.yy.com,lgn.yy.tv,lgn.100.com,lgn.huya.com,lgn.5153.com,lgn.5253.com";
    /**
     * Stays empty until createUrl first gets past its guard; from then on it is non-empty and
     * blocks any further rewriting.
     */
    String lgnUrl="";
    /**
     * Last .apk URL that opened a download dialog. add uses it to skip a repeat call for the same
     * URL.
     */
    String preUrl;
    @Override
    public void destroy() {
        super.destroy();
        activity = null;
        fragment = null;
        context = null;
    }

    public DuoWanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Assigned before init so the field is set for everything init installs.
        preferenceService = new PreferenceService(context);
        init();
    }

    public DuoWanWebView(Context context) {
        super(context);
        this.context = context;
        preferenceService = new PreferenceService(context);
        init();
    }

    /**
     * 设置参数
     */
    public void init() {
        WebSettings webSetting = getSettings();
        if (webSetting != null) {
            try {
                webSetting.setDatabaseEnabled(true);
                webSetting.setBuiltInZoomControls(false);
                webSetting.setSupportZoom(false);
                webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
                // Web database files go under the app's private "database" directory.
                String dir = this.context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                // 设置数据库内容路径
                webSetting.setDatabasePath(dir);
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSetting.setUseWideViewPort(true);
                webSetting.setLoadWithOverviewMode(true);
                webSetting.setDomStorageEnabled(true);
                // 设置浏览器缓存模式
                if (!CommonUtil.isNetWorkOk(context)) {
                    getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 离线\无网先使用缓存
                } else {
                    getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }
                webSetting.setPluginState(WebSettings.PluginState.ON);
                webSetting.setJavaScriptEnabled(true);
                webSetting.setGeolocationEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Gives the view focus once the page reports full progress.
                if (newProgress == 100) {
                    requestFocus();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so neither the field nor the listener sees them.
                if (!TextUtils.isEmpty(title)) {
                    DuoWanWebView.this.title = title;
                    if (titleReceivedListener != null) {
                        titleReceivedListener.onReceivedTitle(title);
                    }
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                try {
                    super.onShowCustomView(view, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHideCustomView() {
                try {
                    super.onHideCustomView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Each button or cancel path resolves the JsResult once: sure confirms, the cancel
                // button or a dialog cancel cancels. Returning true tells WebView that the confirm
                // is handled here.
                final LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(view.getContext());
                LolBoxDialog dialog;
                builder.setTitle(R.string.label_notice).setMessage(message).setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes every key, including back, so the user must tap one of the
                        // buttons.
                        return true;
                    }
                });
                // Shows the dialog only when the context is an Activity that is not finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dialog = builder.create();
                    dialog.show();
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Each answer grants or denies the origin with retain set to false, so the choice
                // is not remembered for later requests.
                if (callback != null) {
                    final String geoOrigin = origin;
                    final GeolocationPermissions.Callback geoCallback = callback;
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.label_notice)
                                .setMessage("是否允许 " + geoOrigin + " 获取您的位置？")
                                .setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        geoCallback.invoke(geoOrigin, true, false);
                                    }
                                })
                                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .show();
                    } else {
                        // Without a usable activity, location access is denied at once.
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        setHorizontalScrollBarEnabled(false);

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this view and sends it through the overridden loadUrl,
                // so the headers and createUrl apply.
                loadUrl(url);
                return true;
            }

        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the view; the URL is handed to whatever app takes
                // an ACTION_VIEW intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置是否允许加载图片
     */
    @SuppressLint("NewApi")
    public void setLoadsImagesAutomatically() {
        try {
            // On API 19 and up images load at once. Below that they stay off until
            // unSetLoadsImagesAutomatically turns them back on.
            if (Build.VERSION.SDK_INT >= 19) {
                getSettings().setLoadsImagesAutomatically(true);
            } else {
                getSettings().setLoadsImagesAutomatically(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除图片加载限制
     */
    @SuppressLint("NewApi")
    public void unSetLoadsImagesAutomatically() {
        try {
            if (!getSettings().getLoadsImagesAutomatically()) {
                getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the activity for in-app routing and creates the video agent only when the activity is
     * non-null.
     */
    public void setWebViewClientByDefault(LoadingView loadingView, Activity activity) {
        this.activity = activity;
        if (this.activity != null) {
            videoUserAgent = new VideoUseAgent(activity);
        }
        setWebViewClientByDefault(loadingView);
    }

    public void setWebViewClientByDefault(LoadingView loadingView, Fragment fragment) {
        this.fragment = fragment;
        // getActivity returns null for a detached fragment. In that case no video agent is made
        // and routing gets a null activity.
        this.activity = fragment.getActivity();
        if (this.activity != null) {
            videoUserAgent = new VideoUseAgent(activity);
        }
        setWebViewClientByDefault(loadingView);
    }

    /**
     * 设置一个通用的WebViewClient
     */
    public void setWebViewClientByDefault(final LoadingView loadingView) {
        // Replaces the client that init installed. The loading view, if given, is shown when a
        // page starts and hidden when it finishes.
        WebViewClient viewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
                // 502 错误
                if (url.indexOf("lolbox.duowan.com/502.htm") > -1) {
                    loadUrl("file:///android_asset/template/502.html");
                    MobclickAgent.onEvent(context, "502");
                } else if (url.indexOf("playerDetail") > -1) {
                    MobclickAgent.onEvent(context, "playerDetail");
                } else if (url.indexOf("matchDetail") > -1) {
                    MobclickAgent.onEvent(context, "matchDetail");
                } else if (url.indexOf("focusList") > -1) {
                    MobclickAgent.onEvent(context, "focusList");
                } else if (url.indexOf("matchList") > -1) {
                    MobclickAgent.onEvent(context, "matchList");
                } else if (url.indexOf("heroTop10Players") > -1) {
                    MobclickAgent.onEvent(context, "heroTop10Players");
                } else if (url.indexOf("kaifu") > -1) {
                    // URLs containing "kaifu" are logged under a different event name.
                    MobclickAgent.onEvent(context, "phoneNewGame");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (videoUserAgent == null || !videoUserAgent.checkViedoPlayOrDown(url)) {
                    //App内打开
                    if (ActivityNavigationUtil.toDestinationByUrl(activity, url, false)) {
                        return true;
                    } else if (url.startsWith("http")) {
                        // Matches ".apk" anywhere in the URL, including the query string.
                        if (url.contains(".apk")) {
                            try {
                                add(getContext(), url);
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        } else {
                            loadUrl(url);
                        }
                        return true;
                    }else {
                        // Any failure, such as no app handling the scheme, is swallowed, and the
                        // URL still counts as handled.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            getContext().startActivity(intent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else {
                    return true;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every load error replaces the page with the bundled error asset and refocuses
                // the view.
                loadUrl("file:///android_asset/template/error.html");
                requestFocus();

            }
        };
        setWebViewClient(viewClient);

    }

    /**
     * 设置自定义WebView Client
     *
     * @param webViewClient
     */
    public void setWebViewClientByParam(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
    }

    /**
     * 设置显示浏览器中默认的缩放按钮
     *
     * @param model
     *            true 显示
     */
    public void setBrowserModel(boolean model) {
        // Passing false changes nothing; it does not turn off zoom that is already on.
        if (model) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setSupportZoom(true);
        }
    }

    public void setCacheMode(int cacheMode) {
        getSettings().setCacheMode(cacheMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private PreferenceService preferenceService;

    /**
     * @param obj
     *            接口对象
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object obj) {
        // Exposes obj to page scripts under the global name "lolbox".
        addJavascriptInterface(obj, "lolbox");
    }

    /**
     * 取得请求的参数
     *
     * @param strURL
     * @return
     */
    private String getStrParams(String strURL) {
        // Returns the text between the first and second '?', or null if there is none. For
        // example, "a?b=1?c" gives "b=1", and "a?" gives null because split drops the trailing
        // empty piece.
        String strAllParam = null;
        strURL = strURL.trim().toString();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null) {
            strAllParam = arrSplit[1];
        }
        return strAllParam;
    }


    /**
     * 解析URL中的GET参数
     *
     * @param URL
     * @return
     */
    private Map<String, String> getMapParams(String URL) {
        // Splits the query on '&' and then '='. Values are not URL-decoded, and a later duplicate
        // key overwrites an earlier one. For example, "x?a=1&b&c=2=3" gives {a=1, b="", c=2}.
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = getStrParams(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }

        // 每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // Empty pieces, such as those between "&&", are skipped.
                if (!"".equals(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }


    @Override
    public void loadUrl(String url) {
        // The header values are read on the first load only.
        if(customHeaders==null) {
            customHeaders = new HashMap<String, String>();
            customHeaders.put("Dw-Guid", ProDoLaunch.getGuidHex());
            customHeaders.put("Dw-Ua", CommonUtils.getUA());
        }
        super.loadUrl(createUrl(url),customHeaders);
    }
    String createUrl(String url)
    {
        // Returns the URL unchanged when it is empty, when lgnUrl is already set, or when no user
        // is logged in. In practice only the first load made while logged in is considered.
        if(TextUtils.isEmpty(url)||!TextUtils.isEmpty(lgnUrl)|| !ImClient.isLogin())
            return url;
        Uri uri=Uri.parse(url);
        String host=uri.getHost();
        String[] lgns=DOMAIN.split(",");
        boolean r=false;
        if(host!=null) {
            host = host.toLowerCase(Locale.US);
            for (String s : lgns) {
                String domain = s.replace("lgn.", "");
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    r = true;
                    break;
                }
            }
        }
        if(r) {
            // Wraps the encoded target URL in a jump URL that also carries the user id, the full
            // host list and a web token.
            lgnUrl = String.format("http://lgn.yy.com/lgn/jump/authentication.do?action=authenticate&appid=%s&busiId=%s&busiUrl=%s&yyuid=%s&reqDomainList=%s&ticket=%s", "YOUR_APP_ID", "YOUR_BUSI_ID", URLEncoder.encode(url), ImClient.getYYuid(), DOMAIN, AuthSDK.getWebToken());
        }else {
            // A non-matching host still sets lgnUrl, which stops all later rewriting.
            lgnUrl = url;
        }
        Log.d("webview", "url: " + url);
        url=lgnUrl;
        return url;
    }
    public void setTitleReceivedListener(TitleReceivedListener titleReceivedListener) {
        this.titleReceivedListener = titleReceivedListener;
    }
    public void add(final Context context,final String url){
        // Toggle guard against a repeated call with the same URL. The first call with U stores U
        // and shows the dialog, an immediate second call with U clears it and returns, and a third
        // call shows the dialog again. Cancel and startDownload also clear it.
        if(preUrl!=null&&preUrl.equals(url)){
            preUrl=null;
            return;
        }else{
            preUrl=new String(url);
        }
        AlertDialog.Builder builder= new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("是否下载该文件？")
                .setMessage("下载的文件将被保存在 "+ Environment.DIRECTORY_DOWNLOADS+" 文件夹")
                .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        preUrl=null;
                    }});
        // On Wi-Fi there is one button that restricts the download to Wi-Fi. Otherwise the user
        // picks mobile-only or Wi-Fi-only.
        if(NetworkUtils.isWifi()){
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startDownload(context, url, DownloadManager.Request.NETWORK_WIFI);
                    dialogInterface.cancel();
                }
            });
        }else{
            builder
                    .setPositiveButton("直接下载",new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which)
                        {
                            //非WiFi下直接下载
                            startDownload(context,url, DownloadManager.Request.NETWORK_MOBILE);
                            dialog.cancel();
                        }
                    })
                    .setNeutralButton("WIFI下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startDownload(context, url, DownloadManager.Request.NETWORK_WIFI);
                            dialogInterface.cancel();
                        }
                    })
            ;
        }
        builder.show();
    }
    void startDownload(Context context,String url,int networkTypes){
        // The notification title comes from the "name" query parameter, with a fixed fallback.
        String title=Uri.parse(url).getQueryParameter("name");
        if(title==null)title="游戏下载";
        //创建下载请求
        DownloadManager.Request request =new DownloadManager.Request(Uri.parse(url));
        //显示下载通知，下载完成后仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置title
        request.setTitle(title);
        //getExternalStoragePublicDirectory()表示下载到SD卡的公共下载目录，其他的public还有MUSIC、PICTURES等类型。
        //还可以调用request.setDestinationUri()指定下载到自定义的目录，但是这个方法只在2.3或以上才有。
        request.setAllowedNetworkTypes(networkTypes);
        // The file name is the MD5 of the URL plus ".apk", so the same URL always maps to the same
        // file in the public downloads folder.
        File saveFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),MD5.getInstance().encode(url)+".apk");
        request.setDestinationUri(Uri.fromFile(saveFile));
        //设置描述
        request.setDescription("下载完后请点击打开");

        //设置文件类型，可以在下载结束后自动打开该文件
        request.setMimeType("application/vnd.android.package-archive");
        //获取DownloadManager
        DownloadManager downloadManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        //加入下载队列
        final long downloadId = downloadManager.enqueue(request);
        // Appends ",id," to the stored list, so "" becomes ",12," and then ",12,,13,". Each id can
        // then be found by searching for ",id,".
        SharedPrefUtils.put("downUrl4game" ,SharedPrefUtils.get("downUrl4game" ,"") + ","+downloadId+",");
        preUrl=null;
        ToastUtils.showToast("开始下载，可在通知栏查看下载进度");
    }
}
