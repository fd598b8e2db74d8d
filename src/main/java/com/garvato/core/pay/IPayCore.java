package com.garvato.core.pay;

import android.app.Activity;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * Entry point for balance queries and recharges; results come back asynchronously through
 * IPayClient callbacks rather than return values.
 */
public interface IPayCore extends IBaseCore {

    /**
     * Currency passed with a recharge price; the enum name is what identifies it, so renaming a
     * constant changes the unit sent.
     */
    public enum PayUnit {
        CNY,
        USD,
    }


    /**
     * Identifies which channel a recharge result in IPayClient.onRecharge belongs to; constant
     * names are kept as spelled.
     */
    public enum PayType {
        AliaPay,
        UnionPay,
        Sms,
        AliAppPay,
        MiPay,
        WeiXin,
    }

    /**
     * 查询用户的余额
     *
     * @param uId 用户 id
     */
    void queryBalance(
            long uId);

    /**
     * 同步查询用户的余额
     *
     * @param uId
     */
    void queryMoneyBalance(
            long uId);
    /**
     * 同步查询用户的余额,带有moneytypeList
     *
     * @param uId
     */
    public void queryMoneyBalance(long uId, List<Integer> moneyTypes);

    /**
     * <p/>
     * 查询用户的红钻
     *
     * @param uId 用户 id
     */
    void queryRedDiamondAmount(
            long uId);

    /**
     * <p/>
     * 查询用户是否参加了送红钻赠送活动
     *
     * @param request 是否需要查询
     */
    void isInquireActivityRedDiamod(boolean request);

    /**
     * 获取当前的红钻余额
     */
    long getRedDiamond();

    /**
     * 阿里支付
     *
     * @param productId ，系统的产品id
     * @param price     ，产品的价格
     * @param currency  充值的货币名称
     * @param subject   充值的说明
     * @param uid       用户的Id
     * @param appName   应用的包名
     */
    void rechargeByAlipay(
            String productId,
            double price,
            PayUnit currency,
            String subject,
            long uid,
            String appName);

    /**
     * 阿里手机客户端支付
     *
     * @param productId ，系统的产品id
     * @param price     ，产品的价格
     * @param currency  充值的货币名称
     * @param subject   充值的说明
     * @param uid       用户的Id
     * @param appName   应用的包名
     */
    void rechargeByAlipayApp(
            String productId,
            double price,
            PayUnit currency,
            String subject,
            long uid,
            String appName,
            Activity parent);

    /**
     * WeiXin recharge takes the same arguments as rechargeByAlipayApp, including the Activity that
     * hosts the payment flow.
     */
    void rechargeByWeiXin(
            String productId,
            double price,
            PayUnit currency,
            String subject,
            long uid,
            String appName,
            Activity parent);


    /**
     * 银联支付
     *
     * @param productId ，系统的产品id
     * @param price     ，产品的价格
     * @param currency  充值的货币名称
     * @param subject   充值的说明
     * @param uid       用户的Id
     * @param appName   应用的包名
     */
    void rechargeByUnionPay(
            String productId,
            double price,
            PayUnit currency,
            String subject,
            long uid,
            String appName);

    /**
     * 短信充值
     *
     * @param productId ，系统的产品id
     * @param price     ，产品的价格
     * @param currency  充值的货币名称
     * @param subject   充值的说明
     * @param uid       用户的Id
     * @param appName   应用的包名
     * @param msisdn    手机号（VOLTE使用，其他取“”）
     */
    void rechargeBySms(
            final String productId,
            final double price,
            final PayUnit currency,
            final String subject,
            final long uid,
            final String appName,
            final String msisdn);

    /**
     * 验证订单
     *
     * @param tid
     */
    void verifyOrder(
            String tid);

    /**
     * ，查询商品列表
     *
     * @param appName  应用的包名
     * @param country，可以为null，为AppLang的缩写
     */
    void queryProductList(
            String appName,
            String country);

    /**
     * 注册并且打开阿里支付的上下文
     *
     * @param activity
     */
    void registerAliPayContext(
            Activity activity);

    /**
     * 重置阿里支付的上下文
     */
    void resetAliPayContext();



}
