/*
 * Queries whether a user's account is bound for a given app and reports the answer to
 * IBindStateClient listeners. The constructor registers this object with CoreManager so that its
 * @CoreEvent methods receive IEntClient traffic. It also registers the bind request and response
 * pair with the protocol layer. queryBindState sends a request and returns at once. onReceive or
 * onError later filter incoming messages by max and min type and notify listeners through
 * onQueryBindState.
 */
package com.garvato.core.auth.bind;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号签约查询
 */
public class IAuthBindCoreImpl extends AbstractBaseCore implements IBindStateCore {

    public IAuthBindCoreImpl() {
        CoreManager.addClient(this);
        IAuthBindProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(final IEntProtocol baseEntProto) {
        IAuthBindProtocol.IAuthBindRsp bindRsp;
        Uint32 maxType = baseEntProto.getMaxType();
        // Every ent message reaches this handler, so only messages whose max type and min type
        // both match the bind response are handled; the cast below relies on that match.
        if (maxType.equals(IAuthBindProtocol.MsgMaxType.MSG_MAX_IAUTH_BIND)) {
            Uint32 minType = baseEntProto.getMinType();
            if (minType.equals(IAuthBindProtocol.MsgMinType.MSG_MIN_IAUTH_BIND_RSP)) {
                bindRsp = (IAuthBindProtocol.IAuthBindRsp) baseEntProto;
                MLog.debug(this, "jorun, onReceive: IAuthBindProtocol rsp = " + bindRsp.toString());

                // Defaults used when a field is absent or parsing stops early: code 0, not bound,
                // and an empty subsystem.
                int bindState = 0;
                String thirdSubSys = "";
                int resultcode = 0;

                // Fields are read in order, so a JSONException keeps whatever was read before it;
                // for example, a valid "code" of 3 followed by a non-object "data" reports code 3
                // and not bound.
                try {
                    // For {"code":0,"data":{"bind_state":1,"third_sub_sys":"s"}} listeners get
                    // code 0, bound true and "s"; with code 2 and the same data, bound is false
                    // because both conditions must hold.
                    JSONObject resinfo = new JSONObject(bindRsp.resultMsg);

                    if (resinfo.has("code")) {
                        resultcode = resinfo.getInt("code");
                    }

                    // The isNull check skips a JSON null data value, which getJSONObject would
                    // otherwise reject with an exception.
                    if (resinfo.has("data") && !resinfo.isNull("data")) {
                        JSONObject data = resinfo.getJSONObject("data");
                        if (data.has("bind_state")) {
                            bindState = data.getInt("bind_state");
                        }
                        if (data.has("third_sub_sys")) {
                            thirdSubSys = data.getString("third_sub_sys");
                        }
                    }
                } catch (JSONException e) {
                    MLog.error(this, e.toString());
                }

                // Clients are notified even if the result could not be parsed
                notifyClients(IBindStateClient.class, "onQueryBindState", resultcode, resultcode == 0 && bindState == 1, thirdSubSys);
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(final IEntProtocol baseEntProto, final EntError error) {
        Uint32 maxType = baseEntProto.getMaxType();
        if (maxType.equals(IAuthBindProtocol.MsgMaxType.MSG_MAX_IAUTH_BIND)) {
            Uint32 minType = baseEntProto.getMinType();
            if (minType.equals(IAuthBindProtocol.MsgMinType.MSG_MIN_IAUTH_BIND_RSP)) {
                // A failed bind response is reported as error code 1 and not bound, with no
                // subsystem argument, unlike the success path.
                notifyClients(IBindStateClient.class, "onQueryBindState", 1, false);
            }
        }
    }

    @Override
    public void queryBindState(long uid, int appId) {
        IAuthBindProtocol.IAuthBindReq req = new IAuthBindProtocol.IAuthBindReq();
        req.uid = new Uint32(uid);
        req.appId = new Uint32(appId);
        // No result is returned here; the answer arrives asynchronously through onReceive or
        // onError.
        sendEntRequest(req);
    }
}
