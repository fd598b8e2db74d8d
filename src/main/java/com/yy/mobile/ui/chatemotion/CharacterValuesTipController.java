/*
 * Shows a dismissible moral-quality tip bar inside a parent container, filled from three entry
 * points: a CommonTipInfo passed in, a violation notice string, or a once-per-month reminder built
 * from saved preference values. Each entry point stores the tip in mCommonTipInfo and sets styled
 * text on mTipInfo. It then calls a show helper that makes the parent visible and schedules
 * delayHide to hide both after eight seconds. The stored tip's level decides whether tapping the
 * text opens the detail web page, while the close icon cancels the timer and hides at once. The
 * controller registers with ICoreManager when constructed and unregisters in onDestroy.
 */
package com.yy.mobile.ui.chatemotion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.chatemotion.data.ChatConstants;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.DateUtils;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.Calendar;

/**
 * 显示道德素质等级uilayer。
 * <p/>
 */
public class CharacterValuesTipController extends AbstractViewController {

    /**
     * Assigned only in onCreateView, so the update methods that call setText on it must run after
     * the view has been created.
     */
    private TextView mTipInfo;

    private FragmentActivity mContext;

    /**
     * Shown and hidden together with the tip. It may be null, and then only the tip view itself
     * changes visibility.
     */
    private ViewGroup mParent;

    /**
     * The tip currently displayed. Its level controls what a tap does, and it is cleared in
     * onDestroy.
     */
    private CommonTipInfo mCommonTipInfo;

    private OnMakeChatComponentDismissListener onMakeChatComponentDismissListener;

    public void setOnMakeChatComponentDismissListener(
            OnMakeChatComponentDismissListener onMakeChatComponentDismissListener) {
        this.onMakeChatComponentDismissListener = onMakeChatComponentDismissListener;
    }

    public interface OnMakeChatComponentDismissListener {
        void onMakeChatComponentDismiss();
    }

    /**
     * Registering with ICoreManager lets core events reach this controller; onDestroy removes the
     * registration again.
     */
    public CharacterValuesTipController(FragmentActivity mContext, ViewGroup parent) {
        this.mContext = mContext;
        this.mParent = parent;
        ICoreManager.addClient(this);
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // Keeps the tip hidden at creation, so it appears only when one of the show helpers runs.
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_tip, container, false);
        mTipInfo = (TextView) root.findViewById(R.id.tv_tip_info);
        mTipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 1 is set only by onTypeCViolationNotice, so those plain notices ignore
                // taps. Tips from onUpateCharacterValuesTip, level-2 reminders and a null tip hide
                // the bar, notify the dismiss listener and open the detail page.
                if (mCommonTipInfo == null || mCommonTipInfo.level != 1) {
                    hide();
                    if (onMakeChatComponentDismissListener != null) {
                        onMakeChatComponentDismissListener.onMakeChatComponentDismiss();
                    }
                    // When the navigation API is absent the page is skipped, but the statistic
                    // event below is still sent.
                    if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class)
                            .toJSSupportedWebView(mContext, LinkUriProvider.LINK_CHARACTER_VALUE_URL);
                    }
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(),
                            "51020", "0002");
                }
            }
        });

        View imgClearView = root.findViewById(R.id.iv_close);
        imgClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending eight-second auto-hide because the tip is being hidden now;
                // the parent is hidden as well.
                if (delayHide != null) {
                    getHandler().removeCallbacks(delayHide);
                }
                hide();
                if (mParent != null) {
                    mParent.setVisibility(View.GONE);
                }
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(),
                        "51020", "0003");
            }
        });
        return root;
    }

    @Override
    protected void onDestroy() {
        mCommonTipInfo = null;
        ICoreManager.removeClient(this);
        mContext = null;
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // Adjusts only while attached, and the cast expects RelativeLayout params. The tip is
        // pinned bottom-center, lifted 75dp in landscape and flush with the bottom in portrait.
        if (mRootView != null && mRootView.getParent() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (isLandscape) {
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 75);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
            }
            mRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Posted by both show helpers. When it fires it hides the tip and its container.
     */
    private Runnable delayHide = new Runnable() {
        @Override
        public void run() {
            hide();
            if (mParent != null) {
                mParent.setVisibility(View.GONE);
            }
        }
    };

    private void showMoralQualityRspTip() {
        super.show();
        if (mParent != null) {
            mParent.setVisibility(View.VISIBLE);
        }
        // Removing before posting restarts the countdown, so a tip that replaces one already on
        // screen stays for a full eight seconds.
        getHandler().removeCallbacks(delayHide);
        getHandler().postDelayed(delayHide, 8000);
    }

    /**
     * Null or empty text is ignored. When the details marker is found, the text before it is white
     * and an amber span runs from one past the marker start to one before the end. For example,
     * with the marker at index 3 in a 9-character string, 0–3 is white and 4–8 is amber. Without
     * the marker the text is left unstyled.
     */
    public void onUpateCharacterValuesTip(CommonTipInfo commonTipInfo) {
        if (commonTipInfo != null && commonTipInfo.txt != null && !commonTipInfo.txt.isEmpty()) {
            int nStart = commonTipInfo.txt.indexOf("查看详情>>");
            SpannableString spannableString = new SpannableString(commonTipInfo.txt.toString());
            if (nStart >= 0) {
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffffff")),
                    0, nStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#fac200")),
                    nStart + 1, commonTipInfo.txt.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTipInfo.setText(spannableString);
            mCommonTipInfo = commonTipInfo;
            showMoralQualityRspTip();
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(),
                    "51020", "0001");
        }
    }

    private void showMoralQualityPreTip() {
        super.show();
        if (mParent != null) {
            mParent.setVisibility(View.VISIBLE);
        }
        getHandler().removeCallbacks(delayHide);
        getHandler().postDelayed(delayHide, 8000);
    }

    /**
     * 道德素质提醒
     *
     * @param noticeInfo
     */
    public void onTypeCViolationNotice(String noticeInfo) {
        MLog.debug(this, "[onMoralQualityNotice] noticeInfo=" + noticeInfo);
        // Shows only when the emotion core's time throttle allows it, then records the time so the
        // throttle counts this notice. Level 1 makes the tip ignore taps.
        if (ICoreManager.getCore(IChatEmotionCore.class).shouldShowMoralQualityToastTime()) {
            SpannableString spannableString = new SpannableString(noticeInfo);
            CommonTipInfo commonTipInfo = new CommonTipInfo();
            commonTipInfo.txt = spannableString.toString();
            commonTipInfo.level = 1;
            mCommonTipInfo = commonTipInfo;
            ICoreManager.getCore(IChatEmotionCore.class).updateLastMoralQualityToastTime();
            mTipInfo.setText(spannableString);
            showMoralQualityPreTip();
        }
    }

    /**
     * 道德素质提醒
     */
    public void onToastMoralQualityStateNotice() {
        // An unset state reads as -1 and an unset flag as 0. Any nonzero flag suppresses the
        // reminder entirely.
        int moralQualityState = CommonPref.instance().getInt(ChatConstants.getUserMoralQualityStateKey(), -1);
        int moralQualityFlag = CommonPref.instance().getInt(ChatConstants.getUserMoralQualityFlagKey(), 0);
        MLog.debug(this, "[onToastMoralQualityStateNotice] moralQualityState = " + moralQualityState);
        boolean isShown = true;
        // The current month as yyyy-MM. Each state has its own pref key holding the month it was
        // last shown, so a reminder appears at most once per month per state.
        String monthMoralQualityNoticeShown = DateUtils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM");
        String monthMoralQualityNoticeToast = CommonPref.instance().getString(ChatConstants.getUserMoralQualityNoticeToastKey(moralQualityState), "");

        isShown = !monthMoralQualityNoticeToast.equals(monthMoralQualityNoticeShown);

        // States 1 to 3 give the middle reminder and state 4 the high one; any other state,
        // including the unset -1, shows nothing and stores no month. For example, state 2 with an
        // older stored month shows the middle reminder and saves the current month, so a second
        // call that month is skipped.
        if (isShown && moralQualityFlag == 0) {
            if (moralQualityState == 1 || moralQualityState == 2 || moralQualityState == 3) {
                onUpateMoralQualityTip(1);
                CommonPref.instance().putString(ChatConstants.getUserMoralQualityNoticeToastKey(moralQualityState), monthMoralQualityNoticeShown);
            } else if (moralQualityState == 4) {
                onUpateMoralQualityTip(2);
                CommonPref.instance().putString(ChatConstants.getUserMoralQualityNoticeToastKey(moralQualityState), monthMoralQualityNoticeShown);
            }
        }
    }

    /**
     * Does nothing when checkActivityValid fails. Both types build a level-2 full-screen tip
     * pointing at the detail URL and record the toast time, as onTypeCViolationNotice does.
     */
    private void onUpateMoralQualityTip(int noticeType) {
        if (checkActivityValid()) {
            if (noticeType == 1) {
                String txt = getString(R.string.str_tip_moral_quality_state_middle);
                int nStart = txt.indexOf("查看详情>>");
                SpannableString spannableString = new SpannableString(txt.toString());
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffffff")),
                    0, nStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#fac200")),
                    nStart + 1, txt.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CommonTipInfo commonTipInfo = new CommonTipInfo();
                commonTipInfo.isFullScreenWeb = true;
                commonTipInfo.txt = spannableString.toString();
                commonTipInfo.url = LinkUriProvider.LINK_CHARACTER_VALUE_URL;
                commonTipInfo.level = 2;
                mCommonTipInfo = commonTipInfo;
                ICoreManager.getCore(IChatEmotionCore.class).updateLastMoralQualityToastTime();
                mTipInfo.setText(spannableString);
                showMoralQualityPreTip();
            } else if (noticeType == 2) {
                // Colours the text in three runs: white up to the sentence marker, red from there
                // to the details marker, and amber from there to the end. Both markers must be
                // present in the string resource.
                String txt = getString(R.string.str_tip_moral_quality_state_high);
                int nStart = txt.indexOf("无法在公屏发言。");
                int nEnd = txt.indexOf("查看详情>>");
                SpannableString spannableString = new SpannableString(txt.toString());
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffffff")),
                    0, nStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff4f4f")),
                    nStart, nEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#fac200")),
                    nEnd, txt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CommonTipInfo commonTipInfo = new CommonTipInfo();
                commonTipInfo.isFullScreenWeb = true;
                commonTipInfo.txt = spannableString.toString();
                commonTipInfo.url = LinkUriProvider.LINK_CHARACTER_VALUE_URL;
                commonTipInfo.level = 2;
                mCommonTipInfo = commonTipInfo;
                ICoreManager.getCore(IChatEmotionCore.class).updateLastMoralQualityToastTime();
                mTipInfo.setText(spannableString);
                showMoralQualityPreTip();
            }
        }
    }
}
