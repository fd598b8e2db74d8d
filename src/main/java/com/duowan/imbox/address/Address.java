/*
 * Holds a host, port and network-type tag, used by the address switchers both as pool entries and
 * as the current target. Equality compares host and port only, so the same endpoint delivered for
 * two network types counts as one address.
 */
package com.duowan.imbox.address;

import java.net.InetSocketAddress;

public class Address {
    /**
     * The two-argument constructor leaves this at 0, and AddressManager.setAddress ignores calls
     * with netType 0.
     */
    private int netType = 0;
    private String host;
    private int port;

    public Address(String host, int port, int netType) {
        this.host = host;
        this.port = port;
        this.netType = netType;
    }

    public Address(String host, int port) {
        this(host, port, 0);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getNetType() {
        return netType;
    }

    public InetSocketAddress getInetSocketAddress() {
        return new InetSocketAddress(host, port);
    }

    public String getHostPort() {
        return host + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        // A null host makes the result false even against itself, and netType is never compared.
        boolean eq = false;
        if (o != null && o instanceof Address) {
            final Address address = (Address)o;
            if (host != null && host.equals(address.host)
                    && port == address.port) {
                eq = true;
            }
        }

        return eq;
    }

    @Override
    public String toString() {
        return getHostPort();
    }
}
