package com.yy.mobile.ui.commontip.core;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;

/**
 * Listens to the tips broadcast to the room and keeps the last one.
 */
public class CommonTipCoreImpl extends AbstractBaseCore implements ICommonTipCore {
    private CommonTipInfo mCacheCommonTipInfo;

    public CommonTipCoreImpl() {
        ICoreManagerBase.addClient(this);
    }

    @CoreEvent(coreClientClass = ICommonTipClient.class)
    public void onCommonTipBroadcast(CommonTipInfo info) {
        mCacheCommonTipInfo = info;
    }

    @Override
    public CommonTipInfo getCacheCommonTipInfo() {
        return mCacheCommonTipInfo;
    }
}
