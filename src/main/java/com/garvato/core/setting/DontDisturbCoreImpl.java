/*
 * Sends do-not-disturb query and update requests and caches the status from the last successful
 * query. Replies arrive in onReceive, which passes result codes to IDontDisturbClient listeners
 * and, when a query result is 0, stores the status that getDonDisturbSetting returns. Each time
 * the service connection turns ready with a logged-in user, the status is queried again.
 */
package com.garvato.core.setting;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class DontDisturbCoreImpl extends AbstractBaseCore implements IDontDisturbCore {

    private long mDontDisturbStatus = 0;//消息免打扰状态──默认0 关闭，没设置前从服务器查询

    /**
     * Registration with CoreManager and the message class mapping both happen here, before any
     * request can be sent.
     */
    public DontDisturbCoreImpl() {
        CoreManager.addClient(this);
        DontDisturbProtocol.registerProtocols();
    }

    @Override
    public void queryDontDisturbStatus(long uid) {
        MLog.debug(this, "queryDontDisturbStatus,uid=%d", uid);

        DontDisturbProtocol.QueryDontDisturbStatusReq req = new DontDisturbProtocol.QueryDontDisturbStatusReq();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }

    /**
     * The request carries only the status and an empty extension map; its reply reaches clients
     * through onSetDontDisturbResult and leaves the cached status unchanged.
     */
    @Override
    public void updateDontDisturbSetting(int status) {
        MLog.debug(this, "updateDontDisturbSetting,status=%d", status);

        DontDisturbProtocol.UpdateDontDisturbStatusReq req = new DontDisturbProtocol.UpdateDontDisturbStatusReq();
        req.status = new Uint32(status);
        sendEntRequest(req);
    }

    @Override
    public long getDonDisturbSetting() {
        MLog.debug(this, "mDontDisturbStatus=%d", mDontDisturbStatus);
        return mDontDisturbStatus;
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Filters by max type, then by min type; each cast assumes a message with those ids is the
        // matching response class.
        if (entProtocol.getMaxType().equals(DontDisturbProtocol.MsgMaxType.MSG_MAX_DONT_DISTURB)) {
            if (entProtocol.getMinType().equals(DontDisturbProtocol.QueryDontDisturbStatusRsp.sMinType)) {
                DontDisturbProtocol.QueryDontDisturbStatusRsp resp = (DontDisturbProtocol.QueryDontDisturbStatusRsp) entProtocol;
                MLog.debug(this, "QueryDontDisturbStatusRsp,result=%d,status=%d", resp.result.longValue(), resp.status.longValue());
                // Status becomes true only when it equals 1, so 0 or 2 give false; clients hear of
                // the reply before the cached field is updated.
                notifyClients(IDontDisturbClient.class, "onQueryDontDisturbStatus",
                        resp.result.longValue(), resp.status.longValue() == 1 ? true : false);
                // A nonzero result keeps the previous value, which is 0 until the first successful
                // query.
                if (0 == resp.result.longValue()) {
                    mDontDisturbStatus = resp.status.longValue();
                }
            } else if (entProtocol.getMinType().equals(DontDisturbProtocol.UpdateDontDisturbStatusRsp.sMinType)) {
                DontDisturbProtocol.UpdateDontDisturbStatusRsp resp = (DontDisturbProtocol.UpdateDontDisturbStatusRsp) entProtocol;
                notifyClients(IDontDisturbClient.class, "onSetDontDisturbResult", resp.result.longValue());
            }

        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            // Skips the query unless logged in with a positive user id.
            if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() > 0)//重连后再请求
            {
                CoreFactory.getCore(IDontDisturbCore.class).queryDontDisturbStatus(CoreManager.getAuthCore().getUserId());
                MLog.debug(this, "onSvcConnectChange,queryDontDisturbStatus");
            }
        }
    }
}
