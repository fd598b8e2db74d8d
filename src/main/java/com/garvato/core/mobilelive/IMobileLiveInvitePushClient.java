/*
 * Declares an empty callback type extending ICoreClient with no methods of its own.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

public interface IMobileLiveInvitePushClient extends ICoreClient {

}
