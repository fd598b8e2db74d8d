/*
 * Drives a test recharge from an activity: init reveals an input field and a button, and a click
 * reads the amount and calls rechargeByMockPay. That method checks the network and the arguments,
 * then fills RECHARGE_DATA into a JSON order with device details and the Mock channel. It wraps
 * the order with PayUtils into a URL built on PAY_URL and the configured app id, then requests it.
 * The response's payUrl is opened in a web view. The activity field is shared by the click, toast
 * and response paths; onDestroy clears it, and the response handlers check it before use.
 */
package com.yy.mobile.ui.pay;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.duowan.mobile.YYApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.PayConfig;
import com.garvato.core.pay.PayUtils;
import com.garvato.yylive.R;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONObject;

public class RechargeTest {

    /**
     * Test gateway that the order URL is built on; NOTIFYURL goes inside the order data as its
     * notifyUrl.
     */
    private static final String PAY_URL = "https://payplf-gate-test.example";
    private static final String NOTIFYURL = "http://entpay-test.example/deposit/mobilePayCallBack.action";

    /**
     * Has sixteen placeholders, filled in order by getRechargeDataContent. amount uses %.2f and
     * userId uses %d, so they need a floating value and a long; prodId, yyOper and desc are fixed.
     */
    private static final String RECHARGE_DATA = "{\"userContact\":\"%s\",\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodId\":\"ANDYB\",\"prodName\":\"%s\","
            + "\"amount\":\"%.2f\",\"yyOper\":\"a\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":\"%d\",\"category\":{"
            + "\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\",\"mac\":\"%s\",\"imei\":\"%s\",\"channelSource\":\"%s\",\"yyversion\":\"%s\"},"
            + "\"notifyUrl\":\"%s\"}";

    private BaseActivity activity;
    /**
     * Return URL placed in every order started from the test button.
     */
    private String mReturnUri;

    public void init(final BaseActivity activity, String returnUri) {
        this.activity = activity;
        this.mReturnUri = returnUri;

        activity.findViewById(R.id.test_recharge_input).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.test_recharge_btn).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.test_recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the trimmed input as a float and orders with the current user
                // id, the CNY unit and a fixed source string.
                String money = ((EditText) activity.findViewById(R.id.test_recharge_input)).getText().toString().trim();

                rechargeByMockPay("测试充值", StringUtils.safeParseFloat(money), IPayCore.PayUnit.CNY, mReturnUri, CoreManager.getAuthCore().getUserId(), "kuainan");
            }
        });
    }

    public void onDestroy() {
        activity = null;
    }

    /**
     * Each failure ends in a toast and an error log: no strict network gives the network message,
     * and failed argument checks give the invalid-parameter message. A valid call returns as soon
     * as the request has been started.
     */
    public void rechargeByMockPay(String prodName, double amount, IPayCore.PayUnit payUnit, String returnUrl, final long uid, final String productListAppId) {
        String msg;
        if (!NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
            msg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_network_error);
        } else {
            if (checkRechargeArgument(prodName, amount, payUnit, returnUrl, uid, productListAppId)) {
                String mockDataContent = getRechargeDataContent(prodName, amount, payUnit, returnUrl, uid, productListAppId, null);

                recharge(mockDataContent);
                return;
            }
            MLog.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + amount + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: "
                    + uid + ", source: " + productListAppId);
            msg = BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error);
        }
        activity.toast(msg);
        MLog.error(this, "YYPay rechargeByUnionPay error! " + msg);
    }

    private boolean checkRechargeArgument(String prodName, double payAmount, IPayCore.PayUnit payUnit, String returnUrl, final long uid, final String productListAppId) {
        // Rejects an empty product name, return URL or source, a non-positive amount or uid, and a
        // null pay unit.
        if (FP.empty(prodName) || payAmount <= 0 || payUnit == null || FP.empty(returnUrl) || uid <= 0 || FP.empty(productListAppId)) {
            return false;
        }
        return true;
    }

    private String getRechargeDataContent(String prodName, double amount, IPayCore.PayUnit payUnit, String returnUrl, final long uid, final String productListAppId, String cnPhone) {
        String mac = TelephonyUtils.getMac(YYApp.gContext);
        String imei = TelephonyUtils.getImei(YYApp.gContext);
        String source = AppMetaDataUtil.getChannelID(YYApp.gContext);
        String version = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();

        // Locale.US keeps a decimal point in %.2f whatever the device locale, so 12.5 becomes
        // 12.50. productListAppId fills both source fields, the channel id from app metadata goes
        // to channelSource, and cnPhone goes to userContact.
        String ret = String.format(Locale.US, RECHARGE_DATA, cnPhone, "Mock", "Balance", prodName, amount, productListAppId, payUnit.name(), returnUrl, uid, productListAppId, userAgent(),
                mac, imei, source, version, NOTIFYURL);

        MLog.debug("YYPayUtils", "YYPay getDataContent ret: %s", ret);
        return ret;
    }

    private String userAgent() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private void recharge(String additionalDataContent) {
        // The configured pay app id is passed to PayUtils as the bill number; if it is empty, the
        // method toasts and stops instead of sending.
        String billno = appId();
        if (FP.empty(billno)) {
            activity.toast(BasicConfig.getInstance().getAppContext().getString(R.string.str_pay_invalid_param_error) + "\ninvalid appId: " + billno);
            MLog.error(this, "YYPay recharge error! invalid appId: " + billno);
            return;
        }

        String rechargeUrl = PayUtils.getRechargeUrl(additionalDataContent, PAY_URL, billno);
        sendRequest(rechargeUrl);
    }

    public void sendRequest(final String url) {
        MLog.debug(this, "YYPay sendRequest url: " + url);
        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                MLog.debug(this, "onResponse url:" + url + ", response:" + response);
                // Empty responses, and responses arriving after onDestroy, are dropped.
                if (FP.empty(response) || activity == null) {
                    return;
                }

                try {
                    String DATA_PREFIX = "data=";
                    // The body is URL-decoded and everything after the first data= is parsed as
                    // JSON. If data= is absent, indexOf gives -1 and the substring starts at
                    // offset 4; any parse failure is caught and printed.
                    String content = URLDecoder.decode(response, "utf-8");
                    int dataIndex = content.indexOf(DATA_PREFIX);
                    content = content.substring(dataIndex + DATA_PREFIX.length());
                    JSONObject object = new JSONObject(content);

                    // optString returns an empty string when payUrl is absent, and that value is
                    // still handed to the web view.
                    String payurl = object.optString("payUrl");
                    NavigationUtils.toJSSupportedWebView(activity, payurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                // The error is shown only while an activity is still attached.
                if (activity != null) {
                    activity.toast(error.getMessage());
                }
            }
        });
    }

    private String appId() {
        return PayConfig.getInstance().getAppId();
    }
}
