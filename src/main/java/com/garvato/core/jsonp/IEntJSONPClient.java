/*
 * Listener callbacks for incoming JSONP payloads; forwardJSONP invokes onReceiveJSONP by its
 * method name.
 */
package com.garvato.core.jsonp;

import com.garvato.core.ICoreClient;

import java.util.Map;

/**
 * @Description:Jsonp协议回调
 */
public interface IEntJSONPClient extends ICoreClient {

    void onReceiveJSONP(IEntJSONPProtocol protocol);

    void onReceiveJSONPFromUri(Map mData, String uri);
}
