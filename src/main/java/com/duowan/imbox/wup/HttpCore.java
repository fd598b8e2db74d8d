package com.duowan.imbox.wup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.duowan.imbox.ImClient;

import java.io.Closeable;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Shared HTTP pieces of the IM client: the network state, one pooled HttpClient and a byte
 * buffer pool. Network types: 0 none, 1 wifi, 2 mobile.
 */
public class HttpCore {

	public static final int		NETWORK_NONE		= 0;
	public static final int		NETWORK_WIFI		= 1;
	public static final int		NETWORK_MOBILE		= 2;

	private static final int	CONNECT_TIMEOUT		= 10 * 1000;
	private static final int	SOCKET_TIMEOUT		= 20 * 1000;
	private static final int	BYTES_POOL_SIZE		= 64 * 1024;

	private static HttpCore		instance;

	private HttpClient			httpClient;

	private ByteArrayPool		bytesPool			= new ByteArrayPool(BYTES_POOL_SIZE);

	public static synchronized HttpCore getInstance() {
		if (instance == null) {
			instance = new HttpCore();
		}
		return instance;
	}

	private HttpCore() {
	}

	public synchronized HttpClient getDefaultHttpClient() {
		if (httpClient == null) {
			// WUP and the uploads go over plain http: only that scheme is registered.
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build());
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
					.setSocketTimeout(SOCKET_TIMEOUT).build();
			// The platform's client follows the system proxy settings: so does this one.
			httpClient = HttpClients.custom().useSystemProperties().setConnectionManager(manager).setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}

	public ByteArrayPool getBytesPool() {
		return bytesPool;
	}

	private NetworkInfo getActiveNetworkInfo() {
		try {
			ConnectivityManager cm = (ConnectivityManager) ImClient.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Throwable t) {
			return null;
		}
	}

	public boolean isNetworkActive() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/**
	 * "wifi", "mobile", or "" without a network.
	 */
	public String getNetworkTypeName() {
		switch (getNetworkType()) {
		case NETWORK_WIFI:
			return "wifi";
		case NETWORK_MOBILE:
			return "mobile";
		default:
			return "";
		}
	}

	public static void silentClose(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Consumes what is left of the entity so its connection goes back to the pool.
	 */
	public static void silentClose(HttpEntity entity) {
		if (entity != null) {
			try {
				EntityUtils.consume(entity);
			} catch (Throwable t) {
			}
		}
	}
}
