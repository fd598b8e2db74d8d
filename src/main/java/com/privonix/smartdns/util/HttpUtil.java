/*
 * Blocking HTTP helpers built on HttpURLConnection. getHttpURLConnectionResult performs a GET with
 * optional request headers, appending param directly to urlBase, and returns the whole body as a
 * string, or null on an I/O failure. The two XXX methods either send a GET with "?" placed between
 * base and param, or POST param as the body; both only log the outcome and return nothing. Each
 * method disconnects its connection in a finally block, on failure as well as on success.
 */
package com.privonix.smartdns.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.privonix.smartdns.SDnsCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public class HttpUtil {

    @SuppressLint("NewApi")
    public static String getHttpURLConnectionResult(String urlBase, String param,
                                                    HashMap<String, String> headerValues) {
        HttpURLConnection conn = null;
        String result = null;
        try {
            // param is appended as is, so any "?" or encoding must already be in it; a malformed
            // URL throws MalformedURLException, which is an IOException, so the method returns
            // null.
            URL url = new URL(new String(urlBase) + param);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            // Connecting waits up to 2 s and each read up to 1.5 s; when either limit expires an
            // IOException is thrown and the method returns null.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(1500);
            if (headerValues != null) {
                Set<String> keySet = headerValues.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        conn.addRequestProperty(key, headerValues.get(key));
                    }
                }
            }
            conn.connect();
            // getInputStream throws for HTTP error statuses, so such responses also end in null
            // rather than returning an error body.
            BufferedReader in1 = new BufferedReader(new InputStreamReader(conn.getInputStream(),
                    "utf-8"));
            StringBuffer ret = new StringBuffer();
            String c = "";
            // readLine strips line endings and each line gets "\n" added back, so a body "a\r\nb"
            // is returned as "a\nb\n".
            while ((c = in1.readLine()) != null) {
                ret.append(c).append("\n");
            }
            in1.close();
            result = ret.toString();
        } catch (IOException e) {
            Log.i(SDnsCommon.TAG, "getHttpURLConnectionResult exception, time=" +
                    System.currentTimeMillis() + " exception=" + e.toString());
            e.printStackTrace();
            result = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }


    public static void getHttpURLConnectionXXX(String urlBase, String param) {
        HttpURLConnection conn = null;
        try {
            // Unlike the GET above, a "?" is inserted between base and param.
            URL url = new URL(new String(urlBase) + "?" + new String(param));
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                Log.i(SDnsCommon.TAG, "fail to url.openConnection");
                return;
            }
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Opening the input stream sends the request and waits for the reply; the body is
            // never read, and the outcome is only logged.
            conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("smartdns", "getHttpURLConnectionXXX exception, errmsg:" + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    public static void postHttpURLConnectionXXX(String urlBase, String param) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(new String(urlBase));
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                Log.i(SDnsCommon.TAG, "fail to url.openConnection");
                return;
            }
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            // param is encoded with the platform default charset and written as the request body.
            conn.getOutputStream().write(param.getBytes());
            conn.getOutputStream().flush();
            // Reading the status completes the exchange; any code other than 200, other 2xx codes
            // included, is logged as a failure.
            int resCode = conn.getResponseCode();
            if (resCode != 200) {
                Log.i("smartdns", "fail to post http data, rescode=" + resCode);
            } else {
                Log.i("smartdns", "post http data success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("smartdns", "postHttpURLConnectionXXX exception, errmsg:" + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
