/*
 * Adapts network events to a two-value UICallback2. No connection reports -1000 and a request
 * error reports -1001, both with two nulls. handlData forwards the code with two nulls, which
 * overriding listeners reach through super on failure.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.net.Request;

/**
 * 把网络请求的结果转给UICallback2
 */
class UIRequstListenser2<T1, T2> extends BaseUIRequstListener {
    /**
     * The callback is stored raw; T1 and T2 are not used to type it.
     */
    private UICallback2 callback;
    public UIRequstListenser2(UICallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void notNetConnection(Request request) {
        if (callback != null) {
            callback.onResponse(-1000, null, null);
        }
    }

    @Override
    public void error(Request request) {
        if (callback != null) {
            callback.onResponse(-1001, null, null);
        }
    }

    @Override
    public void handlData(int code, UniPacket response) {
        if (callback != null) {
            callback.onResponse(code, null, null);
        }
    }


}
