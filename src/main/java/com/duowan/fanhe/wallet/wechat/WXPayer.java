package com.duowan.fanhe.wallet.wechat;

import android.content.Context;

import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.wallet.PayerHelper;
import com.duowan.fanhe.wallet.model.OrderRet;
import com.duowan.fanhe.wallet.model.PayResultEvent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands an order's WeChat signing data to the WeChat app, which pays it and answers the app's
 * WeChat pay entry; without WeChat the payment fails at once.
 */
public class WXPayer {

    public void pay(Context context, OrderRet order) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX.APPID);
        api.registerApp(WX.APPID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            PayerHelper.payError(PayResultEvent.PayType.WX);
            return;
        }
        WXPlatformData data = order.platformData;
        PayReq req = new PayReq();
        req.appId = data.appId;
        req.partnerId = WX.PARTNERID;
        // The signing data's package is "prepay_id=<id>"; the app SDK takes the id alone.
        req.prepayId = data.package1 != null && data.package1.startsWith("prepay_id=")
                ? data.package1.substring("prepay_id=".length()) : data.package1;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = data.paySign;
        if (!api.sendReq(req)) {
            PayerHelper.payError(PayResultEvent.PayType.WX);
        }
    }
}
