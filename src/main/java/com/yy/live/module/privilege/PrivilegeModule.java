/*
 * Manages two notice bars inside one root view pinned to the bottom of the module's first parent
 * view. The true-love bar opens a recharge web page, and the noble-mall bar has a close button.
 * init must run first: it inflates the root, starts the "noble_mall_warn" queue and records the
 * channel's top sid in a static statistics property, which onJoinChannelSuccess keeps current. The
 * bars are built lazily into that root. onOrientationChanges resizes text and side margins through
 * the same LayoutParams object the root was added with.
 */
package com.yy.live.module.privilege;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.userinterfaceQueue.IQueueClient;
import com.garvato.core.channel.userinterfaceQueue.QueueFactory;
import com.garvato.core.channel.userinterfaceQueue.QueueMessage;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

public class PrivilegeModule extends ELBasicModule {

    private RelativeLayout.LayoutParams params;
    private ViewGroup trueLoveNoticeContainer;
    private ViewGroup layout_noble_mall_container;
    private TextView treasureExpire;
    private TextView noble_mall_text;
    private TextView tl_notice_txt;
    private View noble_mall_btn_close;
    private View trueLoveNoticebar;
    private ViewGroup rootView;
    /**
     * Static, so every instance shares one property. key1 holds the current top sid and is sent
     * with the true-love click event.
     */
    private static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    private IChannelLinkCore channelLinkCore;

    /**
     * Records the click, hides the bar, opens the recharge page if allowed, then asks the
     * true-love core to close the renewal tips for the current user and top mic.
     */
    private View.OnClickListener toTrueLoveWebClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MLog.debug(this, "trueLoveNoticeContainer click");
            ICoreManager.getCore(IHiidoStatisticCore.class).
                    sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                            "51010", "0004", HIIDO_CHANNEL_PROPERTY);
            trueLoveNoticeContainer.setVisibility(View.GONE);
            navToTrueLoveWeb();
            CoreManager.getCore(ITrueLoveCore.class).queryCloseXuFeiTips(CoreManager.getAuthCore().getUserId(),
                    channelLinkCore.getCurrentTopMicId());
        }
    };

    /**
     * Hides the noble-mall bar. The null check covers a run before initNobleMallLayout has built
     * it.
     */
    private Runnable over = new Runnable() {
        @Override
        public void run() {
            if (layout_noble_mall_container != null) {
                layout_noble_mall_container.setVisibility(View.GONE);
            }
        }
    };

    private void navToTrueLoveWeb() {
        // Opens the page only while the activity is valid and the user has true-love level for the
        // current top mic. The URL carries that mic id, the channel's top and sub sid, and the
        // user id.
        if(mComponent.checkActivityValid() && (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserLv(Uint32.toUInt(getChannelCore().getCurrentTopMicId())))){
            String url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.channelTrueLoveRecharge,channelLinkCore.getCurrentTopMicId(),
                    channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid,
                    CoreManager.getAuthCore().getUserId());
            // If no navigation API is registered, nothing opens.
            if(CoreApiManager.getInstance().getApi(NavigationUtilApi.class)!=null){
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(mContext, url);
            }
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
    }

    @Override
    public void init(ELModudleContext modudleContext, String args) {
        super.init(modudleContext, args);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.privilege_over_due_notice_root, null);
        QueueFactory.createQueueManager("noble_mall_warn").setStop(false);
        QueueFactory.createQueueManager("noble_mall_warn").start();
        ViewGroup mParentView = modudleContext.getView(0);
        // Kept in a field so onOrientationChanges can change the margins on this same object and
        // re-layout the root.
        params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParentView.addView(rootView, params);
        // Seeds key1 for the statistics event; onJoinChannelSuccess overwrites it whenever a
        // channel is joined.
        if(ICoreManager.getChannelLinkCore()!=null){
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        }
    }


    /**
     * Builds the true-love bar only once: the null check turns later calls into no-ops, and
     * nothing is built while rootView is null. The bar is 250dp wide and fills the container's
     * height.
     */
    private void initTrueLoveLayout() {
        if (  trueLoveNoticeContainer== null && rootView!=null) {
            trueLoveNoticeContainer = (ViewGroup) rootView.findViewById(R.id.layout_truelove_notice_container);
            trueLoveNoticeContainer.setOnClickListener(toTrueLoveWebClick);

            trueLoveNoticebar = LayoutInflater.from(mContext).inflate(R.layout.truelove_layout_over_due_notice,
                    null);
            ViewGroup.LayoutParams tl_lp_notice = new ViewGroup.LayoutParams((int) ResolutionUtils.convertDpToPixel(250, mContext),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            trueLoveNoticeContainer.addView(trueLoveNoticebar,tl_lp_notice);
        }
    }
    /**
     * Follows the same lazy, build-once pattern for the noble-mall bar. Text is 13sp when screen
     * density is below 2 and 14sp otherwise, matching the portrait branch of onOrientationChanges.
     */
    private void initNobleMallLayout(){
        if (layout_noble_mall_container == null  && rootView!=null) {
            layout_noble_mall_container = (ViewGroup) rootView.findViewById(R.id.layout_noble_mall_container);
            View noble_mall_view = LayoutInflater.from(mContext).inflate(R.layout.privilege_layout_over_due_notice,
                    null);
            noble_mall_text = (TextView) noble_mall_view.findViewById(R.id.noble_notice_txt);
            if (mContext.getResources().getDisplayMetrics().density < 2) {
                noble_mall_text.setTextSize(13f);
            }else {
                noble_mall_text.setTextSize(14f);
            }
            noble_mall_btn_close = noble_mall_view.findViewById(R.id.iv_chat_message_close);
            noble_mall_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_noble_mall_container.setVisibility(View.GONE);
                }
            });

            ViewGroup.LayoutParams tl_lp_notice = new ViewGroup.LayoutParams((int) ResolutionUtils.convertDpToPixel(250, mContext),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            layout_noble_mall_container.addView(noble_mall_view,tl_lp_notice);
        }
    }



    @CoreEvent(coreClientClass = IQueueClient.class)
    public void onExecute(QueueMessage msg) {

    }

    /**
     * Landscape uses 18sp text and 60dp margins on both sides; portrait restores the density-based
     * text size and zero margins. Example: on a density-1.5 screen, rotating back to portrait sets
     * 13sp.
     */
    @Override
    public void onOrientationChanges(boolean mIsLandscape) {

        if (mIsLandscape) {
            if(noble_mall_text!=null) {
                noble_mall_text.setTextSize(18f);
            }
            if (params != null && rootView!=null) {
                params.rightMargin = (int) ResolutionUtils.convertDpToPixel(60, mContext);
                params.leftMargin = (int) ResolutionUtils.convertDpToPixel(60, mContext);
                rootView.requestLayout();

            }
        } else {
            if(noble_mall_text!=null) {
                if (mContext.getResources().getDisplayMetrics().density < 2) {
                    noble_mall_text.setTextSize(13f);
                }else {
                    noble_mall_text.setTextSize(14f);
                }
            }
            if (params != null && rootView!=null) {
                params.rightMargin = 0;
                params.leftMargin = 0;
                rootView.requestLayout();
            }
        }

    }

    /**
     * Keeps the shared statistics property on the joined channel's top sid.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }


}
