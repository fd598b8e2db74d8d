/*
 * Sends the current user id and a dev/test environment flag to the background download process as
 * a TRANSMIT_BASE_INFO message. The constructor registers with CoreManager for auth events and
 * snapshots the user id. A resend happens each time a login, logout or kick-off changes that id,
 * and when BackGroundDataCollecter calls transmitDataToBgProcess.
 */
package com.garvato.core.dynamicload.datacollecter;

import android.os.Bundle;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadServiceWrapper;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.auth.IAuthClient;

/**
 * Description: 后台进程下载必要参数传递器  <br/>
 */
public class ParameterTrasmiter {

    /**
     * Last known user id, which is 0 after logout or kick-off, and is what gets sent.
     */
    private long mUid;

    public ParameterTrasmiter() {
        CoreManager.addClient(this);
        mUid = CoreManager.getAuthCore().getUserId();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // Resends only when the logged-in id differs from the one already known.
        if (mUid != uid) {
            mUid = uid;
            transmitDataToBgProcess();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Resends only on the change from a non-zero id to 0; logging out again while already at 0
        // sends nothing.
        if (mUid != 0) {
            mUid = 0;
            transmitDataToBgProcess();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        if (mUid != 0) {
            mUid = 0;
            transmitDataToBgProcess();
        }
    }

    public void transmitDataToBgProcess() {
        // True when the URI setting is Dev or Test, and false for any other setting.
        boolean isDevVer = Env.instance().getUriSetting() == EnvUriSetting.Dev
                || Env.instance().getUriSetting() == EnvUriSetting.Test;
        Bundle data = new Bundle();
        data.putLong("uid", mUid);
        data.putBoolean("devver", isDevVer);
        DownloadServiceWrapper.instance().sendMessage(0,
                MessageDef.ClientSendMessage.TRANSMIT_BASE_INFO, data);
    }

}
