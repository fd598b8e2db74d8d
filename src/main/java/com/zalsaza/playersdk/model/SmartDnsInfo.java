/*
 * Holds the DNS outcome of one play for reading. The fields form three host, server and cost
 * groups, for the stream, the m3u8 playlist and the redirect, plus integer codes. Only getters are
 * public, and init returns every field to null or 0.
 */
package com.zalsaza.playersdk.model;

/**
 * DNS figures of one play: the player core fills them while it resolves the stream, m3u8 and
 * redirect hosts; init clears them before a new play.
 */
public class SmartDnsInfo {
    private String dnsClient;
    private String dnsServer;
    private String m3u8DnsServer;
    private String redirectDnsServer;
    private String host;
    private String m3u8Host;
    private String redirectHost;
    private long dnsCost;
    private long m3u8DnsCost;
    private long redirectDnsCost;
    private int dnsMethod;
    private int redirectFlag;
    private int dnsSuccess;
    private int dnsCacheHit;

    public SmartDnsInfo() {
        // Calling init here means a new object reads the same as a cleared one.
        init();
    }

    /**
     * Readers see null hosts and servers and zero costs and codes until new values are set.
     */
    public void init() {
        dnsClient = null;
        dnsServer = null;
        m3u8DnsServer = null;
        redirectDnsServer = null;
        host = null;
        m3u8Host = null;
        redirectHost = null;
        dnsCost = 0;
        m3u8DnsCost = 0;
        redirectDnsCost = 0;
        dnsMethod = 0;
        redirectFlag = 0;
        dnsSuccess = 0;
        dnsCacheHit = 0;
    }

    public String getDnsClient() {
        return dnsClient;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getM3u8DnsServer() {
        return m3u8DnsServer;
    }

    public String getRedirectDnsServer() {
        return redirectDnsServer;
    }

    public String getHost() {
        return host;
    }

    public String getM3u8Host() {
        return m3u8Host;
    }

    public String getRedirectHost() {
        return redirectHost;
    }

    public long getDnsCost() {
        return dnsCost;
    }

    public long getM3u8DnsCost() {
        return m3u8DnsCost;
    }

    public long getRedirectDnsCost() {
        return redirectDnsCost;
    }

    public int getDnsMethod() {
        return dnsMethod;
    }

    public int getRedirectFlag() {
        return redirectFlag;
    }

    public int getDnsSuccess() {
        return dnsSuccess;
    }

    public int getDnsCacheHit() {
        return dnsCacheHit;
    }
}
