/*
 * Shows a bottom-centred reminder of how many days remain before a due date, together with the
 * user's medal name, and lets the user close it or open a renewal web popup. A caller passes the
 * days left to showDueTip, which fills the day and medal texts and calls show. show records in
 * CommonPref that the tip appeared in the current top channel and on today's date, and sends a
 * statistic event. The close button and the renewal button both hide the tip by posting
 * hideRunnable to the controller's handler, and the renewal button also opens the popup through
 * toTreasureXuFeiPage.
 */
package com.yy.mobile.ui.truelove;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.CommonWebPopupComponent;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TreasureDueTip extends AbstractViewController {
    private ImageView dueCloseIv;
    private TextView dueDayTv;
    private TextView treasureMedal;
    private TextView dueXufei;
    private final String TRULELOVE_TAG = "truelove_tag";
    private final String COMMON_TIP_WEB_POPUP_TAG = "COMMON_TIP_WEB_POPUP_TAG";
    /**
     * Prefixes for the CommonPref keys written in show(); the suffix is either the top channel sid
     * or the date string.
     */
    private final String TODAY_SHOWN_DUE_PERF = "TODAY_SHOWN_DUE_PERF";
    private final String DUE_SID_PEFR = "DUE_SID_PEFR";

    /**
     * Posted to the handler rather than run directly, so hiding happens as a separate handler
     * message after the click returns.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // The controller starts with isInitHidden set; showDueTip clears it right before calling
        // show().
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout attributes from the XML are not applied;
        // size and position are set in onOrientationChanged instead.
        return inflater.inflate(R.layout.truelove_layout_due, null);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dueDayTv = (TextView) findViewById(R.id.tv_duo_notice_time);
        treasureMedal = (TextView) findViewById(R.id.tv_due_notice_new_medal);
        dueCloseIv = (ImageView) findViewById(R.id.truelove_due_close_new);
        dueXufei = (TextView) findViewById(R.id.tv_due_notice_new_xufei);
        // Applies the bottom placement once at creation; it returns early if the root view is not
        // yet attached to a RelativeLayout.
        onOrientationChanged(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        dueCloseIv.setOnClickListener(closeOnClickListener);
        dueXufei.setOnClickListener(xuFeiOnClickListener);
    }

    /**
     * 显示龄期提醒
     *
     */
    public void showDueTip(int dueDay) {
        // Does nothing until onViewCreated has bound the views. Any dueDay of 1 or less, including
        // 0 or a negative value, shows the "tomorrow" text; for example 3 gives "3天后" and 0 gives
        // "明天".
        if (dueDayTv != null) {
            String medalName = "珍爱团";
            if (dueDay > 1) {
                dueDayTv.setText(dueDay + "天后");
            } else if (dueDay <= 1) {
                dueDayTv.setText("明天");
            }
            // Falls back to the fixed medal name when there is no info for the current user or its
            // actualMedal is null.
            if (TreasureMedal.getTrueLoveInfo() != null && TreasureMedal.getTrueLoveInfo().actualMedal != null) {
                medalName = TreasureMedal.getTrueLoveInfo().actualMedal;
            }
            treasureMedal.setText(medalName);
            isInitHidden = false;
            show();
        }
    }



    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button only hides; it sends no statistic and writes no preference.
            getHandler().post(hideRunnable);
        }
    };

    private View.OnClickListener xuFeiOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One click sends the event, hides the tip and opens the renewal popup.
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704", "0011");
            getHandler().post(hideRunnable);
            toTreasureXuFeiPage();
        }
    };

    @Override
    public void show() {
        super.show();
        //记录该频道展示过龄期提醒
        CommonPref.instance().putBoolean(DUE_SID_PEFR + ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid, true);
        Date date = new Date();
        SimpleDateFormat df = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        // The device's current date formatted as yyyy-MM-dd becomes the suffix of the daily key,
        // so the flag is per calendar day.
        String curDate = df.format(date);
        //记录今日展示过龄期弹窗提醒
        CommonPref.instance().putBoolean(TODAY_SHOWN_DUE_PERF + curDate, true);
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51704","0010");
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Leaves layout params unchanged until the root view has a parent and RelativeLayout
        // params. Both orientations get the same 300 by 64 dp box, 44 dp above the bottom edge.
        if (mRootView == null || mRootView.getParent() == null || !(mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams))
            return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, getActivity());
        lp.height = (int) ResolutionUtils.convertDpToPixel(64, getActivity());
        lp.width = (int) ResolutionUtils.convertDpToPixel(300, getActivity());
        mRootView.setLayoutParams(lp);
    }

    /**
     * 跳转龄期续费页
     */
    private void toTreasureXuFeiPage() {
        // Opens nothing if checkActivityValid reports the activity is no longer usable.
        if (checkActivityValid()) {
            String url = EntIdentity.appendTreasureUrlParams(EntIdentity.WebEntry.ture_love_new_web,
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(),
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                    ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid,
                    ICoreManager.getAuthCore().getUserId());
            // The renewal flag is added as an extra parameter to the url built from the top mic
            // id, the top and sub sid and the user id.
            String url2 = url + "&renew=1";
            MLog.debug(this, "[toTreasureXuFeiPage],url2==" + url2 + ",url==" + url);
            CommonWebPopupComponent popupFragment = new CommonWebPopupComponent();
            // A full-width popup 302 dp tall, shown under COMMON_TIP_WEB_POPUP_TAG through the
            // support fragment manager.
            popupFragment.setUrl(url2).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).
                    setHeight((int) ResolutionUtils.convertDpToPixel(302, getActivity()))
                    .show(getSupportFragmentManager(), COMMON_TIP_WEB_POPUP_TAG);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
