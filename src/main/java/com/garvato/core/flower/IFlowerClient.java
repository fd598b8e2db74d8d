/*
 * Declares the flower client type; it adds no members to ICoreClient.
 */
package com.garvato.core.flower;

import com.garvato.core.ICoreClient;

public interface IFlowerClient extends ICoreClient {

}
