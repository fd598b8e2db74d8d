/*
 * Drops the phone type back to 0 whenever hardware decoding is reported off while the type is 1 or
 * 2. The constructor registers this instance as a core client and then replays the media core's
 * current hardware-decode state through onHardwareDecodeChanged, so the rule applies at startup as
 * well as on later IMediaClient events.
 */
package com.garvato.core.phonetype;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.utils.IHandlerCore;

/**
 * 设备处理器
 * <p/>
 * 1.控制高清低清切换
 *
 */
public class PhoneTypeCoreImpl extends AbstractBaseCore implements PhoneTypeCore {

    public PhoneTypeCoreImpl() {
        MLog.debug(this, "PhoneTypeCoreImpl init");
        // Registration comes before the replay so later hardware-decode events also reach this
        // instance.
        ICoreManager.addClient(this);
        onHardwareDecodeChanged(ICoreManager.getMediaCore().isHardwareDecode());
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onHardwareDecodeChanged(boolean isHardwareEnable) {
        MLog.debug(this, "setHardwareDecode?" + isHardwareEnable);

        // Only types 1 and 2 are downgraded; a type already at 0 is left alone and clients are not
        // notified.
        if (BasicConfig.getInstance().phoneType == 2
                || BasicConfig.getInstance().phoneType == 1) {
            if (!isHardwareEnable) { // 硬解开关为关闭时，切换为普通流
                BasicConfig.getInstance().phoneType = 0;
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(
                        INotifyClient.class, "onPhoneTypeChange");
                // A defaultPhoneType of -1 is kept as it is; any other value is overwritten with
                // the new value 0.
                if (BasicConfig.getInstance().defaultPhoneType != -1) {
                    BasicConfig.getInstance().defaultPhoneType = BasicConfig
                        .getInstance().phoneType;
                }
            }
        }
    }
}
