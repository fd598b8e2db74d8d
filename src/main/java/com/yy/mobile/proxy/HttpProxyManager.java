/*
 * Keeps one process-wide HttpConfig holding the proxy on/off flags, timeouts, per-type
 * Base64-encoded credentials and a list of proxy hosts, and applies it to the shared HttpClient
 * and to the default java.net.Authenticator. Turning the proxy on or off goes through
 * HttpConfig.setProxyEnabled, which sets the flags first and then calls
 * setHttpUrlConnectionProxyAuth and setHttpClientProxy; both read those flags through
 * isProxyWithAuthEnabled. Credentials and hosts must be added before enabling, or both setters
 * fall back to the no-proxy settings. Per request, setHttpHeaderProxyAuth adds an Authorization
 * header chosen by the current network type.
 */
package com.yy.mobile.proxy;

import android.util.Base64;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.BaseHttpClient;
import com.yy.mobile.http.Request;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;

import java.io.Serializable;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http代理管理类，主要完成代理设置工作
 */
public class HttpProxyManager {

    private static final String TAG = "HttpProxyManagerTag";
    // 单例变量
    private static HttpProxyManager mInstance = null;

    // Default使用的http配置信息
    public HttpConfig mGlobalHttpConfig;

    /**
     * Inside HttpProxyManager the simple name AuthInfo refers to this inner class, not to the
     * abstract AuthInfo of the same package; its fields hold the Base64-encoded values as stored,
     * decoded only when used.
     */
    public class AuthInfo {
        public String userName;
        public String passWord;

        public AuthInfo() {
            userName = "";
            passWord = "";
        }
    }


    /**
     * 代理类型
     */
    public static class HttpProxyInfo  {

        public String ip; // 代理IP

        public int port; // 代理port

        /**
         * ipType is compared with the ProxyNetType constants; getProxyInfoForNetwork only picks
         * entries of type WAP_HTTP or NET_HTTP.
         */
        public int ipType; // 类型，取值见ProxyNetType

        public HttpProxyInfo() {
            ip = "";
            port = 0;
            ipType = 0;
        }

        public HttpProxyInfo(String ip, int ipType, int port) {
            this.ip = ip;
            this.ipType = ipType;
            this.port = port;
        }

    }

    public static class ProxyInfo implements  Serializable {
        public String ip; // 代理IP

        public int port; // 代理port

        public String username; // 用户名，服务端返回的是base64转码后的

        public String password; // 密码，服务端返回的是base64转码后的

        public int ipType; // 类型，取值见ProxyNetType

        public ProxyInfo() {
            ip = "";
            port = 0;
            username = "";
            password = "";
            ipType = 0;
        }

        public ProxyInfo(String ip, int port, String username, String password, int ipType) {
            this.ip = ip;
            this.port = port;
            this.username = username;
            this.password = password;
            this.ipType = ipType;
        }

        @Override
        public String toString() {
            // Leaves out username and password, printing only ip, port and ipType.
            return "ProxyInfo{ip:" + ip + ";port:" + port + ";ipType:" + ipType + ";}";
        }
    }

    /**
     * 代理类型
     */
    public class ProxyNetType {
        public static final int WAP_TCP = 101; // 联通wap tcp
        public static final int WAP_HTTP = 100; // 联通wapHttp
        public static final int NET_HTTP = 200; // 联通流量http
        public static final int NET_TCP = 201; // 联通流量tcp
    }


    public class HttpConfig {

        private boolean isProxyEnabled;                 // 是否使用代理

        private boolean isAuthorizationEnabled; // 是否启用authorization头，仅代理启用的情况下有效
        private int connectionTimeout;    // 代理模式下与服务器连接超时
        private int socketTimeout;            // 代理模式下获取server响应超时
        private int normalTimeout;            // 正常请求超时

        /**
         * 代理授权信息 base64加密的， key：代理类型、value：AuthInfo
         */
        private Map<Integer, AuthInfo> authorizationInfos;

        private List<HttpProxyInfo> proxyInfos;      // 代理


        public HttpConfig() {
            isProxyEnabled = false;
            isAuthorizationEnabled = false;
            // Timeouts are in milliseconds: 30 s to connect and 60 s to read while the proxy is
            // applied, and 10 s for both when it is not.
            connectionTimeout = 30 * 1000;
            socketTimeout = 60 * 1000;
            normalTimeout = 10 * 1000;
            authorizationInfos = new HashMap<Integer, AuthInfo>();
            proxyInfos = new ArrayList<HttpProxyInfo>();
        }

        public boolean isProxyWithAuthEnabled() {
            // True only when both flags are on and at least one credential and one proxy host have
            // been added; with either collection empty, enabling still ends in the no-proxy branch
            // of both setters.
            return (isProxyEnabled &&
                    isAuthorizationEnabled &&
                    authorizationInfos.size() > 0 &&
                    proxyInfos.size() > 0);
        }

        /**
         * 设置http模块是否启用代理
         *
         * @param enable
         * @return 设置成功与否
         */
        public boolean setProxyEnabled(boolean enable) {
            MLog.info(TAG, "setProxyEnabled enable = " + enable);
            // Both flags must be set before the two calls below, since each of those calls reads
            // them through isProxyWithAuthEnabled.
            isProxyEnabled = enable;
            // 同时启用认证头
            setAuthorizationEnabled(enable);


            boolean nRet = setHttpUrlConnectionProxyAuth(enable);
            MLog.info(TAG, "setProxyEnabled result = " + nRet);

            // setHttpClientProxy runs even when nRet is false, because it is the left operand; the
            // result is true only if both steps succeeded.
            return HttpProxyManager.this.setHttpClientProxy(enable) && nRet;
        }

        public Map<Integer, AuthInfo> getAuthorizationInfos() {
            return authorizationInfos;
        }

        public void addAuthorizationInfo(int proxyType, String encodeUserName, String enCodePassword) {
            AuthInfo temp = new AuthInfo();

            temp.userName = encodeUserName;
            temp.passWord = enCodePassword;

            // A second add for the same proxyType replaces the earlier entry.
            authorizationInfos.put(proxyType, temp);
        }

        public List<HttpProxyInfo> getProxyInfos() {
            // Returns the field itself, so callers add proxy hosts by adding to this list.
            return proxyInfos;
        }

        /**
         * 获取http模块是否启用代理
         *
         * @return 获取是否启用
         */
        public boolean isProxyEnabled() {
            return isProxyEnabled;
        }

        /**
         * 设置http模块是否启用代理认证头
         *
         * @param enable 获取是否启用
         */
        private void setAuthorizationEnabled(boolean enable) {
            isAuthorizationEnabled = enable;
        }

        /**
         * 获取http模块是否启用代理认证头
         *
         * @return 获取是否启用
         */
        public boolean isAuthorizationEnabled() {
            return isAuthorizationEnabled;
        }

        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        public void setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
        }

        public int getSocketTimeout() {
            return socketTimeout;
        }

        public void setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
        }

        public int getNormalTimeout() {
            return normalTimeout;
        }

        public void setNormalTimeout(int normalTimeout) {
            this.normalTimeout = normalTimeout;
        }
    }

    /**
     * 构造函数，单例使用
     */
    public HttpProxyManager() {
        mGlobalHttpConfig = new HttpConfig();
    }

    public static HttpProxyManager getInstance() {
        // Created on first call with no locking; every later call returns the same instance.
        if (mInstance == null) {
            mInstance = new HttpProxyManager();
        }
        return mInstance;
    }

    /**
     * 获取全局http配置
     *
     * @return 全局http配置
     */
    public HttpConfig getGlobalHttpConfig() {
        return mGlobalHttpConfig;
    }

    /**
     * 设置http模块是否启用代理
     *
     * @return 设置成功与否
     */
    public boolean setProxyEnabled(boolean isProxyEnabled) {
        MLog.info(TAG, "setProxyEnabled " + isProxyEnabled);
        return mGlobalHttpConfig.setProxyEnabled(isProxyEnabled);
    }

    /**
     * 添加代理到默认的httpclient中
     */
    public boolean setHttpClientProxy(boolean enale) {
        HttpParams httpParams;
        try {
            // Fetching the params from the shared client can throw; any exception, or null params,
            // makes the method return false without touching the proxy.
            httpParams = BaseHttpClient.getHttpClient().getParams();
            if (httpParams == null) {
                return false;
            }
        } catch (Exception e) {
            MLog.error(TAG, "setHttpClientProxy error! " + e);
            return false;
        }

        // This branch needs enale and a complete config; with enale true but an incomplete config,
        // the else branch below clears the proxy and the method returns false.
        if (enale && mGlobalHttpConfig.isProxyWithAuthEnabled()) {
            HttpProxyInfo proxyInfo = getProxyInfoForNetwork();

            if (proxyInfo != null && !FP.empty(proxyInfo.ip)) {
                HttpConnectionParams.setConnectionTimeout(httpParams, mGlobalHttpConfig.connectionTimeout);   // 设置连接超时
                HttpConnectionParams.setSoTimeout(httpParams, mGlobalHttpConfig.socketTimeout);                       // 设置从服务器获取数据超时
                HttpHost proxy = new HttpHost(proxyInfo.ip, proxyInfo.port);
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);//设置proxy
                MLog.info(TAG, "set httpParams DEFAULT_PROXY, ip = " + proxyInfo.ip + " port = " + proxyInfo.port);
                return true;
            } else {
                MLog.info(TAG, "skip set httpParams DEFAULT_PROXY");
            }
        } else {
            MLog.info(TAG, "set httpParams DEFAULT_PROXY");
            HttpConnectionParams.setConnectionTimeout(httpParams, mGlobalHttpConfig.normalTimeout);   // 设置连接超时
            HttpConnectionParams.setSoTimeout(httpParams, mGlobalHttpConfig.normalTimeout);                       // 设置从服务器获取数据超时
            httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
        // Reached after clearing or skipping: true when disabling, false when enabling found no
        // usable proxy host.
        return !enale;
    }

    /**
     * 向单个http请求中添加http代理认证信息
     *
     * @param request
     */
    public void setHttpHeaderProxyAuth(Request request) {
        // isDebug only gates the log calls here and mirrors isProxyEnabled.
        boolean isDebug = this.mGlobalHttpConfig.isProxyEnabled;

        if (request != null && mGlobalHttpConfig.isProxyWithAuthEnabled()) {
            int proxyNetType = getProxyNetType();
            // The credential is looked up by the type from getProxyNetType, so a config holding
            // only WAP_HTTP credentials adds nothing on other network types.
            AuthInfo authInfo = mGlobalHttpConfig.getAuthorizationInfos().get(proxyNetType);

            if (authInfo != null) {
                // The stored values are Base64-encoded and are decoded to strings with the
                // platform default charset.
                String username = new String(Base64.decode(authInfo.userName, Base64.NO_WRAP));

                String password = new String(Base64.decode(authInfo.passWord, Base64.NO_WRAP));

                if (request.getHeaders() != null) {
                    UnicomAuthInfo unicomAuthInfo = new UnicomAuthInfo(username, password);
                    // Adds the decoded pair, re-encoded as "Basic ..." under the Authorization
                    // key, into the map returned by getHeaders(); nothing is added when that map
                    // is null.
                    request.getHeaders().putAll(unicomAuthInfo.getHttpProxyAuthInfo());
                    if (isDebug) {
                        MLog.debug(TAG, "add proxy header, netType = " + proxyNetType);
                    }
                }
            } else {
                if (isDebug) {
                    MLog.warn(TAG, "skip set authorization,can't find.");
                }
            }
        } else {
            if (isDebug) {
                MLog.info(TAG, "skip set authorization, disabled or empty info.");
            }
        }
    }

    /**
     * HttpUrlConnection设置全局basic认证
     */
    private boolean setHttpUrlConnectionProxyAuth(boolean enale) {
        MLog.info(TAG, "setHttpUrlConnectionProxyAuth " + enale);

        if (enale && mGlobalHttpConfig.isProxyWithAuthEnabled()) {
            int proxyNetType = getProxyNetType();

            AuthInfo authInfo = mGlobalHttpConfig.getAuthorizationInfos().get(proxyNetType);

            if (authInfo != null) {
                final String username = new String(Base64.decode(authInfo.userName.getBytes(), Base64.NO_WRAP));

                final String password = new String(Base64.decode(authInfo.passWord.getBytes(), Base64.NO_WRAP));

                // Authenticator.setDefault is process-wide, so every HttpURLConnection challenge
                // from now on is answered with this decoded pair.
                Authenticator.setDefault(new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
                return true;
            } else {
                // On this path the earlier default authenticator stays in place and the method
                // returns false.
                MLog.warn(TAG, "fail to set HttpUrlConnection basic auth. can't get authInfo.");
            }
        } else {
            // An Authenticator without an override returns null from getPasswordAuthentication, so
            // no credentials are supplied.
            Authenticator.setDefault(new Authenticator() {
            });
        }
        // True when disabling, false when enabling found no credential.
        return !enale;
    }

    /**
     * 获取代理网络类型
     *
     * @return
     */
    private int getProxyNetType() {
        // Network type 2 maps to WAP_HTTP (100); every other value maps to NET_HTTP (200).
        int proxyNetType = ProxyNetType.NET_HTTP;

        int networkType = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());

        // 网络类型为2时使用wap http代理
        if (networkType == 2) {
            return ProxyNetType.WAP_HTTP;
        }

        return proxyNetType;
    }

    /**
     * 获取代理ip
     *
     * @return
     */
    private HttpProxyInfo getProxyInfoForNetwork() {
        int networkType = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());
        // For network type 2 the first WAP_HTTP entry in list order wins.
        if (networkType == 2) {
            for (HttpProxyInfo proxyInfo : mGlobalHttpConfig.getProxyInfos()) {
                if (proxyInfo.ipType == ProxyNetType.WAP_HTTP) {
                    return proxyInfo;
                }
            }
        }

        // 未找到wap代理时回退到流量http代理
        for (HttpProxyInfo proxyInfo : mGlobalHttpConfig.getProxyInfos()) {
            if (proxyInfo.ipType == ProxyNetType.NET_HTTP) {

                return proxyInfo;
            }
        }

        // With no matching host this returns an entry with ip "" and port 0 rather than null.
        return new HttpProxyInfo();
    }
}
