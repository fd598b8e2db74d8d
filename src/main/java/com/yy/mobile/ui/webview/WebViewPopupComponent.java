/*
 * Shows a web page in a positioned popup dialog configured from JSON. newInstance first runs
 * loadJson, which writes the URL, tag info, per-orientation position and size, and the title flag
 * into static fields, and then builds the dialog. onCreateDialog and onCreateView read those
 * fields for the current orientation to size the window and the web container and to add the web
 * view fragment, plus a title fragment when isTitle is set. Because the configuration is static,
 * one load serves whichever instance is created next. onDestroy tells the owning
 * WebViewPopupController that the popup is closed and clears the shared instance and tag info.
 */
package com.yy.mobile.ui.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewTitleFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.yylive.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPopupComponent extends PopupComponent{
    public static final String TAG = "WebViewPopupComponent";
    /**
     * Controller to notify through setFlag when this popup is destroyed; set by setComponent.
     */
    private WebViewPopupController wpc;
    /**
     * Last instance made by newInstance, shared across the class and cleared in onDestroy.
     */
    private static WebViewPopupComponent component;
    /**
     * Title bar fragment, created only when isTitle is set; the event listener checks it for null
     * before use.
     */
    private BaseLinkFragment commonTitleFragment;
    /**
     * Title controls obtained for commonTitleFragment; the listener uses them to set the back
     * action and the title text.
     */
    private IWebViewTitleFragmentInterface mWebViewTitleFragmentInterface;
    /**
     * Popup sizes from the JSON "portrait" and "landscape" objects; passed through
     * ResolutionUtils.convertDpToPixel before use.
     */
    private static int portraitWidth;
    private static int portraitHeight;
    private static int landscapeWidth;
    private static int landscapeHeight;
    /**
     * Window offsets from the same objects; copied as given into the window's x and y.
     */
    private static int portraitDistanceX;
    private static int portraitDistanceY;
    private static int landscapeDistanceX;
    private static int landscapeDistanceY;
    /**
     * Tag info built by loadJson from this component's TAG and the JSON "actId"; cleared in
     * onDestroy.
     */
    private static MobileActTagInfo actTagInfo;
    /**
     * Page URL from "actUrl", given to the web fragment created in onCreateView.
     */
    private static String url;
    /**
     * Whether a title bar is shown above the page; read with optBoolean, so it defaults to false.
     */
    private static boolean isTitle;
    /**
     * Pairs an act tag with an id; loadJson fills actTag with this component's TAG and tagId with
     * the JSON "actId".
     */
    public static class MobileActTagInfo {
        public static final String TAG_ID = "tag_ActId";
        public static final String TAG_MOBILE_ACT = "tag_ActName";
        public String actTag;
        public String tagId;
        public MobileActTagInfo(){}
        public MobileActTagInfo(String actTag, String tagId){
            this.actTag = actTag;
            this.tagId = tagId;
        }
        @Override
        public String toString() {
            return "MobileActTagInfo{" +
                    "actTag='" + actTag + '\'' +
                    ", tagId='" + tagId + '\'' +
                    '}';
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MobileActTagInfo that = (MobileActTagInfo) o;
            return !(actTag != null ? !actTag.equals(that.actTag) : that.actTag != null);
        }
        @Override
        public int hashCode() {
            int result = actTag != null ? actTag.hashCode() : 0;
            result = 31 * result + (tagId != null ? tagId.hashCode() : 0);
            return result;
        }
    }
    /**
     * Order matters: the static configuration must be loaded before the dialog is shown, because
     * onCreateDialog and onCreateView read it. A null object leaves the previous configuration in
     * place.
     */
    public static WebViewPopupComponent newInstance(JSONObject jsonObject) {
        loadJson(jsonObject);
        component = new WebViewPopupComponent();
        return component;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Tapping outside dismisses the popup; the window gets no title bar, a transparent
        // background and fullscreen flags.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With a title bar, the decor padding is removed and the background turns white, replacing
        // the transparent one set above.
        if(isTitle){
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_white);
        }
        // Position and size are applied last, after the window flags and background.
        setDialogPrepare(dialog);
        return dialog;
    }
    /**
     * Links the owning controller; onDestroy calls its setFlag so that it can open a new popup.
     */
    public void setComponent(WebViewPopupController wpc){
        this.wpc = wpc;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the controller's open flag; without this, later openActWindow calls would be
        // ignored.
        if(wpc != null) wpc.setFlag();
        wpc = null;
        // Clearing the statics releases the old instance and tag info; url, the sizes and isTitle
        // stay until the next loadJson.
        actTagInfo = null;
        component = null;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.webview_dialog, container);
        // The container is resized to the converted width and height for the current orientation;
        // with a title bar it is also placed below web_title.
        RelativeLayout mWVViewGroup = (RelativeLayout)layout.findViewById(R.id.webview_fragment);
        if(isScreenOriatationPortrait(getActivity())){
            if(isTitle){
                RelativeLayout.LayoutParams webParams =
                        new RelativeLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(portraitWidth, WebViewPopupComponent.this.getActivity()), (int) ResolutionUtils.convertDpToPixel(portraitHeight, WebViewPopupComponent.this.getActivity()));
                webParams.addRule(RelativeLayout.BELOW, R.id.web_title);
                mWVViewGroup.setLayoutParams(webParams);
            }else{
                mWVViewGroup.setLayoutParams(new RelativeLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(portraitWidth, WebViewPopupComponent.this.getActivity()), (int) ResolutionUtils.convertDpToPixel(portraitHeight, WebViewPopupComponent.this.getActivity())));
            }
        }else{
            if(isTitle){
                RelativeLayout.LayoutParams webParams =
                        new RelativeLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(landscapeWidth, WebViewPopupComponent.this.getActivity()), (int) ResolutionUtils.convertDpToPixel(landscapeHeight, WebViewPopupComponent.this.getActivity()));
                webParams.addRule(RelativeLayout.BELOW, R.id.web_title);
                mWVViewGroup.setLayoutParams(webParams);
            }else{
                mWVViewGroup.setLayoutParams(new RelativeLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(landscapeWidth, WebViewPopupComponent.this.getActivity()), (int) ResolutionUtils.convertDpToPixel(landscapeHeight, WebViewPopupComponent.this.getActivity())));
            }
        }
        // One transaction carries both fragments. It is committed only in the web-fragment
        // branches below, so the queued title operations take effect together with those.
        FragmentTransaction ft = getContent().getChildFragmentManager().beginTransaction();
        // The title area is made visible, and its fragment is attached if detached or added if
        // new.
        if(isTitle){
            ((RelativeLayout)layout.findViewById(R.id.web_title)).setVisibility(View.VISIBLE);
            commonTitleFragment = getOrCreateWebViewTitleFragment();
            mWebViewTitleFragmentInterface = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).
                    getWebViewTitleFragmentMethod(commonTitleFragment);
            if(commonTitleFragment.isDetached()){
                ft.attach(commonTitleFragment);
            }else if(!commonTitleFragment.isAdded()){
                ft.add(R.id.web_title, commonTitleFragment);
            }
        }
        // Creates the web fragment for the static url. commitAllowingStateLoss lets the commit run
        // even after the activity state is saved, at the cost of that change being lost on
        // restore.
        BaseLinkFragment mWVFragment = getOrCreatWebViewFragment(url, actTagInfo);
        if(mWVFragment.isDetached()){
            ft.attach(mWVFragment);
            ft.commitAllowingStateLoss();
        }else if(!mWVFragment.isAdded()){
            ft.add(R.id.webview_fragment, mWVFragment);
            ft.commitAllowingStateLoss();
        }
        return layout;
    }
    /**
     * Receives page events from the web fragment; only the start and title callbacks act, and only
     * when a title bar exists.
     */
    class MyWebViewEventListener implements IWebViewEventListener {
        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            // Each page start re-enables the title's back button and sets it to dismiss the popup.
            if(isTitle && commonTitleFragment != null && mWebViewTitleFragmentInterface != null){
                mWebViewTitleFragmentInterface.setBackBtnEnableState(true);
                mWebViewTitleFragmentInterface.setBackListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        WebViewPopupComponent.this.dismiss();
                    }
                });
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title reported by the web view becomes the title bar text.
            if(isTitle && commonTitleFragment != null && mWebViewTitleFragmentInterface != null){
                mWebViewTitleFragmentInterface.setTitleText(title);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onViewCreated(View view) {

        }

        @Override
        public void changeHeight(int newHeight) {

        }

        @Override
        public void handleBackAction() {

        }

        @Override
        public void onActWebData(String json) {

        }

        @Override
        public Animation createAnim(int transit, boolean enter, int nextAnim) {
            // Returns null, so no animation is supplied from here.
            return null;
        }
    }
    /**
     * Each call asks WebViewFragmentApi, through CoreApiManager, for a new fragment wired to a
     * fresh MyWebViewEventListener.
     */
    private BaseLinkFragment getOrCreatWebViewFragment(String url, MobileActTagInfo actTagInfo){
        IWebViewEventListener webViewEventListener = new MyWebViewEventListener();
        BaseLinkFragment wvFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).
                createWebViewFragment(url, true, webViewEventListener, false);
        return wvFragment;
    }
    /**
     * Likewise requests a new title fragment on each call.
     */
    private BaseLinkFragment getOrCreateWebViewTitleFragment(){
        BaseLinkFragment wvTitleFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).
                createWebViewTitleFragment();
        return wvTitleFragment;
    }
    /**
     * Positions and sizes the dialog window for the current orientation. Example: portrait x=10,
     * y=20, width=300, height=400 sets lp.x=10 and lp.y=20 unchanged, while width and height
     * become convertDpToPixel(300) and convertDpToPixel(400) truncated to int.
     */
    private void setDialogPrepare(Dialog dialog){
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        if(isScreenOriatationPortrait(getActivity())){
            lp.x = portraitDistanceX;
            lp.y = portraitDistanceY;
            lp.width = (int) ResolutionUtils.convertDpToPixel(portraitWidth, WebViewPopupComponent.this.getActivity());
            lp.height = (int) ResolutionUtils.convertDpToPixel(portraitHeight, WebViewPopupComponent.this.getActivity());
            MLog.debug("popup", TAG,"portraitDistanceX:"+lp.x+" portraitDistanceY:"+lp.y+" portraitWidth:"+lp.width+
                    " portraitHeight:"+lp.height);
        }else{
            lp.x = landscapeDistanceX;
            lp.y = landscapeDistanceY;
            lp.width = (int) ResolutionUtils.convertDpToPixel(landscapeWidth, WebViewPopupComponent.this.getActivity());
            lp.height = (int) ResolutionUtils.convertDpToPixel(landscapeHeight, WebViewPopupComponent.this.getActivity());
            MLog.debug("popup",TAG,"landscapeDistanceX:"+lp.x+" landscapeDistanceY:"+lp.y+" landscapeWidth:"+lp.width+
                    " landscapeHeight:"+lp.height);
        }
        // Writing the attributes back is required; editing lp alone does not change the window.
        win.setAttributes(lp);
    }
    /**
     * True only for ORIENTATION_PORTRAIT; any other value, including undefined, takes the
     * landscape branches.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    // Popup position and size are kept in static fields and read when the dialog and its view are created.
    public static void loadJson(JSONObject obj) {
        // Fields are assigned one by one as they parse, so a JSONException partway leaves earlier
        // fields updated and later ones with their previous values. For example, a missing
        // "landscape" object keeps the old landscape sizes and the old isTitle.
        if(obj != null){
            try {
                // "actId", "actUrl", both orientation objects and their x, y, width and height are
                // required, since getString, getJSONObject and getInt throw when a key is absent;
                // only isTitle is optional.
                String templateId = obj.getString("actId");
                url = obj.getString("actUrl");
                actTagInfo = new MobileActTagInfo(TAG, templateId);
                JSONObject portrait = obj.getJSONObject("portrait");
                portraitDistanceX = portrait.getInt("x");
                portraitDistanceY = portrait.getInt("y");
                portraitWidth = portrait.getInt("width");
                portraitHeight = portrait.getInt("height");
                Log.d(TAG, "portraitDistanceX:" + portraitDistanceX + " portraitDistanceY:" + portraitDistanceY +
                        " portraitWidth:" + portraitWidth + " portraitHeight:" + portraitHeight);
                JSONObject landscape = obj.getJSONObject("landscape");
                landscapeDistanceX = landscape.getInt("x");
                landscapeDistanceY = landscape.getInt("y");
                landscapeWidth = landscape.getInt("width");
                landscapeHeight = landscape.getInt("height");
                isTitle = obj.optBoolean("isTitle", false);
                MLog.info(TAG, "landscapeDistanceX:" + landscapeDistanceX + " landscapeDistanceY:" + landscapeDistanceY +
                        " landscapeWidth:" + landscapeWidth + " landscapeHeight:" + landscapeHeight + " isTitle:" + isTitle);
            } catch (JSONException e) {
                // Parse errors are only printed; the method returns normally and newInstance still
                // creates the popup.
                e.printStackTrace();
            }
        }
    }
}
