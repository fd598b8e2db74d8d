/*
 * Static registry from a URI to the payload class that handles it. add and remove create each
 * class through its no-argument constructor only to read getUri(), then store or drop the entry
 * under that URI. get is what EntJSONPCoreImpl.forwardJSONP uses to choose the class an incoming
 * body is parsed into.
 */
package com.garvato.core.jsonp;

import com.yy.mobile.util.log.MLog;

import java.util.HashMap;

/**
 * @Description:自定义协议管理映射表
 */
public class EntJSONPProtocolsMapper {

    private final static String TAG = "EntJSONPProtocolsMapper";

    /**
     * One class per URI: adding a second class with the same URI replaces the first.
     */
    private static HashMap<String, Class<? extends IEntJSONPProtocol>> _pm = new HashMap<>();

    static public void add(Class<? extends IEntJSONPProtocol>... value) {
        if (value == null) {
            return;
        }
        for (Class<? extends IEntJSONPProtocol> item : value) {
            try {
                // A class without an accessible no-argument constructor throws here; the error is
                // logged at debug level and the remaining classes are still handled.
                IEntJSONPProtocol instance = item.newInstance();
                if (instance == null) {
                    continue;
                }
                final String uri = instance.getUri();
                MLog.debug(TAG, "add " + item.getName() + ", uri = " + uri);
                _pm.put(uri, item);
            } catch (Exception e) {
                MLog.debug(TAG, e.toString());
            }
        }
    }

    static public void remove(Class<? extends IEntJSONPProtocol>... value) {
        if (value == null) {
            return;
        }
        for (Class<? extends IEntJSONPProtocol> item : value) {
            try {
                IEntJSONPProtocol instance = item.newInstance();
                if (instance == null) {
                    continue;
                }
                final String uri = instance.getUri();
                MLog.debug(TAG, "remove " + item.getName() + ", uri = " + uri);
                // Removal is by URI, so it also drops a different class that was registered under
                // the same URI.
                _pm.remove(uri);
            } catch (Exception e) {
                MLog.debug(TAG, e.toString());
            }
        }
    }

    static public Class<? extends IEntJSONPProtocol> get(String uri) {
        MLog.debug(TAG, "get " + "IEntJSONPProtocol" + " uri = " + uri);
        // Returns null for a URI that was never added.
        return _pm.get(uri);
    }
}
