/*
 * Sends one encoded UniPacket as the body of an HTTP POST to a WUP address picked by
 * AddressManager and decodes the reply into a UniPacket. getUrl picks the address and stores it in
 * the address field; performRequest and parserData later pass that same address to
 * AddressManager.report on failure, so getUrl has to run before them or the report gets a null
 * address. The response is copied into a PoolingByteArrayOutputStream backed by RequestManager's
 * shared ByteArrayPool, with a pooled read buffer handed back afterwards. Subclasses replace
 * getData to change what is posted, as MdwsRequest does.
 */
package com.duowan.lolbox.net;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.ByteArrayPool;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.PoolingByteArrayOutputStream;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.utils.DWLogPrint;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 这个请求依赖于AddressManager
 * 
 * 
 */
public class MdwRequest extends Request {
    /**
     * Applied to the outgoing packet, to packets from obtainPacket and to every decoded reply, so
     * encoding and decoding use the same charset.
     */
    protected static final String encodeName = "UTF-8";
    private UniPacket requestPacket = null;

    /**
     * Overwritten on each getUrl call and read by every failure report, so it names the host that
     * was last picked.
     */
    protected Address address;

    /**
     * Leaves requestPacket null, so getData returns null and performRequest sends nothing until
     * setRequestPacket is called.
     */
    public MdwRequest() {

    }

    public MdwRequest(UniPacket requestPacket) {
        // A null argument throws NullPointerException here, because setEncodeName is called on it
        // right away.
        this.requestPacket = requestPacket;
        this.requestPacket.setEncodeName(encodeName);
    }

    public void setRequestPacket(UniPacket requestPacket) {
        this.requestPacket = requestPacket;
        this.requestPacket.setEncodeName(encodeName);
    }

    /**
     * 获取一个UniPackage对象，此对象便于设置RequestID和FuncName;
     */
    public static UniPacket obtainPacket() {
        return obtainPacket("hezi");
    }
    
    /**
     * 获取一个UniPackage对象，此对象便于设置RequestID和FuncName;
     */
    public static UniPacket obtainPacket(String serverName) {
        UniPacket up = new UniPacket();
        up.setEncodeName(encodeName);
        // The request id is always 1 here; MdwsRequest renumbers its packets itself before
        // encoding.
        up.setRequestId(1);
        up.setServantName(serverName);
        return up;
    }

    protected byte[] getData() {
        if (requestPacket == null) {
            return null;
        }
        return requestPacket.encode();
    }

    @Override
    protected String getUrl() {
        // A new address is asked for on every call rather than cached, and the result is also kept
        // for later reports.
        address = AddressManager.getInstance().getAddress(AddressType.WUP);
        String url = "http://" + address.getHostPort();
        DWLogPrint.debug("MdwIp", "getAddress : " + url);
        return url;
    }

    @Override
    protected byte[] performRequest(String url) {
        byte[] data = getData();
        // An empty body means there is no packet to send, so no connection is opened and the
        // result is null.
        if (data == null || data.length == 0) {
            return null;
        }

        byte[] rstData = null;
        HttpClient httpClient = null;
        HttpPost httpPost = null;

        InputStream inputStream = null;
        HttpEntity httpEntity = null;
        ByteArrayPool bytesPool = null;
        byte[] buffer = null;
        PoolingByteArrayOutputStream bytesOut = null;


        try {
            httpClient = HttpCore.getInstance().getDefaultHttpClient();
            httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/multipart-formdata");

            ByteArrayEntity postData = new ByteArrayEntity(data);
            httpPost.setEntity(postData);

            HttpResponse response = httpClient.execute(httpPost);

            httpEntity = response.getEntity();
            inputStream = httpEntity.getContent();

            // 非200的就不处理
            int code = response.getStatusLine().getStatusCode();
            // Only 200 is accepted: a 304 returns null without a report, while a 404 or 500 is
            // also reported against this address.
            if (HttpStatus.SC_OK != code) {
            	if(code >= 400) {
            		AddressManager.getInstance().report(AddressType.WUP, address, new HttpResponseCodeException());
            	}
                return null;
            }

            // getContentLength is negative when the length is unknown, so 0 or less falls back to
            // 2048 as the stream's starting size, e.g. -1 becomes 2048.
            int contentLength = (int) httpEntity.getContentLength();
            if (contentLength <= 0) {
                contentLength = 2048;
            }

            // 生成流对象，这里增加了byteArray的使用
            bytesPool = RequestManager.getInstance().getBytesPool();
            bytesOut = new PoolingByteArrayOutputStream(bytesPool, contentLength);
            // Borrowed from the pool here and given back in finally, so it must not be used after
            // this method returns.
            buffer = bytesPool.getBuf(1024);

            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bytesOut.write(buffer, 0, len);
            }
            rstData = bytesOut.toByteArray();

        } catch (Exception e) {
            // Network and read errors are reported against the chosen address, and the post is
            // aborted to release its connection; the method then returns null.
            AddressManager.getInstance().report(AddressType.WUP, address, e);
            DWLogPrint.error("mdwRequest exception: " + e);
            if (httpPost != null) {
                httpPost.abort();
            }
        } finally {
            RequestManager.silentClose(inputStream);
            RequestManager.silentClose(httpEntity);
            // The buffer is returned only when both the pool and the buffer were obtained, which
            // is not the case if the request failed before reading.
            if (bytesPool != null && buffer != null) {
                bytesPool.returnBuf(buffer);
            }
            RequestManager.silentClose(bytesOut);

        }
        return rstData;
    }

    @Override
    protected Object parserData(byte[] data) {
        UniPacket up = null;
        if (data == null) {
            return up;
        }
        try {
            up = new UniPacket();
            up.setEncodeName(encodeName);
            up.decode(data);
        } catch (Throwable e) {
            // A reply that fails to decode is also reported against the address, not only
            // transport errors.
            AddressManager.getInstance().report(AddressType.WUP, address, e);
            DWLogPrint.error("" + e);
            up = null;
        }
        return up;
    }

}
