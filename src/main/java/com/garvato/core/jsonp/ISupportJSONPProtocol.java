/*
 * Wire packet that carries JSON as separate header and body strings, set before sending and read
 * after receiving.
 */
package com.garvato.core.jsonp;

import com.garvato.core.ent.protos.IEntProtocol;

/**
 * @Description:支持jsonp协议
 */
public interface ISupportJSONPProtocol extends IEntProtocol{

    String getJSONHeader();
    String getJSONBody();
    void setJSONHeader(String jsonHeader);
    void setJSONBody(String jsonBody);
}
