package com.garvato.core.jsonp;

import com.garvato.core.IBaseCore;

/**
 * @Description:jsonp协议
 */
public interface IEntJSONPCore extends IBaseCore {

    /**
     * @param protocol：jsonP 协议解释器
     * @Description:请求json协议
     */
    void sendJSONP(IEntJSONPProtocol protocol);

    /**
     * @param protocol：jsonP 协议解释器
     * @Description:接收回复json协议
     */
    void forwardJSONP(ISupportJSONPProtocol protocol);

}
