/*
 * Adds a light-the-lamp entry to the side function menu and keeps the state behind it. On init and
 * on joining a channel, it registers the entry, requests the user's lamp state when logged in, and
 * stores the top channel id for statistics; init also requests lamp update news. The entry's click
 * waits for the first onUserLampState, which sets isReady, and then opens either the renew popup
 * or the lamp web page. onLikeLampNewUpdate shows an update tip for three seconds and a red dot
 * that is kept per user in CommonPref; several other events and dispose hide that tip.
 */
package com.yy.live.module.atmosphere;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.basicfunction.ActionInfo;
import com.yy.mobile.ui.basicfunction.data.ActionCallBack;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.commontip.core.ICommonTipClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.ui.LampTipController;
import com.yy.mobile.ui.likelamp.ui.LampWebFragment;
import com.yy.mobile.ui.likelamp.ui.LikeLampRenewFragment;
import com.yy.mobile.ui.likelamp.ui.LikeLampUpdateTipController;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

/**

 * <p>
 * 氛围模块,点亮爱心
 *
 */
public class AtmosphereModule extends ELBasicModule {

    /**
     * Prefix of the per-user pref key that holds the last update notice id already shown; the user
     * id is appended.
     */
    private static final String LAMP_UPDATE_INFORMID = "LAMP_UPDATE_INFORMID";
    /**
     * Tag of the side menu entry, used both to register it and to remove it on dispose.
     */
    private static final String actiontag = "atmosphere";
    /**
     * Static, so all instances share it; key1 carries the current top channel id sent with the
     * click statistic.
     */
    public static Property HIIDO_CHANNEL_PROPERTY = new Property();
    private ActionInfo actionInfo;
    private View atmosphereView;
    private IChannelLinkCore channelLinkCore;
    private ImageView discovery;
    private static final String LAMP_TAG = "lamp_tag";
    LampTipController lampTipController;
    private ViewGroup parentView;
    private LikeLampUpdateTipController likeLampUpdateTipController;
    /**
     * Prefix of the per-user pref key that flags an unseen update; while it is true, the entry
     * shows the red dot.
     */
    private static final String LAMP_UPDATE = "LAMP_UPDATE";

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        parentView = modudleContext.getView(0);
        // Lamp state is requested only for a logged-in user; its answer is handled in
        // onUserLampState, which also unlocks the entry's click.
        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
            ICoreManager.getCore(ILikeLampCore.class).requestUserLampState(ICoreManager.getAuthCore().getUserId());
        }

        initLickLampEntrance();
        channelLinkCore = ICoreManager.getChannelLinkCore();
        // key1 is filled only when a current channel is known; otherwise onJoinChannelSuccess sets
        // it later.
        if (channelLinkCore != null && channelLinkCore.getCurrentChannelInfo() != null) {
            // The null check covers both the core and its current channel info.
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelLinkCore.getCurrentChannelInfo().topSid));
        }
        // The update request runs only when a current channel exists and the user is logged in.
        if(ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()){
            ICoreManager.getCore(ILikeLampCore.class).requestLampNewUpdate(ICoreManager.getAuthCore().getUserId());
        }
    }

    private void initLickLampEntrance() {
        // The entry and its view are built only once, while actionInfo is null; later calls, such
        // as from onJoinChannelSuccess, only register the same ActionInfo with the side menu
        // again.
        if (actionInfo == null) {
            //初始化点亮爱心入口
            actionInfo = new ActionInfo() ;
            actionInfo.position = 1 ;
            actionInfo.index = 3 ;
            actionInfo.actionTag = actiontag ;
            // Inflated without a parent, so the layout root's params are dropped; the side menu
            // receives this view through onSetView.
            atmosphereView = LayoutInflater.from(mContext).inflate(R.layout.view_atmosphere_slide_menu_biz_item, null);
            atmosphereView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {//已经登录
                        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                                "51001", "0054", HIIDO_CHANNEL_PROPERTY);

                        // The click statistic is already sent, but until the first lamp state
                        // answer arrives isMonthUser is unknown, so the click stops with a loading
                        // toast.
                        if (!isReady) {
                            Toast.makeText(mContext, "数据加载中", Toast.LENGTH_SHORT).show();
                            return;
                        }



                        // Monthly payers and users on a lamp trial get the renew popup, and all
                        // others get the lamp web page; each branch sends its own statistic event.
                        if (isMonthUser || ICoreManager.getCore(ILikeLampCore.class).isUserLampTry()) {//月付费用户
                            //续费界面
                            ViewUtils.showPopupComponent(mContext, mComponent.getFragmentManager(), LikeLampRenewFragment.class, "LIKELAMP_RENEW_FRAGMENT");
                            //统计
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                                    "51016", "0004");
                        } else {
                            showWebPage();
                            //统计
                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                                    "51016", "0003");
                        }
                        //移除reddot
                        if (CommonPref.instance().getBoolean(LAMP_UPDATE + ICoreManager.getAuthCore().getUserId(), false)) {
                            // The red dot and its per-user flag are cleared only when the flag was
                            // set, so opening the entry once marks the update as seen.
                            discovery.setVisibility(View.GONE);
                            CommonPref.instance().putBoolean(LAMP_UPDATE + ICoreManager.getAuthCore().getUserId(), false);
                        }
                    } else {
                        // For a logged-out user, a login prompt is shown when the login API
                        // exists.
                        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null) {
                            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(mContext, "请先登录");
                        }
                    }
                    // The side menu is hidden after every click, whichever branch ran.
                    ICoreManager.getCore(IBasicFunctionCore.class).hideSlideFunctionsComponent();
                }
            });
            discovery = (ImageView) atmosphereView.findViewById(R.id.img_option_item_discovery);
            // A freshly built entry view shows the red dot again if this user has not yet opened
            // an earlier update.
            if (CommonPref.instance().getBoolean(LAMP_UPDATE + ICoreManager.getAuthCore().getUserId(),false)) {
                discovery.setVisibility(View.VISIBLE);
            }
            // The side menu pulls the entry view through this callback.
            actionInfo.mActionViewCallBack = new ActionCallBack() {
                @Override
                public View onSetView() {
                    return atmosphereView;
                }
            };
        }

        //添加到侧栏
        ICoreManager.getCore(IBasicFunctionCore.class).setAction(actionInfo);
    }

    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void onJsCallHideWeb() {
        MLog.debug(this, "onJsCallHideWeb " + Thread.currentThread());
        // A hide request from page script closes the lamp web page through hideWebPage.
        hideWebPage();
    }


    /**
     * isMonthUser mirrors the lamp core after each state answer; isReady turns true after the
     * first answer and is never reset.
     */
    private boolean isMonthUser = false;
    private boolean isReady = false;

    /**
     * ----------------------展示和隐藏web界面----------------------
     */

    private void showWebPage() {
        if(mComponent==null || !mComponent.checkActivityValid()){
            return;
        }
        FragmentManager fragmentManager = mComponent.getChildFragmentManager();
        // An existing fragment under LAMP_TAG is reused, and show is skipped when it is already
        // added, so repeated clicks open at most one web page.
        LampWebFragment lampWebFragment = (LampWebFragment) fragmentManager.findFragmentByTag(LAMP_TAG);
        if (lampWebFragment == null) {
            lampWebFragment = new LampWebFragment();
        }
        if (!lampWebFragment.isAdded()) {
            lampWebFragment.show(fragmentManager, LAMP_TAG);
        }
    }

    private void hideWebPage() {
        if(mComponent==null || !mComponent.checkActivityValid()){
            return;
        }
        // The web page is closed by broadcasting onLampCloseWeb to lamp clients rather than by
        // dismissing the fragment here.
        ICoreManager.notifyClients(ILikeLampClient.class, "onLampCloseWeb");
    }

    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onUserLampState(String uid, String isMonthPay, String remainDays, String hadMonthPay) {
        // isMonthUser is read from the lamp core, not parsed from the isMonthPay argument.
        isMonthUser = ICoreManager.getCore(ILikeLampCore.class).isUserLampMonth();
        MLog.debug(this, "[onUserLampState],uid=" + uid + ",isMonthPay=" + isMonthPay + ",remainDays" + remainDays + ",hadMonthPay" + hadMonthPay);

        //点亮提示
        if (isMonthPay != null && isMonthPay.equals("1") && remainDays != null) {
            if (Integer.valueOf(remainDays) <= 3) {//点灯剩余3天以内
                // The key of user id plus "first" lets the tip appear once per user: after the
                // first showing the value "1" is stored and later calls find it non-null.
                String s = CommonPref.instance().get(ICoreManager.getAuthCore().getUserId() + "first");
                if (s == null) {
                    CommonPref.instance().put(ICoreManager.getAuthCore().getUserId() + "first", "1");
                    lampTipController = new LampTipController();
                    lampTipController.attach(mContext);
                    lampTipController.create(modudleContext.getSaveInstance(), parentView);
                    lampTipController.showTip(remainDays);
                }
            }
        }

        // Set after the tip logic, so any state answer, paying or not, enables the entry's click.
        isReady = true;

    }


    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void lampOpen(String uid, String success) {
        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
            ICoreManager.getCore(ILikeLampCore.class).requestUserLampState(ICoreManager.getAuthCore().getUserId());
        }
    }


    @Override
    public void onOrientationChanges(boolean isLandscape) {

        if (lampTipController != null) {
            lampTipController.orientationChanged(isLandscape);
        }
        if (likeLampUpdateTipController != null) {
            likeLampUpdateTipController.orientationChanged(isLandscape);
        }

    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (lampTipController != null) {
            lampTipController.destroy();
        }
        actionInfo = null ;
        // Dropping actionInfo and removing the entry by tag lets a later init build and register a
        // fresh entry.
        ICoreManager.getCore(IBasicFunctionCore.class).removeActionByTag(actiontag) ;
        // The pending auto-hide is cancelled so it cannot run after dispose.
        getHandler().removeCallbacks(closelikeLampUpdateTask);
        if (likeLampUpdateTipController != null) {
            likeLampUpdateTipController.hide();
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo){
        initLickLampEntrance();
        if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
            ICoreManager.getCore(ILikeLampCore.class).requestUserLampState(ICoreManager.getAuthCore().getUserId());
        }
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }



    /**
     * Auto-hide task that onLikeLampNewUpdate posts with a 3000 ms delay; it also removes any
     * other pending copy of itself before hiding the tip.
     */
    private Runnable closelikeLampUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (likeLampUpdateTipController != null) {
                getHandler().removeCallbacks(closelikeLampUpdateTask);
                likeLampUpdateTipController.hide();
            }
        }
    };
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLikeLampNewUpdate(String informId){
        // Each notice id is shown once per user: with "42" stored, an incoming "42" is ignored
        // while "43" is shown and then stored; "-1" is the fallback when nothing is stored yet.
        if (!CommonPref.instance().getString(LAMP_UPDATE_INFORMID+ICoreManager.getAuthCore().getUserId(),"-1").equals(informId)) {
            if (likeLampUpdateTipController == null) {
                likeLampUpdateTipController = new LikeLampUpdateTipController();
            }
            // attach and create run on every new notice, even when the controller object is
            // reused.
            likeLampUpdateTipController.attach(mContext);
            likeLampUpdateTipController.create(modudleContext.getSaveInstance(), parentView);
            likeLampUpdateTipController.show();
            // Other tip owners are told to hide their tips; this module's own onHideOtherTips
            // ignores the call because the tag matches CUR_TIPS_TAG.
            ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
            // The tip hides itself after three seconds unless another event hides it first.
            getHandler().postDelayed(closelikeLampUpdateTask, 3000L);
            discovery.setVisibility(View.VISIBLE);

            CommonPref.instance().putString(LAMP_UPDATE_INFORMID + ICoreManager.getAuthCore().getUserId(), informId);
            CommonPref.instance().putBoolean(LAMP_UPDATE + ICoreManager.getAuthCore().getUserId(), true);

        }
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onShowSlideFunctionsComponent(){
        if (likeLampUpdateTipController != null) {
            getHandler().removeCallbacks(closelikeLampUpdateTask);
            likeLampUpdateTipController.hide();
        }
    }
    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onAddLiveNoticeData(){
        if (likeLampUpdateTipController != null) {
            getHandler().removeCallbacks(closelikeLampUpdateTask);
            likeLampUpdateTipController.hide();
        }
    }

    public static final String CUR_TIPS_TAG = "atmosphereTips";
    @CoreEvent(coreClientClass = ICommonTipClient.class)
    public void onHideOtherTips(String curTips){
        // Only tips announced under another tag hide this module's update tip.
        if (!CUR_TIPS_TAG.equals(curTips)){
            if (likeLampUpdateTipController != null) {
                getHandler().removeCallbacks(closelikeLampUpdateTask);
                likeLampUpdateTipController.hide();
            }
        }
    }
}
