/*
 * Marker client type for the subscribe-broadcast feature.
 */
package com.yy.mobile.ui.subscribebroadcast;

import com.garvato.core.ICoreClient;

public interface ISubscribeBroadcastClient extends ICoreClient {
}
