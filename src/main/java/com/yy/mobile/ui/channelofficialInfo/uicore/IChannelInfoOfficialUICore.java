/*
 * Defines the channel info core: a shown-state flag, a call that opens the channel info component,
 * a reset, and a get/set pair for a logo drawable.
 */
package com.yy.mobile.ui.channelofficialInfo.uicore;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;

import com.garvato.core.IBaseCore;

public interface IChannelInfoOfficialUICore extends IBaseCore {

    public void setChannelInfoState(boolean isChannelInfoStatus);

    public boolean getChannelInfoState();

    public void startChannelInfoComponent(FragmentManager fragmentManager);

    void clear();

    /**
     * Returns the cached official program logo.
     */
    public Drawable getOfficialProgramLogo();

    public void setOfficialProgramLogo(Drawable mLogo);
}
