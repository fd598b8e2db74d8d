/*
 * Receives a request's outcome: parsed data flagged as cached or fresh, failure or lack of
 * network, completion, and a recycle query.
 */
package com.duowan.lolbox.net;

public interface IRequstListenser {
    void handleData(Request request, Object dataObjects, boolean isCache);
    void error(Request request);
    void notNetConnection(Request request);
    void finish(Request request);
    
    /**
     * 此Request是否需要回收
     */
    boolean isRecycle();
}
