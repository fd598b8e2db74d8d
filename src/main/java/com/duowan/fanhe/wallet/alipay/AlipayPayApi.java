/*
 * Alipay channel: creates an order on the server, stores its id in the shared PayClient, requests
 * proxy-pay data for the Alipay platform, and passes the returned URL to AlipayPayer. flatMap
 * chains the two requests, so the second starts only after the first emits. Failures at each stage
 * post a payment error through PayerHelper.
 */
package com.duowan.fanhe.wallet.alipay;

import android.app.Activity;
import android.content.Context;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.wallet.PayClient;
import com.duowan.fanhe.wallet.PayerHelper;
import com.duowan.fanhe.wallet.common.IPayApi;
import com.duowan.fanhe.wallet.model.OrderRet;
import com.duowan.fanhe.wallet.model.PayResultEvent;
import com.duowan.fanhe.wallet.model.ResultCallback;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 支付宝支付api, 具体下单 + 拉起支付宝支付
 */
public class AlipayPayApi implements IPayApi {

    /**
     * 创建订单, 下单成功后通过代理请求支付宝预下单并拉起支付
     */
    @Override
    public void createOrder(final Context context, long id) {
        final ApiService_ apiService = ApiService_.getInstance_(context);
        apiService
                .getApi()
                .yuanbaoCreateOrder(id)
                .flatMap(new Func1<HttpResponse<ResultCallback>, Observable<HttpResponse<OrderRet>>>() {
                    @Override
                    public Observable<HttpResponse<OrderRet>> call(HttpResponse<ResultCallback> resultCallbackHttpResponse) {
                        // The id is stored so that PayClient.checkOrder can later query this
                        // order's state. getInstance replaces the shared client if this context
                        // differs from the one it holds.
                        String orderId = resultCallbackHttpResponse.data.orderId;
                        PayClient.getInstance(context).setOrderId(orderId);
                        return apiService
                                .getApi()
                                .yuanbaoProxyPay(orderId, Alipay.PLATFORM).doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
                                    }
                                });
                    }
                }).subscribe(new ResponseDataSubscriber<OrderRet>() {

            @Override
            public void onDataResponse(final OrderRet orderRet) {
                try {
                    // The cast requires the context to be an Activity. A failed cast, null
                    // platform data or any throwable from AlipayPayer is caught here and reported
                    // as a payment error.
                    new AlipayPayer((Activity) context).check(orderRet.platformData.url);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached when either request fails, after the base subscriber's own error
                // handling has run.
                super.onError(e);

                PayerHelper.payError(PayResultEvent.PayType.ALIPAY);
            }
        });
    }

}
