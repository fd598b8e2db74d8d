/*
 * Shows the anchor info card when the core event onShowCard arrives for IAnchorInfoCardClient. A
 * popup component is built from the uid, orientation flag and icon URL and shown through the
 * component's fragment manager. init only keeps the module's first view, and orientation and
 * dispose add nothing beyond the base class.
 */
package com.yy.live.module.anchorInfoCard;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardClient;
import com.garvato.core.CoreEvent;

/**
 * <p>名字与头像点击显示主播信息卡
 */

public class AnchorInfoCardModule extends ELBasicModule {

    private boolean mIsLandscape;
    private ViewGroup topView;
    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        super.init(modudleContext, extend);
        topView = modudleContext.getView(0);
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {

    }

    @Override
    public void onDispose() {
        super.onDispose();
    }

    @CoreEvent(coreClientClass = IAnchorInfoCardClient.class)
    public void onShowCard(long uid, boolean islandscape, String iconUrl) {
        // The card is skipped when there is no component, when its activity is not valid, or when
        // it has no fragment manager to show the popup through.
        if(mComponent == null || !mComponent.checkActivityValid() || mComponent.getFragmentManager() == null) {
            return;
        }
        AnchorInfoCardPopupComponent anchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(uid, islandscape, iconUrl);
        // The popup is shown under a fixed tag in the component's fragment manager.
        anchorInfoCardPopupComponent.show(mComponent.getFragmentManager(), "ANCHORINFOCARD_COMPENENT");
    }
}
