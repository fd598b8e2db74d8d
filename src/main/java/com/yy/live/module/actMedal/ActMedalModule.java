/*
 * Creates an ActMedalController with the module context on init and disposes of it when the module
 * is disposed. Orientation changes are ignored.
 */
package com.yy.live.module.actMedal;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.actmedal.ActMedalController;

/**
 * <p/>
 * 勋章icon入口
 *
 */

public class ActMedalModule extends ELBasicModule {
    private ActMedalController actMedalController;

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        actMedalController = new ActMedalController();
        actMedalController.init(mContext);
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {

    }

    @Override
    public void onDispose() {
        super.onDispose();
        // The null check covers dispose being called without a prior init.
        if (actMedalController != null){
            actMedalController.onDispose();
        }
    }
}
