/*
 * Hands every send, cancel and connection-state query to the V2 core looked up for Env.sMobileSrv.
 * A main-looper handler receives SDK service events and passes them on to registered clients. The
 * handler is registered with the SDK handler manager in the constructor, so events arrive only
 * once an instance exists. Service data goes to ISvcDataClient when its svcType has a V2 mapping
 * and to IEntClient otherwise. Channel-state changes always go to ISvcDataClient.
 */
package com.garvato.core.ent;

import android.os.Looper;

import com.yy.mobile.YYHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.sdkadapt.SdkAdapter;
import com.bratevik.outlet.SvcEvent;

import java.util.Map;

/**
 * <p>
 *     entCore 实现
 */
public class EntCoreImpl extends AbstractBaseCore implements IEntCore {

    /**
     * handler is a field initializer, so it is already built by the time the constructor body adds
     * it.
     */
    public EntCoreImpl() {
        SdkAdapter.getSdkHandlerManager().add(handler);
    }

    /**
     * 无重发策略的 发送消息 通道
     * @param entProtocol 待发消息 对象
     * @return 通道标识
     */
    @Override
    public String send(IEntProtocol entProtocol) {
        // Both shorter overloads end in the three-argument send with a null header map; this one
        // passes a fresh EntNoRetryPolicy.
        return send(entProtocol, new EntNoRetryPolicy(), null);
    }

    /**
     * 指定 消息发送策略的 发送消息
     * @param entProtocol 待发消息 对象
     * @param entRetryPolicy 消息发送策略
     *                       如果， 不需要 自动重发，可使用 EntNoRetryPolicy
     *                       如果， 需要 默认的 重发策略，可使用 DefaultEntRetryPolicy
     * @return 通道标识
     */
    @Override
    public String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy) {
        return send(entProtocol, entRetryPolicy, null);
    }

    /**
     * 重发策略 和 公共 header扩展，达到特定的发送 消息通道
     * @return 回调 context.
     */
    @Override
    public String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> headerExtend) {
        // The V2 core is looked up again on every call instead of being cached, and the same holds
        // for the state query and cancel below.
        return EntCoreManagerV2.instance().getEntCoreV2ByApp(Env.sMobileSrv).send(entProtocol, entRetryPolicy, headerExtend);
    }

    /**
     * 获取 当前 服务连接状态
     */
    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return EntCoreManagerV2.instance().getEntCoreV2ByApp(Env.sMobileSrv).getSvcConnectState();
    }

    /**
     * 取消 消息发送 和 重发
     * @param context appData
     */
    @Override
    public void cancel(String context) {
        EntCoreManagerV2.instance().getEntCoreV2ByApp(Env.sMobileSrv).cancel(context);
    }

    /**
     * Bound to the main looper, so these callbacks run on the UI thread. Each annotated message id
     * routes one SvcEvent type to its method.
     */
    YYHandler handler = new YYHandler(Looper.getMainLooper()) {

        @YYHandler.MessageHandler(message = 1)
        public void onSvcData(SvcEvent.ETSvcData msg) {
            // A null event is only logged, and no client is notified.
            if (msg == null) {
                MLog.error("EntCoreImpl", "OnSvcData is null!");
            }else { // 已注册 V2 映射的 svcType 走 ISvcDataClient，其余走 IEntClient
                if (EntCoreManagerV2.instance().getEntCoreV2Mapper().indexOfKey(msg.mSvcType) >= 0){
                    CoreManager.notifyClients(ISvcDataClient.class, "onSvcDataNotify",
                            msg.mSvcType, msg.mData);
                }else {
                    CoreManager.notifyClients(IEntClient.class, "onReceiveSvcData", msg.mSvcType, msg.mData);
                }
            }
        }

        @YYHandler.MessageHandler(message = 2)
        public void onSubscribeRes(SvcEvent.ETSvcSubscribeRes msg) {
            // Subscription results are only logged and are not forwarded to any client.
            MLog.info("EntCoreImpl", "V2 SvcEvent.ETSvcSubscribeRes mSuccessTypes " + msg.mSuccessTypes + " mFailSvcTypes " + msg.mFailSvcTypes);
        }

        @YYHandler.MessageHandler(message = 3)
        public void onChannelState(SvcEvent.ETSvcChannelState cs) {
            // Clients get the raw int state and can map it with
            // IEntClient.SvcConnectState.toSvcConnectState.
            CoreManager.notifyClients(ISvcDataClient.class, "onSvcChannelState", cs.state);
        }
    };
}
