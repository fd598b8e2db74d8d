package com.duowan.fanhe.wallet.model;

import com.duowan.fanhe.base.BaseApplication;

import java.io.Serializable;

/**
 * 下单请求数据
 */
public class OrderRequest implements Serializable{
    //    下单的uid
    public String userId = String.valueOf(BaseApplication.APP_UID);
    public long id;//下单的配置 id
    public String chId;//支付渠道id : 微信的 2 , 支付宝 1
    /**
     * Field initializers run in order, so traceId already sees userId, and outTradeNo sees
     * traceId, both fixed when the object is built.
     */
    public String traceId = userId+"-"+System.currentTimeMillis();//订单追踪编号
    public String outTradeNo = "android-"+traceId;//订单编号
    public String prodId;//项目id
    public String prodName;//项目名称
    public String prodInfo;//项目信息
    public String orderBody;//订单描述
    /**
     * Fee fields are ints with no unit set here; sign and totals are not checked.
     */
    public int totalFee;// 订单总金额
    public int productFee;//所有产品总金额
    public int transportFee;//运费（邮费）总金额
    public int discountFee;//优惠总金额
    /**
     * nonceStr and traceId read the clock separately, so their timestamps may differ.
     */
    public String nonceStr = String.valueOf(System.currentTimeMillis());//当前时间戳字符串
    public String userIp;//用户ip地址
    public String userName;//用户姓名
    public String userContact;//用户联系方式
    public String userInfo;//额外用户信息
    public String notifyUrl;//支付完成后通知地址
    public String returnUrl;//支付完成后对外跳转的地址
    public String notifyType;//返回通知模式
    public String autoRedirect;//是否由支付系统跳转
    public String definedParams;//自定义字段
    public String payMethod;//具体支付方式
    public String openId;//identity

}
