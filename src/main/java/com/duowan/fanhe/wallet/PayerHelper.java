/*
 * Static helpers for the wallet flow: they build a request signature, pick a channel
 * implementation to start an order, and post outcome events on the default EventBus. Outcomes are
 * posted as ResultCallback with a waiting, success or failed type. The exception is paySuccess,
 * which posts a PayResultEvent instead.
 */
package com.duowan.fanhe.wallet;

import android.content.Context;
import android.util.Log;

import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.util.MD5;
import com.duowan.fanhe.wallet.alipay.AlipayPayApi;
import com.duowan.fanhe.wallet.common.IPayApi;
import com.duowan.fanhe.wallet.model.PayResultEvent;
import com.duowan.fanhe.wallet.model.ResultCallback;
import com.duowan.fanhe.wallet.wechat.WXPayApi;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付辅助类<br>
 * 提供支付结果通知，以及获取签名等功能
 *
 */
public class PayerHelper {

    /**
     * The TreeMap sorts entries by key. Non-null pairs are joined as key=value with '&', the
     * result is prefixed with APP_ID, and the whole string is MD5-hashed. For example, {b=2, a=1}
     * hashes APP_ID + "a=1&b=2"; j counts the pairs written so that '&' goes only between them.
     */
    public static String getSign(HashMap<String, String> paramsMap) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.putAll(paramsMap);

        StringBuilder buf = new StringBuilder();
        int j = 0;
        for (Iterator<Map.Entry<String, Object>> i = params.entrySet().iterator(); i
                .hasNext();) {
            Map.Entry<String, Object> e = i.next();
            String key = e.getKey();
            Object value = e.getValue();
            if (null != key && null != value) {
                if (j!= 0) {
                    buf.append("&");
                }
                buf.append(key).append("=").append(value);
                j++;
            }
        }
        return MD5.toMd5(BaseApplication.APP_ID + buf.toString());
    }

    /**
     * 按支付渠道创建订单并拉起支付
     */
    public static void requestPreOrder(Context context, long id, String channel) {
        IPayApi api = null;

        // Channel "2" selects the WeChat implementation and "1" the Alipay one, matching
        // Alipay.PLATFORM. Any other value, including null, starts no order.
        if ("2".equals(channel)) {
            api = new WXPayApi();

        }else if ("1".equals(channel)) {
            api = new AlipayPayApi();
        }

        if (api != null) {
            api.createOrder(context, id);
        }
    }

    /**
     * The type argument is not read. Each of these three methods posts a failed result with its
     * own fixed message.
     */
    public static void payCancel(int type) {
        doCallbackFailed("已取消支付");
    }

    public static void payError(int type) {
        doCallbackFailed("支付失败");
    }

    public static void payNetworkError(int type) {
        doCallbackFailed("网络异常，支付失败");
    }

    /**
     * Posts a PayResultEvent with code OK rather than a ResultCallback, so only PayResultEvent
     * subscribers receive it.
     */
    public static void paySuccess(int type) {
        PayResultEvent event = new PayResultEvent();
        event.type = type;
        event.code = PayResultEvent.ResultCode.OK;
        EventBus.getDefault().post(event);

        Log.d("pay", String.format("paySuccess: %d, %d", event.type, event.code));
    }

    public static void payPreSuccess() {
        doCallbackWaiting(null);
    }


    public static void doCallbackWaiting() {
        doCallbackWaiting(null);
    }

    /**
     * When an order id is present it is also parsed into the numeric id. A non-numeric id leaves
     * id at 0 and only prints the stack trace.
     */
    public static void doCallbackWaiting(String orderId) {
        ResultCallback event = new ResultCallback();
        event.resultType = ResultCallback.RESULT_WAITING;
        event.orderId = orderId;
        if (orderId!=null) {
            try {
                event.id = Long.parseLong(orderId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        event.msg = "支付处理中...";
        EventBus.getDefault().post(event);
    }
    /**
     * A null msg falls back to the default waiting message. Otherwise orderId is parsed without a
     * null check; Long.parseLong(null) throws NumberFormatException, which is caught here and
     * leaves id at 0.
     */
    public static void doCallbackWaiting(String orderId, String msg) {
        if(msg==null){
            doCallbackWaiting(orderId);
        }else{
            ResultCallback event = new ResultCallback();
            event.resultType = ResultCallback.RESULT_WAITING;
            event.msg = msg;
            event.orderId = orderId;
            try {
                event.id = Long.parseLong(orderId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(event);
        }
    }


    public static void doCallbackSuccess(long id,String orderId) {
        ResultCallback event = new ResultCallback();
        event.resultType = ResultCallback.RESULT_SUCCESS;
        event.msg = "支付成功";
        event.id = id;
        event.orderId = orderId;
        EventBus.getDefault().post(event);
    }

    public static void doCallbackFailed(String errorString) {
        doCallbackFailed(null,errorString);

    }

    public static void doCallbackFailed(String orderId,String errorString) {
        ResultCallback event = new ResultCallback();
        event.resultType = ResultCallback.RESULT_FAILED;
        event.msg = errorString;
        EventBus.getDefault().post(event);
    }


}
