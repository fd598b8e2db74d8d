/*
 * Wires the diamond broadcast view controller into the module lifecycle. init builds the
 * controller over the module's first view, and orientation, pause and dispose calls are forwarded
 * to it when it exists.
 */
package com.yy.live.module.DiamondBroadcastModule.ui;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.fullservicebroadcast.DiamondBroadcastViewController;
import com.yy.mobile.util.pref.CommonPref;

public class FullSeviceBoradCastModule extends ELBasicModule {
    DiamondBroadcastViewController diamondBroadcastViewController;

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        ViewGroup viewGroup = modudleContext.getView(0);
        // A single space is stored under the "openShow" key each time init runs, before the
        // controller exists.
        CommonPref.instance().put("openShow", " ");
        // The null check keeps a repeated init from creating a second controller over the same
        // view group.
        if (diamondBroadcastViewController == null) {
            diamondBroadcastViewController = new DiamondBroadcastViewController(mContext, viewGroup);
        }
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {
        if (null != diamondBroadcastViewController) {
            diamondBroadcastViewController.onOrientationChanges(isLandscape);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (diamondBroadcastViewController != null) {
            diamondBroadcastViewController.onPause();
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (diamondBroadcastViewController != null) {
            // Dispose maps to the controller's onDestory, after the base class has disposed.
            diamondBroadcastViewController.onDestory();
        }
    }
}
