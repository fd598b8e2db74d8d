/*
 * Turns requests to show an anchor card or a person card into notifications sent through
 * ICoreManager to IAnchorInfoCardClient listeners. All three show methods share one timestamp, so
 * they are throttled together: any request within 500 ms of the last accepted one is dropped,
 * whatever its kind. The instance registers itself with ICoreManager when constructed and has an
 * empty IEntClient event handler.
 */
package com.yy.mobile.ui.anchorInfoCard.uicore;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class AnchorInfoCardCoreImpl extends AbstractBaseCore implements IAnchorInfoCardCore {
    // time of the last accepted request; requests within 500 ms of it are ignored
    private long interval = 0L;

    public AnchorInfoCardCoreImpl() {
        ICoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(final IEntProtocol protocol) {
    }

    @Override
    public void showCard(final long uid, final boolean islandscape, final String iconUrl) {
        long nowTime = System.currentTimeMillis();
        // The test is strict: if the last request was accepted at 1000, a call at 1500 is dropped
        // and one at 1501 passes. The starting value 0 lets the first call through.
        if (nowTime - interval > 500) {
            interval = nowTime;
            ICoreManager.notifyClients(IAnchorInfoCardClient.class, "onShowCard", uid, islandscape, iconUrl);
        }
    }

    @Override
    public void showCard(long uid, String iconUrl, boolean hasDimBehind) {
        long nowTime = System.currentTimeMillis();
        // Because the timestamp is shared, a showPersonCard call just before this one suppresses
        // it.
        if (nowTime - interval > 500) {
            interval = nowTime;
            ICoreManager.notifyClients(IAnchorInfoCardClient.class, "onShowAnchorCardDimBehind", uid, iconUrl, hasDimBehind);
        }
    }

    @Override
    public void showPersonCard(final long uid) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - interval > 500) {
            interval = nowTime;
            ICoreManager.notifyClients(IAnchorInfoCardClient.class, "onShowPersonCard", uid);
        }
    }

}
