/*
 * Sends and receives one service app's business protocols. send wraps a protocol in a MobPacket
 * tagged with app data from the retry policy, queues a timeout message, records the context under
 * that app data and hands the bytes to SvcUtils. Incoming svc data for the same appid is unpacked
 * on a scheduled task, matched to its pending context, decoded through ProtosMapperV2 and passed
 * to IEntClient listeners or the JSONP core. The response path and the main-looper timeout handler
 * share the pending map; whichever removes an entry first wins, and a timeout ends in either a
 * resend or onError.
 */
package com.garvato.core.ent.v2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntNoRetryPolicy;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.EntTimeoutError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.ISvcDataClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.jsonp.EntJSONPManager;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.jsonp.ISupportJSONPProtocol;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.utils.SvcUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 小额二期协议格式.
 */
public class EntCoreV2Impl implements IEntCoreV2 {
    private static final String TAG = "EntCoreV2Impl";

    protected ServiceApp mServiceApp;

    /**
     * Maps app data to its pending request. It is a concurrent map because send, the unpack task
     * and the main-looper timeout handler all use it.
     */
    protected Map<String, EntContextV2> mProtocolMap = new ConcurrentHashMap<>();

    /**
     * Stays STATE_UNKNOW_ERROR until the first onSvcChannelState event arrives.
     */
    protected IEntClient.SvcConnectState mSvcConnectState = IEntClient.SvcConnectState.STATE_UNKNOW_ERROR;

    /**
     * Runs on the main looper. Each message carries its EntContextV2 as obj, which is also the
     * token removeTimeoutMessage uses to cancel it.
     */
    private Handler mProtocolTimeoutHandler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                EntContextV2 entContext = (EntContextV2) msg.obj;
                PMobcli.MobPacket mobPacket = entContext.getMobPacket();
                EntRetryPolicy entRetryPolicy = entContext.getEntRetryPolicy();
                IEntProtocol entProtocol = entContext.getEntProtocol();

                // Removing the entry first claims the request, so a response that arrives
                // afterwards finds no context and is dropped in UnpackSvcDataV2.
                EntContextV2 findedContext = mProtocolMap.remove(mobPacket.head.getAppData());
                if (findedContext == null) {
                    // 这里需要注意，当超时的时候，可能服务器已经返回数据了，这个时候数据的回调优先于超时的回调
                    // findedContext为空，说明数据已经被回调了
                    MLog.debug(TAG, "Can't find EntContextV2, maybe receive data before.");
                    return;
                }

                EntError exception = new EntTimeoutError();
                // Read before retrying because retry may change the timeout; the log reports the
                // wait that just expired.
                int currentTimeout = entRetryPolicy.getCurrentTimeout();

                try {
                    attemptRetryOnException(entRetryPolicy, exception);
                } catch (EntError e) {
                    MLog.debug(TAG, "Ent protocol recv " + currentTimeout + "ms timeout, context:"
                            + mobPacket.head.getAppData() + ",entProtocol: " + entProtocol);

                    CoreManager.notifyClients(IEntClient.class, "onError", entProtocol, exception);
                    return;
                }

                // The resend goes back through send, which builds a fresh packet with new app data
                // from the same policy and queues a new timeout; the same protocol object is
                // reused.
                send(entProtocol, entRetryPolicy);
            } catch (Throwable e) {
                MLog.error(TAG, "Handler timeout msg error.", e);
            }
        }
    };

    EntCoreV2Impl(ServiceApp serviceApp) {
        this.mServiceApp = serviceApp;
        // Registers with CoreManager so the @CoreEvent methods below receive svc data and
        // channel-state callbacks; release undoes this.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = ISvcDataClient.class)
    public void onSvcDataNotify(int svc, byte[] data) {
        // Data for other appids is ignored. Matching packets are unpacked as a ScheduledTask with
        // zero delay.
        if (svc == mServiceApp.getAppId()) {
            ScheduledTask.getInstance().scheduledDelayed(new UnpackSvcDataV2(this, data), 0);
        }
    }

    @CoreEvent(coreClientClass = ISvcDataClient.class)
    public void onSvcChannelState(int state) {
        MLog.info(TAG, "SvcEvent.ETSvcChannelState=" + state);
        mSvcConnectState = IEntClient.SvcConnectState.toSvcConnectState(state);
        CoreManager.notifyClients(IEntClient.class, "onSvcConnectChange", mSvcConnectState);
    }

    private void removeTimeoutMessage(String appdata) {
        // Null or empty app data cannot identify a request, so nothing is cancelled.
        if (!(appdata != null && appdata.length() > 0)) {
            return;
        }

        EntContextV2 entContext = mProtocolMap.get(appdata);
        if (entContext != null) {
            // removeCallbacksAndMessages matches messages whose obj is this context, so only this
            // request's pending timeout is cancelled.
            mProtocolTimeoutHandler.removeCallbacksAndMessages(entContext);
        }

        mProtocolMap.remove(appdata);
    }

    @Override
    public String send(IEntProtocol entProtocol) {
        return send(entProtocol, new EntNoRetryPolicy(), null);
    }

    @Override
    public String send(IEntProtocol entProtocol, EntRetryPolicy retryPolicy) {
        return send(entProtocol, retryPolicy, null);
    }

    @Override
    public String send(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> extend) {
        String context = null;
        try {
            ByteString returnByteString = new ByteString();

            // subSid goes into the packet head, while topSid is passed to SvcUtils.sendData
            // separately and narrowed to int.
            long subSid = CoreManager.getCore(IEntChannelInfoUtilCore.class).getChannelInfoSubSid();

            // warpMobPacket also registers the timeout and the pending entry, before the bytes
            // reach sendData.
            context = warpMobPacket(entProtocol, returnByteString, extend, subSid, false, entRetryPolicy);

            long topSid = CoreManager.getCore(IEntChannelInfoUtilCore.class).getChannelInfoTopSid();

            SvcUtils.sendData(returnByteString.getBytes(), mServiceApp.getAppId(), (int) topSid);
        } catch (Throwable e) {
            MLog.error(TAG, "Send ent protocol error", e);
            // Any exception makes send return null instead of a context, so callers must treat
            // null as a failed send.
            context = null;
        }
        return context;
    }

    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return mSvcConnectState;
    }

    private String warpMobPacket(IEntProtocol entProtocol, ByteString returnByteString, Map<Uint16, String> extend, long subSid, boolean isEnableEcho, EntRetryPolicy entRetryPolicy) {
        PMobcli.MobPacket mPacket = new PMobcli.MobPacket();
        mPacket.head.maxType = new Uint16(entProtocol.getMaxType().intValue());
        mPacket.head.minType = new Uint16(entProtocol.getMinType().intValue());
        mPacket.head.setSubCid(subSid);
        mPacket.head.setPlatformAndroid();
        mPacket.head.setDevicesId();
        // The app data from timeoutReceive is both the returned context and the pending-map key,
        // so it must differ between requests in flight; a repeated value would overwrite the
        // earlier entry.
        mPacket.head.setAppData(entRetryPolicy.timeoutReceive());
        mPacket.head.setVersion();

        if (!FP.empty(extend)) {
            mPacket.head.extend.putAll(extend);
        }

        if (isEnableEcho) {
            // 回声机器人
            mPacket.head.setTestEnvNameGroup("mobEchoApp", 1);
        }

        // The protocol body is written on its own and carried as the packet's data bytes; the
        // whole packet is then written into the caller's buffer.
        ByteString entProtocolStr = new ByteString();
        entProtocol.toString(entProtocolStr);

        mPacket.data = entProtocolStr.getBytes();
        mPacket.toString(returnByteString);

        // Recorded before the caller sends, so a response cannot arrive before its context is in
        // the map.
        saveToTimeoutHandler(entProtocol, entRetryPolicy, mPacket);

        if (isDebugSvc()) {
            long max = entProtocol.getMaxType().longValue();
            long min = entProtocol.getMinType().longValue();
            String appData = mPacket.head.getAppData();
            MLog.debug(TAG, "Send entProtocol max=%d,min=%d,appData=%s", max, min, appData);
        }
        return mPacket.head.getAppData();
    }

    private void saveToTimeoutHandler(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, PMobcli.MobPacket mPacket) {
        // Falls back to DefaultEntRetryPolicy when no policy is given.
        if (entRetryPolicy == null) {
            entRetryPolicy = new DefaultEntRetryPolicy();
        }

        Message msg = Message.obtain();
        EntContextV2 entContext = new EntContextV2(mServiceApp, mPacket, entRetryPolicy, entProtocol);
        msg.obj = entContext;
        // The delay is the policy's current timeout in milliseconds. The message and the map entry
        // use the same app data.
        mProtocolTimeoutHandler.sendMessageDelayed(msg, entRetryPolicy.getCurrentTimeout());

        mProtocolMap.put(mPacket.head.getAppData(), entContext);
    }

    /**
     * 超时重发&重试策略会检查超时时间&重发次数.
     * 达到条件抛出{@link EntError}.
     *
     * @param policy 超时重发测策略.{@link EntRetryPolicy}.
     * @param e      超时Exception.
     */
    protected void attemptRetryOnException(EntRetryPolicy policy, EntError e) throws EntError {
        // policy.retry either throws EntError, meaning retries are used up and the caller reports
        // the error, or returns after preparing the policy for another attempt.
        try {
            policy.retry(e);
        } catch (EntError entError) {
            throw entError;
        }
        MLog.verbose(TAG, "Retry timeout " + policy.getCurrentTimeout());
    }

    public boolean isDebugSvc() {
        // True only under the Dev svc setting; it controls the per-packet debug and verbose logs.
        return Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev;
    }

    /**
     * Decodes one incoming packet as a scheduled task. It holds the owning core to reach that
     * core's pending map and service app.
     */
    static class UnpackSvcDataV2 implements Runnable {
        private EntCoreV2Impl mEntCoreImpl;
        private byte[] mData;

        public UnpackSvcDataV2(EntCoreV2Impl entCoreImpl, byte[] data) {
            this.mEntCoreImpl = entCoreImpl;
            this.mData = data;
        }

        @Override
        public void run() {
            try {
                PMobcli.MobPacket mPacket = new PMobcli.MobPacket();
                mPacket.unString(new ByteString(mData));
                ByteString entData = new ByteString(mPacket.data);

                int max = mPacket.head.maxType.intValue();
                int min = mPacket.head.minType.intValue();
                String appdata = mPacket.head.getAppData();

                EntContextV2 entContext = null;
                // A packet whose app data has no pending context was already timed out or
                // cancelled, and is dropped unless its head reports isReceiveTimeout. Packets with
                // null app data skip this check.
                if (appdata != null) {
                    entContext = mEntCoreImpl.getProtocolMap().get(appdata);
                    if (entContext == null) {
                        if (!mPacket.head.isReceiveTimeout()) {
                            MLog.verbose(TAG, "Drop timeout message max=%d,min=%d,appdata=%s",
                                    max, min, appdata);
                            return;
                        }
                    }
                }

                if (mEntCoreImpl.isDebugSvc()) {
                    MLog.verbose(TAG, "OnSvcData receive max=%d,min=%d,appdata=%s",
                            max, min, appdata);
                }

                // The decoder class is chosen by (max, min) from this service app's
                // ProtosMapperV2. Pairs that are not registered are logged and dropped, and any
                // pending timeout stays in place.
                Class<? extends IEntProtocol> aClass = ProtosMapperV2.getInstanceByServiceApp(mEntCoreImpl.mServiceApp).get(max, min);
                if (aClass == null) {
                    MLog.warn(TAG, "OnSvcData ProtosMapper can't not find max %d min %d", max, min);
                    return;
                }

                // The class needs a public no-arg constructor; a reflective failure lands in the
                // catch below.
                IEntProtocol iEntProtocol = aClass.newInstance();
                iEntProtocol.unString(entData);

                //成功，移除超时检测.
                mEntCoreImpl.removeTimeoutMessage(appdata);

                // JSONP-capable protocols go only to the JSONP core. All others go to onReceive on
                // the main thread, and also to onReceiveWithContext when the response matched a
                // context.
                if (EntJSONPManager.getInstance().isSupportJSONP(max, min) && iEntProtocol instanceof ISupportJSONPProtocol) {
                    ISupportJSONPProtocol supportJSONPProtocol = (ISupportJSONPProtocol) iEntProtocol;
                    CoreManager.getCore(IEntJSONPCore.class).forwardJSONP(supportJSONPProtocol);
                } else {
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IEntClient.class, "onReceive", iEntProtocol);

                    if (entContext != null) {
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IEntClient.class, "onReceiveWithContext", iEntProtocol, entContext);
                    }
                }
            } catch (Throwable e) {
                MLog.error(TAG, "onSvcData error", e);
            }
        }
    }

    private Map<String, EntContextV2> getProtocolMap() {
        return mProtocolMap;
    }

    @Override
    public void cancel(String appData) {
        // Cancels the timeout and forgets the request, so a later response with this app data is
        // dropped unless it is marked isReceiveTimeout.
        removeTimeoutMessage(appData);
    }

    @Override
    public void release() {
        // Only unregisters from CoreManager; EntCoreManagerV2 removes the core from its map
        // itself.
        CoreManager.removeClient(this);
    }
}
