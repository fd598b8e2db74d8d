package com.duowan.fanhe.wallet.common;

import android.content.Context;

/**
 * 支付渠道实现接口
 *
 */
public interface IPayApi {

    /**
     * 创建订单
     *
     * @param context
     * 上下文
     * @param id
     * 要充值的元宝数
     */
    void createOrder(Context context, long id);
}
