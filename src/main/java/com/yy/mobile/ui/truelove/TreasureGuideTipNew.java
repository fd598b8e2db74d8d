/*
 * Shows a bottom-centred guide tip naming a task and its score (daily visit, daily gift or weekly
 * share), and hides it after five seconds. showTip fills the texts for the given type, stores the
 * type and shows the view, and show restarts the hide timer. Tapping the tip sends a statistic for
 * types 1 and 2, hides the tip and opens the fans web page. That page needs the user's cached
 * profile; when it is missing, the profile is requested and onRequestProfile opens the page once
 * the profile event arrives.
 */
package com.yy.mobile.ui.truelove;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class TreasureGuideTipNew extends AbstractViewController {
    private TextView guideTitle;
    private TextView guideScore;
    private TextView guideClick;
    /**
     * Kept from the latest showTip call so the click listener can pick its statistic event.
     */
    private int type = 0;      //0 默认  1.登录  2.送礼 3.分享

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // The controller starts with isInitHidden set; showTip clears it before calling show().
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.truelove_guide_tip_new, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideTitle = (TextView) findViewById(R.id.truelove_txt_new_1);
        guideScore = (TextView) findViewById(R.id.three_txt_new_3);
        guideClick = (TextView) findViewById(R.id.txt_new_click);
        // Applies the bottom placement once at creation; it returns early while the root view is
        // not attached to a RelativeLayout.
        onOrientationChanged(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        guideClick.setOnClickListener(guideOnClickListener);
    }

    /**
     * 显示新手指南
     *
     * @param type  1.登录  2.送礼 3.分享
     */
    public void showTip(int type, String score) {
        // Does nothing before the views are bound. A type other than 1 to 3 leaves the texts as
        // they were but still shows the tip, and type 3 sends no statistic.
        if (guideTitle != null && guideScore != null) {
            this.type = type;
            if (type == 1) {
                guideTitle.setText("每天来陪伴主播");
                guideScore.setText(score);
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0006");
            } else if (type == 2) {
                guideTitle.setText("每天送礼物给主播");
                guideScore.setText(score);
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0008");
            } else if (type == 3) {
                guideTitle.setText("每周分享主播直播间");
                guideScore.setText(score);
            }
            isInitHidden = false;
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Removing before posting again restarts the 5000 ms countdown, so an earlier timer cannot
        // hide a tip that was shown again in the meantime.
        getHandler().removeCallbacks(hideRunnable);
        getHandler().postDelayed(hideRunnable, 5000);
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Same placement as the due tip: 44 dp above the bottom and 64 dp high, but 304 dp wide.
        if (mRootView == null || mRootView.getParent() == null || !(mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams))
            return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, getActivity());
        lp.height = (int) ResolutionUtils.convertDpToPixel(64, getActivity());
        lp.width = (int) ResolutionUtils.convertDpToPixel(304, getActivity());
        mRootView.setLayoutParams(lp);
    }

    private View.OnClickListener guideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // type 0 or 3 sends no click event; the tip is still hidden and the page still opened.
            if (type == 1) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0007");
            } else if (type == 2) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0009");
            }
            getHandler().post(hideRunnable);
            toTreasureFansPage();
        }
    };

    /**
     * Set while the fans page is waiting for a profile request; onRequestProfile clears it before
     * retrying.
     */
    private boolean isRequest = false;


    /**
     * 主播跳转粉丝团列表页面
     */
    private void toTreasureFansPage() {
        // medalName uses the same fallback as the due tip when the current user has no medal info.
        if (checkActivityValid()) {
            String medalName = "珍爱团";
            if (TreasureMedal.getTrueLoveInfo() != null && TreasureMedal.getTrueLoveInfo().actualMedal != null) {
                medalName = TreasureMedal.getTrueLoveInfo().actualMedal;
            }
            EntUserInfo userinfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(ICoreManager.getAuthCore().getUserId());
            // Stays empty when userType is neither 0 nor 1. When the profile is missing, the page
            // is opened only once the profile response triggers the retry.
            String isAnchor = "";
            // The flag is set before the request so that the profile callback knows to call this
            // method again.
            if (null == userinfo) {
                isRequest = true;
                ICoreManager.getCore(IProfileCore.class).requestProfile(ICoreManager.getAuthCore().getUserId());
                return;
            } else {
                if(userinfo.userType == 0) {
                    isAnchor = "0";
                } else if(userinfo.userType == 1) {
                    isAnchor = "1";
                }
            }
            String url = EntIdentity.appendTureLoveFansUrlParams(EntIdentity.WebEntry.true_love_person_fans_web,
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(),
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid,
                    ICoreManager.getAuthCore().getUserId(), isAnchor, medalName);
            MLog.debug(this, "[toTreasureFansPage],url==" + url);
            // If NavigationUtilApi is not registered, the tap only hides the tip and opens
            // nothing.
            if(CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
            }
        }
    }

    /**
     * Retries only while isRequest is set and the event carries a user. The user id is not
     * compared, and the retry reads the cache again, so a profile that is still missing triggers
     * another request.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        if (null != userInfo && isRequest) {
            isRequest = false;
            toTreasureFansPage();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
