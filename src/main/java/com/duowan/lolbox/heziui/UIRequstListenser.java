/*
 * Adapts network events to a one-value UICallback. No connection reports -1000, a request error
 * reports -1001, and handlData forwards the server code with a null value. Request methods
 * subclass it anonymously, decode in handlData on success and call super otherwise.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.net.Request;

/**
 * 把网络请求的结果转给UICallback
 */
class UIRequstListenser<T> extends BaseUIRequstListener {
    /**
     * The callback is stored raw, so the value's type is not checked at compile time.
     */
    private UICallback callback;

    public UIRequstListenser(UICallback callback) {
        this.callback = callback;
    }
    @Override
    public void notNetConnection(Request request) {
        if (callback != null) {
            callback.onResponse(-1000, null);
        }
    }

    @Override
    public void error(Request request) {
        if (callback != null) {
            callback.onResponse(-1001, null);
        }
    }

    @Override
    public void handlData(int code, UniPacket response) {
        if (callback != null) {
            callback.onResponse(code, null);
        }
    }


}
