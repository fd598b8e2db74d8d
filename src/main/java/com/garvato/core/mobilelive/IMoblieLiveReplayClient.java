/*
 * Declares an empty callback type extending ICoreClient, separate from IMobileLiveReplayClient,
 * which declares the replay callbacks.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

public interface IMoblieLiveReplayClient extends ICoreClient {

}
