/*
 * Keeps the second video's orientation, layout params and uid/name visibility for the channel.
 * Each setter stores its values and then notifies ISecondVideoInfoClient views with them. Getters
 * return the stored values, and leaving a channel restores the defaults.
 */
package com.yy.mobile.ui.programinfo.uicore;

import android.widget.RelativeLayout;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;

public class SecondVideoInfoCoreImpl extends AbstractBaseCore implements ISecondVideoInfoCore{

    private boolean isLandscape = false;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean secondVideoUidNameShow = true;
    @Override
    public void setSecondVideoMeasureUILocation(boolean isLandscape, RelativeLayout.LayoutParams layoutParams) {
        this.isLandscape = isLandscape;
        this.layoutParams = layoutParams;
        // The fields are written before notifying, so a client that calls back into isLandscape or
        // getLayoutParams gets the new values.
        notifyClients(ISecondVideoInfoClient.class, "onSetSecondVideoMeasureUILocation",isLandscape,layoutParams);
    }

    @Override
    public void setSecondVideoUidNameShow(boolean isShow) {
        this.secondVideoUidNameShow = isShow;
        notifyClients(ISecondVideoInfoClient.class, "onSetSecondVideoUidNameShow",secondVideoUidNameShow);
    }

    @Override
    public boolean isSecondVideoUidNameShow() {
        return secondVideoUidNameShow;
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo currentInfo) {
        isLandscape = false;
        layoutParams = null;
        secondVideoUidNameShow = true;
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
