package com.garvato.core.utils;

import com.garvato.core.IBaseCore;

/**
 * Watches the device's network and tells IConnectivityClient clients when it changes.
 */
public interface IConnectivityCore extends IBaseCore {

    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile
    }
}
