/*
 * Marker client interface for advertisement callbacks, adding nothing to ICoreClient.
 */
package com.garvato.core.advertisement;

import com.garvato.core.ICoreClient;

public interface IAdvertisementClient extends ICoreClient {
}
