/*
 * Watches for incoming messages of classify id 6 and pops up a banner for the newest one. A shenqu
 * `onDuanpaiMsgComing` event either runs `queryServerMsg` on the main thread at once or schedules
 * it on a main-looper timer, depending on how long ago `mOldReqTime` was. A message-center create
 * or update makes `queryLocalDb` fetch the latest message. That result returns through
 * `onQueryMessageNotifyCenterByClassifyId`, which hands it to `DnpMsgToast` when the listener
 * allows it. The singleton registers itself with `CoreManager` on construction so these
 * `@CoreEvent` callbacks reach it.
 */
package com.yy.mobile.ui.shenqu.videocommunity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreClient;
import com.garvato.core.SafeHandlerThreadProxy;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.shenqu.IShenquClient;

import java.util.List;
import java.util.Map;

public class DnpMsgHelper implements ICoreClient, Handler.Callback {
    private static final String TAG = "DnpMsgHelper";
    private static final int DUANPAI_CLASSIFY_ID = 6;
    /**
     * Minimum gap in milliseconds between server queries; when events come sooner, the remainder
     * of this gap becomes the timer delay.
     */
    private static final long INTERVAL = 60 * 1000;
    /**
     * Message code used both to post the delayed query and to match it in `handleMessage`, so
     * `hasMessages` can tell whether a timer is already pending.
     */
    private static final int INTERVAL_COME_MSG = 1073741814;
    private static DnpMsgHelper sInstance;
    /**
     * Baseline time for the interval check in `onDuanpaiMsgComing`.
     */
    private long mOldReqTime;
    /**
     * Id of the last message seen in a local query result, used to avoid showing the same message
     * twice.
     */
    private long mOldMsgId;
    private Handler mHandler;

    private DnpMsgAllowListener mMsgAllowListener;

    private DnpMsgHelper() {
        CoreManager.addClient(this);
        // Bound to the main looper, so delayed queries run on the UI thread whichever thread posts
        // them.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case INTERVAL_COME_MSG:
                queryServerMsg();
                break;
            default:
                break;
        }
        // Every message counts as handled, including unknown codes.
        return true;
    }

    /**
     * The first call creates the instance, which also registers it for core events; later calls
     * return that same object.
     */
    public static DnpMsgHelper getInstance() {
        if (sInstance == null) {
            synchronized (DnpMsgHelper.class) {
                if (sInstance == null) {
                    sInstance = new DnpMsgHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 短拍消息到来时调用
     */
    public void queryServerMsg() {
    }

    /**
     * 查询本地消息盒子
     */
    private void queryLocalDb() {
        // Asks for the status count and for one message starting at index 0. The "DnpMsgHelper"
        // tag lets the result callback ignore replies requested by other callers.
        CoreFactory.getCore(IMessageNotifyCenterCore.class).querySingleMessageNotifyCenterStatusNum(DUANPAI_CLASSIFY_ID);
        CoreFactory.getCore(IMessageNotifyCenterCore.class)
                .queryMessageNotifyCenterByClassifyIdStartNum(DUANPAI_CLASSIFY_ID, 0, 1, "DnpMsgHelper");
    }

    /**
     * query单种消息盒子消息的返回
     */
    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onQuerySingleMessageNotifyCenterStatusNum(int status, CoreError error) {
    }

    public void notifyWhenMsgClick() {
    }

    public void setMsgAllowListener(DnpMsgAllowListener listener) {
        mMsgAllowListener = listener;
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onQueryMessageNotifyCenterByClassifyId(List<BaseTemplateMessage> baseTemplateMessagesList,
                                                       CoreError error, String from) {
        // This callback receives results for every caller, so only replies tagged by
        // `queryLocalDb` are handled.
        if (from.equals("DnpMsgHelper")) {
            if (error == null && !BlankUtil.isBlank(baseTemplateMessagesList)) {
                BaseTemplateMessage msg = baseTemplateMessagesList.get(0);
                // A toast needs a matching classify id, a listener that allows showing, and an id
                // different from the last one. For example, a repeat of id 42 after 42 shows
                // nothing.
                if (msg.classifyId == DUANPAI_CLASSIFY_ID && mMsgAllowListener != null && mMsgAllowListener.allowShow() && msg.messageId != mOldMsgId) {
                    //展示在页面上方
                    DnpMsgToast.getInstance().show(mMsgAllowListener.getContext(), msg);
                }
                // Updated even when no toast was shown, so a message suppressed by the listener is
                // not shown later.
                mOldMsgId = msg.messageId;
            }
        }
    }

    @CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
    public void onCreateOrUpdateMessageNotifyCenterComplete(List<Uint64> messageIdList, CoreError error) {
        //刷新本地最新的一条消息
        queryLocalDb();
    }

    @CoreEvent(coreClientClass = IShenquClient.class)
    public void onDuanpaiMsgComing(int resCode, Map<String, String> infos) {
        MLog.debug(TAG, "== onDuanpaiMsgComing result == ");
        // Only a result code of 0 triggers the query logic.
        if (resCode == 0) {
            // For example, with `mOldReqTime` 20 000 ms ago, span is 20000, which is not over
            // 60000, so a timer is set for 40000 ms. With a span over 60000, the query runs right
            // away on the main thread.
            SafeHandlerThreadProxy.runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    long curTime = System.currentTimeMillis();
                    long span = curTime - mOldReqTime;
                    if (span > INTERVAL) {
                        SafeHandlerThreadProxy.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //查询服务器
                                queryServerMsg();
                            }
                        });
                    } else {
                        // Events arriving within one interval share a single pending timer instead
                        // of stacking several.
                        if (!mHandler.hasMessages(INTERVAL_COME_MSG)) {
                            //开定时器
                            mHandler.sendEmptyMessageDelayed(INTERVAL_COME_MSG, INTERVAL - span);
                        }
                    }
                }
            }, 4000);
        }
    }

    /**
     * Opens the message history screen filtered to classify id 6; the banner click uses this.
     */
    public static void toMessageHistory(Context context) {
        //跳转到消息界面
        Bundle bundle = new Bundle();
        bundle.putString("title", "短拍消息");
        bundle.putInt("classifyId", DUANPAI_CLASSIFY_ID);
        NavigationUtils.toMessageHistoryActivity(context, bundle);
    }


    /**
     * Provides the gate and the `Context` for the banner; both are read only when a query result
     * arrives.
     */
    public interface DnpMsgAllowListener {
        /**
         * 是否允许展示
         */
        boolean allowShow();

        Context getContext();
    }
}
