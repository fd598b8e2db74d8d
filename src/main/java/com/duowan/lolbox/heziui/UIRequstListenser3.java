/*
 * Adapts network events to a three-value UICallback3. No connection gives -1000 and a request
 * error gives -1001, each with three nulls. handlData passes the code with three nulls and is the
 * failure path for overriding listeners.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.net.Request;

/**
 * 把网络请求的结果转给UICallback3
 */
class UIRequstListenser3<T1, T2, T3> extends BaseUIRequstListener {
    /**
     * The callback is stored raw; the type parameters T1 to T3 do not constrain it.
     */
    private UICallback3 callback;
    public UIRequstListenser3(UICallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void notNetConnection(Request request) {
        if (callback != null) {
            callback.onResponse(-1000, null, null, null);
        }
    }

    @Override
    public void error(Request request) {
        if (callback != null) {
            callback.onResponse(-1001, null, null, null);
        }
    }

    @Override
    public void handlData(int code, UniPacket response) {
        if (callback != null) {
            callback.onResponse(code, null, null, null);
        }
    }



}
