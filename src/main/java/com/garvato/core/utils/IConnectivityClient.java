/*
 * Listener callback for a connectivity change, given the old and new state.
 */
package com.garvato.core.utils;

import com.garvato.core.ICoreClient;

public interface IConnectivityClient extends ICoreClient {
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState);
}
