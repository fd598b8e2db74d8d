/*
 * Hosts the big-gift effect in a live-room module. init casts the module context's first view to a
 * RelativeLayout and hands it, with the context, to a new BigGiftEffectController. Orientation,
 * pause, resume and dispose calls are then forwarded to that controller, each behind a null check
 * so calls made before init do nothing.
 */
package com.yy.live.module.BigGiftEffectModule;

import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.gift.BigGiftEffectController;
import com.yy.mobile.util.log.MLog;

/**
 * 大礼物特效
 */

public class BigGiftEffectModule extends ELBasicModule {

    RelativeLayout viewGroup;
    BigGiftEffectController bigGiftEffectController;

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        MLog.debug(this, "[wwd 大礼物特效模板]");
        // The cast assumes view 0 of the module context is a RelativeLayout; any other view type
        // fails here with a ClassCastException.
        viewGroup = (RelativeLayout) (modudleContext.getView(0));
        bigGiftEffectController = new BigGiftEffectController();
        bigGiftEffectController.setViewInfo(mContext, viewGroup);
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {
        if (null != bigGiftEffectController) {
            bigGiftEffectController.onOrientationChanges(isLandscape);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (null != bigGiftEffectController) {
            bigGiftEffectController.deInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bigGiftEffectController) {
            bigGiftEffectController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bigGiftEffectController) {
            bigGiftEffectController.onResume();
        }
    }
}
