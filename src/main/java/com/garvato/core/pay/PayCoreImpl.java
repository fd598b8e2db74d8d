/*
 * Client-side recharge and balance logic: each public query first checks network, arguments and
 * app id, reporting a failure straight to IPayClient listeners with code -3 (no network) or -1
 * (bad input), and otherwise builds a gateway URL through PayUtils and hands it to sendRequest.
 * sendRequest picks the parser for the reply by QueryType, and each parser turns the result into a
 * notifyClients callback. The in-app Alipay path chains steps: an order request returns a pay URL,
 * the Alipay SDK runs it on a worker thread, mHandler brings the result back to the main thread,
 * and checkSign sends a second request that ends in onRecharge. Red diamond and money balances go
 * over the ent protocol instead and come back through onReceive. Shared state is mAct and mUid for
 * the in-app Alipay flow, the cached redDiamond and the one-shot isInquireRedDiamod flag.
 */
package com.garvato.core.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint8;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.yylive.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 充值相关功能接口类，目前主要包括：<br/>
 * 1. 获取商品列表<br/>
 * 2. 查询余额<br/>
 * 3. 支付宝充值<br/>
 * 4. 银联充值<br/>
 * 5. 短信充值<br/>
 * 6. 校验订单<br/>
 *
 */
public class PayCoreImpl extends AbstractBaseCore implements IPayCore {
    /**
     * Production and test gateway roots; url() returns one of them as the base PayUtils uses for
     * the balance, recharge, verify and check-sign URLs.
     */
    public static String PAY_URL = "https://pay-gate.example";
    public static String PAY_URL_TEST = "https://pay-gate-test.example";
    /**
     * Filled by String.format in queryProductList with the product-list app id and then the
     * version.
     */
    public static String QUERY_PRODUCT_LIST_URL = "https://iap.proxy.example/iap_list.php?app_id=%s&v=%s";

    /**
     * Message.what set by the Alipay worker thread so mHandler can recognise its result message;
     * any other what falls through to the default Handler behaviour.
     */
    private static final int MSG_ALIPAY = 291;
    /**
     * Value of resultStatus that checkSign treats as a successful Alipay payment, compared
     * ignoring case; any other non-empty status ends the flow with the SDK memo as the message.
     */
    private static final String ALIPAY_SUCCESS_CODE = "9000";

    private static PayCoreImpl sInst;

    /**
     * Uid of the latest in-app Alipay or WeiXin recharge; checkSign reads it later to build the
     * check-sign URL, so a second recharge started before the first one returns replaces it.
     */
    private long mUid = -1;
    /**
     * Activity handed to the Alipay PayTask; it is set only while null, by registerAliPayContext
     * or the first rechargeByAlipayApp, and stays until resetAliPayContext clears it.
     */
    private Activity mAct;
    /**
     * When true, the next red diamond reply also computes activity red diamond totals; onReceive
     * clears it after handling one reply.
     */
    private boolean isInquireRedDiamod;

    /**
     * Adds this instance as a client of ICoreManager and registers the PayProtocol types once per
     * instance, before any ent request is sent from here.
     */
    public PayCoreImpl() {
        ICoreManager.addClient(this);
        PayProtocol.registerProtocols();
    }

    /**
     * Bound to the main looper, so checkSign and its notifications run on the main thread even
     * though the Alipay SDK call runs on a worker thread started in parseRechargeGetUrl.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MLog.debug(this, "mAlipayHander handleMessage " + msg);
            switch (msg.what) {
                case MSG_ALIPAY:
                    // 支付宝返回码，消息结构的object
                    String payResult = (String) msg.obj;
                    // An empty SDK result ends the in-app Alipay flow with code -1 and the common
                    // error message; no check-sign request is sent.
                    if (FP.empty(payResult)) {
                        notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", mCommonErrorMsg);
                        MLog.error(this, "YYPay parseRechargeGetUrl the result from alipay-app-pay is empty or null");
                    } else {
                        checkSign(payResult);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Last red diamond amount from a successful RED_DIAMOND_AMOUNT_RSP, returned by getRedDiamond;
     * onLogout resets it to 0.
     */
    private long redDiamond = 0;

    @Override
    public long getRedDiamond() {
        return redDiamond;
    }

    @Override
    public void queryProductList(String productListAppId, String productListVersion) {
        // Failures are reported at once to onGetProductList with code -3 for no network or -1 for
        // an empty app id or version, plus a null list; on success the reply arrives later through
        // parseProductList with code 1.
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = "network is not available";
        } else if (FP.empty(productListAppId) || FP.empty(productListVersion)) {
            code = -1;
            statusMsg = "appId OR version is empty, productListAppId = " + productListAppId + ", productListVersion = " + productListVersion;
        } else {
            String url = String.format(QUERY_PRODUCT_LIST_URL, productListAppId, productListVersion);
            sendRequest(url, QueryType.GetProductList, null);
            return;
        }
        notifyClients(IPayClient.class, "onGetProductList", code, null, statusMsg);
        MLog.error(this, "YYPay queryProductList error! " + statusMsg);
    }

    @Override
    public void queryBalance(long uid) {
        // Same pattern as queryProductList: no network gives -3, a uid of 0 or below or an empty
        // configured app id gives -1, and both reach onBalance with balance -1; otherwise the
        // reply is parsed by parseBalance.
        String appId = appId();
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = "network is not available";
        } else if (uid <= 0) {
            code = -1;
            statusMsg = "invalid uid : " + uid;
        } else if (FP.empty(appId)) {
            code = -1;
            statusMsg = "invalid appId : " + appId;
        } else {
            String url = PayUtils.getQueryBalanceUrl(uid, url(), appId);
            sendRequest(url, QueryType.Balance, null);
            return;
        }
        notifyClients(IPayClient.class, "onBalance", code, uid, -1, statusMsg);
        MLog.error(this, "YYPay queryBalance error! " + statusMsg);
    }

    @Override
    public void rechargeByAlipay(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source) {
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else if (checkRechargeArgument(prodName, payAmount, payUnit, returnUrl, uid, source)) {
            // Web Alipay (AliaPay), union pay and SMS recharges share one path: validate, build
            // the data content, then recharge, whose reply goes through parseRecharge straight to
            // onRecharge with the order id and pay URL. Unlike the app flows, no Activity or uid
            // is stored.
            String dataContent = PayUtils.getRechargeDataContent(prodName, payAmount, payUnit, returnUrl, uid, source, PayType.AliaPay, null);
            recharge(dataContent, PayType.AliaPay);
            return;
        } else {
            code = -1;
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: " + source);
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        notifyClients(IPayClient.class, "onRecharge", PayType.AliaPay, code, "", "", statusMsg);
        MLog.error(this, "YYPay rechargeByAlipay error! " + statusMsg);
    }

    /**
     * Resolved from resources when the instance is created, so BasicConfig must already hold an
     * app context; used as the user-facing message for most failures.
     */
    private String mCommonErrorMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_error_pls_retry);

    @Override
    public void rechargeByAlipayApp(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source, Activity act) {
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else if (act == null) {
            code = -1;
            statusMsg = mCommonErrorMsg;
        } else if (checkRechargeArgument(prodName, payAmount, payUnit, returnUrl, uid, source)) {
            // An Activity registered earlier through registerAliPayContext takes precedence; act
            // is stored only when mAct is still null, although a null act is rejected above even
            // if mAct is already set.
            if (mAct == null) {
                MLog.info(this, "dbg mAct支付宝context 未通过registerAliPayContext接口赋值");
                mAct = act;
            }
            // Kept for checkSign, which runs after the SDK returns and no longer has the caller's
            // uid.
            mUid = uid;
            String dataContent = PayUtils.getRechargeDataContent(prodName, payAmount, payUnit, returnUrl, uid, source, PayType.AliAppPay, null);
            // recharge routes AliAppPay to QueryType.AliAppPayRechargeGetUrl, so this reply goes
            // to parseRechargeGetUrl instead of parseRecharge.
            recharge(dataContent, PayType.AliAppPay);
            return;
        } else {
            code = -1;
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: " + source);
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, code, "", "", statusMsg);
        MLog.error(this, "YYPay rechargeByAlipayApp error! " + statusMsg);
    }

    @Override
    public void rechargeByWeiXin(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source, Activity act) {
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else if (act == null) {
            code = -1;
            statusMsg = mCommonErrorMsg;
        } else if (checkRechargeArgument(prodName, payAmount, payUnit, returnUrl, uid, source)) {
            // act is only checked for null and is not stored; mUid is still recorded, as in the
            // in-app Alipay flow.
            mUid = uid;
            String dataContent = PayUtils.getRechargeDataContent(prodName, payAmount, payUnit, returnUrl, uid, source, PayType.WeiXin, null);
            recharge(dataContent, PayType.WeiXin);
            return;
        } else {
            code = -1;
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: " + source);
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        notifyClients(IPayClient.class, "onRecharge", PayType.WeiXin, code, "", "", statusMsg);
        MLog.error(this, "YYPay rechargeByWeiXin error! " + statusMsg);
    }

    @Override
    public void rechargeByUnionPay(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source) {
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else if (checkRechargeArgument(prodName, payAmount, payUnit, returnUrl, uid, source)) {
            String dataContent = PayUtils.getRechargeDataContent(prodName, payAmount, payUnit, returnUrl, uid, source, PayType.UnionPay, null);
            recharge(dataContent, PayType.UnionPay);
            return;
        } else {
            code = -1;
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: " + source);
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        notifyClients(IPayClient.class, "onRecharge", PayType.UnionPay, code, "", "", statusMsg);
        MLog.error(this, "YYPay rechargeByUnionPay error! " + statusMsg);
    }

    @Override
    public void rechargeBySms(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source, String userContact) {
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else if (checkRechargeArgument(prodName, payAmount, payUnit, returnUrl, uid, source)) {
            // Only the SMS path passes userContact into the data content; every other recharge
            // type passes null.
            String dataContent = PayUtils.getRechargeDataContent(prodName, payAmount, payUnit, returnUrl, uid, source, PayType.Sms, userContact);
            recharge(dataContent, PayType.Sms);
            return;
        } else {
            code = -1;
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: " + source);
            statusMsg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        notifyClients(IPayClient.class, "onRecharge", PayType.Sms, code, "", "", statusMsg);
        MLog.error(this, "YYPay rechargeBySms error! " + statusMsg);
    }


    // 查询红钻，请求
    @Override
    public void queryRedDiamondAmount(long uid) {
        // Sent over the ent channel; the reply arrives as RED_DIAMOND_AMOUNT_RSP in onReceive,
        // which updates redDiamond and notifies onQueryRedDiamondAmount. accounttype 0 and appData
        // are fixed values shared with queryMoneyBalance.
        PayProtocol.PayRedDiamodAmountReq payRedDiamodAmountReq = new PayProtocol.PayRedDiamodAmountReq();
        payRedDiamodAmountReq.uid = new Uint32(uid);
        payRedDiamodAmountReq.accounttype = new Uint8(0);
        payRedDiamodAmountReq.appData = "yy_xiaomi";
        sendEntRequest(payRedDiamodAmountReq);
        MLog.info(this, "[paytag][mipay][queryRedDiamondAmount] uid = " + uid);
    }


    @Override
    public void queryMoneyBalance(long uid) {
        // Default money types 8, 9, 10 and 7; onReceive adds these four into MoneyBalance.amount,
        // and fills balance only when a caller's list brings back type 29 entries.
        List<Integer> list = new ArrayList<>();
        list.add(8);
        list.add(9);
        list.add(10);
        list.add(7);
        queryMoneyBalance(uid, list);
    }

    @Override
    public void queryMoneyBalance(long uid, List<Integer> moneyTypeList) {
        // A uid of 0 is dropped without any callback, so listeners waiting on onQueryMoneyBalance
        // hear nothing.
        if (uid == 0) {
            MLog.info(this, "dbg queryMoneyBalance uid is 0!");
            return;
        }
        PayProtocol.PayMobQueryMoneyReq payRedDiamodAmountReq = new PayProtocol.PayMobQueryMoneyReq();
        payRedDiamodAmountReq.uid = new Uint32(uid);
        payRedDiamodAmountReq.accounttype = new Uint8(0);
        payRedDiamodAmountReq.appData = "yy_xiaomi";
        // Each requested type is appended in list order; an empty list still sends a request, just
        // with no types.
        for (int type : moneyTypeList) {
            payRedDiamodAmountReq.moneyTypes.add(new Uint32(type));
        }
        sendEntRequest(payRedDiamodAmountReq);
        MLog.info(this, "[paytag][mipay][queryMoneyAmount] uid = " + uid + " max = " + PayProtocol.PayMobQueryMoneyReq.sMaxType.intValue() + " min = " + PayProtocol.PayMobQueryMoneyReq.sMinType.intValue());
    }


    /**
     * 红钻充值 -- 下单失败
     */
    private void failOrder(PayType payType) {
        notifyClients(IPayClient.class, "onReChargeReDiamodOrder", -1, payType, "Create Order Fail");
    }

    /**
     * 红钻充值 -- 支付
     */
    private void onPay(int result, PayType payType, String msg) {
        notifyClients(IPayClient.class, "onReChargeReDiamodPay", result, payType, msg);
    }

    /**
     * Tells sendRequest which parser handles a reply and which callback reports a transport error;
     * both in-app Alipay steps report errors through onRecharge.
     */
    private enum QueryType {
        GetProductList,
        Balance,
        Recharge,
        VerifyOrder,
        AliAppPayRechargeGetUrl,
        AliAppPayRechargeCheckSign
    }

    private void recharge(String dataContent, PayType payType) {
        String appId = appId();
        // The app id is checked here, after the callers validated network and arguments; an empty
        // id is reported on onRecharge with the caller's payType and the invalid-parameter
        // message.
        if (FP.empty(appId)) {
            notifyClients(IPayClient.class, "onRecharge", payType, -1, "", "", BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error) + "\ninvalid appId: " + appId);
            MLog.error(this, "YYPay recharge error! invalid appId: " + appId);
        } else {
            String url = PayUtils.getRechargeUrl(dataContent, url(), appId);
            // AliAppPay needs a pay URL for the SDK, so its reply goes to parseRechargeGetUrl;
            // every other type is finished by parseRecharge.
            sendRequest(url, payType == PayType.AliAppPay ? QueryType.AliAppPayRechargeGetUrl : QueryType.Recharge, payType);
        }
    }

    private boolean checkRechargeArgument(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source) {
        // All six must hold: prodName, returnUrl and source non-empty, payAmount above 0, payUnit
        // non-null and uid above 0. For example payAmount 0 or uid 0 makes the caller report -1
        // with the invalid-parameter message.
        return !FP.empty(prodName) && !(payAmount <= 0) && payUnit != null && !FP.empty(returnUrl) && uid > 0 && !FP.empty(source);
    }

    @Override
    public void verifyOrder(String orderId) {
        // Checks run in order network, orderId, app id, so with no network the orderId is not
        // looked at; the reply is handled by parseVerifyOrder.
        String appId = appId();
        int code;
        String statusMsg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            code = -3;
            statusMsg = "network is not available";
        } else if (FP.empty(orderId)) {
            code = -1;
            statusMsg = "invalid orderId : " + orderId;
        } else if (FP.empty(appId)) {
            code = -1;
            statusMsg = "invalid appId : " + appId;
        } else {
            String url = PayUtils.getVerifyOrderUrl(orderId, url(), appId);
            sendRequest(url, QueryType.VerifyOrder, null);
            return;
        }
        notifyClients(IPayClient.class, "onVerifyOrder", code, orderId, statusMsg);
        MLog.error(this, "YYPay verifyOrder error! " + statusMsg);
    }

    /**
     * Submits the URL through RequestManager; url, queryType and payType are captured by both
     * listeners, so each reply or error is tied to the request that made it.
     */
    public void sendRequest(final String url, final QueryType queryType, final PayType payType) {
        MLog.debug(this, "YYPay sendRequest url: " + url);
        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(this, "onResponse url:" + url + ", response:" + response);
                // A null or empty body calls no parser and notifies no listener.
                if (!FP.empty(response)) {
                    if (queryType == QueryType.GetProductList) {
                        parseProductList(response);
                    } else if (queryType == QueryType.Balance) {
                        parseBalance(response);
                    } else if (queryType == QueryType.Recharge) {
                        parseRecharge(response, payType);
                    } else if (queryType == QueryType.VerifyOrder) {
                        parseVerifyOrder(response);
                    } else if (queryType == QueryType.AliAppPayRechargeGetUrl) {
                        parseRechargeGetUrl(response, payType);
                    } else if (queryType == QueryType.AliAppPayRechargeCheckSign) {
                        parseRecharge(response, payType);
                    }
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Every transport error maps to code -1 with the common message, whatever the
                // RequestError says; onBalance gets uid -1 and onVerifyOrder an empty orderId
                // because the listener does not hold the caller's values.
                int code = -1;
                String statusMsg = mCommonErrorMsg;
                MLog.error(this, "onErrorResponse url:" + url + ", error:" + statusMsg);
                if (queryType == QueryType.GetProductList) {
                    notifyClients(IPayClient.class, "onGetProductList", code, null, statusMsg);
                } else if (queryType == QueryType.Balance) {
                    notifyClients(IPayClient.class, "onBalance", code, -1, -1, statusMsg);
                } else if (queryType == QueryType.Recharge) {
                    notifyClients(IPayClient.class, "onRecharge", payType, code, "", "", statusMsg);
                } else if (queryType == QueryType.VerifyOrder) {
                    notifyClients(IPayClient.class, "onVerifyOrder", code, "", statusMsg);
                } else if (queryType == QueryType.AliAppPayRechargeGetUrl) {
                    notifyClients(IPayClient.class, "onRecharge", payType, code, "", "", statusMsg);
                } else if (queryType == QueryType.AliAppPayRechargeCheckSign) {
                    notifyClients(IPayClient.class, "onRecharge", payType, code, "", "", statusMsg);
                }
            }
        });
    }

    private void parseProductList(String result) {
        if (result != null) {
            // Success is reported with code 1; the list is whatever PayUtils parsed, passed on
            // without further checks.
            List<ProductInfo> ret = PayUtils.parseProductList(result);
            notifyClients(IPayClient.class, "onGetProductList", 1, ret, "");
        }
    }

    private void parseBalance(String result) {
        if (result != null) {
            // A null parse result becomes code -1 with uid and balance -1; otherwise code, uid,
            // balance and message come from the server reply unchanged.
            PayUtils.BalanceResult ret = PayUtils.parseBalanceResult(result);
            if (ret == null) {
                String statusMsg = "result.content parse error";
                notifyClients(IPayClient.class, "onBalance", -1, -1, -1, statusMsg);
                MLog.error(this, "YYPay parseBalance error! " + statusMsg);
            } else {
                notifyClients(IPayClient.class, "onBalance", ret.code, ret.uid, ret.balance, ret.statusMsg);
            }
        }
    }

    private void parseRecharge(String result, PayType payType) {
        if (result == null) {
            MLog.info(this, "dbg pay result Is Null!");
            return;
        }
        // Shared by ordinary recharges and the final in-app Alipay check-sign reply; a parse
        // failure reports -1 with the common message, otherwise the server's code, orderId and
        // payUrl pass through to onRecharge.
        PayUtils.RechargeResult ret = PayUtils.parseRechargeResult(result);
        if (ret == null) {
            String statusMsg = "result.content parse error";
            notifyClients(IPayClient.class, "onRecharge", payType, -1, "", "", mCommonErrorMsg);
            MLog.error(this, "YYPay parseRecharge error! " + statusMsg);
        } else {
            notifyClients(IPayClient.class, "onRecharge", payType, ret.code, ret.orderId, ret.payUrl, ret.statusMsg);
        }
    }

    private void parseRechargeGetUrl(String result, PayType payType) {
        if (result != null) {
            PayUtils.AliAppPayRechargeResult t = PayUtils.parseAliAppPayRechargeGetUrl(result);
            if (t == null) {
                MLog.info(this, "parse json error");
                notifyClients(IPayClient.class, "onRecharge", payType, -1, "", "", mCommonErrorMsg);
                MLog.error(this, "YYPay parseRechargeGetUrl error! " + mCommonErrorMsg);
            } else if (t.code != -2) {
                // Only code -2 continues, and it must come with a non-empty payUrl; any other
                // code, or an empty URL, ends the flow with -1 and the common message.
                MLog.info(this, "code is not CODE_PENDING. code : " + t.codeString);
                notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", mCommonErrorMsg);
                MLog.error(this, "YYPay parseRechargeGetUrl error! " + mCommonErrorMsg);
            } else {
                if (FP.empty(t.payUrl)) {
                    MLog.info(this, "payUrl is empty or null. payUrl : " + t.payUrl);
                    notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", mCommonErrorMsg);
                    MLog.error(this, "YYPay parseRechargeGetUrl error! " + mCommonErrorMsg);
                } else {
                    final String url = t.payUrl;
                    // A new thread is started per order to call PayTask.pay with mAct and the pay
                    // URL; if that call throws, the error is only logged and no callback follows.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                PayTask alipay = new PayTask(mAct);// 调用支付宝SDK
                                String result = alipay.pay(url, true);// result即是支付宝返回的码
                                // The result string is handed to mHandler, moving it to the main
                                // thread, where handleMessage passes it to checkSign.
                                Message msg = Message.obtain();
                                msg.what = MSG_ALIPAY;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                                MLog.info(this, "dbg YYPay alipay result: %s", result);
                            } catch (Exception e) {
                                MLog.error(this, "parseRechargeGetUrl error! " + e.toString());
                            }
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * 校验支付返回验签
     *
     * @param resultStr
     */
    private void checkSign(String resultStr) {
        MLog.info(this, "dbg aliPay checkSigh(String resultStr) " + resultStr);
        // Parses the raw SDK result string; a null parse, an empty resultStatus or a status other
        // than ALIPAY_SUCCESS_CODE each end the flow with code -1.
        PayUtils.AliPayResult ret = PayUtils.parseAliPayResult(resultStr);
        if (ret == null) {
            notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", mCommonErrorMsg);
            MLog.error(this, "YYPay checkSign parse alipay app pay content error");
        } else {
            try {
                if (FP.empty(ret.resultStatus)) {
                    notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", mCommonErrorMsg);
                    MLog.error(this, "YYPay recharge error resultStatus from AliPay is null or empty");
                } else if (!ret.resultStatus.equalsIgnoreCase(ALIPAY_SUCCESS_CODE)) {
                    // For an unsuccessful payment the SDK's memo text is passed to listeners as
                    // the message instead of the common one.
                    notifyClients(IPayClient.class, "onRecharge", PayType.AliAppPay, -1, "", "", ret.memo);
                    MLog.error(this, "YYPay recharge error resultStatus:%s, meno: %s", ret.resultStatus, ret.memo);
                } else {
                    // Built from the parsed SDK result plus the mUid saved by rechargeByAlipayApp,
                    // so the check-sign request carries that uid; its reply goes through
                    // parseRecharge.
                    String url = PayUtils.getCheckSignUrl(ret, mUid, appId(), url());
                    sendRequest(url, QueryType.AliAppPayRechargeCheckSign, PayType.AliAppPay);
                }
            } catch (Exception e) {
                // An exception while building or sending the check-sign request is printed and
                // logged; no callback is sent.
                e.printStackTrace();
                MLog.error(this, "YYPay checkSign error: %s", e);
            }
        }
    }

    private void parseVerifyOrder(String result) {
        // Empty replies are ignored; a parse failure reports -1 with an empty orderId.
        if (!FP.empty(result)) {
            PayUtils.VerifyOrderResult ret = PayUtils.parseVerifyOrderResult(result);
            if (ret == null) {
                String statusMsg = "YYPay parseVerifyOrder result.content parse error";
                notifyClients(IPayClient.class, "onVerifyOrder", -1, "", statusMsg);
                MLog.error(this, statusMsg);
            } else {
                notifyClients(IPayClient.class, "onVerifyOrder", ret.code, ret.orderId, ret.statusMsg);
            }
        }
    }

    private String appId() {
        // Read from PayConfig on every call, so a changed app id takes effect on the next request.
        return PayConfig.getInstance().getAppId();
    }

    private String url() {
        // The test gateway is used for the Test setting in any build, and for Dev only in
        // debuggable builds; Dev in a non-debuggable build uses the production gateway.
        if ((BasicConfig.getInstance().isDebuggable()
                && Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev) ||
                Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Test) {
            return PAY_URL_TEST;
        } else {
            return PAY_URL;
        }
    }


    /**
     * Codes matched against key 1 of each red diamond reply entry: 9 is the plain red diamond, 7
     * the activity red diamond, the same numbers queryMoneyBalance requests as types 9 and 7.
     */
    private enum RedDiamodInquireType {
        RED_DIAMOD("红钻", "9"), // 红钻
        ACTIVITY_RED_DIAMOD("活动红钻", "7");//活动红钻

        private String typename;
        private String RedDiamodType;

        private RedDiamodInquireType(String typename, String type) {
            this.typename = typename;
            this.RedDiamodType = type;
        }

        public String toTypename() {
            return this.typename;
        }

        public String toRedDiamodType() {
            return this.RedDiamodType;
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Only MSG_MAX_MOBILE_PAY messages are handled; the minor type chooses between the red
        // diamond reply and the money balance reply, and any other minor type is ignored.
        if (entProtocol.getMaxType().equals(PayProtocol.MsgMaxType.MSG_MAX_MOBILE_PAY)) {
            if (entProtocol.getMinType().equals(PayProtocol.MsgMinType.RED_DIAMOND_AMOUNT_RSP)) { //红钻
                PayProtocol.PayRedDiamodAmountRsp rsp = (PayProtocol.PayRedDiamodAmountRsp) entProtocol;
                long result = rsp.result.longValue();
                long amount = 0;

                int idx = 0;
                // 请求活动红钻
                long ActivityRedDiamond = 0;
                long ExpiredRedDiamod = 0;
                Date ExpiredDate = null;
                DateFormat df = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
                boolean isShowExpiredTips = false;

                // Result 0 is success. Each entry maps Uint32 keys to strings: 1 is the type code,
                // 2 the count and 4 an expiry date in yyyy-MM-dd.
                if (result == 0) {
                    for (Map<Uint32, String> item : rsp.payRsp) {
                        idx++;
                        // The first loop stops at the first plain red diamond entry and takes its
                        // count as amount; activity entries met before it are counted only when
                        // isInquireRedDiamod is set.
                        if (item.get(new Uint32(1)).equals(RedDiamodInquireType.RED_DIAMOD.toRedDiamodType())) { // 返回的code为 红钻
                            amount = StringUtils.safeParseLong(item.get(new Uint32(2)));
                            break;
                        } else { // 返回的code为 活动红钻
                            if (isInquireRedDiamod && item.get(new Uint32(1)).equals(RedDiamodInquireType.ACTIVITY_RED_DIAMOD.toRedDiamodType())) {
                                String timeStr = item.get(new Uint32(4));
                                long RedCount = StringUtils.safeParseLong(item.get(new Uint32(2)));
                                try {
                                    // Tracks the earliest expiry date and the sum of counts
                                    // sharing it; any entry with a different date sets
                                    // isShowExpiredTips. For example counts 5 on day A, 3 on an
                                    // earlier day B and 2 on day B end with ExpiredDate B,
                                    // ExpiredRedDiamod 5 and the tips flag true.
                                    if (ExpiredDate == null) {
                                        ExpiredDate = df.parse(timeStr);
                                        ExpiredRedDiamod = RedCount;
                                    } else {
                                        Date tempDate = df.parse(timeStr);
                                        if ((tempDate.getTime() - ExpiredDate.getTime()) < 0) {
                                            if (!isShowExpiredTips) {
                                                isShowExpiredTips = true;
                                            }

                                            ExpiredRedDiamod = RedCount; //新的时间数量
                                            ExpiredDate = tempDate; // 新的时间
                                        } else if ((tempDate.getTime() - ExpiredDate.getTime()) == 0) {
                                            ExpiredRedDiamod += RedCount; //新的时间数量累计
                                        } else if ((tempDate.getTime() - ExpiredDate.getTime()) > 0) {
                                            if (!isShowExpiredTips) {
                                                isShowExpiredTips = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                // Added after the try block, so an entry whose date fails to parse
                                // still counts toward the activity total but not toward the
                                // earliest-expiry sum.
                                ActivityRedDiamond += RedCount;
                            }
                        }
                    }

                    // idx was incremented before the break, so it points just past the plain red
                    // diamond entry: with that entry at index 2, idx is 3 and scanning resumes at
                    // index 3 with the same rules. If no plain entry was found, idx equals the
                    // size and this loop is skipped.
                    if (isInquireRedDiamod && idx < rsp.payRsp.size()) {
                        for (int index = idx; index < rsp.payRsp.size(); index++) {
                            Map<Uint32, String> item = rsp.payRsp.get(index);
                            if (item.get(new Uint32(1)).equals(RedDiamodInquireType.ACTIVITY_RED_DIAMOD.toRedDiamodType())) {
                                String timeStr = item.get(new Uint32(4));
                                long RedCount = StringUtils.safeParseLong(item.get(new Uint32(2)));
                                try {
                                    if (ExpiredDate == null) {
                                        ExpiredDate = df.parse(timeStr);
                                        ExpiredRedDiamod = RedCount;
                                    } else {
                                        Date tempDate = df.parse(timeStr);
                                        if ((tempDate.getTime() - ExpiredDate.getTime()) < 0) {
                                            if (!isShowExpiredTips) {
                                                isShowExpiredTips = true;
                                            }

                                            ExpiredRedDiamod = RedCount; //新的时间数量
                                            ExpiredDate = tempDate; // 新的时间
                                        } else if ((tempDate.getTime() - ExpiredDate.getTime()) == 0) {
                                            ExpiredRedDiamod += RedCount; //新的时间数量累计
                                        } else if ((tempDate.getTime() - ExpiredDate.getTime()) > 0) {
                                            if (!isShowExpiredTips) {
                                                isShowExpiredTips = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                ActivityRedDiamond += RedCount;
                            }
                        }
                    }


                    // Cleared after one reply, so callers set it through
                    // isInquireActivityRedDiamod before each query that should report activity
                    // totals; ExpiredDate stays null when no activity date parsed.
                    if (isInquireRedDiamod) {
                        isInquireRedDiamod = false;
                        notifyClients(IPayClient.class, "onQueryActivityRedDiamod", ActivityRedDiamond, isShowExpiredTips, ExpiredRedDiamod, ExpiredDate);
                    }

                    // Caches amount for getRedDiamond; it becomes 0 when the reply had no plain
                    // red diamond entry.
                    if (redDiamond != amount) {
                        long de = redDiamond;
                        redDiamond = amount;
                    }

                    notifyClients(IPayClient.class, "onQueryRedDiamondAmount", true, amount);

                } else {
                    // On a failed reply listeners get false and 0, and a pending activity query is
                    // answered with zero totals and a null date so the flag does not stay set.
                    notifyClients(IPayClient.class, "onQueryRedDiamondAmount", false, 0);
                    if (isInquireRedDiamod) {
                        isInquireRedDiamod = false;
                        notifyClients(IPayClient.class, "onQueryActivityRedDiamod", ActivityRedDiamond, isShowExpiredTips, ExpiredRedDiamod, ExpiredDate);
                    }
                }
            } else if (entProtocol.getMinType().equals(PayProtocol.MsgMinType.SHARE_MOB_QUERY_RSP)) {
                MLog.info(this, "EntCore [paytag][mipay][PayMobQueryMoneyRsp] ");
                PayProtocol.PayMobQueryMoneyRsp rsp = (PayProtocol.PayMobQueryMoneyRsp) entProtocol;
                long result = rsp.result.longValue();
                MLog.info(this, "[PayMobQueryMoneyRsp]  rsp = " + rsp.payRsp);
                if (result == 0) {
                    MoneyBalance moneyBalance = new MoneyBalance();
                    // SYSTIME from the reply's extendInfo, when present, is the reference day that
                    // type 7 and 8 entries are compared against.
                    String systime = rsp.extendInfo.get("SYSTIME");

                    for (Map<Uint32, String> item : rsp.payRsp) {
                        int type = StringUtils.safeParseInt(item.get(new Uint32(1)));
                        // Entries of the same type share one list in infos. Each amount is also
                        // added to the total.
                        List<PayMoneyInfo> list = moneyBalance.infos.get(type);
                        if (list == null) {
                            list = new ArrayList<>();
                            moneyBalance.infos.put(type, list);
                        }

                        PayMoneyInfo info = new PayMoneyInfo();
                        info.moneyType = type;
                        // Keys 2 to 6 hold count, start time, end time, status and sub type; the
                        // numeric ones are parsed through StringUtils.
                        info.amount = StringUtils.safeParseLong(item.get(new Uint32(2)));
                        info.startTime = item.get(new Uint32(3));
                        info.endTime = item.get(new Uint32(4));
                        info.status = StringUtils.safeParseInt(item.get(new Uint32(5)));
                        info.subMoneyType = StringUtils.safeParseInt(item.get(new Uint32(6)));

                        if (StringUtils.isEmpty(systime)) {
                            // Without SYSTIME the device clock is used, formatted by TimeUtils.
                            info.systime = TimeUtils.getFormatTimeString(System.currentTimeMillis(), "year-mon-day");
                        } else {
                            info.systime = systime;
                        }


                        // The entry is stored in infos before the total is adjusted, so every
                        // entry appears in infos whether or not it counts toward amount.
                        list.add(info);

                        // 累计
                        if (type == 9) {
                            // Type 9 always adds its full amount to the total.
                            moneyBalance.amount += info.amount;
                        }

                        if (type == 8) {
                            // Types 8 and 7 add only while unexpired: the end date parsed by
                            // getTimeMillis, times 1000, must exceed the parsed systime. An end
                            // date that fails to parse gives 0, so that entry is left out of the
                            // total.
                            long t = getTimeMillis(info.endTime);
                            if (t * 1000 > getTimeMillis(info.systime)) {
                                moneyBalance.amount += info.amount;
                            }
                        }

                        if (type == 7) {
                            long t = getTimeMillis(info.endTime);
                            if (t * 1000 > getTimeMillis(info.systime)) {
                                moneyBalance.amount += info.amount;
                            }
                        }
                        if (type == 10) {
                            // Type 10 is weighted by 10, so an amount of 3 adds 30 to the total.
                            moneyBalance.amount += info.amount * 10;
                        }

                        if (type == 29) {
                            // Type 29 is not added to amount; its count is stored separately in
                            // balance, and a later type 29 entry overwrites an earlier one.
                            moneyBalance.balance = StringUtils.safeParseLong(item.get(new Uint32(2)));
                        }
                    }

                    // Here 0 means success and 1 failure with a null balance, unlike the -1
                    // failure codes of the HTTP callbacks.
                    notifyClients(IPayClient.class, "onQueryMoneyBalance", 0, moneyBalance);
                } else {
                    notifyClients(IPayClient.class, "onQueryMoneyBalance", 1, null);
                }
            }
        }
    }


    /**
     * Parses a yyyy-MM-dd string in the default locale to epoch milliseconds at local midnight; a
     * null or unparseable string is logged and gives 0.
     */
    private long getTimeMillis(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return 0;
    }

    private long getTimeMillis(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String s = sdf.format(new Date(millis));
        return getTimeMillis(s);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Only the cached red diamond is cleared; mUid, mAct and the inquiry flag keep their
        // values across logout.
        redDiamond = 0;
    }

    // 是否需要请求活动红钻
    @Override
    public void isInquireActivityRedDiamod(boolean isInquire) {
        // Arms the activity red diamond calculation for the next red diamond reply only; onReceive
        // clears it again.
        isInquireRedDiamod = isInquire;
    }

    // 清空支付宝支付所用的Activity
    @Override
    public void resetAliPayContext() {
        // Clearing lets the next registerAliPayContext or rechargeByAlipayApp store a new
        // Activity; until then those calls keep the old one.
        if (mAct != null) {
            MLog.info(this, "dbg mAct支付宝context 被置空!");
            mAct = null;
        }
    }

    @Override
    public void registerAliPayContext(Activity activity) {
        // Does nothing when an Activity is already held, so a second registration without
        // resetAliPayContext is ignored.
        if (mAct == null) {
            MLog.info(this, "dbg mAct支付宝context 通过registerAliPayContext接口赋值");
            mAct = activity;
        }
    }
}
