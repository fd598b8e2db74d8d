/*
 * Creates an order for a prop on the server, requests proxy payment for it and passes the result
 * to WXPayer. createOrder chains two API calls with flatMap: yuanbaoCreateOrder(propid) yields an
 * order ID, which is stored on the PayClient instance before yuanbaoProxyPay is requested with
 * WX.PLATFORM. The resulting OrderRet goes to WXPayer.pay on the subscriber. Failures of the
 * second request, exceptions from pay and errors reaching the subscriber are all reported through
 * PayerHelper.payError(1).
 */
package com.duowan.fanhe.wallet.wechat;

import android.content.Context;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.wallet.PayClient;
import com.duowan.fanhe.wallet.PayerHelper;
import com.duowan.fanhe.wallet.common.IPayApi;
import com.duowan.fanhe.wallet.model.OrderRet;
import com.duowan.fanhe.wallet.model.ResultCallback;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class WXPayApi implements IPayApi {
    @Override
    public void createOrder(final Context context, final long propid) {
        final ApiService_ apiService = ApiService_.getInstance_(context);
        apiService.getApi().yuanbaoCreateOrder(propid)
                .flatMap(new Func1<HttpResponse<ResultCallback>, Observable<HttpResponse<OrderRet>>>() {
                    @Override
                    public Observable<HttpResponse<OrderRet>> call(HttpResponse<ResultCallback> resultCallback) {
                        // A null data here throws inside the flatMap function, and RxJava delivers
                        // that to the subscriber's onError below.
                        String orderId = resultCallback.data.orderId;//获取从API返回的订单ID
                        // Recorded before the proxy-pay request is issued, so the ID is set even
                        // when that request fails.
                        PayClient.getInstance(context).setOrderId(orderId);//记录终端订单ID
                        return apiService.getApi().yuanbaoProxyPay(orderId, WX.PLATFORM)
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        PayerHelper.payError(1);
                                    }
                                });
                    }
                }).subscribe(new ResponseDataSubscriber<OrderRet>() {
            @Override
            public void onDataResponse(OrderRet response) {
                // Exceptions from pay are caught here rather than left to escape onDataResponse,
                // and get the same payError(1) report.
                try {
                    new WXPayer().pay(context, response);//回调pay方法
                } catch (Throwable e) {
                    e.printStackTrace();
                    PayerHelper.payError(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                PayerHelper.payError(1);
            }
        });
    }
}
