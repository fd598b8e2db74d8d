/*
 * Shows a web page inside a full-screen, undimmed popup dialog, with a title bar above it. show()
 * stores the caller's option bundle, and onCreateView reads that bundle to build two child
 * fragments: a title fragment and a web-content fragment. The web-content fragment loads the given
 * URL and calls back into this class through the JS web API. Page callbacks keep the back button
 * visible and can replace the title with the page's own title. The back button first steps through
 * web history and otherwise hides the popup.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.sharpgirls.WebViewFragment.AbsAppearanceCallback;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.garvato.yylive.R;

public class JsSupporttedPopupComponent extends BasePopupComponent implements IJsSupportWebApi {
    /**
     * Keys read from the bundle passed to show(). Each one gets its default where it is read, in
     * onCreateView or in the back listener.
     */
    public static final String WEBVIEW_FEATURE = "webviewFeature";
    public static final String WEB_URL = "yyweburl";
    public static final String USE_PAGE_TITLE = "usepagetitle";
    public static final String WEB_TITLE = "yywebtitle";
    public static final String IS_BACK_URL_HISTORY = "is_back_url_history";
    public static final String DISABLE_REFRESH = "disableRefresh";

    private WebViewFragment mFragment;
    private View mRootView;
    private CommonTitleFragment mTitleFragment;
    /**
     * Starts empty, so reads made before show() get their defaults. show() replaces it, and uses a
     * fresh empty bundle when given null.
     */
    private Bundle mJsSupporttedWebApiBundle = new Bundle();
    /**
     * When true, titles reported by the loaded page overwrite the title taken from WEB_TITLE. It
     * is reloaded from USE_PAGE_TITLE each time the view is created.
     */
    private boolean mForceUseTitle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.translucent_micgragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_js_web_act, container, false);
        mForceUseTitle = mJsSupporttedWebApiBundle.getBoolean(USE_PAGE_TITLE, true);
        // Child fragments are looked up by tag first, so instances still held by the child
        // fragment manager are reused rather than added twice. Reused or new, both are then
        // rebound to this instance's listeners and options.
        mTitleFragment = (CommonTitleFragment)getChildFragmentManager().findFragmentByTag("web_title");
        if (mTitleFragment == null) {
            mTitleFragment = CommonTitleFragment.getInstance();
        }
        mTitleFragment.setTitleText(mJsSupporttedWebApiBundle.getString(WEB_TITLE, ""));
        mTitleFragment.setBackListener(finishActivityListener);
        // Commits while allowing state loss, so the transaction still runs after the host has
        // saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.web_title, mTitleFragment, "web_title").commitAllowingStateLoss();

        mFragment = (WebViewFragment)getChildFragmentManager().findFragmentByTag("web_content");
        if (mFragment == null) {
        	mFragment = WebViewFragment.newInstance(mJsSupporttedWebApiBundle.getString(WEB_URL));
        }
        mFragment.setAppearanceCallback(mCallback);
        mFragment.setIJsSupportWebApi(this);
        // The feature value defaults to 1 when the bundle has none.
        mFragment.setWebViewFeature(mJsSupporttedWebApiBundle.getInt(WEBVIEW_FEATURE, 1));
        // Pull-to-refresh is only touched to disable it. Otherwise the fragment keeps its own
        // setting.
        if (mJsSupporttedWebApiBundle.getBoolean(DISABLE_REFRESH, false)) {
            mFragment.setEnablePullRefresh(false);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.web_content, mFragment, "web_content").commitAllowingStateLoss();
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // Removing the dim and stretching the window to the parent makes the popup cover the
        // screen over a transparent background.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        // If the popup is already visible on resume, it is hidden before the superclass resume
        // runs.
        if (isVisible()) {
            hide();
        }
        super.onResume();
    }

    @Override
    public void show(Bundle arg) {
        super.show(arg);
        mJsSupporttedWebApiBundle = arg == null ? new Bundle() : arg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The soft keyboard is hidden both on dismiss and on hide, using the root view inflated in
        // onCreateView.
        ImeUtil.hideIME(getActivity(), mRootView);
        super.onDismiss(dialog);
    }

    @Override
    public void hide() {
        ImeUtil.hideIME(getActivity(), mRootView);
        super.hide();
    }

    @Override
    public void hideBackBtn() {
        mTitleFragment.SetBackBtnState(View.GONE);
    }

    @Override
    public void showBackBtn() {
        mTitleFragment.SetBackBtnState(View.VISIBLE);
    }

    /**
     * These JS web API calls are accepted and ignored by this popup.
     */
    @Override
    public void showNobleRightButtonMore() {
    }

    @Override
    public void hideNobleRightButtonMore() {
    }

    @Override
    public void setNavigationBar(String data, IApiModule.IJSCallback jsCallback) {
    }

    @Override
    public void setNavigationBarTitle(String json) {
        // The null check covers scripts that call in before onCreateView has created the title
        // fragment.
        if (mTitleFragment != null) {
            mTitleFragment.setTitleText(json);
        }
    }

    @Override
    public void setTitleWithBackground(String data, IApiModule.IJSCallback cb) {
    }

    @Override
    public void onShortCutPayDialog(String data, IApiModule.IJSCallback jsCallback) {
    }

    /**
     * Stepping back inside the page needs two things: IS_BACK_URL_HISTORY must be true (the
     * default) and the WebView history's current index must be above 2. For example, index 3 goes
     * back one page, while index 2 or lower hides the popup.
     */
    private OnClickListener finishActivityListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mJsSupporttedWebApiBundle.getBoolean(IS_BACK_URL_HISTORY, true)) {
                if (mFragment.getWebView().canGoBack()) {
                    WebBackForwardList webBackForwardList = mFragment.getWebView().copyBackForwardList();
                    if (webBackForwardList != null) {
                        int size = webBackForwardList.getCurrentIndex();
                        if (size > 2) {
                            mFragment.getWebView().goBack();
                            return;
                        }
                    }
                }
            }
            hide();
        }
    };

    private AbsAppearanceCallback mCallback = new AbsAppearanceCallback(getActivity()) {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            /** 默认增加返回按钮 **/
            mTitleFragment.setBackBtnEnableState(true);
            // Every page start re-enables the back button and binds this listener again before
            // showing the button.
            mTitleFragment.setBackListener(finishActivityListener);
            showBackBtn();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title replaces the title text only when USE_PAGE_TITLE was true, which is
            // the default.
            if (mTitleFragment != null && mForceUseTitle) {
                mTitleFragment.setTitleText(title);
            }
        }

        @Override
        public void changeHeight(int height) {
        }

        @Override
        protected void handleBackAction(Object object) {

        }

    };

}
