/*
 * Builds the single HttpClient that BaseNetwork sends every request through, the first time it is
 * asked for. Double-checked locking on a volatile field means threads racing on that first call
 * all get one fully built client. The timeouts set here are defaults: BaseNetwork sets its own
 * connect and read timeouts on each request's params.
 */
package com.yy.mobile.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient that all requests share; its params carry the proxy HttpProxyManager sets.
 */
public class BaseHttpClient {

    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;
    private static volatile HttpClient sHttpClient;

    public static HttpClient getHttpClient() {
        if (sHttpClient == null) {
            synchronized (BaseHttpClient.class) {
                // This second check, made under the lock, stops a thread that waited at the lock
                // from building a second client.
                if (sHttpClient == null) {
                    HttpParams params = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT_MS);
                    HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT_MS);
                    PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
                    // At most 32 open connections in all and 8 per route, so one busy host cannot
                    // hold the whole pool.
                    manager.setMaxTotal(32);
                    manager.setDefaultMaxPerRoute(8);
                    DefaultHttpClient client = new DefaultHttpClient(manager, params);
                    // where the params name no proxy, the system's, as the platform's own clients take it
                    client.setRoutePlanner(new SystemDefaultRoutePlanner(null));
                    sHttpClient = client;
                }
            }
        }
        return sHttpClient;
    }
}
