/*
 * Wraps DefaultHttpClient so a request can go through the first usable operator proxy listed by
 * BasicConfig. executeWithProxy sets that proxy as the client's default route and adds the header
 * from the proxy's auth info, then runs the request; with the proxies off, it runs the request
 * directly.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.framework.AuthInfo;
import com.melvirex.duowan.mobile.framework.BasicConfig;
import com.melvirex.duowan.mobile.framework.OperatorProxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * Makes the HTTP clients of the SDK's tasks.
 */
public class YyHttpClientFactory {

    /**
     * An HTTP client that goes through the carrier's proxy while the operator proxies are on,
     * sending the proxy's credentials with each request.
     */
    public static class YyHttpClient extends DefaultHttpClient {

        YyHttpClient(HttpParams params) {
            super(params);
        }

        public HttpResponse executeWithProxy(HttpUriRequest request) throws IOException {
            BasicConfig config = BasicConfig.instance();
            if (config.isOperatorProxyEnabled()) {
                // Proxies are taken in list order. Entries with no address are skipped, the first
                // with an address is used, and the loop then stops.
                for (OperatorProxy proxy : config.getOperatorProxy()) {
                    OperatorProxy.ProxyAddr addr = proxy.getProxy();
                    if (addr == null) {
                        continue;
                    }
                    // The route is stored in this client's params, so it also applies to any later
                    // request on the same client.
                    getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(addr.addr, addr.port));
                    AuthInfo auth = proxy.getAuthInfo();
                    if (auth != null) {
                        String[] header = auth.getHttpProxyAuthInfo();
                        // Element 0 is used as the header name and element 1 as its value;
                        // setHeader replaces any earlier header of that name.
                        request.setHeader(header[0], header[1]);
                    }
                    break;
                }
            }
            return execute(request);
        }
    }

    public static YyHttpClient getNewClient(HttpParams params) {
        return new YyHttpClient(params);
    }
}
