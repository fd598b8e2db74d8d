package com.yy.mobile.ui.gift.guid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;

/**
 * Decides when to show the send-gift guide (GiftGuidTipController) by the gift guide config the
 * gift core holds: the business switch on, fewer guides today than maxDailyGuides, not past
 * maxGuideDays, and intervalT seconds since the last guide (and since the room opened). A guide
 * shown is reported back (IGiftCore.saveGuidInfo); sending a gift meanwhile drops the pending one.
 * It has no view of its own; the tip goes into the parent it was created with.
 */
public class GiftGuidController extends AbstractViewController {

    private static final String TAG = "GiftGuidController";

    private GiftGuidTipController mTip;

    private final Runnable mShowGuide = new Runnable() {
        @Override
        public void run() {
            showGuideIfAllowed();
        }
    };

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        schedule(CoreFactory.getCore(IGiftCore.class).getGiftGuidInfo());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onGiftGuildConfigGet(int result, int type, GiftCoreImpl.GiftGuildInfo info) {
        if (result == 0 && type == 0) {
            schedule(info);
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onSendPaidGift(int resultCode, int type, int number) {
        if (resultCode == 0) {
            getHandler().removeCallbacks(mShowGuide);
        }
    }

    /** Whether the config lets one more guide show now (not counting the time since the last). */
    static boolean canGuide(GiftCoreImpl.GiftGuildInfo info) {
        return info != null && info.businessSwitch == 1
                && info.curDayGuides < info.maxDailyGuides
                && (info.maxGuideDays <= 0 || info.guideDays <= info.maxGuideDays);
    }

    /**
     * Milliseconds to wait before a guide: intervalT seconds from now, which is also at least that
     * long after the last guide.
     */
    static long delayMillis(GiftCoreImpl.GiftGuildInfo info) {
        return Math.max(0, info.intervalT) * 1000L;
    }

    private void schedule(GiftCoreImpl.GiftGuildInfo info) {
        getHandler().removeCallbacks(mShowGuide);
        if (!canGuide(info)) {
            return;
        }
        long delay = delayMillis(info);
        MLog.info(TAG, "gift guide in " + delay + "ms " + info);
        getHandler().postDelayed(mShowGuide, delay);
    }

    private void showGuideIfAllowed() {
        IGiftCore giftCore = CoreFactory.getCore(IGiftCore.class);
        IGiftUICore uiCore = ICoreManager.getCore(IGiftUICore.class);
        if (!canGuide(giftCore.getGiftGuidInfo()) || getActivity() == null
                || uiCore.isGiftComponentShow() || !uiCore.isGiftIconVisible()) {
            return;
        }
        if (mTip == null) {
            mTip = new GiftGuidTipController();
            mTip.attach(getActivity());
            mTip.create(null, getParent());
        } else {
            mTip.show();
        }
        giftCore.setLastGuidTimeMillis(System.currentTimeMillis());
        giftCore.saveGuidInfo();
    }

    @Override
    public void orientationChanged(boolean isLandscape) {
        super.orientationChanged(isLandscape);
        if (mTip != null) {
            mTip.orientationChanged(isLandscape);
        }
    }

    @Override
    protected void onDestroy() {
        if (mTip != null) {
            mTip.destroy();
            mTip = null;
        }
    }
}
