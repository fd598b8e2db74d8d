package com.yy.mobile.ui.tempbroadcast.core;

import com.garvato.core.IBaseCore;

/**
 * The all-service activity broadcast: received while in a channel and handed to the
 * {@link IAllBroadcastClient}s.
 */
public interface IAllBroadcastCore extends IBaseCore {
}
