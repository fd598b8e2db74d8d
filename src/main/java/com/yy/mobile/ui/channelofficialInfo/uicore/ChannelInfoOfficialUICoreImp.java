/*
 * Keeps one channel info dialog open at a time with a boolean flag. startChannelInfoComponent
 * checks and sets the flag before showing the dialog, and clear resets it. The class also holds a
 * logo drawable that callers set and read back.
 */
package com.yy.mobile.ui.channelofficialInfo.uicore;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.channelofficialInfo.ChannelInfoComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class ChannelInfoOfficialUICoreImp extends AbstractBaseCore implements IChannelInfoOfficialUICore {
    /**
     * Becomes true once the component is requested and stays true until clear() or
     * setChannelInfoState(false), so later start calls do nothing.
     */
    private boolean isChannelInfoStatus;
    private Drawable mLogo = null;

    public void setChannelInfoState(boolean isChannelInfoStatus) {
        this.isChannelInfoStatus = isChannelInfoStatus;
    }

    public boolean getChannelInfoState() {
        return isChannelInfoStatus;
    }

    public void startChannelInfoComponent(FragmentManager fragmentManager) {
        ChannelInfoComponent channelInfoComponent = new ChannelInfoComponent();
        // The flag is read and written through the IChannelInfoOfficialUICore that ICoreManager
        // returns, not through this instance's field directly.
        if (!ICoreManager.getCore(IChannelInfoOfficialUICore.class).getChannelInfoState()
                && null != channelInfoComponent
                && !channelInfoComponent.isAdded()) {
            // The flag is set before the show attempt, so it stays true even if show throws and
            // the exception is only logged.
            ICoreManager.getCore(IChannelInfoOfficialUICore.class).setChannelInfoState(true);
            try {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51019", "0001");
                channelInfoComponent.show(fragmentManager, ChannelInfoComponent.TAG);
            } catch (IllegalStateException e) {
                MLog.error("ChannelInfoComponent", "ChannelInfoComponent IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error("ChannelInfoComponent", "ChannelInfoComponent Exception " + e);
            }
        }
    }

    /**
     * Resets only the shown flag; the stored logo is kept.
     */
    public void clear() {
        isChannelInfoStatus = false;
    }

    public Drawable getOfficialProgramLogo() {
        return mLogo;
    }

    public void setOfficialProgramLogo(Drawable logo) {
        this.mLogo = logo;
    }
}
