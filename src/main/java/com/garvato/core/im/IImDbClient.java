/*
 * Marker interface that adds no methods to ICoreClient.
 */
package com.garvato.core.im;

import com.garvato.core.ICoreClient;

public interface IImDbClient extends ICoreClient {
}
