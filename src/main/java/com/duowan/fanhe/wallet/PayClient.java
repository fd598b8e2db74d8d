/*
 * Keeps one shared client bound to a Context and, after a payment, asks the server for the stored
 * order's state. It then posts a success or waiting result through PayerHelper. Calling
 * getInstance with a different Context replaces the shared client. setOrderId must run before
 * checkOrder, which does nothing when either the context or the order id is missing. onDestroy
 * clears both the context and the shared reference.
 */
package com.duowan.fanhe.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.wallet.model.ResultCallback;

public class PayClient {
    Context mContext;
    String orderId;
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    static PayClient client;

    /**
     * Contexts are compared by identity. A different one destroys the current client and recurses
     * once, and that call builds a fresh client because client is now null.
     */
    public static PayClient getInstance(Context context) {
        if (client == null) {
            client = new PayClient(context);
        }else if(context!=client.mContext){
            client.onDestroy();
            return getInstance(context);
        }
        return client;
    }

    public PayClient(Context context) {
        this.mContext = context;
    }

    public void onCreate() {
    }

    public void onDestroy() {
        mContext = null;
        client = null;
    }

    public void checkOrder() {
        if (mContext == null || TextUtils.isEmpty(orderId)) {
            return;
        }

        final ApiService_ apiService = ApiService_.getInstance_(mContext);
        apiService
                .getApi()
                .yuanbaoGetState(orderId)
                .subscribe(new ResponseDataSubscriber<ResultCallback>() {
                    @Override
                    public void onDataResponse(ResultCallback resultCallback) {
                        // State 1 counts as paid, and success is posted with id 0 and no order id.
                        // Any other state posts the default waiting message.
                        if (resultCallback.state == 1) {
                            //通知支付结果
                            PayerHelper.doCallbackSuccess(0, null);
                        }else{
                            PayerHelper.doCallbackWaiting();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
