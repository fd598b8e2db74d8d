/*
 * Listener type with no declared methods; AnchorTagImpl notifies it through method-name strings.
 */
package com.garvato.core.anchortag;

import com.garvato.core.ICoreClient;

public interface IAnchorTagClient extends ICoreClient {
}
