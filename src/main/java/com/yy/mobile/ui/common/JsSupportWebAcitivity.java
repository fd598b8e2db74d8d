/*
 * Shows a web page in a WebViewFragment under a CommonTitleFragment title bar, set up from intent
 * extras, and implements IJsSupportWebApi so page script can change the bar's title, colors, left
 * and right buttons and the hardware back key. Clicks on script-defined buttons and intercepted
 * back presses go back to the page through whichever IJSCallback was stored last in jsCallback, as
 * a quoted JSON string carrying the button id. The title bar's back button runs
 * finishActivityListener, which checks a per-URL back mode recorded by onSetPageBackMode and then
 * the page-wide default style before it finishes. onPageStarted puts the back button and hardware
 * back key back to their defaults on every page load, so script settings last only until the next
 * navigation. The refresh, auto-finish and back-style extras are saved in onSaveInstanceState and
 * read back in onCreate after recreation.
 */
package com.yy.mobile.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.pushsvc.util.StringUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSupportWebAcitivity extends BaseActivity implements IJsSupportWebApi {
    /**
     * URL标题
     */
    public static final String WEB_TITLE = "yywebtitle";
    /**
     * 需要跳转的URL地址
     */
    public static final String WEB_URL = "yyweburl";
    /**
     * 为1表示需要返回(同onActivityResult)后其它html页面需要刷新
     */
    public static final String RETURN_REFRESH = "return_refresh";

    /**
     * Intent int extra read into isReturnRefreshPart only when present, so it stays 0 otherwise.
     */
    public static final String RETURN_REFRESHPART = "return_refresh_part";
    /**
     * Used both as the extra key and as the value that turns pull-to-refresh off: the extra must
     * equal the literal "disableRefresh".
     */
    public static final String DISABLE_REFRESH = "disableRefresh";
    public static final String AUTO_FINISH = "autoFinish";
    /**
     * Boolean extra, default true when absent, stored in mForceUseTitle.
     */
    public static final String USE_PAGE_TITLE = "usepagetitle";
    /**
     * Int extra handed to WebViewFragment.setWebViewFeature, with 1 used when the extra is absent.
     */
    public static final String WEBVIEW_FEATURE = "webviewFeature";
    /**
     * 返回页面的样式，分为layer,history和exit.用于当用户点击back button 的时候，决定用什么方式返回
     */
    public static final String WEB_PAGE_BACK_STYLE = "web_page_back_style";
    /**
     * 上一页
     */
    public static final String BACK_STYLE_HISTORY = "history";
    /**
     * 上一层
     */
    public static final String BACK_STYLE_LAYER = "layer";
    /**
     * 直接退出
     */
    public static final String BACK_STYLE_EXIT = "exit";

    /**
     * Comes from the intent on first creation and from the saved Bundle after recreation, so it
     * survives configuration changes.
     */
    private String disableRefresh = "";
    private String autoFinish;

    private boolean mForceUseTitle = true;

    private WebViewFragment mFragment;
    private CommonTitleFragment mTitleFragment;

    private PopupWindow mMorePopupWindow;

    /**
     * Set from RETURN_REFRESH; a value of 1 makes onCreate set RESULT_OK for the caller.
     */
    private int isReturnRefresh;
    private int isReturnRefreshPart;
    private long uid = 0;
    /**
     * Overwritten by every setNavigationBar and setTitleWithBackground call; every id-reporting
     * listener and the back-key interception use the callback stored last, not the one passed when
     * the listener was made.
     */
    private IApiModule.IJSCallback jsCallback;
    /**
     * When false and a callback is stored, onKeyDown reports androidBackBtnId to the page instead
     * of running the default back handling; onPageStarted resets both fields to true and 0.
     */
    private boolean enableAndroidBackBtn = true;
    private int androidBackBtnId = 0;
    /**
     * Page-wide default back style; finishActivityListener acts on it only when it equals
     * BACK_STYLE_HISTORY.
     */
    private String pageDefBackStyle;


    /**
     * 针对个别网页的url回退跳转功能
     */
    private Map<String, WebPageBackEntity> mPageBackModeRecord = new HashMap<String, JsSupportWebAcitivity.WebPageBackEntity>();


    /**
     * Builds the title and web fragments, wires their callbacks, and reads configuration from the
     * intent or, after recreation, from the saved Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_js_web_act);
        // The user id is read once here, when the activity is created.
        uid = CoreManager.getAuthCore().getUserId();
        Intent intent = getIntent();
        String title = intent.getStringExtra(WEB_TITLE);
        if (intent.hasExtra(RETURN_REFRESH)) {
            isReturnRefresh = intent.getIntExtra(RETURN_REFRESH, 0);
        }
        // The result is set only when the intent passed RETURN_REFRESH as 1, before any finish
        // hands it back.
        if (isReturnRefresh == 1) {
            setResult(RESULT_OK);
        }
        if (intent.hasExtra(RETURN_REFRESHPART)) {
            isReturnRefreshPart = intent.getIntExtra(RETURN_REFRESHPART, 0);
        }
        // Fragments are looked up by tag first so a recreated activity reuses the ones restored by
        // the FragmentManager; a new instance is made only when none is found.
        mTitleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (mTitleFragment == null) {
            mTitleFragment = CommonTitleFragment.getInstance();
        }
        // Listeners are set on every creation, because they are not restored with the fragment.
        mTitleFragment.setBackListener(finishActivityListener);
        // The replace transaction runs only on first creation, since after recreation the
        // FragmentManager has already put the fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.web_title, mTitleFragment, "web_title").commitAllowingStateLoss();
        }
        // Shows the intent title first; the page or script may replace it later.
        mTitleFragment.setTitleText(title);

        mForceUseTitle = intent.getBooleanExtra(USE_PAGE_TITLE, true);

        String url = intent.getStringExtra(WEB_URL);

        mFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_content");
        if (mFragment == null) {
            // The URL is only used for a new fragment; a restored fragment keeps its own state.
            mFragment = WebViewFragment.newInstance(url, true);
        }
        mFragment.setAppearanceCallback(mCallback);
        mFragment.setIJsSupportWebApi(this);
        mFragment.setWebViewFeature(intent.getIntExtra(WEBVIEW_FEATURE, 1));
        disableRefresh = (savedInstanceState == null) ? intent.getStringExtra(DISABLE_REFRESH) : savedInstanceState.getString(DISABLE_REFRESH);
        if (StringUtils.equal(disableRefresh, DISABLE_REFRESH)) {
            mFragment.setEnablePullRefresh(false);
        }
        autoFinish = (savedInstanceState == null) ? intent.getStringExtra(AUTO_FINISH) : savedInstanceState.getString(AUTO_FINISH);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.web_content, mFragment, "web_content").commitAllowingStateLoss();
        }

        // A non-empty saved style wins; if the saved value is null or empty, the intent extra is
        // read again.
        if (savedInstanceState != null && !StringUtil.isNullOrEmpty(savedInstanceState.getString(WEB_PAGE_BACK_STYLE))) {
            pageDefBackStyle = savedInstanceState.getString(WEB_PAGE_BACK_STYLE);
        } else {
            pageDefBackStyle = intent.getStringExtra(WEB_PAGE_BACK_STYLE);
        }

    }

    /**
     * Clears the title bar and adds one right button, returning early while the title fragment's
     * view does not exist yet.
     */
    private Runnable mShowMoreButtonRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTitleFragment == null || mTitleFragment.getView() == null) {
                return;
            }

            mTitleFragment.clearTitle();
            RightBtnInfo moreRightBtnInfo = new RightBtnInfo();
            moreRightBtnInfo.title = "特权设置";
            moreRightBtnInfo.changeColor = true;
            mTitleFragment.addRightBtn(moreRightBtnInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    if (mFragment != null) {
                        // If the noble identity has expired, a toast is shown and url stays empty,
                        // so nothing opens; url also stays empty when mFragment is null.
                        if (EntIdentity.isNobleOverDue()) {
                            Toast.makeText(getApplicationContext(), "过期贵族无法使用", Toast.LENGTH_SHORT).show();
                        } else {
                            // The target is built from the noble settings entry plus the current
                            // top mic id, top and sub channel ids, and the user id.
                            url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.moreItemNobleSet, CoreManager.getChannelLinkCore().getCurrentTopMicId(), CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid,
                                    CoreManager.getAuthCore().getUserId());
                        }
                    }
                    if (!FP.empty(url)) {
                        NavigationUtils.toJSSupportedWebView(JsSupportWebAcitivity.this, url);
                    }
                }
            }, 16);
        }
    };

    @Override
    public void showNobleRightButtonMore() {
        // Posted with a 10 ms delay instead of run now; the runnable's view check covers the case
        // where the title view is still missing when it runs.
        getHandler().postDelayed(mShowMoreButtonRunnable, 10);
    }

    @Override
    public void hideNobleRightButtonMore() {
        // clearTitle is the same call the show path runs before it adds the button, so the button
        // added there goes away here.
        if (mTitleFragment != null) {
            mTitleFragment.clearTitle();
        }
    }

    @Override
    public void setNavigationBarTitle(String title) {
        if (mTitleFragment != null) {
            mTitleFragment.setTitleText(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DISABLE_REFRESH, disableRefresh);
        outState.putString(AUTO_FINISH, autoFinish);
        outState.putString(WEB_PAGE_BACK_STYLE, pageDefBackStyle);
    }

    /**
     * Page-appearance callback for the web fragment; only onPageStarted does any work.
     */
    private WebViewFragment.AbsAppearanceCallback mCallback = new WebViewFragment.AbsAppearanceCallback(this) {
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        protected void handleBackAction(Object data) {

        }

        @Override
        public void changeHeight(int height) {

        }

        // Each new page gets the default back behaviour again: an enabled, visible back button
        // wired to finishActivityListener, and no back-key interception, undoing anything a
        // previous page set through script.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            if (mTitleFragment != null) {
                mTitleFragment.setBackBtnEnableState(true);
                mTitleFragment.setBackListener(finishActivityListener);
            }
            showBackBtn();
            enableAndroidBackBtn = true;
            androidBackBtnId = 0;
            super.onPageStarted(view, url, favIcon);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if it is still showing when the activity goes away.
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Example: after setNavigationBar with androidBackBtn {"id":5}, a back press sends the
            // map {id=5} as JSON wrapped in single quotes and returns without calling super, so
            // the default back handling is skipped for this press.
            if (!enableAndroidBackBtn && jsCallback != null) {
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("id", androidBackBtnId);
                jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back-button logic: a mode recorded for the current URL comes first, then the default history
     * style, and the activity finishes only if neither one navigated.
     */
    private View.OnClickListener finishActivityListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            String curUrl = mFragment.getCurrentUrl();
            boolean doFinish = true;

            // With a null or empty URL a toast is shown and doFinish stays true, so the activity
            // still finishes unless the default style goes back.
            if (curUrl != null && !curUrl.equals("")) {
                WebPageBackEntity pageEntity = mPageBackModeRecord.get(curUrl);
                if (pageEntity != null) {
                    String backMode = pageEntity.backMode;
                    // Layer mode loads the recorded parent URL, but only if URLUtil accepts it;
                    // otherwise doFinish stays true and the default style is checked next.
                    if (backMode != null && backMode.equals(BACK_STYLE_LAYER)) {
                        if (URLUtil.isValidUrl(pageEntity.lastLayerUrl)) {
                            doFinish = false;

                            mFragment.setUrl(pageEntity.lastLayerUrl);
                        }
                    } else if (backMode != null && backMode.equals(BACK_STYLE_HISTORY)) {
                        if (mFragment.getWebView().canGoBack()) {
                            WebBackForwardList backList = mFragment.getWebView().copyBackForwardList();
                            if (backList != null) {
                                // History mode goes back only when the current history index is
                                // above 2: at index 3 it goes back, at index 2 it falls through
                                // and finishes.
                                if (backList.getCurrentIndex() > 2) {
                                    doFinish = false;
                                    mFragment.getWebView().goBack();
                                }
                            }
                        }
                    } else {
                        doFinish = false;
                        finish();
                    }
                }
            } else {
                toast("当前页面地址异常");
            }

            MLog.info(this, "站点默认回退方式  pageDefBackStyle:" + pageDefBackStyle);
            // Runs only while doFinish is still true, with the same index-above-2 rule, so a page
            // with no record can still go back through history.
            if (pageDefBackStyle != null && pageDefBackStyle.equals(BACK_STYLE_HISTORY) && mFragment.getWebView().canGoBack()) {
                WebBackForwardList backList = mFragment.getWebView().copyBackForwardList();
                if (backList != null) {
                    if (backList.getCurrentIndex() > 2 && doFinish) {
                        doFinish = false;
                        mFragment.getWebView().goBack();
                    }
                }
            }

            if (doFinish) {
                finish();
            }
        }
    };

    /**
     * Results are also passed straight to the web fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void hideBackBtn() {
        if (mTitleFragment != null) {
            mTitleFragment.SetBackBtnState(View.GONE);
        }
    }

    @Override
    public void showBackBtn() {
        if (mTitleFragment != null) {
            mTitleFragment.SetBackBtnState(View.VISIBLE);
        }
    }

    /**
     * Shared listener for buttons added by addRigthBtn; each button's tag holds its RightBtnInfo.
     */
    private View.OnClickListener mRightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            MLog.verbose(JsSupportWebAcitivity.this, "shobal, tag = " + tag);
            if (tag != null && tag instanceof RightBtnInfo) {
                RightBtnInfo info = (RightBtnInfo) tag;
                // Selectable buttons switch their checked state before the click is reported to
                // the page's API channel.
                if (info.selectable && mTitleFragment != null) {
                    mTitleFragment.updateBtnCheckedState(v, info);
                }
                // 包括页面自己添加的右边按钮
                mFragment.getApiChanel().onRightBtnClicked((RightBtnInfo) v.getTag());
            }

        }
    };

    /**
     * sharpgirls活动添加的标题
     */
    public void onSharpGirlsInfo(ApiChannel.SharpGirlsInfo info) {
        // A null info is only logged; otherwise the info is sent to the handler for its type.
        if (info == null) {
            MLog.warn(this, "shobal, data is NULL");
        } else {
            MLog.verbose(this, "shobal, info = " + info);
            handleInfo(info);
        }
    }

    /**
     * CoreEvent<br>
     * 记录当前页面的回退方式
     */
    @CoreEvent(coreClientClass = ISettingClient.class)
    public void onSetPageBackMode(String backMode, String lastLayerUrl) {

        // The record is keyed by the URL shown when the event arrives, so a later event for the
        // same URL replaces it, and finishActivityListener finds it only while that URL is
        // current.
        String curUrl = mFragment.getCurrentUrl();
        WebPageBackEntity pageEntity = new WebPageBackEntity();
        pageEntity.currentPageUrl = curUrl;
        pageEntity.backMode = backMode;
        pageEntity.lastLayerUrl = lastLayerUrl;

        mPageBackModeRecord.put(curUrl, pageEntity);
    }

    /**
     * 修改密码踢出
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPwdKickOff() {
        // Ends the page when the user is kicked off after a password change.
        finish();
    }

    /**
     * One back rule for one page URL, stored in mPageBackModeRecord.
     */
    class WebPageBackEntity {
        /**
         * 当前页面url地址
         */
        public String currentPageUrl;

        /**
         * "layer" and "history" are handled; null or any other value makes the back button finish
         * at once.
         */
        public String backMode;

        /**
         * Used only in layer mode, and only if URLUtil.isValidUrl accepts it.
         */
        public String lastLayerUrl;
    }

    /**
     * Sends script info to a handler by type; SHARE is accepted and ignored, and unknown types are
     * logged.
     */
    private void handleInfo(ApiChannel.SharpGirlsInfo info) {
        MLog.verbose(this, "shobal, info = " + info);
        ApiChannel.SharpGirlsInfo.Type type = info.type;
        if (type == ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN) {
            setRightBtn(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SET_TITLE) {
            setTitleInfo(info);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SHARE) {

        } else if (type == ApiChannel.SharpGirlsInfo.Type.NAV_TITLE_INFO) {
            setNavTitle(info);

        } else if (type == ApiChannel.SharpGirlsInfo.Type.UPDATE_MSG_STATUS) {
            updateMsgStatus(info);
        } else {
            MLog.warn(this, "shobal, no type match, info = " + info);
        }
    }

    /**
     * Expects a JSONObject; a missing itemId becomes 0 and a missing badge becomes an empty string
     * through optInt and optString.
     */
    private void updateMsgStatus(ApiChannel.SharpGirlsInfo info) {
        if (info.info == null) {
            MLog.error(this, "shobal, updateMsgStatus info is NULL");
            return;
        }
        if (info.info instanceof JSONObject) {
            int id = ((JSONObject) info.info).optInt("itemId");
            String badge = ((JSONObject) info.info).optString("badge");
            if (mTitleFragment != null) {
                mTitleFragment.updateMsgStatus(id, badge);
            }
        } else {
            MLog.warn(this, "shobal, updateMsgStatus info is not JSONObject");
        }
    }

    /**
     * Any titleImage above 0 shows the same fixed logo drawable, whatever its value; otherwise a
     * non-empty title is shown as text.
     */
    private void setNavTitle(ApiChannel.SharpGirlsInfo info) {
        MLog.verbose(this, "shobal, SharpGirlsInfo info  = " + info);
        if (info.info == null) {
            MLog.error(this, "shobal, setNavTitle info is NULL");
            return;
        }
        if (info.info instanceof JSONObject) {
            int titleImage = ((JSONObject) info.info).optInt("titleImage");
            JSONArray array = ((JSONObject) info.info).optJSONArray("rightItems");
            String title = ((JSONObject) info.info).optString("title");
            if (titleImage > 0) {
                if (mTitleFragment != null) {
                    mTitleFragment.setTitleImage(R.drawable.title_1931_logo);
                }
            } else if (!FP.empty(title) && mTitleFragment != null) {
                mTitleFragment.setTitleText(title);
            }
            // Runs even when rightItems is missing, and addRigthBtn clears the bar's buttons
            // before its null check, so a missing array still removes existing buttons.
            addRigthBtn(array);

        } else {
            MLog.warn(this, "shobal, setNavTitle info is not JSONObject");
        }

    }

    /**
     * Only a String payload is used as the title; any other type is logged and ignored.
     */
    private void setTitleInfo(ApiChannel.SharpGirlsInfo info) {
        if (info.info == null) {
            MLog.error(this, "shobal, setTitleInfo info is NULL");
            return;
        }
        if (info.info instanceof String) {
            if (mTitleFragment != null) {
                mTitleFragment.setTitleText((String) info.info);
            }
        } else {
            MLog.warn(this, "shobal, setTitleInfo info is not String");
        }
    }

    /**
     * An empty array leaves the bar as it is; a non-empty one clears it here and again inside
     * addRigthBtn before the new buttons are added.
     */
    private void setRightBtn(ApiChannel.SharpGirlsInfo info) {
        MLog.verbose(this, "shobal, setRightBtn info = " + info);
        if (info.info == null) {
            MLog.error(this, "shobal, setRightBtn info is NULL");
            return;
        }
        if (info.info instanceof JSONArray) {
            JSONArray array = (JSONArray) info.info;
            if (array != null && array.length() > 0) {
                if (mTitleFragment != null) {
                    mTitleFragment.clearTitle();
                }
                addRigthBtn(array);
            }
        } else {
            MLog.warn(this, "shobal, setRightBtn info is not JSONArray");
        }

    }

    /**
     * Clears the bar first, then parses the array into RightBtnInfo items, sizes the right
     * container to their count and adds each one with mRightListener.
     */
    private void addRigthBtn(JSONArray array) {
        MLog.verbose(this, "shobal, addRightBtn array = " + array);
        if (mTitleFragment != null) {
            mTitleFragment.clearTitle();
        }
        if (array == null) {
            MLog.warn(this, "shobal, array is NULL");
            return;
        }
        try {
            // A parse failure is caught below and only printed, so the bar stays cleared with no
            // buttons.
            List<RightBtnInfo> btns = JsonParser.parseJsonList(array.toString(), RightBtnInfo.class);
            if (btns == null || btns.size() <= 0) {
                return;
            }
            if (mTitleFragment != null) {
                mTitleFragment.setRightContainerWidth(btns.size());
            }
            for (RightBtnInfo sub : btns) {
                if (mTitleFragment != null) {
                    mTitleFragment.addRightBtn(sub, mRightListener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads title, leftItem, rightItem and androidBackBtn objects from the JSON in param; if
     * parsing fails the error is logged and whatever was parsed so far is still applied.
     */
    @Override
    public void setNavigationBar(String param, IApiModule.IJSCallback callback) {
        JSONObject titleObj = null;
        JSONObject leftItemObj = null;
        JSONObject rightItemObj = null;
        JSONObject androidBackBtnObj = null;
        // Stored before parsing, so even a bad param replaces the callback used by earlier
        // buttons.
        jsCallback = callback;
        try {
            JSONObject jsonObject = new JSONObject(param);
            titleObj = jsonObject.optJSONObject("title");
            leftItemObj = jsonObject.optJSONObject("leftItem");
            rightItemObj = jsonObject.optJSONObject("rightItem");
            androidBackBtnObj = jsonObject.optJSONObject("androidBackBtn");
            if (androidBackBtnObj != null) {
                // The id is stored while parsing, before the title-fragment check, but
                // interception is only switched on further down while the fragment is added.
                androidBackBtnId = androidBackBtnObj.optInt("id");
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        // Nothing is changed on the bar unless the title fragment is attached.
        if (mTitleFragment != null && mTitleFragment.isAdded()) {
            if (titleObj != null) {
                mTitleFragment.setTitleText(titleObj.optString("title"));
            }
            if (leftItemObj != null) {
                // optString turns a JSON false into "false", so both false and "false" disable the
                // button; a missing key gives an empty string and enables it.
                String enableStr = leftItemObj.optString("enabled");
                boolean isHide = leftItemObj.optBoolean("hidden");
                final int leftItemId = leftItemObj.optInt("id");
                if (enableStr != null && enableStr.equals("false")) {
                    mTitleFragment.setBackBtnEnableState(false);
                } else {
                    mTitleFragment.setBackBtnEnableState(true);
                }

                // A non-zero id makes the back button report that id to the page instead of
                // navigating; id 0 restores finishActivityListener.
                if (leftItemId != 0) {
                    mTitleFragment.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jsCallback != null) {
                                Map<String, Integer> map = new HashMap<String, Integer>();
                                map.put("id", leftItemId);
                                jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                            }
                        }
                    });
                } else {
                    mTitleFragment.setBackListener(finishActivityListener);
                }

                if (isHide) {
                    hideBackBtn();
                } else {
                    showBackBtn();
                }
            }

            // The bar is cleared and one right button is added; its listener reports the captured
            // id, including 0.
            if (rightItemObj != null) {
                RightBtnInfo info = new RightBtnInfo();
                String enableString = rightItemObj.optString("enabled");
                boolean hidden = rightItemObj.optBoolean("hidden");
                final int rightItemId = rightItemObj.optInt("id");
                String titleString = rightItemObj.optString("title");
                String img = rightItemObj.optString("img");

                info.title = titleString;
                info.hidden = hidden;
                info.img = img;
                mTitleFragment.clearTitle();
                if (enableString != null && enableString.equals("false")) {
                    info.enable = false;
                } else {
                    info.enable = true;
                }
                mTitleFragment.addNewRightBtn(info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jsCallback != null) {
                            Map<String, Integer> map = new HashMap<String, Integer>();
                            map.put("id", rightItemId);
                            jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                        }
                    }
                });
            }

            // Example: {"androidBackBtn":{"id":3}} turns interception on with id 3;
            // {"androidBackBtn":{"id":0}} turns it off. Without an androidBackBtn object the
            // current setting is kept.
            if (androidBackBtnObj != null) {
                if (androidBackBtnId != 0) {
                    enableAndroidBackBtn = false;
                } else {
                    enableAndroidBackBtn = true;
                }

            }
        }
    }

    /**
     * Same as setNavigationBar but also sets title colors and image buttons; it does not touch the
     * hardware back key.
     */
    @Override
    public void setTitleWithBackground(final String param, final IApiModule.IJSCallback callback) {
        JSONObject titleObj = null;
        JSONObject leftItemObj = null;
        JSONObject rightItemObj = null;
        jsCallback = callback;
        try {
            JSONObject jsonObject = new JSONObject(param);
            titleObj = jsonObject.optJSONObject("title");
            leftItemObj = jsonObject.optJSONObject("leftItem");
            rightItemObj = jsonObject.optJSONObject("rightItem");

        } catch (Exception e) {
            MLog.error(this, e);
        }
        if (mTitleFragment != null && mTitleFragment.isAdded()) {
            if (titleObj != null) {
                mTitleFragment.setTitleText(titleObj.optString("title"));
                String titletextcolor = titleObj.optString("titletextcolor");

                // Colors are six-digit hex strings with "ff" put in front for full alpha: "336699"
                // gives 0xff336699, which the int cast turns into -13408615 as an ARGB value.
                long color = Long.valueOf("ff" + titletextcolor, 16);
                mTitleFragment.setTitleTextColor((int) color);
                String titlebackgroundcolor = titleObj.optString("titlebackgroundcolor");
                color = Long.valueOf("ff" + titlebackgroundcolor, 16);
                mTitleFragment.setMyBackground((int) color);
            }
            if (leftItemObj != null) {
                String enableStr = leftItemObj.optString("enabled");
                boolean isHide = leftItemObj.optBoolean("hidden");
                final int leftItemId = leftItemObj.optInt("id");
                // The left button image comes from the "url" key.
                String leftImageuir = leftItemObj.optString("url");

                mTitleFragment.addLeftButtonWithImageUlr(leftImageuir);
                if (enableStr != null && enableStr.equals("false")) {
                    mTitleFragment.setBackBtnEnableState(false);
                } else {
                    mTitleFragment.setBackBtnEnableState(true);
                }
                // Same id rule as setNavigationBar: a non-zero id reports to the page, 0 falls
                // back to finishActivityListener.
                if (leftItemId != 0) {
                    mTitleFragment.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jsCallback != null) {
                                Map<String, Integer> map = new HashMap<String, Integer>();
                                map.put("id", leftItemId);
                                jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                            }
                        }
                    });
                } else {
                    mTitleFragment.setBackListener(finishActivityListener);
                }
                if (isHide) {
                    hideBackBtn();
                } else {
                    showBackBtn();
                }
            }
            if (rightItemObj != null) {
                RightBtnInfo info = new RightBtnInfo();
                String enableString = rightItemObj.optString("enabled");
                boolean hidden = rightItemObj.optBoolean("hidden");
                final int rightItemId = rightItemObj.optInt("id");
                String titleString = rightItemObj.optString("title");

                info.title = titleString;
                info.hidden = hidden;
                mTitleFragment.clearTitle();
                if (enableString != null && enableString.equals("false")) {
                    info.enable = false;
                } else {
                    info.enable = true;
                }
                // A text right button and an image right button are both added, and both report
                // the same captured id.
                String rightImageUrl = rightItemObj.optString("url");

                mTitleFragment.addNewRightBtn(info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jsCallback != null) {
                            Map<String, Integer> map = new HashMap<String, Integer>();
                            map.put("id", rightItemId);
                            jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                        }
                    }
                });
                mTitleFragment.addRightButtonWithImageUlr(rightImageUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jsCallback != null) {
                            Map<String, Integer> map = new HashMap<String, Integer>();
                            map.put("id", rightItemId);
                            jsCallback.invokeCallback("'" + JsonParser.toJson(map) + "'");
                        }
                    }
                });
            }

        }
    }


    /**
     * Shows an insufficient-balance dialog for source 1 (system title) or source 2 (purchase
     * title); any other source shows nothing.
     */
    @Override
    public void onShortCutPayDialog(String param, final IApiModule.IJSCallback callback) {
        try {
            MLog.debug(this, "wwd webInterface onShortCutPayDialog invoke_2");
            JSONObject jsonObject = new JSONObject(param);
            // getInt throws when "source" or "balance" is missing or not numeric; the Throwable is
            // caught and ignored, so no dialog appears.
            int source = jsonObject.getInt("source");
            jsonObject.getInt("balance");
            if (source == 1 || source == 2) {
                String title = "系统提示";
                if (source == 2) {
                    title = "购买珍爱";
                }
                getDialogLinkManager().showTitleMessageClickableOkCancelDialog(title, true, "您账户的余额不足，请充值后再购买", false, "充值", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // OK opens the recharge screen; cancel only closes the dialog.
                        NavigationUtils.toEvterexRechargeActivity(JsSupportWebAcitivity.this);
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

}
