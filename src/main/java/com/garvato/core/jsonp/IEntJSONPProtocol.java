/*
 * Payload type whose URI keys its registration and fills outgoing JSONP headers.
 */
package com.garvato.core.jsonp;

/**
 * @Description:jsonp uri的协议解释
 */
public interface IEntJSONPProtocol {
    String getUri();
}
