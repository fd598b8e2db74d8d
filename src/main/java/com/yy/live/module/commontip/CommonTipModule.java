/*
 * Builds a CommonTipController on the first view of the module context when the module is
 * initialised, then rebroadcasts any cached tip info to ICommonTipClient listeners through
 * "onCommonTipBroadcast". Disposal destroys the controller, and orientation changes are forwarded
 * to it.
 */
package com.yy.live.module.commontip;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.commontip.CommonTipController;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.commontip.core.ICommonTipClient;
import com.yy.mobile.ui.commontip.core.ICommonTipCore;
import com.garvato.core.ICoreManager;

public class CommonTipModule extends ELBasicModule {
    private CommonTipController commonTipController;

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        ViewGroup parentView = modudleContext.getView(0);
        // The controller is attached to the same context it is built with, and its view is created
        // inside the parent view with a null first argument.
        commonTipController = new CommonTipController(mContext);
        commonTipController.attach(mContext);
        commonTipController.create(null, parentView);

        // A tip cached by the core is replayed so clients still get a tip that was cached before
        // this module started; when the cache is empty nothing is sent.
        CommonTipInfo commonTipInfo = ICoreManager.getCore(ICommonTipCore.class).getCacheCommonTipInfo();
        if (commonTipInfo != null) {
            notifyClients(ICommonTipClient.class, "onCommonTipBroadcast", commonTipInfo);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // The controller is assigned only in init, so these checks keep dispose and orientation
        // calls from failing if init never ran.
        if(commonTipController != null) {
            commonTipController.destroy();
        }
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {
        if (commonTipController != null) {
            commonTipController.orientationChanged(isLandscape);
        }
    }
}
