/*
 * Client interface for gift events; it declares no methods of its own.
 */
package com.garvato.core.gift;

import com.garvato.core.ICoreClient;

public interface IGiftClient extends ICoreClient {
}
