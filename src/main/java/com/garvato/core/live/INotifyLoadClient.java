/*
 * Client callback with one method that receives a boolean load flag.
 */
package com.garvato.core.live;

import com.garvato.core.ICoreClient;

public interface INotifyLoadClient extends ICoreClient {
    public void onNotifyLoad( boolean isLoad);
}
