/*
 * Packs a string map into a little-endian binary blob and posts it as one form field over HTTP.
 * The blob holds an int entry count, then for each entry a short length and bytes for the key,
 * then the same for the value. It returns true only on status 200. The request runs synchronously
 * on the calling thread.
 */
package com.yy.pushsvc;

import android.content.Context;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ReportToServerByHttp {
    public static boolean report(Context context, Map<String, String> paramsToReport) {

        String uriAPI = "http://stats.example/statistics";
        HttpPost httpRequest = new HttpPost(uriAPI);
        // The buffer has a fixed capacity of 8192 bytes, and little-endian order applies to the
        // count and to every length field.
        ByteBuffer mBuffer = ByteBuffer.allocate(8192);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The count is the map size, so an entry with a null or empty key or value still writes a
        // zero length and keeps the reader aligned. For example, {"a":"bc"} packs to 01 00 00 00,
        // 01 00, 'a', 02 00, 'b', 'c', which is 11 bytes.
        mBuffer.putInt(paramsToReport.size());
        Set<Map.Entry<String, String>> entings= paramsToReport.entrySet();
        for(Map.Entry<String, String> entry : entings) {
            if(entry.getKey()!=null && entry.getKey().length()!=0) {
                // getBytes uses the platform default charset, so the length field counts encoded
                // bytes, not characters.
                byte[] keyBytes = entry.getKey().getBytes();
                mBuffer.putShort((short) keyBytes.length);
                mBuffer.put(keyBytes);
            }else {
                mBuffer.putShort((short) 0);
            }
            if(entry.getValue()!=null && entry.getValue().length()!=0){
                byte[] valueBytes = entry.getValue().getBytes();
                mBuffer.putShort((short) valueBytes.length);
                mBuffer.put(valueBytes);
            }else {
                mBuffer.putShort((short) 0);
            }
        }
        // Position equals the number of bytes written; rewinding to 0 copies exactly that prefix
        // and leaves out the unused capacity.
        int len = mBuffer.position();
        byte[] data = new byte[len];
        mBuffer.position(0);
        mBuffer.get(data);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The packed bytes are turned into a String and form-encoded as ISO-8859-1, which maps
        // each byte to one char and back, so the form carries each byte of the blob as it is.
        params.add(new BasicNameValuePair("extra_msgs", new String(data, Charset.forName(HTTP.ISO_8859_1))));
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.ISO_8859_1));
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
            int resCode = httpResponse.getStatusLine().getStatusCode();
            // On 200 the response body is read and logged; any other status logs the code and
            // returns false.
            if (resCode == 200) {
                {
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    PushLog.inst().log("HttpHelper.startHttp " + strResult);
                }
                return true;
            } else {
                PushLog.inst().log("HttpHelper.startHttp failed, rescode=" + resCode);
                return false;
            }
        } catch (ClientProtocolException e) {
            PushLog.inst().log("HttpHelper.startHttp ClientProtocolException: " + StringUtil.exception2String(e));
        } catch (UnsupportedEncodingException e) {
            PushLog.inst().log("HttpHelper.startHttp UnsupportedEncodingException: " + StringUtil.exception2String(e));
        } catch (IOException e) {
            PushLog.inst().log("HttpHelper.startHttp IOException: " + StringUtil.exception2String(e));
        } catch (Exception e) {
            PushLog.inst().log("HttpHelper.startHttp Exception: " + StringUtil.exception2String(e));
        }
        // Reached only after one of the caught exceptions has been logged, so a failure shows up
        // as false rather than as a thrown exception.
        return false;
    }

}
