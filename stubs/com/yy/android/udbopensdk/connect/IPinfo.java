// Stand-in for the account sign-in SDK's IPinfo (udbopensdk): an address of the sign-in server,
// "ip:port".
package com.yy.android.udbopensdk.connect;

public class IPinfo {
    public String ip;
    public int port;

    public static IPinfo getIPinfo(String ipPort) {
        IPinfo info = new IPinfo();
        int colon = ipPort == null ? -1 : ipPort.lastIndexOf(':');
        if (colon < 0) {
            info.ip = ipPort;
            return info;
        }
        info.ip = ipPort.substring(0, colon);
        try {
            info.port = Integer.parseInt(ipPort.substring(colon + 1));
        } catch (NumberFormatException e) {
            info.port = 0;
        }
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IPinfo)) {
            return false;
        }
        IPinfo other = (IPinfo) o;
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
