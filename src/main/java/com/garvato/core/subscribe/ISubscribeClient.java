/*
 * Callback interface for subscription events that adds no methods to ICoreClient.
 */
package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

public interface ISubscribeClient extends ICoreClient {

}
