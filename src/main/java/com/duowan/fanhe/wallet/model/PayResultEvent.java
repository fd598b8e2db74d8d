/*
 * Payment result event posted on EventBus by PayerHelper.paySuccess. It carries a code from
 * ResultCode, a channel from PayType and an optional message.
 */
package com.duowan.fanhe.wallet.model;

/**
 * 充值结果回调
 */
public class PayResultEvent {
    public int code;

    public interface ResultCode {
        /** 成功 */
        int OK = 0;
        /** 失败 */
        int ERROR = -1;
        /** 取消 */
        int CANCEL = -2;

        /** 待定 */
        int PRE_OK = 1;
    }

    public String msg;

    /**
     * These numbers differ from the channel strings: WX is 1 here, while the channel string "2"
     * selects WeChat in PayerHelper.
     */
    public interface PayType {
        /** 微信 */
        int WX = 1;
        /** 支付宝 */
        int ALIPAY = 2;
    }

    /**
     * 支付方式
     */
    public int type;
}
