/*
 * This module shows the server-wide broadcast as an H5 page inside a WebView fragment kept under
 * the tag "top_webview". At init it inflates a broadcast layout into the module's first view. Each
 * onQuanfuBroadcast event normalises and quotes the JSON payload. The payload is then either
 * pushed straight into an already shown page or used to load or reload the fragment, which stays
 * hidden until the page calls ys_showTopWebView. The page hides itself with ys_closeTopWebView and
 * asks for a channel switch with ys_channelChange. The isSuccesful flag ties these paths together.
 */
package com.yy.live.module.tempbroadcast;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.helper.DialogFactory;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.help.WebViewEventListener;
import com.yy.mobile.ui.tempbroadcast.core.IAllBroadcastClient;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.revenue.IChannelRevenueClient;
import com.garvato.core.jscallmethod.IJscallMethodClient;
import com.garvato.yylive.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 全服广播是竖屏的效果，即使在横屏播放过程中也是竖屏显示！！！
 */
public class AllBroadcastModule extends ELBasicModule {

    private ELModudleContext elModudleContext;

    BaseLinkFragment mTopWebView;
    private static final String TAG_TOP_WEBVIEW = "top_webview";
    /**
     * Set true only in showTopWebView and reset to false whenever the fragment is created, removed
     * or reloaded. A later broadcast reuses the page without reloading only while this is true.
     */
    boolean isSuccesful = false;
    private Activity mActivity;
    private View view;


    @Override
    public void init(ELModudleContext context, String name) {
        super.init(context, name);
        elModudleContext = context;
        // The activity is used for inflation and resource lookup in initView and as a guard in
        // showTopWebView.
        mActivity = context.getComponent().getActivity();
        initView();
    }


    private void initView(){
        ViewGroup viewGroup = modudleContext.getView(0);
        // Inflated with no root, so the LayoutParams built below are the only ones the view gets.
        view = LayoutInflater.from(mActivity).inflate(R.layout.allserverbroadcast_layout, null);
        // The layout is detached from the parent on inflation; the width (-1px, the parent's) and
        // the height from resources apply when it is added below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mActivity.getResources().getDimensionPixelOffset(R.dimen.all_channel_bc_width), mActivity.getResources().getDimensionPixelOffset(R.dimen.all_channel_bc_height));
        // The view sits 40dp below the top of the container.
        layoutParams.topMargin = (int) ResolutionUtils.convertDpToPixel(40, mContext);
        viewGroup.addView(view, layoutParams);

    }


    @Override
    public void onOrientationChanges(boolean bIsLandscape) {
        // Both branches apply the same 40dp top margin, so the view keeps its position in either
        // orientation.
        if (bIsLandscape){
            setScreenLandscape();
        }else{
            setScreenPortrait();
        }
    }


    private void setScreenPortrait() {
        if (null != view) {
            // The cast relies on initView having added the view with RelativeLayout params. The
            // view is null before init.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = (int) ResolutionUtils.convertDpToPixel(40, mContext);
            view.requestLayout();
        }
    }

    private void setScreenLandscape() {
        if (null != view) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = (int) ResolutionUtils.convertDpToPixel(40, mContext);
            view.requestLayout();
        }
    }

    @CoreEvent(coreClientClass = IChannelRevenueClient.class)
    public void onQuanfuBroadcast(String url, String json){
        createOrShowTopWebView(url,json);
    }

    private void createOrShowTopWebView(String url,String json){

        // Without a context the broadcast is dropped and nothing is created.
        if (mContext != null) {
            try {
                // Parsing and re-serialising normalises the payload. If parsing fails, the error
                // is logged and the raw string is still sent.
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString();
                MLog.debug(this, "url==" + url + ",json==" + json);
            } catch (JSONException e) {
                MLog.error(this, "createOrShowTopWebView json error", e);
            }

            // 转成带转义的JS字符串字面量
            final String jsonStr = JSONObject.quote(json);
            // The listener pushes the data only after the page finishes loading, so ys_sendData
            // exists when it is called. Background color 0 makes the WebView transparent.
            IWebViewEventListener webViewEventLister = new WebViewEventListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.setBackgroundColor(0);
                    // Because jsonStr is quoted, {"a":1} arrives as the JS string "{\"a\":1}", not
                    // as an object literal.
                    view.loadUrl("javascript:ys_sendData(" + jsonStr + ")");
                }
            };

            FragmentManager fm = modudleContext.getComponent().getChildFragmentManager();
            // The lookup by tag means a fragment already held by the child fragment manager is
            // reused rather than duplicated.
            Fragment findFragment = fm.findFragmentByTag(TAG_TOP_WEBVIEW);
            if(findFragment == null){
                MLog.debug(this,"[createOrShowTopWebView] create");
                // This is the create path. The page loads in an invisible container and becomes
                // visible only when it calls ys_showTopWebView.
                isSuccesful = false;
                //如果没有，就创建，并且贴到topWebviewFragment_container，并设置不可见。
                mTopWebView = getOrCreatWebViewFragment(url);
                ((IWebViewFragmentInterface)mTopWebView).setWebViewEventLister(webViewEventLister);

                //创建时先将容器设为不可见。
                mContext.findViewById(R.id.topWebviewFragment_container).setVisibility(View.INVISIBLE);

                // Replace puts this fragment in place of anything in the container. Committing
                // while allowing state loss avoids an exception after the host state is saved, at
                // the cost of possibly losing this transaction.
                fm.beginTransaction().replace(R.id.topWebviewFragment_container,mTopWebView,TAG_TOP_WEBVIEW).commitAllowingStateLoss();
            }else{
                MLog.debug(this,"[createOrShowTopWebView] show");
                //如果有，就隐藏。
                mTopWebView = (BaseLinkFragment)findFragment;
                // A fragment whose WebView is gone is removed, and this broadcast is not shown.
                // Once the removal runs, the next broadcast finds no fragment and creates a new
                // one.
                if(((IWebViewFragmentInterface)mTopWebView).getWebView() == null){
                    isSuccesful = false;
                    fm.beginTransaction().remove(mTopWebView).commitAllowingStateLoss();
                }else{
                    ((IWebViewFragmentInterface)mTopWebView).setEnablePullRefresh(false);
                    // Same URL already shown once: the data is sent into the live page without
                    // reloading. getUrl() may return null, which counts as a different URL.
                    if(url != null && url.equals(((IWebViewFragmentInterface)mTopWebView).getWebView().getUrl()) && isSuccesful){
                        MLog.debug(this,"webview is not null");
                        ((IWebViewFragmentInterface)mTopWebView).getWebView().loadUrl("javascript:ys_sendData(" + jsonStr + ")");
                    }else{
                        // This is the reload path. The fragment is hidden and the new page load
                        // fires the listener again. Container visibility is left as it was.
                        isSuccesful = false;
                        ((IWebViewFragmentInterface)mTopWebView).setWebViewEventLister(webViewEventLister);
                        ((IWebViewFragmentInterface)mTopWebView).setUrl(url,true);
                        fm.beginTransaction().hide(mTopWebView).commitAllowingStateLoss();
                    }
                }

            }
        }
    }



    private boolean isActivityValid(){
        if(modudleContext == null || modudleContext.getComponent() == null || !modudleContext.getComponent().checkActivityValid()){
            return false;
        }
        return true;
    }

    /**
     * Despite the name, this always creates a new fragment for url, with pull-to-refresh turned
     * off.
     */
    private BaseLinkFragment getOrCreatWebViewFragment(String url){
        BaseLinkFragment webViewFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url);
        ((IWebViewFragmentInterface)webViewFragment).setEnablePullRefresh(false);
        return webViewFragment;
    }

    /**
     * ys_showTopWebView js调用java方法，显示全服广播
     */
    @CoreEvent(coreClientClass = IJscallMethodClient.class)
    public void ys_showTopWebView() {
        // The page calls this through the JS bridge once it is ready to be seen.
        showTopWebView();
    }

    /**
     * ys_closeTopWebView js调用java方法，消除全服广播
     */
    @CoreEvent(coreClientClass = IJscallMethodClient.class)
    public void ys_closeTopWebView() {
        // The page calls this through the JS bridge to dismiss itself.
        closeTopWebView();
    }

    /**
     * ys_channelChange js调用java方法，切换频道
     */
    @CoreEvent(coreClientClass = IJscallMethodClient.class)
    public void ys_channelChange(long topcid, long subcid) {
        // The page calls this through the JS bridge with the target top and sub channel ids.
        channelChange(topcid, subcid);
    }


    /**
     * 显示全服广播
     */
    public void showTopWebView() {
        MLog.debug(this, "showTopWebView");
        // Clients are notified even when the guard below skips showing, for example before any
        // broadcast has arrived.
        ICoreManager.notifyClients(IAllBroadcastClient.class, "onQuanfuBroadcastShow");
        if (mContext != null && mActivity != null && mTopWebView != null) {
            // Marking success lets the next broadcast with the same URL reuse this page without
            // reloading.
            isSuccesful = true;
            // The container was made INVISIBLE on creation, so both the container and the fragment
            // must be shown.
            mContext.findViewById(R.id.topWebviewFragment_container).setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = modudleContext.getComponent().getChildFragmentManager().beginTransaction();
            fragmentTransaction.show(mTopWebView);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * 关闭全服广播h5。
     */
    public void closeTopWebView() {
        MLog.debug(this, "closeTopWebView");
        // As with show, clients are notified before the guard.
        ICoreManager.notifyClients(IAllBroadcastClient.class, "onQuanfuBroadcastHide");
        if (mContext != null && mTopWebView != null ) {
            FragmentTransaction fragmentTransaction = modudleContext.getComponent().getChildFragmentManager().beginTransaction();
            // Only the fragment is hidden; the container keeps its visibility.
            fragmentTransaction.hide(mTopWebView);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * 换频道
     **/
    public void channelChange(final long topcid, final long subcid) {
        MLog.debug(this, "channelChange topcid=%d,subcid=%d", topcid, subcid);
        if (mContext != null) {
            // Without a navigation API, the request is ignored and no dialog appears.
            if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) == null) {
                return;
            }
            // Only the sub channel is compared. For example, if the current subSid is 100 and
            // subcid is 100, nothing happens whatever topcid is. The dialog also appears when
            // there is no current channel.
            if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo() == null || ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid != subcid) {
                //mDialogFactory为父类的成员变量
                mDialogFactory.showOkCancelDialog(String.format("是否切换至%d频道?", topcid), "确定", "取消", false, new DialogFactory.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // The broadcast is hidden before leaving the channel.
                        closeTopWebView();
                        // The navigation API is fetched again at confirm time, since the dialog
                        // may stay open for a while.
                        if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).universalToChannel(mContext, String.valueOf(topcid), String.valueOf(subcid), "", null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }

    }

    @Override
    public void onDispose() {
        super.onDispose();
    }


}
