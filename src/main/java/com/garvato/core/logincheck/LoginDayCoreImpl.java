/*
 * Sends the login-day query and passes the matching reply on to ILoginDayClient listeners. The
 * constructor registers this object for core events and registers the protocol classes, so replies
 * can be matched as soon as requests go out. onReceive filters by max type and then by min type
 * before it casts and notifies, so messages of other types are ignored.
 */
package com.garvato.core.logincheck;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class LoginDayCoreImpl extends AbstractBaseCore implements ILoginDayCore {
    public LoginDayCoreImpl() {
        CoreManager.addClient(this);
        LoginDayProtocol.registerProtocols();
    }

    @Override
    public void requestLoginDay() {
        LoginDayProtocol.PLoginDayReq loginDayReq = new LoginDayProtocol.PLoginDayReq();
        // The request body is only an extendInfo map, which stays empty here.
        sendEntRequest(loginDayReq);
        MLog.debug(this,"requestLoginDay");
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol.getMaxType().equals(LoginDayProtocol.MsgMaxType.LOGIN_DAY_MAX)) {
            Uint32 minType = protocol.getMinType();
            MLog.debug(this,"LoginDay LOGIN_DAY_MAX");
            if (minType.equals(LoginDayProtocol.PLoginDayRsp.sMinType)) {
                MLog.debug(this,"LoginDay LOGIN_DAY_MIN");
                // The cast relies on the max and min types together identifying PLoginDayRsp.
                LoginDayProtocol.PLoginDayRsp rsp = (LoginDayProtocol.PLoginDayRsp) protocol;
                // The Uint32 fields are converted to int, int and long to fit the listener
                // signature.
                notifyClients(ILoginDayClient.class, "onQueryLoginDay", rsp.result.intValue(), rsp.loginDayCount.intValue(), rsp.uid.longValue());
            }
        }
    }
}
