/*
 * Builds signed request URLs for a payment service and turns its URL-encoded "data=<json>" replies
 * into small result holders. The URL builders cover recharge, order verification, balance queries
 * and a sign check of an Alipay app result. Each builder formats a JSON payload and signs "data="
 * plus the raw JSON through getToken. It then URL-encodes the token and the payload, joins them as
 * "sign=...&data=...", and appends that to a base URL and an app id. Each parser URL-decodes the
 * reply, takes the text after "data=", reads fields with the opt* getters, and maps the status
 * string through getCode. The only static value that changes at run time is the debug flag.
 */
package com.garvato.core.pay;

import android.os.Build;

import com.duowan.mobile.YYApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SHAUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.udbauth.AuthSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayUtils {
    /**
     * The %d takes the uid as a Long, so uid 42 gives {"yyuid":"42"}.
     */
    private static final String BALANCE_DATA = "{\"yyuid\":\"%d\"}";
    private static final String CHID_ALIPAY = "Zfb";
    private static final String CHID_SMS = "Vpay";
    private static final String CHID_UNIONPAY = "Unionpay";
    private static final String CHID_WEIXIN = "Weixin";
    private static final String CURRENCY_CODE = "currency_code";
    private static final String DATA = "data=%s";
    private static final String DATA_BALANCE = "balance";
    private static final String DATA_PREFIX = "data=";
    private static final String DATA_STATUS_CODE = "statusCode";
    private static final String DATA_STATUS_MSG = "statusMsg";
    private static final String DATA_YY_UID = "yyuid";
    private static final String DATE = "date";
    private static final String DEFAULT_UDB_APP_ID = "YOUR_UDB_APP_ID";
    private static final String NAME = "name";
    /**
     * Passed as the last argument of RECHARGE_DATA and RECHARGE_DATA_WEIXIN, so every non-SMS
     * recharge payload carries the same notifyUrl.
     */
    private static final String NOTIFYURL = "https://pay.example/deposit/mobilePayCallBack.action";
    private static final String ORDERID = "orderId";
    private static final String ORDERID_FOR_ALI_APP_PAY = "appOrderId";
    private static final String PAYMETHOD_ALIPAY = "WapApp";
    private static final String PAYMETHOD_ALIPAY_APP = "WapApp";
    private static final String PAYMETHOD_SMS = "Sms";
    private static final String PAYMETHOD_UNIONPAY = "WapAdvance";
    private static final String PAYMETHOD_WEIXIN = "WapApp";
    private static final String PAYURL = "payUrl";
    private static final String PRICE = "price";
    private static final String PRODUCT_ID = "product_id";
    private static final String QUERY_BALANCE_URL = "%s/ut/yb/balance/query.do?appId=%s&%s";
    /**
     * Takes six arguments; userId is a JSON string that itself holds escaped JSON, so uid 42
     * yields "userId":"{\"yyuid\":\"42\"}". The result value is placed inside quotes, which is why
     * parseAliPayResult escapes the quotes in it.
     */
    private static final String RECHARGE_CHECK_SIGN_DATA = "{\"chId\":\"%s\",\"payMethod\":\"%s\",\"resultStatus\":\"%s\",\"memo\":\"%s\",\"result\":\"%s\", \"userId\":\"{\\\"yyuid\\\":\\\"%s\\\"}\"}";
    private static final String RECHARGE_CHECK_SIGN_URL = "%s/ut/ch/util/checkSign.do?appId=%s&%s";
    /**
     * Takes 17 arguments in order. The amount uses "%.2f", so a price of 6.0 becomes "6.00". The
     * format uses Locale.US, so the decimal separator is always a point.
     */
    private static final String RECHARGE_DATA = "{\"userContact\":\"%s\",\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodId\":\"ANDYB\",\"prodName\":\"%s\",\"amount\":\"%.2f\",\"yyOper\":\"a\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":\"%d\",\"category\":{\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\",\"mac\":\"%s\",\"imei\":\"%s\",\"channelSource\":\"%s\",\"yyversion\":\"%s\"},\"notifyUrl\":\"%s\"}";
    /**
     * Same first 15 fields as RECHARGE_DATA but without notifyUrl, so it takes 15 arguments.
     */
    private static final String RECHARGE_DATA_SMS = "{\"userContact\":\"%s\",\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodId\":\"ANDYB\",\"prodName\":\"%s\",\"amount\":\"%.2f\",\"yyOper\":\"a\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":\"%d\",\"category\":{\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\",\"mac\":\"%s\",\"imei\":\"%s\",\"channelSource\":\"%s\",\"yyversion\":\"%s\"}}";
    /**
     * Adds orderAddiInfo.appId just before notifyUrl, so it takes 17 arguments, one more than
     * RECHARGE_DATA.
     */
    private static final String RECHARGE_DATA_WEIXIN = "{\"userContact\":\"%s\",\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodId\":\"ANDYB\",\"prodName\":\"%s\",\"amount\":\"%.2f\",\"yyOper\":\"a\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":\"%d\",\"category\":{\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\",\"mac\":\"%s\",\"imei\":\"%s\",\"channelSource\":\"%s\",\"yyversion\":\"%s\"},\"orderAddiInfo\":{\"appId\":\"%s\"},\"notifyUrl\":\"%s\"}";
    private static final String RECHARGE_URL = "%s/ut/pay.do?appId=%s&%s";
    /**
     * The first %s is the URL-encoded token; the second is the whole "data=<encoded json>" pair.
     */
    private static final String SIGN = "sign=%s&%s";
    private static final String STORE = "store";
    private static final String VERIFY_DATA = "{\"orderId\":\"%s\"}";
    private static final String VERIFY_ORDER_URL = "%s/ut/query.do?appId=%s&%s";
    /**
     * Defaults to false; AtomicBoolean lets enableDebug and debug run on different threads without
     * locking.
     */
    private static AtomicBoolean mDebug = new AtomicBoolean();

    /**
     * code starts at -1, the value getCode returns for an unknown status, so an object whose
     * status was never read counts as a failure.
     */
    public static class AliAppPayRechargeResult {
        String codeString;
        int code = -1;
        String payUrl;
        String statusMsg;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof AliAppPayRechargeResult)) {
                    return false;
                }
                AliAppPayRechargeResult lhs = (AliAppPayRechargeResult) o;
                // Each string field is compared null-safely: two nulls are equal, while null and a
                // value are not.
                if (this.code != lhs.code || (this.codeString == null ? lhs.codeString != null : !this.codeString.equals(lhs.codeString)) || (this.statusMsg == null ? lhs.statusMsg != null : !this.statusMsg.equals(lhs.statusMsg)) || (this.payUrl == null ? lhs.payUrl != null : !this.payUrl.equals(lhs.payUrl))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 527 is 17 * 31, so this is the usual 17/31 seeded hash over the same four fields
            // equals compares, and equal objects therefore hash alike.
            return ((((((this.code + 527) * 31) + (this.codeString == null ? 0 : this.codeString.hashCode())) * 31) + (this.statusMsg == null ? 0 : this.statusMsg.hashCode())) * 31) + (this.payUrl != null ? this.payUrl.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AliAppPayRechargeResult [code=" + this.code + ", codeString=" + this.codeString + ", payUrl=" + this.payUrl + ", statusMsg=" + this.statusMsg + "]";
        }
    }

    /**
     * Filled by parseAliPayResult from "key=value;" text; result is stored with its double quotes
     * already backslash-escaped.
     */
    public static class AliPayResult {
        String memo;
        String result;
        String resultStatus;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof AliPayResult)) {
                    return false;
                }
                AliPayResult lhs = (AliPayResult) o;
                if ((this.resultStatus == null ? lhs.resultStatus != null : !this.resultStatus.equals(lhs.resultStatus)) || (this.memo == null ? lhs.memo != null : !this.memo.equals(lhs.memo)) || (this.result == null ? lhs.result != null : !this.result.equals(lhs.result))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (((((this.resultStatus == null ? 0 : this.resultStatus.hashCode()) + 527) * 31) + (this.memo == null ? 0 : this.memo.hashCode())) * 31) + (this.result != null ? this.result.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AliPayResult [resultStatus=" + this.resultStatus + ", memo=" + this.memo + ", result=" + this.result + "]";
        }
    }

    /**
     * uid is read with optInt and balance with optDouble; code defaults to -1 as in the other
     * result holders.
     */
    public static class BalanceResult {
        double balance;
        String statusMsg;
        int code = -1;
        int uid = 0;
        String codeString = null;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof BalanceResult)) {
                    return false;
                }
                BalanceResult lhs = (BalanceResult) o;
                if (this.uid != lhs.uid || this.balance != lhs.balance || this.code != lhs.code || (this.codeString == null ? lhs.codeString != null : !this.codeString.equals(lhs.codeString)) || (this.statusMsg == null ? lhs.statusMsg != null : !this.statusMsg.equals(lhs.statusMsg))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = ((this.uid + 372) * 31) + this.code;
            long temp = Double.doubleToLongBits(this.balance);
            // The double is folded to an int by XOR-ing the high and low halves of its 64-bit
            // pattern, the same way Double.hashCode works.
            return ((((((result * 31) + ((int) ((temp >>> 32) ^ temp))) * 31) + (this.codeString == null ? 0 : this.codeString.hashCode())) * 31) + (this.statusMsg != null ? this.statusMsg.hashCode() : 0));
        }

        @Override
        public String toString() {
            return "BalanceResult [uid=" + this.uid + ", balance=" + this.balance + ", code=" + this.code + ", codeString=" + this.codeString + ", statusMsg=" + this.statusMsg + "]";
        }
    }

    /**
     * orderId holds "orderId" from the reply, or "appOrderId" when the first is empty.
     */
    public static class RechargeResult {
        String codeString;
        int code = -1;
        String orderId;
        String payUrl;
        String statusMsg;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof RechargeResult)) {
                    return false;
                }
                RechargeResult lhs = (RechargeResult) o;
                if (this.code != lhs.code || (this.orderId == null ? lhs.orderId != null : !this.orderId.equals(lhs.orderId)) || (this.codeString == null ? lhs.codeString != null : !this.codeString.equals(lhs.codeString)) || (this.statusMsg == null ? lhs.statusMsg != null : !this.statusMsg.equals(lhs.statusMsg)) || (this.payUrl == null ? lhs.payUrl != null : !this.payUrl.equals(lhs.payUrl))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return ((((((((this.code + 527) * 31) + (this.orderId == null ? 0 : this.orderId.hashCode())) * 31) + (this.codeString == null ? 0 : this.codeString.hashCode())) * 31) + (this.statusMsg == null ? 0 : this.statusMsg.hashCode())) * 31) + (this.payUrl != null ? this.payUrl.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "RechargeResult [orderId=" + this.orderId + ", code=" + this.code + ", codeString=" + this.codeString + ", statusMsg=" + this.statusMsg + ", payUrl=" + this.payUrl + "]";
        }
    }

    /**
     * Filled by parseVerifyOrderResult; equals and hashCode cover the same four fields.
     */
    public static class VerifyOrderResult {
        String codeString;
        int code = -1;
        String orderId;
        String statusMsg;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (!(o instanceof VerifyOrderResult)) {
                    return false;
                }
                VerifyOrderResult lhs = (VerifyOrderResult) o;
                if (this.code != lhs.code || (this.orderId == null ? lhs.orderId != null : !this.orderId.equals(lhs.orderId)) || (this.codeString == null ? lhs.codeString != null : !this.codeString.equals(lhs.codeString)) || (this.statusMsg == null ? lhs.statusMsg != null : !this.statusMsg.equals(lhs.statusMsg))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (((((((this.code + 527) * 31) + (this.orderId == null ? 0 : this.orderId.hashCode())) * 31) + (this.codeString == null ? 0 : this.codeString.hashCode())) * 31) + (this.statusMsg != null ? this.statusMsg.hashCode() : 0));
        }

        @Override
        public String toString() {
            return "VerifyOrderResult [orderId=" + this.orderId + ", code=" + this.code + ", codeString=" + this.codeString + ", statusMsg=" + this.statusMsg + "]";
        }
    }

    /**
     * Null or empty input is logged and gives "", so a missing token ends up as "sign=&data=...".
     * On UnsupportedEncodingException the text is returned unencoded, though UTF-8 is a charset
     * every Java platform must support.
     */
    static String encode(String text) {
        if (FP.empty(text)) {
            MLog.error("YYPayUtils", "YYPay YYPayUtils encode text is null");
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MLog.error("YYPayUtils", "YYPay YYPayUtils encode exception: " + e);
            return text;
        }
    }

    /**
     * Mirrors encode: null or empty gives "", and a charset failure returns the input unchanged.
     */
    static String decode(String text) {
        if (FP.empty(text)) {
            MLog.error("YYPayUtils", "YYPay YYPayUtils decode text is null");
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MLog.error("YYPayUtils", "YYPay YYPayUtils decode exception: " + e);
            return text;
        }
    }

    /**
     * AliaPay and AliAppPay both map to "Zfb", UnionPay to "Unionpay" and WeiXin to "Weixin"; any
     * other value, null included, falls through to "Vpay".
     */
    static String chid(IPayCore.PayType type) {
        return type == IPayCore.PayType.AliaPay ? CHID_ALIPAY : type == IPayCore.PayType.UnionPay ? CHID_UNIONPAY : type == IPayCore.PayType.AliAppPay ? CHID_ALIPAY : type == IPayCore.PayType.WeiXin ? CHID_WEIXIN : CHID_SMS;
    }

    /**
     * The literals match the PAYMETHOD_ constants: UnionPay gives "WapAdvance", the two Alipay
     * types and WeiXin give "WapApp", and anything else, null included, gives "Sms".
     */
    static String payMethod(IPayCore.PayType type) {
        return type == IPayCore.PayType.AliaPay ? "WapApp" : type == IPayCore.PayType.UnionPay ? "WapAdvance" : type == IPayCore.PayType.AliAppPay ? "WapApp" : type == IPayCore.PayType.WeiXin ? "WapApp" : PAYMETHOD_SMS;
    }

    /**
     * Matching ignores case, so "code_success" also gives 1. The argument must not be null; the
     * parsers pass optString results, which are "" for a missing key and so map to -1.
     */
    static int getCode(String codeString) {
        if (codeString.equalsIgnoreCase("CODE_SUCCESS")) {
            return 1;
        }
        if (codeString.equalsIgnoreCase("CODE_PENDING")) {
            return -2;
        }
        return -1;
    }

    /**
     * Null input gives null, but malformed JSON gives a list, possibly empty, after logging the
     * error. Missing keys become "" through optString.
     */
    public static List<ProductInfo> parseProductList(String result) {
        if (result == null) {
            return null;
        }
        List<ProductInfo> productList = new ArrayList<>();
        try {
            JSONArray jsonArr = new JSONArray(result);
            int len = jsonArr.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws if an element is not an object; that ends the loop, and
                // products added before it are still returned.
                JSONObject json = jsonArr.getJSONObject(i);
                if (json != null) {
                    ProductInfo product = new ProductInfo();
                    product.productId = json.optString(PRODUCT_ID);
                    product.name = json.optString("name");
                    product.date = json.optString("date");
                    product.store = json.optString(STORE);
                    product.price = json.optString(PRICE);
                    product.currencyCode = json.optString(CURRENCY_CODE);
                    productList.add(product);
                }
            }
        } catch (JSONException e) {
            MLog.error("YYPayUtils", "YYPay parseProductList JSONException error: %s", e, new Object[0]);
        }
        return productList;
    }

    // Returns the text after start, up to end (or to the end of str when end is null).
    private static String getContent(String str, String start, String end) {
        // If anything throws, for example when end is absent and indexOf returns -1 so substring
        // fails, the whole str is returned instead of a slice.
        String targetContent = "";
        if (str != null && start != null) {
            targetContent = str;
            int start_index = str.indexOf(start) + start.length();
            try {
                if (end != null) {
                    int end_index = str.indexOf(end, start_index);
                    targetContent = str.substring(start_index, end_index);
                } else {
                    targetContent = str.substring(start_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetContent;
    }

    /**
     * Built from the OS release string, so a device on release 10 gives "Android 10".
     */
    static String userAgent() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Empty content, text with nothing after "data=", or unparseable JSON each return null;
     * otherwise code is derived from statusCode.
     */
    public static AliAppPayRechargeResult parseAliAppPayRechargeGetUrl(String content) {
        AliAppPayRechargeResult ret;
        if (FP.empty(content)) {
            return null;
        }
        String data = decode(content);
        // After decoding, the value is everything after "data=", so "data={\"payUrl\":\"u\"}"
        // leaves {"payUrl":"u"} for the JSON parser.
        int startPos = data.indexOf(DATA_PREFIX) + DATA_PREFIX.length();
        String value = data.substring(startPos);
        if (!FP.empty(value)) {
            ret = new AliAppPayRechargeResult();
            try {
                JSONObject json = new JSONObject(value);
                ret.payUrl = json.optString(PAYURL);
                ret.codeString = json.optString(DATA_STATUS_CODE);
                ret.code = getCode(ret.codeString);
                ret.statusMsg = json.optString(DATA_STATUS_MSG);
                MLog.debug("YYPayUtils", "YYPay parseAliAppPayRechargeGetUrl code: %s, statusMsg: %s", ret.codeString, ret.statusMsg);
            } catch (JSONException e) {
                MLog.error("YYPayUtils", "YYPay parseAliAppPayRechargeGetUrl JSONException error: %s", e, new Object[0]);
                return null;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * With braces removed, "resultStatus={7};memo={m};result={k="v"}" becomes
     * "resultStatus=7;memo=m;result=k="v"", giving resultStatus "7", memo "m" and result k=\"v\".
     * The result is taken to the end of the text, so it may itself contain semicolons.
     */
    public static AliPayResult parseAliPayResult(String content) {
        if (FP.empty(content)) {
            return null;
        }
        AliPayResult ret = new AliPayResult();
        String content2 = content.replace("{", "").replace("}", "");
        ret.resultStatus = getContent(content2, "resultStatus=", ";");
        ret.memo = getContent(content2, "memo=", ";");
        ret.result = getContent(content2, "result=", null);
        // Only result is escaped, so it can sit inside the quoted "result" value of
        // RECHARGE_CHECK_SIGN_DATA without closing it early.
        ret.result = ret.result.replace("\"", "\\\"");
        return ret;
    }

    /**
     * chId and payMethod are fixed to the AliAppPay values, "Zfb" and "WapApp", whatever type the
     * payment used.
     */
    private static String getCheckSignDataContent(AliPayResult aliPayResult, long uid) {
        return String.format(RECHARGE_CHECK_SIGN_DATA, chid(IPayCore.PayType.AliAppPay), payMethod(IPayCore.PayType.AliAppPay), aliPayResult.resultStatus, aliPayResult.memo, aliPayResult.result, Long.valueOf(uid(uid)));
    }

    /**
     * Returns its argument unchanged, so routing a token through it leaves the signed URL the
     * same.
     */
    static String sign(String sign) {
        return sign;
    }

    /**
     * Returns its argument unchanged; callers box the result for %d or %s formatting.
     */
    static long uid(long uid) {
        return uid;
    }

    public static void enableDebug(boolean enable) {
        mDebug.set(enable);
    }

    static boolean debug() {
        return mDebug.get();
    }

    /**
     * The token covers "data=" plus the raw, unencoded JSON, while the URL carries the encoded
     * copy. Encoding before hashing would change the signed text.
     */
    public static String getCheckSignUrl(AliPayResult aliPayResult, long uid, String productListAppId, String productListBaseUrl) {
        String dataContent = getCheckSignDataContent(aliPayResult, uid);
        String dataContentEncode = encode(dataContent);
        String data = String.format("data=%s", dataContent);
        String dataEncode = String.format("data=%s", dataContentEncode);
        String token = getToken(data);
        String tokenEncode = encode(token);
        String tokenEncode2 = sign(tokenEncode);
        String signUrl = String.format("sign=%s&%s", tokenEncode2, dataEncode);
        return String.format(RECHARGE_CHECK_SIGN_URL, productListBaseUrl, productListAppId, signUrl);
    }

    /**
     * Hashes the text with SHA-1 and passes the digest, with the fixed UDB app id, to
     * AuthSDK.getToken2; the token that comes back depends on that SDK.
     */
    public static String getToken(String text) {
        String sha = SHAUtils.getSHA1(text);
        return AuthSDK.getToken2(DEFAULT_UDB_APP_ID, sha);
    }

    /**
     * Follows the same steps as parseRechargeResult, reading only orderId, statusCode and
     * statusMsg.
     */
    public static VerifyOrderResult parseVerifyOrderResult(String content) {
        VerifyOrderResult ret;
        if (FP.empty(content)) {
            return null;
        }
        String data = decode(content);
        int startPos = data.indexOf(DATA_PREFIX) + DATA_PREFIX.length();
        String value = data.substring(startPos);
        if (!FP.empty(value)) {
            ret = new VerifyOrderResult();
            try {
                JSONObject json = new JSONObject(value);
                ret.orderId = json.optString("orderId");
                ret.codeString = json.optString(DATA_STATUS_CODE);
                ret.code = getCode(ret.codeString);
                ret.statusMsg = json.optString(DATA_STATUS_MSG);
            } catch (JSONException e) {
                MLog.error("YYPayUtils", "YYPay parseVerifyOrder JSONException error: %s", e, new Object[0]);
                return null;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null for empty content, for an empty value after "data=", or for a JSON error. A
     * reply whose status is unknown still gives an object, with code -1.
     */
    public static RechargeResult parseRechargeResult(String content) {
        RechargeResult ret;
        if (FP.empty(content)) {
            return null;
        }
        String data = decode(content);
        int startPos = data.indexOf(DATA_PREFIX) + DATA_PREFIX.length();
        String value = data.substring(startPos);
        if (!FP.empty(value)) {
            ret = new RechargeResult();
            try {
                JSONObject json = new JSONObject(value);
                ret.payUrl = json.optString(PAYURL);
                ret.codeString = json.optString(DATA_STATUS_CODE);
                ret.code = getCode(ret.codeString);
                ret.orderId = json.optString("orderId");
                // Alipay app orders may send their id as "appOrderId"; the fallback only runs when
                // "orderId" is missing or empty.
                if (FP.empty(ret.orderId)) {
                    ret.orderId = json.optString(ORDERID_FOR_ALI_APP_PAY);
                }
                ret.statusMsg = json.optString(DATA_STATUS_MSG);
            } catch (JSONException e) {
                MLog.error("YYPayUtils", "YYPay parseRecharge JSONException error: %s", e, new Object[0]);
                return null;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null on empty input or a JSON error, like the other parsers.
     */
    public static BalanceResult parseBalanceResult(String content) {
        BalanceResult ret;
        if (FP.empty(content)) {
            return null;
        }
        String data = decode(content);
        int startPos = data.indexOf(DATA_PREFIX) + DATA_PREFIX.length();
        String value = data.substring(startPos);
        if (!FP.empty(value)) {
            ret = new BalanceResult();
            try {
                JSONObject json = new JSONObject(value);
                // optDouble gives NaN when "balance" is missing, and optInt gives 0 for a missing
                // "yyuid".
                ret.balance = json.optDouble("balance");
                ret.uid = json.optInt(DATA_YY_UID);
                ret.codeString = json.optString(DATA_STATUS_CODE);
                ret.code = getCode(ret.codeString);
                ret.statusMsg = json.optString(DATA_STATUS_MSG);
            } catch (JSONException e) {
                MLog.error("YYPayUtils", "YYPay parseBalance JSONException error: %s", e, new Object[0]);
                return null;
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Signs the same way as getCheckSignUrl but skips the sign() step; because sign returns its
     * argument, the query has the same form.
     */
    public static String getQueryBalanceUrl(long uid, String productListBaseUrl, String productListAppId) {
        String dataContent = String.format(BALANCE_DATA, Long.valueOf(uid(uid)));
        String dataContentEncode = encode(dataContent);
        String data = String.format("data=%s", dataContent);
        String dataEncode = String.format("data=%s", dataContentEncode);
        String token = getToken(data);
        String tokenEncode = encode(token);
        String signUrl = String.format("sign=%s&%s", tokenEncode, dataEncode);
        return String.format(QUERY_BALANCE_URL, productListBaseUrl, productListAppId, signUrl);
    }

    /**
     * Reads the MAC address, IMEI, channel ID and app version name from the app context on every
     * call. The app id is written both as "source" and as category.source, while the channel ID
     * goes into category.channelSource.
     */
    public static String getRechargeDataContent(String prodName, double price, IPayCore.PayUnit unit, String returnUrl, long uid, String productListAppId, IPayCore.PayType payType, String contact) {
        long uid2 = uid(uid);
        String mac = TelephonyUtils.getMac(YYApp.gContext);
        String imei = TelephonyUtils.getImei(YYApp.gContext);
        String source = AppMetaDataUtil.getChannelID(YYApp.gContext);
        String version = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
        // Locale.US keeps the amount's decimal point, so 12.5 becomes "12.50". WeiXin gets the
        // 17-argument template with its app id; every other type gets RECHARGE_DATA, SMS included,
        // so its payload still carries notifyUrl.
        String ret = payType == IPayCore.PayType.WeiXin ? String.format(Locale.US, RECHARGE_DATA_WEIXIN, contact, chid(payType), payMethod(payType), prodName, Double.valueOf(price), productListAppId, unit.name(), returnUrl, Long.valueOf(uid2), productListAppId, userAgent(), mac, imei, source, version, "YOUR_WEIXIN_APP_ID", NOTIFYURL) : String.format(Locale.US, RECHARGE_DATA, contact, chid(payType), payMethod(payType), prodName, Double.valueOf(price), productListAppId, unit.name(), returnUrl, Long.valueOf(uid2), productListAppId, userAgent(), mac, imei, source, version, NOTIFYURL);
        MLog.debug("YYPayUtils", "YYPay getDataContent ret: %s", ret);
        return ret;
    }

    /**
     * Takes an already formatted payload, such as the output of getRechargeDataContent, then signs
     * and encodes it exactly as the other URL builders do.
     */
    public static String getRechargeUrl(String dataContent, String productListBaseUrl, String productListAppId) {
        String dataContentEncode = encode(dataContent);
        String data = String.format("data=%s", dataContent);
        String tokenEncode = encode(getToken(data));
        String dataEncode = String.format("data=%s", dataContentEncode);
        String signUrl = String.format("sign=%s&%s", sign(tokenEncode), dataEncode);
        return String.format(RECHARGE_URL, productListBaseUrl, productListAppId, signUrl);
    }

    /**
     * orderId is put into the JSON without escaping, and the token covers that raw text.
     */
    public static String getVerifyOrderUrl(String orderId, String productListBaseUrl, String productListAppId) {
        String dataContent = String.format(VERIFY_DATA, orderId);
        String dataContentEncode = encode(dataContent);
        String data = String.format("data=%s", dataContent);
        String dataEncode = String.format("data=%s", dataContentEncode);
        String token = getToken(data);
        String tokenEncode = encode(token);
        String signUrl = String.format("sign=%s&%s", tokenEncode, dataEncode);
        return String.format(VERIFY_ORDER_URL, productListBaseUrl, productListAppId, signUrl);
    }
}
