/*
 * Tracks which subscribed entries are live and turns each new list into a short coloured tip for
 * the home screen. One shared instance registers with CoreManager, so its @CoreEvent methods
 * receive login, logout, kick-off, list and time-config events. A main-looper handler polls the
 * live push core every TIME_INTERVAL. Each list response is compared with lastListData, and
 * setLiveSpannableBuilder builds the tip, sends it to ILiveClient listeners and hides it again
 * after SHOW_TIME. Logout and kick-off reset the flags, hide the view and stop the polling.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.config.Config;
import com.garvato.core.config.model.LiveNoticeConfig;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeController {
    /**
     * Milliseconds per minute; onGetTimeConfig multiplies the configured minutes by this.
     */
    private static final int TIME_UNIT = 60 * 1000;

    public static int SHOW_TIME = 5000;
    /**
     * Polling delay, two minutes by default. A configured value replaces it, and the delay is read
     * each time the runnable is posted.
     */
    public static int TIME_INTERVAL = 2 * 60 * 1000;
    /**
     * -1 means no interval has been configured yet; requestNoticeData and
     * requestNoticeDataImmediately ask for the config only while it stays -1.
     */
    public static int CONFIG_TIME_INTERVAL = -1;

    private static LiveNoticeController controller = null;
    private SpannableStringBuilder builder;
    /**
     * Red-dot and tips flags, 0 or 1. Each tip build sets both to 1, and logout or kick-off resets
     * them to 0; views read them through the getters.
     */
    private int mShowLiveNoticeRedHot = 0;
    private int mShowLiveNoticeTips = 0;
    /**
     * List from the previous response, used to find which entries went live since then.
     */
    private List<SubscriptionInfo> lastListData = new ArrayList<SubscriptionInfo>();
    private List<SubscriptionInfo> newestLiveList = new ArrayList<SubscriptionInfo>();
    private ForegroundColorSpan numSpan;
    private ForegroundColorSpan txtSpan;
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Polling loop: each run asks for the list and re-posts itself, so it repeats until
     * removeRequest removes it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            MLog.info("LiveNoticeController", "onLivePushList");
            CoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
            mHandler.postDelayed(runnable, TIME_INTERVAL);
        }
    };

    public LiveNoticeController(Activity act) {
        numSpan = new ForegroundColorSpan(act.getResources().getColor(R.color.moment_toast_bg_color));
        txtSpan = new ForegroundColorSpan(act.getResources().getColor(R.color.common_color_11));
        CoreManager.addClient(this);
        if (CoreManager.getAuthCore().isLogined()
                && CoreFactory.getCore(ILivePushCore.class).isDisplayedFirst()) {
            ICoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
        }
    }

    public static View createLiveNoticeView(Activity act) {
        return act != null ? act.getLayoutInflater().inflate(R.layout.fragment_live_right_view, null) : null;
    }

    /**
     * Returns a wrap-content tip view for a RelativeLayout parent, pinned right with a 35dp top
     * and 5dp right margin; a null activity gives null.
     */
    public static TextView createLiveNoticeTips(Activity act) {
        if (act != null) {
            TextView tipsView = (TextView) act.getLayoutInflater().inflate(R.layout.layout_live_notice_tips, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DimenConverter.dip2px(act, 35), DimenConverter.dip2px(act, 5), 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipsView.setLayoutParams(lp);
            return tipsView;
        }
        return null;
    }

    /**
     * Lazily creates the shared instance. The activity is used only on the first call; later calls
     * return the existing controller unchanged.
     */
    public static LiveNoticeController init(Activity act) {
        if (controller == null) {
            controller = new LiveNoticeController(act);
        }
        return controller;
    }

    public static void showLiveNoticeList(FragmentActivity act) {
        LiveNoticeFragment.attachToActivity(act);
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50010", "0001");
    }

    /**
     * Returns null until init has run.
     */
    public static LiveNoticeController getInstance() {
        return controller;
    }

    public SpannableStringBuilder getNeedShowString() {
        return builder;
    }

    public int getLiveNoticeRedHotState() {
        return mShowLiveNoticeRedHot;
    }

    public void setLiveNoticeRedHotstate(int state) {
        mShowLiveNoticeRedHot = state;
    }

    public int getLiveNoticeTips() {
        return mShowLiveNoticeTips;
    }

    public void setLiveNoticeTips(int state) {
        mShowLiveNoticeTips = state;
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // Requests the list only while the subscribe core reports the tips state unset.
        // setLiveSpannableBuilder sets that state to true, so once a tip has been built, a login
        // no longer triggers a request here.
        if (!CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorLivingTipsShowState()) {
            CoreManager.getCore(ILivePushCore.class).onLivePushList(CoreFactory.getCore(IAuthCore.class).getUserId(), 0, 0);
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        mShowLiveNoticeRedHot = 0;
        mShowLiveNoticeTips = 0;
        notifyHideUi();
        lastListData.clear();
        // Setting the first-display flag back to true makes the next non-empty response build a
        // count summary instead of a new-entry tip.
        CoreFactory.getCore(ILivePushCore.class).setDisplayStateFirst(true);
        removeRequest();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        mShowLiveNoticeRedHot = 0;
        mShowLiveNoticeTips = 0;
        notifyHideUi();
        lastListData.clear();
        CoreFactory.getCore(ILivePushCore.class).setDisplayStateFirst(true);
        removeRequest();
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onQueryLivePushList(int result, int pageNo, int endFlag, int size, List<SubscriptionInfo> list, long uid) {
        MLog.info(this, "onQueryLivePushList");
        boolean hasData = true;
        if (uid == CoreManager.getAuthCore().getUserId() && list.size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }

        if (!hasData) {
            CoreFactory.getCore(ILivePushCore.class).setDisplayStateFirst(false);
            if (lastListData.size() > 0) {
                lastListData.clear();
            }
        } else if (CoreFactory.getCore(ILivePushCore.class).isDisplayedFirst()) {
            lastListData.clear();
            lastListData.addAll(list);
            setLiveSpannableBuilder("你关注的主播", String.valueOf(list.size()), "个正在直播");
            CoreFactory.getCore(ILivePushCore.class).setDisplayStateFirst(false);
        } else {
            if (newestLiveList == null) {
                newestLiveList = new ArrayList<SubscriptionInfo>();
            }
            newestLiveList.clear();
            newestLiveList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                for (SubscriptionInfo info : lastListData) {
                    if (list.get(i).equals(info)) {
                        // Each match removes one element equal to info, compared by equals.
                        newestLiveList.remove(info);
                    }
                }
            }
            if (newestLiveList.size() > 0) {
                setLiveSpannableBuilder("你关注的", newestLiveList.get(0).getName(), "正在开播");
            }

            // History is replaced with the full new list whether or not a tip was built.
            if (lastListData.size() > 0) {
                lastListData.clear();
            }
            lastListData.addAll(list);
        }
    }

    /**
     * Sets both flags and records the tips state as shown. It then colours the whole text with
     * txtSpan and the middle part with numSpan. With first of length 6 and num "3", numSpan covers
     * 6 to 7.
     */
    private void setLiveSpannableBuilder(String first, String num, String second) {
        setLiveNoticeRedHotstate(1);
        setLiveNoticeTips(1);
        CoreFactory.getCore(ISubscribeCore.class).updateBookAnchorLivingTipsShowState(true);
        builder = new SpannableStringBuilder(first + num + second);
        try {
            builder.setSpan(txtSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(numSpan, first.length(), first.length() + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tip is broadcast only if both spans were applied; an exception is logged and
            // nothing is sent.
            notifyUIChannge();
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Sends the new text to ILiveClient listeners and schedules the tips to hide SHOW_TIME ms (5
     * s) later. Each call posts its own hide runnable.
     */
    private void notifyUIChannge() {
        CoreManager.notifyClients(ILiveClient.class, "updateLiveNoticeView", builder);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CoreManager.notifyClients(ILiveClient.class, "hideLiveNoticeViewTips");
            }
        }, SHOW_TIME);
    }

    private void notifyHideUi() {
        CoreManager.notifyClients(ILiveClient.class, "hideLiveNoticeView");
    }

    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onGetTimeConfig(Config config) {
        MLog.info(this, "onGetTimeConfig");
        if (config != null && (config instanceof LiveNoticeConfig)) {
            LiveNoticeConfig mLiveNoticeConfig = (LiveNoticeConfig)config;
            LiveNoticeConfig.Data mData = mLiveNoticeConfig.getData();
            // key1 holds minutes, so "3" gives 3 * 60000 = 180000 ms. A non-numeric value makes
            // parseInt throw NumberFormatException, which is not caught here. Storing the result
            // in CONFIG_TIME_INTERVAL stops further config requests.
            if (mData != null && !FP.empty(mData.key1)) {
                MLog.info(this, "onGetTimeConfig config = " + mData.toString());
                TIME_INTERVAL = Integer.parseInt(mData.key1) * TIME_UNIT;
                CONFIG_TIME_INTERVAL = TIME_INTERVAL;
            }
        }
    }

    /**
     * Removing the runnable first keeps a single pending poll; the first request comes only after
     * a full interval.
     */
    public void requestLiveNotice() {
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, TIME_INTERVAL);
    }

    public void requestNoticeData() {
        if (CONFIG_TIME_INTERVAL == -1) {
            CoreManager.getCore(ILivePushCore.class).getTimeConfig();
        }

        requestLiveNotice();
    }

    public void requestNoticeDataImmediately() {
        if (CONFIG_TIME_INTERVAL == -1) {
            CoreManager.getCore(ILivePushCore.class).getTimeConfig();
        }

        // Works like requestLiveNotice, except the first request runs as soon as the handler
        // reaches it; later ones follow every TIME_INTERVAL.
        mHandler.removeCallbacks(runnable);
        mHandler.post(runnable);
    }

    public void removeRequest() {
        mHandler.removeCallbacks(runnable);
    }
}
