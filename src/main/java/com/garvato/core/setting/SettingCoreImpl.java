/*
 * Manages the mobile push status, cache cleanup and a delayed cache shrink. Push status requests
 * go out through sendEntRequest; query and update replies with result 0 both overwrite
 * mPushStatus, but only update replies are passed on to ISettingClient listeners. cleanCache
 * cleans the HTTP cache, then the image cache, and notifies clients after both succeed.
 * delayCacheShrink schedules, after a delay of 30 * 1000, an image cache shrink followed by an
 * HTTP cache shrink, whether or not the image step failed.
 */
package com.garvato.core.setting;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class SettingCoreImpl extends AbstractBaseCore implements ISettingCore {
    private boolean mIsPushChangeStatus;//推送状态开关

    /**
     * getPushStatus returns -1 until a query or update reply with result 0 arrives.
     */
    private long mPushStatus = -1;//推送消息状态

    /**
     * Registering with CoreManager and mapping the MobilePushProtocol classes both happen before
     * any push request is sent.
     */
    public SettingCoreImpl() {
        CoreManager.addClient(this);
        MobilePushProtocol.registerProtocols();
    }

    @Override
    public void setPageBackMode(String url, String lastlayerurl) {
        // Passes both urls straight to ISettingClient listeners; nothing is stored.
        notifyClients(ISettingClient.class, "onSetPageBackMode", url, lastlayerurl);
    }

    @Override
    public void reqQueryPushStatus(long uid) {
        MLog.debug(this, "reqQueryPushStatus,uid=%d", uid);

        MobilePushProtocol.QueryPushStausReq req = new MobilePushProtocol.QueryPushStausReq();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }

    /**
     * Only the status is sent; the new value is cached when the update reply arrives with result
     * 0, not here.
     */
    @Override
    public void reqUpdatePushStatus(int status) {
        MLog.debug(this, "reqUpdatePushStatus,status=%d", status);

        MobilePushProtocol.UpdatePushStausReq req = new MobilePushProtocol.UpdatePushStausReq();
        req.status = new Uint32(status);
        sendEntRequest(req);
    }

    @Override
    public void cleanCache() {
        cleanHttp();
    }

    private void cleanHttp() {
        // The image clean starts only from this success callback; an HTTP clean error ends the
        // chain and no client is notified.
        RequestManager.instance().submitCacheCleanRequest(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                cleanImages();
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {

            }
        });
    }

    private void cleanImages() {
        ImageManager.instance().submitCacheCleanRequest(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                // onCleanCacheSuccess fires only after both the HTTP and image cleans succeed; an
                // image clean error sends nothing.
                notifyClients(ISettingClient.class, "onCleanCacheSuccess");
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {

            }
        });
    }

    @Override
    public long getPushStatus() {
        MLog.debug(this, "mPushStatus=%d", mPushStatus);
        return mPushStatus;
    }

    @Override
    public boolean getPushChangeStatus() {
        return mIsPushChangeStatus;
    }

    /**
     * Only stores the flag; nothing in this class reads it apart from getPushChangeStatus.
     */
    @Override
    public void setPushChangeStatus(boolean status) {
        mIsPushChangeStatus = status;
    }

    //通信协议处理函数
    //设置回调
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Filters by max type, then by min type; the casts assume a message with these ids is the
        // matching MobilePushProtocol response.
        if (entProtocol.getMaxType().equals(MobilePushProtocol.MsgMaxType.MSG_MAX_MOBILE_PUSH)) {
            if (entProtocol.getMinType().equals(MobilePushProtocol.QueryPushStausRsp.sMinType)) {
                MobilePushProtocol.QueryPushStausRsp resp = (MobilePushProtocol.QueryPushStausRsp) entProtocol;
                MLog.debug(this, "onQueryPushStatus,result=%d,uid=%d,status=%d", resp.result.longValue(), resp.uid.longValue(), resp.status.longValue());
                // A query reply updates the cache but notifies no client; a nonzero result keeps
                // the old value, which is -1 if no reply has succeeded yet.
                if (0 == resp.result.longValue()) {
                    mPushStatus = resp.status.longValue();
                }
            } else if (entProtocol.getMinType().equals(MobilePushProtocol.UpdatePushStausRsp.sMinType)) {
                MobilePushProtocol.UpdatePushStausRsp resp = (MobilePushProtocol.UpdatePushStausRsp) entProtocol;
                MLog.debug(this, "UpdatePushStausRsp,result=%d,uid=%d,status=%d", resp.result.longValue(), resp.uid.longValue(), resp.status.longValue());
                // Clients are notified with result, uid and status before the cache is updated
                // below.
                notifyClients(ISettingClient.class, "onUpdatePushStatus", resp.result.longValue(), resp.uid.longValue(), resp.status.longValue());
                if (0 == resp.result.longValue()) {
                    mPushStatus = resp.status.longValue();
                }
            }

        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            // Re-queries only when logged in with a positive user id, reaching the registered
            // ISettingCore through CoreFactory.
            if (CoreManager.getAuthCore().isLogined() && CoreManager.getAuthCore().getUserId() > 0)//重连后再请求
            {
                CoreFactory.getCore(ISettingCore.class).reqQueryPushStatus(CoreManager.getAuthCore().getUserId());
            }
        }
    }


    @Override
    public void delayCacheShrink() {
        // Nothing runs right away; the whole shrink chain starts from the scheduled task.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                ImageManager.instance().submitCacheShrinkRequest(new ResponseListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        MLog.info(this, "Image Cache Shrink done.");
                        shrinkHttpCache();
                    }

                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "Image Cache Shrink error.");
                        // The HTTP shrink runs after either outcome of the image shrink.
                        shrinkHttpCache();
                    }
                });
            }
        }, 30 * 1000);
    }


    /**
     * Ends the shrink chain; both outcomes only log.
     */
    private void shrinkHttpCache() {
        RequestManager.instance().submitCacheShrinkRequest(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                MLog.info(this, "Http Cache Shrink done.");
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "Http Cache Shrink error.");
            }
        });
    }


}
