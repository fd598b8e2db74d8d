/*
 * Builds diagnostic reports about the device, SDK, app and a login or connection event, and posts
 * each one to REPORT_URL on its own new thread without waiting for the reply. Report_new assembles
 * its text by hand as "msg={...}" and posts it as the raw request body. The other three report
 * methods first check UdbConfig.isReport and return at once when reporting is off. They put a
 * common set of environment fields plus their own fields into a JSONObject. They then hand the
 * string to httpproxy, which sends it as a form field named msg.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK环境上报类
 */

public class DataReport {

    private static final String TAG = DataReport.class.getSimpleName();
    private static final String REPORT_URL = "http://lgreport.example/err_feedback.php";

    /**
     * 数据格式:msg={ K:V,K2:V2 ... }
     *
     * @param uri
     * @param linkId
     * @param sendTime
     * @param revtime
     * @param uid
     * @param passport
     * @param statictype
     * @param dtype
     * @param rescode
     * @param reason
     * @param serverip
     */
    public static void Report_new(String uri, final long linkId,
                                  final long sendTime, final long revtime, String uid, String passport, String statictype, String dtype,
                                  String rescode, String reason, String serverip) {

        // Every value is appended verbatim inside quotes, so a null argument shows up as the text
        // null and numbers are sent as quoted strings.
        final StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("msg={");
        contentBuilder.append("\"platform\":\"");
        contentBuilder.append("Android");
        contentBuilder.append("\",");

        contentBuilder.append("\"deviceid\":\"");
        contentBuilder.append(AccountTransferUtils.getDeviceId());
        contentBuilder.append("\",");

        contentBuilder.append("\"model\":\"");
        contentBuilder.append(AccountTransferUtils.getModel());
        contentBuilder.append("\",");

        contentBuilder.append("\"screen\":\"");
        contentBuilder.append(AccountTransferUtils.getScreenSize(OpenUdbSdk.INSTANCE.getContext()));
        contentBuilder.append("\",");

        contentBuilder.append("\"board\":\"");
        contentBuilder.append(AccountTransferUtils.getBoard());
        contentBuilder.append("\",");

        contentBuilder.append("\"cpuabi\":\"");
        contentBuilder.append(AccountTransferUtils.getCpuAbi());
        contentBuilder.append("\",");

        contentBuilder.append("\"kernel\":\"");
        contentBuilder.append(AccountTransferUtils.getKernelVersion());
        contentBuilder.append("\",");

        contentBuilder.append("\"osversion\":\"");
        contentBuilder.append(AccountTransferUtils.getOsVersion());
        contentBuilder.append("\",");

        contentBuilder.append("\"sdkversion\":\"");
        contentBuilder.append(UdbConfig.INSTANCE.getVerStr());
        contentBuilder.append("\",");

        contentBuilder.append("\"appversion\":\"");
        contentBuilder.append(AccountTransferUtils.getAppVersion());
        contentBuilder.append("\",");

        contentBuilder.append("\"appid\":\"");
        contentBuilder.append(UdbConfig.INSTANCE.getAppId());
        contentBuilder.append("\",");

        contentBuilder.append("\"uri\":\"");
        contentBuilder.append(uri);
        contentBuilder.append("\",");

        contentBuilder.append("\"cli_ver\":\"");
        contentBuilder.append(UdbConfig.INSTANCE.getVerStr());
        contentBuilder.append("\",");

        contentBuilder.append("\"udb_ver\":\"");
        contentBuilder.append(UdbConfig.INSTANCE.getVerUDB());
        contentBuilder.append("\",");

        contentBuilder.append("\"linkid\":\"");
        contentBuilder.append(linkId);
        contentBuilder.append("\",");

        contentBuilder.append("\"sendtime\":\"");
        contentBuilder.append(sendTime);
        contentBuilder.append("\",");

        contentBuilder.append("\"revtime\":\"");
        contentBuilder.append(revtime);
        contentBuilder.append("\",");

        contentBuilder.append("\"uid\":\"");
        contentBuilder.append(uid);
        contentBuilder.append("\",");

        contentBuilder.append("\"passport\":\"");
        // A null or empty passport falls back to the SDK's current user.
        if (passport == null || passport.length() == 0) {
            contentBuilder.append(OpenUdbSdk.INSTANCE.curruser);
        } else {
            contentBuilder.append(passport);
        }
        contentBuilder.append("\",");

        contentBuilder.append("\"logintype\":\"");
        // logintype is always sent as -1 by this method.
        contentBuilder.append(-1);
        contentBuilder.append("\",");

        contentBuilder.append("\"statictype\":\"");
        contentBuilder.append(statictype);
        contentBuilder.append("\",");

        contentBuilder.append("\"dtype\":\"");
        contentBuilder.append(dtype);
        contentBuilder.append("\",");

        // reason 形如 "rescode##reason" 时拆分出错误码
        if ("-1".equals(rescode) && null != reason && reason.indexOf("##") > -1) {
            String[] rc = reason.split("##");
            if (rc.length > 1) {
                rescode = rc[0];
                reason = rc[1];
            }
        }
        contentBuilder.append("\"rescode\":\"");
        contentBuilder.append(rescode);
        contentBuilder.append("\",");

        contentBuilder.append("\"reason\":\"");
        contentBuilder.append(reason);
        contentBuilder.append("\",");

        contentBuilder.append("\"clientip\":\"");
        contentBuilder.append(AccountTransferUtils.getClientIp());
        contentBuilder.append("\",");

        contentBuilder.append("\"serverip\":\"");
        contentBuilder.append(serverip);
        contentBuilder.append("\",");

        contentBuilder.append("\"networktype\":\"");
        contentBuilder.append(AccountTransferUtils.getNetworkType());
        // The last field has no trailing comma, so the closing brace follows directly.
        contentBuilder.append("\"");

        contentBuilder.append("}");

        System.out.println("send 2 report..." + contentBuilder.toString());
        // Report_new does not check isReport, so it always sends. Each call starts a new thread,
        // and nothing limits how many run at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpPost post = new HttpPost(REPORT_URL);
                // getBytes() with no argument encodes with the platform default charset. No
                // content type is set on the body.
                HttpEntity entity = new ByteArrayEntity(contentBuilder.toString().getBytes());
                post.setEntity(entity);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse response = httpClient.execute(post);
                    // Only the status code is logged. The response body is not read.
                    LogUtil.i(TAG, "DataReport response: %d ", response.getStatusLine().getStatusCode());
                } catch (ClientProtocolException e) {
                    LogUtil.e(TAG, "DataReport ClientProtocolException ");
                } catch (IOException e) {
                    LogUtil.e(TAG, "DataReport IOException ");
                }
            }
        }).start();
    }


    public static void jni_report(int usersize, int ms0size, String appid,
                                  String targetappid, long yyid, byte[] sessionkey,
                                  byte[] sessionkey2, byte[] s1, byte[] ms0, int ver, byte[] seed,
                                  int ms1size, String c_nonce, byte[] ms1) {
        // When reporting is disabled, nothing is built or sent.
        if (!UdbConfig.INSTANCE.isReport())
            return;
        JSONObject mObject = new JSONObject();
        try {

            mObject.put("platform", "Android");
            mObject.put("osversion", AccountTransferUtils.getDeviceId());
            mObject.put("osversion", AccountTransferUtils.getOsVersion());
            mObject.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
            mObject.put("appversion", AccountTransferUtils.getAppVersion());
            mObject.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
            mObject.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
            mObject.put("clientip", AccountTransferUtils.getClientIp());
            mObject.put("networktype", AccountTransferUtils.getNetworkType());

            mObject.put("env_info", "ms1_creat_report");
            mObject.put("appid", appid);
            mObject.put("targetappid", targetappid);
            mObject.put("yyuid", yyid);
            // Byte arrays are sent as hex text made by AccountTransferUtils.toHexString.
            mObject.put("sessionkey", AccountTransferUtils.toHexString(sessionkey));
            mObject.put("seeiionkey2", AccountTransferUtils.toHexString(sessionkey2));
            mObject.put("s1", AccountTransferUtils.toHexString(s1));
            mObject.put("usersize", usersize);
            mObject.put("ms0size", ms0size);
            mObject.put("ms0", AccountTransferUtils.toHexString(ms0));
            mObject.put("ms1", AccountTransferUtils.toHexString(ms1));
            mObject.put("ver", ver);
            mObject.put("seed", AccountTransferUtils.toHexString(seed));
            // The "status" key carries the ms1size argument.
            mObject.put("status", ms1size);
            mObject.put("c_nonce", c_nonce);
            httpproxy(mObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void loginReport(String info, String passport, String yyuid,
                                   byte[] ms0, String status, String req, String res) {
        if (!UdbConfig.INSTANCE.isReport())
            return;
        // With org.json, putting a null value removes the key, so null passport, status, request
        // or response arguments are simply left out of the report.
        JSONObject mObject = new JSONObject();
        try {

            mObject.put("platform", "Android");
            mObject.put("osversion", AccountTransferUtils.getDeviceId());
            mObject.put("osversion", AccountTransferUtils.getOsVersion());
            mObject.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
            mObject.put("appversion", AccountTransferUtils.getAppVersion());
            mObject.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
            mObject.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
            mObject.put("clientip", AccountTransferUtils.getClientIp());
            mObject.put("networktype", AccountTransferUtils.getNetworkType());

            mObject.put("env_info", info);
            mObject.put("yyuid", yyuid);
            mObject.put("passport", passport);
            mObject.put("ms0", AccountTransferUtils.toHexString(ms0));
            mObject.put("status", status);
            mObject.put("response", res);
            mObject.put("request", req);
            httpproxy(mObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * list must not be null: list.iterator() would throw a NullPointerException, which the
     * JSONException handler does not catch. An empty list sends only the environment fields and
     * env_info.
     */
    public static void loginReport_alluser(List<AccountData> list) {
        if (!UdbConfig.INSTANCE.isReport())
            return;
        JSONObject mObject = new JSONObject();
        try {

            mObject.put("platform", "Android");
            mObject.put("osversion", AccountTransferUtils.getDeviceId());
            mObject.put("osversion", AccountTransferUtils.getOsVersion());
            mObject.put("sdkversion", UdbConfig.INSTANCE.getVerStr());
            mObject.put("appversion", AccountTransferUtils.getAppVersion());
            mObject.put("cli_ver", UdbConfig.INSTANCE.getVerStr());
            mObject.put("udb_ver", UdbConfig.INSTANCE.getVerUDB());
            mObject.put("clientip", AccountTransferUtils.getClientIp());
            mObject.put("networktype", AccountTransferUtils.getNetworkType());

            mObject.put("env_info", "userlist");
            // Accounts are numbered in iteration order, so three accounts give the keys yyuid0,
            // yyuid1 and yyuid2, each holding that account's toString().
            int i = 0;
            Iterator<AccountData> iterator = list.iterator();
            while (iterator.hasNext()) {
                AccountData account = iterator.next();
                mObject.put("yyuid" + i, account.toString());
                i++;
            }
            httpproxy(mObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared sender for the JSONObject-based reports. It is fire-and-forget: the caller gets no
     * result, and every exception in the thread is swallowed.
     */
    private static void httpproxy(final String msg) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                List params = new LinkedList();
                params.add(new BasicNameValuePair("msg", msg));
                try {
                    HttpPost httpPost = new HttpPost(REPORT_URL);
                    // The JSON text is URL-encoded in UTF-8 as the single form field msg.
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                    // The response is neither read nor checked.
                    httpClient.execute(httpPost);
                } catch (Exception e) {
                }
            }
        }).start();
    }

}
