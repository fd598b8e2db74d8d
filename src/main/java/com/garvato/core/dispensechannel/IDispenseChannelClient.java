/*
 * Callback for channel search results, called through notifyClients by method name.
 */
package com.garvato.core.dispensechannel;

import com.garvato.core.ICoreClient;

import java.util.Map;

public interface IDispenseChannelClient extends ICoreClient {

    /**
     * This string must stay equal to the method name below, because notifyClients is given the
     * name rather than a reference.
     */
    public static final String METHOD_ON_REQUEST_CHANNELTYPE="onRequestChannelType";
    void onRequestChannelType(String topCid,
                              String subCid,
                              String re_topCid,
                              String re_subCid,
                              int type,
                              long uid,
                              Map<String, String> mData);
}
