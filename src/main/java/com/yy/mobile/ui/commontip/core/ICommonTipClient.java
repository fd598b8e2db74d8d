package com.yy.mobile.ui.commontip.core;

import com.garvato.core.ICoreClient;

/**
 * Clients of the common tips: a tip broadcast to the room, and a tip shown asking the other tips
 * to hide.
 */
public interface ICommonTipClient extends ICoreClient {
    void onCommonTipBroadcast(CommonTipInfo info);

    void onHideOtherTips(String curTips);
}
