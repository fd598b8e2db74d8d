/*
 * Abstract receiver for the mphone photo list reply. A subclass implements
 * onGetMphonePhotoListRes, which receives a map from Long ids to ImMphonePhotoUrls, and the Looper
 * goes to the YYHandler base.
 */
package com.im.outlet.appchannel;

import android.os.Looper;

import com.im.protocol.base.ImAppChannelProtocol;
import com.yy.mobile.YYHandler;

import java.util.Map;

public abstract class ImAppChannelHandler extends YYHandler {

    public ImAppChannelHandler(Looper looper) {
        super(looper);
    }

    @MessageHandler(message = 45001)
    public abstract void onGetMphonePhotoListRes(Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> result);
}
