/*
 * Adapts network events to a four-value UICallback4. No connection reports -1000 and a request
 * error reports -1001, each with four nulls. The base handlData forwards the server code with four
 * nulls, so a subclass must override it to deliver decoded data.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback4;
import com.duowan.lolbox.net.Request;

/**
 * 把网络请求的结果转给UICallback4
 */
class UIRequstListenser4 extends BaseUIRequstListener {
    private UICallback4 callback;
    public UIRequstListenser4(UICallback4 callback) {
        this.callback = callback;
    }

    @Override
    public void notNetConnection(Request request) {
        if (callback != null) {
            callback.onResponse(-1000, null, null, null, null);
        }
    }

    @Override
    public void error(Request request) {
        if (callback != null) {
            callback.onResponse(-1001, null, null, null, null);
        }
    }

    @Override
    public void handlData(int code, UniPacket response) {
        if (callback != null) {
            callback.onResponse(code, null, null, null, null);
        }
    }



}
