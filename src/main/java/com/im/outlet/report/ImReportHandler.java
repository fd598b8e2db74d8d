/*
 * Abstract YYHandler on the given Looper; subclasses implement onWriteLog, which is mapped to
 * message 50001.
 */
package com.im.outlet.report;

import android.os.Looper;

import com.yy.mobile.YYHandler;

/**
 * 上报业务层抽象回调 <br>
 * 
 */
public abstract class ImReportHandler extends YYHandler {
    public ImReportHandler(Looper looper) {
        super(looper);
    }
    
    @MessageHandler (message=50001)
    public abstract void onWriteLog(String tag);
}
