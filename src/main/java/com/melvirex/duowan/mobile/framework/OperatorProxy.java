package com.melvirex.duowan.mobile.framework;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p/>
 * define proxy info which are used for the sdk in special operator network environment,
 * e.g., GPRS.
 * <p/>
 * proxy connection will be used to connect server.
 * no proxy will cause to connection directly server address.
 */
public class OperatorProxy {

    /**
     * Expected to be one of the OperatorProxyType constants, though any int is accepted.
     */
    private final int mType;
    private final AtomicReference<AuthInfo> mAuthInfo = new AtomicReference<AuthInfo>();
    private final AtomicReference<ProxyAddr> mProxy = new AtomicReference<ProxyAddr>();

    public OperatorProxy(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Always wraps the pair in UnicomAuthInfo, which precomputes the Basic auth value once here.
     */
    public void setAuthInfo(String name, String pass) {
        mAuthInfo.set(new UnicomAuthInfo(name, pass));
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo.get();
    }

    public void setProxy(String addr, int port) {
        mProxy.set(new ProxyAddr(addr, port));
    }

    public ProxyAddr getProxy() {
        return mProxy.get();
    }

    public static class ProxyAddr {
        public final String addr;
        public final int port;

        public ProxyAddr(String addr, int port) {
            this.addr = addr;
            this.port = port;
        }

        @Override
        public String toString() {

            final StringBuilder b = new StringBuilder(addr);
            b.append("; port:").append(port);

            return b.toString();
        }
    }

}
