package com.garvato.core.im;

import com.garvato.core.ICoreClient;

/**
 * Marker interface for friend callbacks; it declares no methods.
 */
public interface IImFriendClient extends ICoreClient {
}
