/*
 * Static helpers for HTTP GET and HEAD requests that return a response body as a string, a result
 * object, a raw stream, or the final url after redirects. Each Apache client is built per call by
 * newClient with the system proxy and a socket timeout, which is 15000 ms unless one is given. The
 * getHttpString variants pass exceptions on to the caller, while getHttpResult and getHttpStream
 * catch them and return whatever they obtained. getLastUrl turns off automatic redirects and
 * follows Location headers itself, with one recursive call per hop.
 */
package com.duowan.lolvideo.videoserver.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/** A client that goes through the system's proxy, as the platform's own clients take it. */
	private static DefaultHttpClient newClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new SystemDefaultRoutePlanner(null));
		return client;
	}

	public static String getHttpString(String url) throws Exception {
		return getHttpString(url, null);
	}
	
	public static String getHttpString(String url, String charset) throws Exception {

		String result;
		DefaultHttpClient httpclient = newClient();
		// The socket timeout is in milliseconds and limits blocking reads, not connection setup.
		httpclient.getParams().setParameter("http.socket.timeout", 15000);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpclient.execute(httpGet);

		try {
			HttpEntity entity = response.getEntity();
			// A null charset falls back to UTF-8 for decoding the body.
			result = EntityUtils.toString(entity, charset==null? "utf-8": charset);
		} finally {
			// Only expired connections are closed here, and the client itself is not shut down.
			httpclient.getConnectionManager().closeExpiredConnections();
		}

		return result;
	}
	
	public static String getHttpString(HttpGet httpGet) throws Exception {

		String result;
		DefaultHttpClient httpclient = newClient();
		httpclient.getParams().setParameter("http.socket.timeout", 15000);
		HttpResponse response = httpclient.execute(httpGet);

		try {
			HttpEntity entity = response.getEntity();
			// No charset is given, so EntityUtils takes it from the entity's Content-Type and
			// otherwise uses its own default.
			result = EntityUtils.toString(entity);
		} finally {
			httpclient.getConnectionManager().closeExpiredConnections();
		}

		return result;
	}
	
    public static HttpResult getHttpResult(String url) {
        return getHttpResult(url,15000);
    }
    
    public static HttpResult getHttpResult(String url,int timeout) {
        DefaultHttpClient httpclient=null;
        // The result is created before the try so that it is returned even when the request fails.
        HttpResult result = new HttpResult();
        try{
            httpclient = newClient();
            httpclient.getParams().setParameter("http.socket.timeout", timeout);
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String charset="utf-8";
            String content = EntityUtils.toString(entity, charset);
            result.setContent(content);
            // The status is set after the body is read, so if reading fails the result carries no
            // status from this response.
            result.setStatusCode(response.getStatusLine().getStatusCode());
            
        }catch (Exception e) {
            // on failure the result is returned as far as it was filled
        }finally {
            if(httpclient!=null){
                httpclient.getConnectionManager().closeExpiredConnections();
            }
        }
        
        return result;
   }
	public static InputStream getHttpStream(String url){
        InputStream is = null; 
        URL myFileUrl = null;   
        try {   
             myFileUrl = new URL(url);   
        } catch (MalformedURLException e) {   
             e.printStackTrace();   
             return null;
        }   
        try {
        	
             HttpURLConnection conn=(HttpURLConnection)myFileUrl.openConnection();   
             conn.setDoInput(true);
             // The method returns null when the url is malformed, and when the connection fails it
             // returns the stream as far as it was obtained, which there is null. Otherwise the
             // caller owns the stream and must close it.
             conn.connect();   
             is = conn.getInputStream();
             
        } catch (IOException e) {   
             e.printStackTrace();   
        } 
        return is;
	}
	
	/**
	 * 获取最后的url，递归跟随Location重定向
	 */
	public static String getLastUrl(String url){
		return getLastUrl(url, 0);
	}

	private static String getLastUrl(String url, int hops){
		DefaultHttpClient client = newClient();
		client.getParams().setParameter("http.socket.timeout", 15000);
		// Automatic redirects are off so that each Location header reaches this method.
		client.getParams().setParameter("http.protocol.handle-redirects", false); 
		HttpHead request=new HttpHead();
		request.setHeader("Content-Type", "text/html; charset=UTF-8");
		try{
			request.setURI(new URI(url));
		}catch(URISyntaxException e){
			e.printStackTrace();
		}
		try{
			HttpResponse res = client.execute(request);
			Header lostHeader=res.getFirstHeader("Location");
			// No Location header, or the library's redirect limit reached, means this url is final.
			if (lostHeader==null || hops>=client.getParams().getIntParameter("http.protocol.max-redirects", 100))
			{
				return url;
			}
			else
			{
				String lstLocation=request.getURI().resolve(lostHeader.getValue()).toString();
				// Each hop recurses with its own client, up to the redirect limit; on any exception the
				// last url reached is returned.
				url=getLastUrl(lstLocation, hops+1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Each call shuts down its own client in finally, so no connection is reused from one
			// hop to the next.
			client.getConnectionManager().shutdown();
		}
		return url;
	}

	public static void main(String[] args) throws Exception {
	}
}
