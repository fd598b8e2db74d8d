/*
 * Adapts network events to a UISimpleCallback that receives only a code. It sends -1000 when there
 * is no connection, -1001 on a request error, and otherwise the server's code unchanged. Calls
 * whose reply carries no payload pass it straight to postData.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.Request;

/**
 * 把网络请求的结果码转给UISimpleCallback
 */
class UISimpleRequstListenser extends BaseUIRequstListener {
    private UISimpleCallback callback;
    public UISimpleRequstListenser(UISimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handlData(int code, UniPacket response) {
        if (callback != null) {
            // The response packet is ignored; only the code reaches the callback.
            callback.onResponse(code);
        }
    }

    @Override
    public void notNetConnection(Request request) {
        if (callback != null) {
            callback.onResponse(-1000);
        }
    }

    @Override
    public void error(Request request) {
        if (callback != null) {
            callback.onResponse(-1001);
        }
    }
}
