package com.im.outlet.sysmsg;

import android.os.Looper;

import com.yy.mobile.YYHandler;

public abstract class ImSysMsgHandler extends YYHandler {
    /**
     * Callbacks are delivered on the given looper's thread.
     */
    public ImSysMsgHandler(Looper looper) {
        super(looper);
    }

    /**
     * V2版本的系统消息接收<br>
     * 
     * <p>V2版本的系统消息接收</p>
     * 
     * @param msgID  消息ID
     * @param msgType  消息类型
     * @param closeType  关闭类型
     * @param showType  显示类型
     * @param content  内容
     */
    @MessageHandler(message = 44001)
    public abstract void onRecvSysMsgV2(int msgID, int msgType, int closeType, int showType, String content);
}
