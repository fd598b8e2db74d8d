/*
 * Callbacks EntCoreImpl fires for V2-mapped service data and channel-state changes.
 */
package com.garvato.core.ent;

import com.garvato.core.ICoreClient;

public interface ISvcDataClient extends ICoreClient {
    void onSvcDataNotify(int svcType, byte[] body);
    void onSvcChannelState(int state);
}
