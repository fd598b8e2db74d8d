/*
 * Shows an app page inside a KLWebView: the page name and a parameter string come from the
 * launching intent, and the activity loads them as a hash URL on a local HTML entry page. onCreate
 * runs init, which reads the extras, inflates the layout, wires the listeners, styles the top bar
 * from the page's config and then loads the URL built by getUrl. Lifecycle callbacks are passed on
 * to the web view while it exists. Both the hardware back key and the on-screen back button hand
 * navigation to JavaScript, so the page keeps its own history.
 */
package com.duowan.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.utils.DuowanData;
import com.duowan.utils.GlobalData;
import com.duowan.utils.NetworkUtils;
import com.duowan.utils.SystemUtils;
import com.duowan.utils.ui.BaseActivity;
import com.duowan.webview.KLWebView;
import com.duowan.webview.KLWebView.OnPageListener;
import com.duowan.webview.PageTopBar;
import com.duowan.webview.PageUtil;
import com.duowan.yb.plugin.R;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NormalActivity extends BaseActivity {

    /**
     * Raw query-style parameters appended after the page name in the URL hash. A page name can
     * also be derived from them when no "page" extra is given.
     */
    protected String mParam;
    protected String mPage;
    protected String mTitle;
    /**
     * Defaults to true, so the native top bar and back button are shown unless the intent turns
     * them off.
     */
    protected boolean mNeedAndroidTopBar = true;

    public static boolean needLogout = false;

    KLWebView mWebview;
    View mTopBar;
    private View mRootView;

    /**
     * Kept so that init, which may run later than onCreate, can still pass the saved state to the
     * web view.
     */
    private Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, true);
    }

    /**
     * Passing false for isInit lets a caller skip init here and run it later; the saved state is
     * stored first so that the later init still restores the web view.
     */
    public void onCreate(Bundle savedInstanceState, boolean isInit) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (isInit) {
            init();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWebview != null) {
            mWebview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebview != null) {
            mWebview.onStop();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String curPage = mWebview.getCurPage();
                if (curPage != null && curPage.length() > 0) {
                    curPage = curPage.replace("-", "/js/");
                    curPage = "../" + curPage + ".js";
                    String url = "javascript:seajs.use('" + curPage
                            + "', function(page) { if (page && page.historyBack) { page.historyBack(); } else { BDY.historyBack(); } });";
                    Log.d("YB", url);
                    mWebview.loadUrl(url);
                    ret = true;
                }
                break;

            default:
                break;
        }
        if (!ret) {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * The order matters: the extras must be read before the title and URL are used, and the layout
     * must be inflated before the title and views are looked up.
     */
    public void init() {
        initIntent();
        setContentView(R.layout.duowan_sdk_activity_normal);
        if (mTitle != null) {
            setTitle(mTitle);
        }

        mWebview = (KLWebView) findViewById(R.id.kalagame_webview);
        mTopBar = findViewById(R.id.main_top_bar);
        mRootView = findViewById(R.id.kalagame_refreshable_layout);
        initEvent();

        // When no explicit page was given, the page is taken from the parameter string.
        if (TextUtils.isEmpty(mPage)) {
            mPage = PageUtil.getPage(mParam);
        }
        if (!TextUtils.isEmpty(mPage)) {
            PageUtil byPage = new PageUtil(this);
            JSONObject pageInfo = byPage.getConfig(mPage);
            new PageTopBar(this).controlToprBar(mPage, pageInfo);
            // A config "visible" flag, which defaults to true, shows the web view at once.
            // Otherwise it keeps its layout visibility until onPageReady makes it visible.
            if (pageInfo.optBoolean("visible", true)) {
                mWebview.setVisibility(View.VISIBLE);
            }
        }
        String url = getUrl(mPage, mParam);
        mWebview.loadUrl(url);
        mWebview.onCreate(mSavedInstanceState);
    }

    protected void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("param")) {
            mParam = intent.getStringExtra("param");
        }
        if (intent.hasExtra("page")) {
            mPage = intent.getStringExtra("page");
        }
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title");
        }
        if (intent.hasExtra("needAndroidTopBar")) {
            mNeedAndroidTopBar = intent.getBooleanExtra("needAndroidTopBar", mNeedAndroidTopBar);
        }
    }

    /**
     * Time in milliseconds of the last back-button click that was accepted, used to drop rapid
     * repeats.
     */
    long oldTime = 0;

    private void initEvent() {
        mWebview.setOnPageListener(new OnPageListener() {

            @Override
            public void onPageStarted(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageReady(WebView view, String url) {
                mWebview.setVisibility(View.VISIBLE);
            }
        });
        if (mNeedAndroidTopBar) {
            findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowTime = new Date().getTime();
                    // Clicks less than 300 ms after the last accepted one are ignored. For
                    // example, clicks at 1000 and 1200 ms run only the first history step.
                    if (nowTime - oldTime < 300) {
                        SystemUtils.d("webview is busy. span:" + (nowTime - oldTime));
                        return;
                    }
                    oldTime = nowTime;
                    mWebview.loadUrl("javascript:window.BDY ? BDY.historyBack() : history.back()");
                }
            });
            mTopBar.setVisibility(View.VISIBLE);
        } else {
            mTopBar.setVisibility(View.GONE);
        }
        // Watches layout changes so the top bar can react when the soft keyboard opens or closes.
        controlKeyboardLayout(mRootView, mWebview);
    }

    /**
     * Builds the shared query suffix: uuid, network type, SDK level and every entry in the
     * "global_yb_data" preferences. Each one is added only if "&key=" is not already in the given
     * string, so values set by the caller win over the defaults.
     */
    private static String getCommonParam(String param) {
        Map<String, ?> map = GlobalData.app.getSharedPreferences("global_yb_data", Context.MODE_PRIVATE).getAll();
        Iterator<String> iter = map.keySet().iterator();
        String key;
        StringBuilder sb = new StringBuilder();

        if (!param.contains("&uuid=")) {
            // 统一发送UUID
            sb.append(String.format("&uuid=%s", GlobalData.getUuid()));
        }
        if (!param.contains("&network=")) {
            // 用于上报使用哪种网络
            sb.append(String.format("&network=%s", NetworkUtils.getType()));
        }
        if (!param.contains("&sdkInt=")) {
            // Android SDK版本
            sb.append(String.format("&sdkInt=%s", Build.VERSION.SDK_INT));
        }

        while (iter.hasNext()) {
            key = iter.next();
            String value = map.get(key).toString();
            if (!param.contains("&" + key + "=")) {
                sb.append(String.format("&%s=%s", key, value));
            }
        }
        return sb.toString();
    }

    /**
     * Example: page "a-b" and param "x=1" give the entry URL plus "#!page=a-b&x=1", followed by
     * the common parameters. When buildNewIndex returns a non-null URL, that URL replaces the
     * default entry page.
     */
    public static String getUrl(String page, String param) {
        String mainUrl = DuowanData.getWebPath() + "main/androidIndex.html";
        String newIndex = PageUtil.buildNewIndex(page);
        if (newIndex != null) {
            mainUrl = newIndex;
        }
        String url = mainUrl + "#!";
        if (!TextUtils.isEmpty(page)) {
            url += String.format("page=%s", page);
        }
        // A param without a leading "&" gets one, so it joins correctly after "page=...". With an
        // empty page it follows "#!" directly.
        if (param != null && !param.startsWith("&")) {
            param = "&" + param;
        }
        url += (param == null ? "" : param);
        // 攜帶一些公共的參數
        url += getCommonParam(url);
        return url;
    }

    private void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            mWebview.onDestroy();
            // Cleared so that any later lifecycle forwarding skips the destroyed web view.
            mWebview = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebview.onSaveInstanceState(outState);
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The height of the root view hidden below the visible window frame. For example,
                // a root height of 1920 with a frame bottom of 1200 gives 720, which is read as
                // the keyboard being open.
                int rootInVisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInVisibleHeight > 100) {// 如果>100，说明键盘显示了,那么好像键盘的高度是不确定的
                    if (isLandscape()) { // 屏幕横屏的時候，需要隐藏顶栏
                        mTopBar.setVisibility(View.GONE);
                    }
                } else if (mNeedAndroidTopBar) {
                    mTopBar.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts as landscape. Portrait and undefined orientations both
     * return false.
     */
    final boolean isLandscape() {
        int orien = getResources().getConfiguration().orientation;
        switch (orien) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            default:
                return false;
        }
    }
}
