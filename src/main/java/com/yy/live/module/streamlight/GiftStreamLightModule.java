/*
 * This module mounts the gift stream-light fragment into the module's first view, cast to
 * RelativeLayout, using that view's id as the container. Before loading, it switches on recording
 * of small gifts in the gift core's container. The fragment receives an environment value of 0 and
 * the landscape-activity flag from PublicApiManager as arguments, under the tag "stream".
 */
package com.yy.live.module.streamlight;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.publicapi.PublicApiManager;
import com.yy.mobile.ui.streamlight.StreamLightComponent;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.IGiftCore;

public class GiftStreamLightModule extends ELBasicModule {
    RelativeLayout viewGroup;

    public GiftStreamLightModule() {
    }

    @Override
    public void init(ELModudleContext context, String name) {
        super.init(context, name);
        MLog.debug(this, "GiftMode init");
        // The cast throws if view 0 is not a RelativeLayout.
        viewGroup = (RelativeLayout) context.getView(0);
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().setSmallGiftsNeedRecord(true);
        Bundle bd = new Bundle();
        bd.putInt("env_key", 0);
        //横屏模式下是否开启了活动
        bd.putBoolean("hasActivity_key", PublicApiManager.hasActivity);
        //添加流光布局
        ViewUtils.loadFragment(mContext, viewGroup.getId(), mComponent.getChildFragmentManager(), bd, StreamLightComponent.class, "stream");
    }

    @Override
    public void onOrientationChanges(boolean bIsLandscape) {
    }
}
