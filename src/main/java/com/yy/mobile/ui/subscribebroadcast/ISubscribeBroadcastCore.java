/*
 * Core contract: request subscribe feedback for a streamer and clear recorded state.
 */
package com.yy.mobile.ui.subscribebroadcast;

import com.garvato.core.IBaseCore;

public interface ISubscribeBroadcastCore extends IBaseCore {

    void subscribeSuccessFeedBack(final String reqUid);

    void clear();
}
