/*
 * Contract for querying authV info of singers, either checked against a local cache first or sent
 * straight to the server, with extendinfo carried on the request.
 */
package com.garvato.core.authv;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

/**
 * 大V下行协议.
 */
public interface IAuthVCore extends IBaseCore {

    void querySingerAuthVInfo(List<Uint32> uid, Map<String, String> extendinfo);

    void querySingerAuthVInfo(long uid, Map<String, String> extendinfo);

    /**
     * 直接从服务器查询大V认证信息，而不从cache查询和缓存大V认证信息
     */
    void querySingerAuthVFromServer(long uid, Map<String, String> extendinfo);
}
