/*
 * Builds the key-value records (StatisContent objects from the hiido statistics library) that a
 * video player reports for each playback event. A private Packet holds the state every builder
 * reads: the device, app and user fields set by setCommon, the play id made by
 * initPlayerStatistics, and the url, video address and bitrate that getPlayStartContent stores.
 * The seek, buffer, stop and probe builders return null until initPlayerStatistics has set a play
 * id, and they carry the url and bitrate from the last start record. Per-request figures come in
 * through a loosely typed httpStats map and a SmartDnsInfo, and missing map entries become 0 or an
 * empty string.
 */
package com.zalsaza.playersdk;

import android.content.Context;

import com.zalsaza.playersdk.model.SmartDnsInfo;
import com.yy.hiidostatis.api.StatisContent;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks one play at a time: a second initPlayerStatistics call replaces the play id that later
 * seek, buffer, stop and probe records carry, and a second start record overwrites the stored url,
 * address and bitrate.
 */
public class PlayerStatistics {
    /**
     * Copied into packet.act by setCommon.
     */
    public static final String ACT = "webplayersdk";

    /**
     * setCommon stores the mode and every record writes it unchanged under "mode"; nothing in this
     * class branches on it.
     */
    public static final int TEST_MODE = 0;
    public static final int PRODUCTION_MODE = 1;
    public static final int TEST_MODE_FIRST_BUFFER = 2;
    public static final int TEST_MODE_SEEK_BUFFER = 3;

    /**
     * Shared by all builders. Its fields keep Java defaults (null strings, zero numbers) until
     * setCommon, initPlayerStatistics and getPlayStartContent fill them, so records built earlier
     * carry those defaults.
     */
    private Packet packet = new Packet();
    /**
     * May be null, in which case every record reports network type 0 instead of querying
     * NetworkUtils.
     */
    private Context mContext = null;

    /**
     * The context is only used later, to look up the network type; nothing is read from it here.
     */
    public PlayerStatistics(Context context) {
        mContext = context;
    }

    /**
     * Starts a new play by giving it a random UUID. Seek, buffer, stop and probe records return
     * null until this has run, and every record built after it shares this id until the next call.
     */
    public void initPlayerStatistics() {
        packet.playid = UUID.randomUUID().toString();
    }

    /**
     * Fills the fields common to every record. Platform and sys are fixed at 2 and 0 whatever the
     * caller passes. Call this before building records, or they carry null strings and zero
     * numbers.
     */
    public void setCommon(int mode, long uid, String systemVersion, String systemModel, String deviceId,
            String appId, String appVersion, String sdkVersion, String appKey) {
        this.packet.act = ACT;
        this.packet.mode = mode;
        this.packet.uid = uid;
        this.packet.platform = 2;
        this.packet.sys = 0;
        this.packet.sys_ver = systemVersion;
        this.packet.model = systemModel;
        this.packet.deviceid = deviceId;
        this.packet.appid = appId;
        this.packet.app_ver = appVersion;
        this.packet.sdk_ver = sdkVersion;
        this.packet.appkey = appKey;
    }

    /**
     * Affects only records built after this call, because each record copies the uid when it is
     * built.
     */
    public void updateUID(long uid) {
        packet.uid = uid;
    }

    /**
     * Like updateUID, this changes the appid only in records built afterwards.
     */
    public void updateAppid(String appid) {
        packet.appid = appid;
    }

    /**
     * Builds a type-5 record. It does not need initPlayerStatistics because it takes a fresh id.
     * Both httpStats and smartDnsInfo may be null; their keys are then left out of the record
     * instead of being filled with defaults.
     */
    public StatisContent getPlayFailContent(String video_url, long play_ts, Map<String, Object> httpStats,
            SmartDnsInfo smartDnsInfo) {
        StatisContent content = new StatisContent();
        // Epoch seconds, stored as a long here and in the start record; the seek, buffer, stop and
        // probe records cast it to int.
        content.put("time", System.currentTimeMillis() / 1000);
        content.put("uid", packet.uid);
        // a failed play gets a fresh id of its own
        content.put("playid", UUID.randomUUID().toString());
        content.put("mode", packet.mode);
        content.put("type", 5);
        content.put("appkey", packet.appkey);
        content.put("appid", packet.appid);
        content.put("deviceid", packet.deviceid);
        content.put("platform", packet.platform);
        content.put("sys", packet.sys);
        content.put("sys_ver", packet.sys_ver);
        content.put("app_ver", packet.app_ver);
        content.put("sdk_ver", packet.sdk_ver);
        content.put("video_url", video_url);
        content.put("device", packet.model);
        content.put("play_ts", play_ts);

        // Stays 0 when no Context was given.
        int networkType = 0;
        if (mContext != null) {
            networkType = NetworkUtils.getNetworkType(mContext);
        }
        content.put("network", networkType);

        // Each DNS string that is null becomes "", so no DNS key in this record holds null.
        if (null != smartDnsInfo) {
            String dnsClient = smartDnsInfo.getDnsClient();
            content.put("dns_client_ip", dnsClient != null ? dnsClient : "");

            String dnsServer = smartDnsInfo.getDnsServer();
            content.put("dns_server", dnsServer != null ? dnsServer : "");

            String m3u8DNSServer = smartDnsInfo.getM3u8DnsServer();
            content.put("m3u8_dns_server", m3u8DNSServer != null ? m3u8DNSServer : "");

            String redirectDNSServer = smartDnsInfo.getRedirectDnsServer();
            content.put("redirect_dns_server", redirectDNSServer != null ? redirectDNSServer : "");
        }

        // When httpStats is null the HTTP keys below are absent from the record, not defaulted, so
        // a consumer must read their absence as no data.
        if (null != httpStats) {
            // If "errCode" is present it must be an Integer, or the cast throws
            // ClassCastException; a missing code is reported as 30000. Each other entry read in
            // this block must be a String when present.
            int errCode = httpStats.get("errCode") != null ? ((Integer) httpStats.get("errCode")).intValue() : 30000;
            content.put("http_err", errCode);

            String errReason = httpStats.get("errReason") != null ? (String) httpStats.get("errReason") : "";
            content.put("err_reason", errReason);

            String host = httpStats.get("host") != null ? (String) httpStats.get("host") : "";
            content.put("host", host);

            String videoIp = httpStats.get("videoIP") != null ? (String) httpStats.get("videoIP") : "";
            content.put("video_ip", videoIp);

            String m3u8Host = httpStats.get("m3u8Host") != null ? (String) httpStats.get("m3u8Host") : "";
            content.put("m3u8_host", m3u8Host);

            String m3u8Ip = httpStats.get("m3u8IP") != null ? (String) httpStats.get("m3u8IP") : "";
            content.put("m3u8_ip", m3u8Ip);

            String redirectHost = httpStats.get("redirectHost") != null ? (String) httpStats.get("redirectHost") : "";
            content.put("redirect_host", redirectHost);

            String reirectIp = httpStats.get("redirectIP") != null ? (String) httpStats.get("redirectIP") : "";
            content.put("redirect_ip", reirectIp);
        }

        return content;
    }

    /**
     * Builds the record for the start of a play, tagged with the caller's type. It also stores the
     * url, video address and bitrate in the packet, so later seek, buffer, stop and probe records
     * repeat them. It does not check the play id. smartDnsInfo must be non-null because its
     * getters are called without a guard; httpStats may be null.
     */
    public StatisContent getPlayStartContent(int type, String video_url, String trace_id, long play_ts, int width,
            int height, int first_buf_time, int http_service_time, Map<String, Object> httpStats,
            SmartDnsInfo smartDnsInfo) {
        // Takes the first two active DNS addresses. With one address, dns1 gets it and dns2 is "";
        // with none, both are "".
        ArrayList<String> dns = NetworkUtils.getActiveDNSAddresses();
        String dns1 = dns.size() >= 1 ? dns.get(0) : "";
        String dns2 = dns.size() >= 2 ? dns.get(1) : "";
        int networkType = 0;
        if (mContext != null) {
            networkType = NetworkUtils.getNetworkType(mContext);
        }
        // A null url is stored and reported as "", so later records that repeat it never carry
        // null.
        String actualVideoUrl = video_url == null ? "" : video_url;

        String videoIP = "";
        if (null != httpStats) {
            // Must be a String when present; when it is missing, the address stays "".
            String ip = (String) httpStats.get("videoIP");
            if (null != ip) {
                videoIP = ip;
            }
        }

        // bit 1: m3u8 cdn cache hit, bit 0: video cdn cache hit
        int cacheHit = 0;
        // Worked example: m3u8CdnCacheHit true and cdnCacheHit false gives 2, and both true gives
        // 3. An absent or false entry adds nothing, and a present entry must be a Boolean.
        if (null != httpStats) {
            Boolean m3u8CdnCacheHit = (Boolean) httpStats.get("m3u8CdnCacheHit");
            if (null != m3u8CdnCacheHit) {
                if (m3u8CdnCacheHit) {
                    cacheHit += (1 << 1);
                }
            }

            Boolean cdnCacheHit = (Boolean) httpStats.get("cdnCacheHit");
            if (null != cdnCacheHit) {
                if (cdnCacheHit) {
                    cacheHit += 1;
                }
            }
        }

        // Stored so that seek, buffer, stop and probe records can report this address from the
        // packet.
        packet.video_ip = videoIP;

        StatisContent content = new StatisContent();
        content.put("time", System.currentTimeMillis() / 1000);
        content.put("uid", packet.uid);
        content.put("playid", packet.playid);
        content.put("mode", packet.mode);
        content.put("type", type);
        content.put("appkey", packet.appkey);
        content.put("appid", packet.appid);
        content.put("deviceid", packet.deviceid);
        content.put("platform", packet.platform);
        content.put("sys", packet.sys);
        content.put("device", packet.model);
        content.put("sys_ver", packet.sys_ver);
        content.put("app_ver", packet.app_ver);
        content.put("sdk_ver", packet.sdk_ver);
        packet.video_url = actualVideoUrl;
        content.put("video_url", packet.video_url);
        content.put("trace_id", trace_id);
        content.put("play_ts", play_ts);
        content.put("dns1", dns1);
        content.put("dns2", dns2);
        content.put("width", width);
        content.put("height", height);
        content.put("network", networkType);
        content.put("first_buf_time", first_buf_time);
        content.put("http_service_time", http_service_time);

        // "bitrate" must be a Long. It is narrowed to int and stored, and it resets to 0 when
        // absent, so a previous play's bitrate is not carried into this one.
        if (null != httpStats) {
            Long bitrate = (Long) httpStats.get("bitrate");
            packet.bitrate = null != bitrate ? bitrate.intValue() : 0;
        } else {
            packet.bitrate = 0;
        }

        content.put("bitrate", packet.bitrate);
        // Each numeric entry below must be the boxed type named in its cast (Long or Integer), or
        // ClassCastException is thrown. Long values are narrowed with intValue, which keeps only
        // the low 32 bits, so 4294967297 would be reported as 1.
        content.put("video_ip", (httpStats != null && httpStats.get("videoIP") != null ? (String) httpStats.get("videoIP")
                : ""));
        // This is the first unguarded smartDnsInfo call; the cost is narrowed to int here and
        // again for the m3u8 and redirect costs.
        content.put("dns_time", (int) smartDnsInfo.getDnsCost());
        content.put("dns_method", smartDnsInfo.getDnsMethod());
        content.put("conn_time", (httpStats != null && httpStats.get("connTime") != null ? ((Long) httpStats
                .get("connTime")).intValue() : 0));
        content.put("conn_timeout", (httpStats != null && httpStats.get("connTimeout") != null ? ((Integer) httpStats
                .get("connTimeout")).intValue() : 0));
        content.put("rtt_time", (httpStats != null && httpStats.get("rttTime") != null ? ((Long) httpStats
                .get("rttTime")).intValue() : 0));
        content.put("m3u8_ip", (httpStats != null && httpStats.get("m3u8IP") != null ? (String) httpStats.get("m3u8IP")
                : ""));
        // The only size kept as a long, so it is not narrowed.
        content.put("m3u8_size", (httpStats != null && httpStats.get("m3u8Size") != null ? ((Long) httpStats
                .get("m3u8Size")).longValue() : 0));
        content.put("m3u8_dns_time", (int) smartDnsInfo.getM3u8DnsCost());
        content.put("m3u8_conn_time", (httpStats != null && httpStats.get("m3u8ConnTime") != null ? ((Long) httpStats
                .get("m3u8ConnTime")).intValue() : 0));
        content.put("m3u8_conn_timeout", (httpStats != null && httpStats.get("m3u8ConnTimeout") != null ? ((Integer) httpStats
                .get("m3u8ConnTimeout")).intValue() : 0));
        content.put("m3u8_rtt_time", (httpStats != null && httpStats.get("m3u8RttTime") != null ? ((Long) httpStats
                .get("m3u8RttTime")).intValue() : 0));
        content.put("redirect_flag", smartDnsInfo.getRedirectFlag());
        content.put("redirect_url",
                (httpStats != null && httpStats.get("redirectURL") != null ? (String) httpStats.get("redirectURL") : ""));
        content.put("redirect_ip",
                (httpStats != null && httpStats.get("redirectIP") != null ? (String) httpStats.get("redirectIP") : ""));
        content.put("redirect_dns_time", (int) smartDnsInfo.getRedirectDnsCost());
        content.put("redirect_conn_time", (httpStats != null && httpStats.get("redirectConnTime") != null ? ((Long) httpStats
                .get("redirectConnTime")).intValue() : 0));
        content.put("redirect_conn_timeout", (httpStats != null && httpStats.get("redirectConnTimeout") != null ? ((Integer) httpStats
                .get("redirectConnTimeout")).intValue() : 0));
        content.put("redirect_rtt_time", (httpStats != null && httpStats.get("redirectRttTime") != null ? ((Long) httpStats
                .get("redirectRttTime")).intValue() : 0));
        content.put("m3u8_get_time", (httpStats != null && httpStats.get("m3u8GetTime") != null ? ((Long) httpStats
                .get("m3u8GetTime")).intValue() : 0));
        content.put("video_dl_size", (httpStats != null && httpStats.get("videoDownloadSize") != null ? ((Long) httpStats
                .get("videoDownloadSize")).intValue() : 0));
        content.put("video_get_time", (httpStats != null && httpStats.get("videoGetTime") != null ? ((Long) httpStats
                .get("videoGetTime")).intValue() : 0));
        content.put("demux_cost", (httpStats != null && httpStats.get("demuxCost") != null ? ((Long) httpStats
                .get("demuxCost")).intValue() : 0));
        content.put("probe_cost", (httpStats != null && httpStats.get("probeCost") != null ? ((Long) httpStats
                .get("probeCost")).intValue() : 0));
        content.put("total_process_cost",
                (httpStats != null && httpStats.get("totalProcessCost") != null ? ((Long) httpStats
                        .get("totalProcessCost")).intValue() : 0));

        // Only the client address is turned into "" when null; the DNS strings below go in exactly
        // as SmartDnsInfo returns them, null included.
        content.put("dns_client_ip", smartDnsInfo.getDnsClient() != null ? smartDnsInfo.getDnsClient() : "");
        content.put("dns_server", smartDnsInfo.getDnsServer());
        content.put("m3u8_dns_server", smartDnsInfo.getM3u8DnsServer());
        content.put("redirect_dns_server", smartDnsInfo.getRedirectDnsServer());
        content.put("host", smartDnsInfo.getHost());
        content.put("m3u8_host", smartDnsInfo.getM3u8Host());
        content.put("redirect_host", smartDnsInfo.getRedirectHost());
        content.put("dns_success", smartDnsInfo.getDnsSuccess());
        content.put("dns_cache_hit", smartDnsInfo.getDnsCacheHit());
        content.put("cdn_cache_hit", cacheHit);

        return content;
    }

    /**
     * Builds a type-2 record from the seek buffering time and count, and returns null when no play
     * id has been set, so callers must check the result. The url, bitrate and packet address come
     * from the last getPlayStartContent call. smartDnsInfo must be non-null.
     */
    public StatisContent getPlaySeekContent(int seek_buf_time, int seek_count, Map<String, Object> httpStats,
            SmartDnsInfo smartDnsInfo) {
        StatisContent content = null;
        // A null or empty play id, the state before initPlayerStatistics, skips the whole record
        // instead of sending one without an id.
        if (packet.playid != null && !packet.playid.equals("")) {
            content = new StatisContent();
            // Cast to int here, unlike the long that the start and fail records write.
            content.put("time", (int) (System.currentTimeMillis() / 1000));
            content.put("uid", packet.uid);
            content.put("playid", packet.playid);
            content.put("mode", packet.mode);
            content.put("type", 2);
            content.put("appkey", packet.appkey);
            content.put("appid", packet.appid);
            content.put("deviceid", packet.deviceid);
            content.put("video_ip", packet.video_ip);
            content.put("platform", packet.platform);
            content.put("sys", packet.sys);
            content.put("sys_ver", packet.sys_ver);
            content.put("app_ver", packet.app_ver);
            content.put("sdk_ver", packet.sdk_ver);
            content.put("video_url", packet.video_url);
            content.put("bitrate", packet.bitrate);
            content.put("seek_buf_time", seek_buf_time);
            content.put("seek_count", seek_count);

            int networkType = 0;
            if (mContext != null) {
                networkType = NetworkUtils.getNetworkType(mContext);
            }
            content.put("network", networkType);
            // Same bit scheme as the start record: an m3u8 hit adds 2 and a video hit adds 1, so
            // both give 3.
            int cacheHit = 0;
            if (httpStats != null && httpStats.get("m3u8CdnCacheHit") != null
                    && (Boolean) httpStats.get("m3u8CdnCacheHit")) {
                cacheHit += (1 << 1);
            }
            if (httpStats != null && httpStats.get("cdnCacheHit") != null && (Boolean) httpStats.get("cdnCacheHit")) {
                cacheHit += 1;
            }
            content.put("video_ip",
                    (httpStats != null && httpStats.get("videoIP") != null ? (String) httpStats.get("videoIP") : ""));
            // Written as returned, without the int cast that the start record applies to the same
            // cost.
            content.put("dns_time", smartDnsInfo.getDnsCost());
            content.put("dns_method", smartDnsInfo.getDnsMethod());
            content.put("conn_time", (httpStats != null && httpStats.get("connTime") != null ? ((Long) httpStats
                    .get("connTime")).intValue() : 0));
            content.put("conn_timeout", (httpStats != null && httpStats.get("connTimeout") != null ? ((Integer) httpStats
                    .get("connTimeout")).intValue() : 0));
            content.put("rtt_time", (httpStats != null && httpStats.get("rttTime") != null ? ((Long) httpStats
                    .get("rttTime")).intValue() : 0));
            content.put("redirect_ip", (httpStats != null && httpStats.get("redirectIP") != null ? (String) httpStats
                    .get("redirectIP") : ""));
            content.put("redirect_dns_time", smartDnsInfo.getRedirectDnsCost());
            content.put("redirect_conn_time", (httpStats != null && httpStats.get("redirectConnTime") != null ? ((Long) httpStats
                    .get("redirectConnTime")).intValue() : 0));
            content.put("redirect_conn_timeout", (httpStats != null && httpStats.get("redirectConnTimeout") != null ? ((Integer) httpStats
                    .get("redirectConnTimeout")).intValue() : 0));
            content.put("redirect_rtt_time", (httpStats != null && httpStats.get("redirectRttTime") != null ? ((Long) httpStats
                    .get("redirectRttTime")).intValue() : 0));
            content.put("video_dl_size", (httpStats != null && httpStats.get("videoDownloadSize") != null ? ((Long) httpStats
                    .get("videoDownloadSize")).intValue() : 0));
            content.put("video_get_time",
                    (httpStats != null && httpStats.get("videoGetTime") != null ? ((Long) httpStats.get("videoGetTime"))
                            .intValue() : 0));
            content.put("dns_client_ip", smartDnsInfo.getDnsClient() != null ? smartDnsInfo.getDnsClient() : "");
            content.put("dns_server", smartDnsInfo.getDnsServer());
            content.put("m3u8_dns_server", smartDnsInfo.getM3u8DnsServer());
            content.put("redirect_dns_server", smartDnsInfo.getRedirectDnsServer());
            content.put("host", smartDnsInfo.getHost());
            content.put("m3u8_host", smartDnsInfo.getM3u8Host());
            content.put("redirect_host", smartDnsInfo.getRedirectHost());
            content.put("dns_success", smartDnsInfo.getDnsSuccess());
            content.put("dns_cache_hit", smartDnsInfo.getDnsCacheHit());
            content.put("cdn_cache_hit", cacheHit);
        }
        return content;
    }

    /**
     * Builds a type-1 record. It holds the buffering time and count, the caller's read, played,
     * decoded and displayed counters, the play position string and the video length. It returns
     * null without a play id and reads httpStats and smartDnsInfo exactly as the seek record does,
     * so smartDnsInfo must be non-null here as well.
     */
    public StatisContent getPlayBufferContent(int buf_time, int buf_count, int readBytes, int playedAbuffers,
            int displayedPictures, int demuxReadBytes, int decodedAudio, int decodedVideo, long videotime,
            String playpos, Map<String, Object> httpStats, SmartDnsInfo smartDnsInfo) {
        StatisContent content = null;
        // Same play-id guard as the seek record.
        if (packet.playid != null && !packet.playid.equals("")) {
            content = new StatisContent();
            content.put("time", (int) (System.currentTimeMillis() / 1000));
            content.put("uid", packet.uid);
            content.put("playid", packet.playid);
            content.put("mode", packet.mode);
            content.put("type", 1);
            content.put("appkey", packet.appkey);
            content.put("appid", packet.appid);
            content.put("deviceid", packet.deviceid);
            content.put("video_ip", packet.video_ip);
            content.put("platform", packet.platform);
            content.put("sys", packet.sys);
            content.put("sys_ver", packet.sys_ver);
            content.put("app_ver", packet.app_ver);
            content.put("sdk_ver", packet.sdk_ver);
            content.put("buf_time", buf_time);
            content.put("buf_count", buf_count);
            content.put("video_url", packet.video_url);
            content.put("bitrate", packet.bitrate);

            int networkType = 0;
            if (mContext != null) {
                networkType = NetworkUtils.getNetworkType(mContext);
            }
            content.put("network", networkType);
            // Same cache-hit bits as the start and seek records.
            int cacheHit = 0;
            if (httpStats != null && httpStats.get("m3u8CdnCacheHit") != null
                    && (Boolean) httpStats.get("m3u8CdnCacheHit")) {
                cacheHit += (1 << 1);
            }
            if (httpStats != null && httpStats.get("cdnCacheHit") != null && (Boolean) httpStats.get("cdnCacheHit")) {
                cacheHit += 1;
            }
            content.put("video_ip",
                    (httpStats != null && httpStats.get("videoIP") != null ? (String) httpStats.get("videoIP") : ""));
            content.put("dns_time", smartDnsInfo.getDnsCost());
            content.put("dns_method", smartDnsInfo.getDnsMethod());
            content.put("conn_time", (httpStats != null && httpStats.get("connTime") != null ? ((Long) httpStats
                    .get("connTime")).intValue() : 0));
            content.put("conn_timeout", (httpStats != null && httpStats.get("connTimeout") != null ? ((Integer) httpStats
                    .get("connTimeout")).intValue() : 0));
            content.put("rtt_time", (httpStats != null && httpStats.get("rttTime") != null ? ((Long) httpStats
                    .get("rttTime")).intValue() : 0));
            content.put("redirect_ip", (httpStats != null && httpStats.get("redirectIP") != null ? (String) httpStats
                    .get("redirectIP") : ""));
            content.put("redirect_dns_time", smartDnsInfo.getRedirectDnsCost());
            content.put("redirect_conn_time", (httpStats != null && httpStats.get("redirectConnTime") != null ? ((Long) httpStats
                    .get("redirectConnTime")).intValue() : 0));
            content.put("redirect_conn_timeout", (httpStats != null && httpStats.get("redirectConnTimeout") != null ? ((Integer) httpStats
                    .get("redirectConnTimeout")).intValue() : 0));
            content.put("redirect_rtt_time", (httpStats != null && httpStats.get("redirectRttTime") != null ? ((Long) httpStats
                    .get("redirectRttTime")).intValue() : 0));
            content.put("video_dl_size", (httpStats != null && httpStats.get("videoDownloadSize") != null ? ((Long) httpStats
                    .get("videoDownloadSize")).intValue() : 0));
            content.put("video_get_time",
                    (httpStats != null && httpStats.get("videoGetTime") != null ? ((Long) httpStats.get("videoGetTime"))
                            .intValue() : 0));
            content.put("dns_client_ip", smartDnsInfo.getDnsClient() != null ? smartDnsInfo.getDnsClient() : "");
            content.put("dns_server", smartDnsInfo.getDnsServer());
            content.put("m3u8_dns_server", smartDnsInfo.getM3u8DnsServer());
            content.put("redirect_dns_server", smartDnsInfo.getRedirectDnsServer());
            content.put("host", smartDnsInfo.getHost());
            content.put("m3u8_host", smartDnsInfo.getM3u8Host());
            content.put("redirect_host", smartDnsInfo.getRedirectHost());
            content.put("dns_success", smartDnsInfo.getDnsSuccess());
            content.put("dns_cache_hit", smartDnsInfo.getDnsCacheHit());
            content.put("cdn_cache_hit", cacheHit);
            // The position string is passed through unchanged, null included.
            content.put("buffer_positon", playpos);
            // The length is written as the long it was given, not narrowed.
            content.put("video_length", videotime);
            content.put("read_bytes", readBytes);
            content.put("played_audio", playedAbuffers);
            content.put("displayed_video", displayedPictures);

            content.put("demux_read_bytes", demuxReadBytes);
            content.put("decode_audio", decodedAudio);
            content.put("decode_video", decodedVideo);
        }
        return content;
    }

    /**
     * Delegates with type 3 to the shared builder, which returns null when no play id is set.
     */
    public StatisContent getPlayStopContent(String video_url, int seek_buf_time, int seek_count, int buf_time,
            int buf_count, int play_time, int http_err, int dl_complete) {
        return getPlayPauseorStopContent(video_url, seek_buf_time, seek_count, buf_time, buf_count, play_time, http_err,
                dl_complete, 3);
    }

    /**
     * Builds a record from counters that the caller has already totalled. It reads no httpStats or
     * DNS data, only the packet and the arguments, and it returns null without a play id.
     */
    private StatisContent getPlayPauseorStopContent(String video_url, int seek_buf_time, int seek_count, int buf_time,
            int buf_count, int play_time, int http_err, int dl_complete, int type) {
        StatisContent content = null;
        if (packet.playid != null && !packet.playid.equals("")) {
            content = new StatisContent();
            content.put("time", (int) (System.currentTimeMillis() / 1000));
            content.put("uid", packet.uid);
            content.put("playid", packet.playid);
            content.put("mode", packet.mode);
            content.put("type", type);
            content.put("appkey", packet.appkey);
            content.put("appid", packet.appid);
            content.put("deviceid", packet.deviceid);
            content.put("video_ip", packet.video_ip);
            content.put("platform", packet.platform);
            content.put("sys", packet.sys);
            content.put("sys_ver", packet.sys_ver);
            content.put("app_ver", packet.app_ver);
            content.put("sdk_ver", packet.sdk_ver);
            content.put("video_url", packet.video_url);
            content.put("bitrate", packet.bitrate);
            content.put("seek_buf_time", seek_buf_time);
            content.put("seek_count", seek_count);
            content.put("buf_time", buf_time);
            content.put("buf_count", buf_count);
            // http_err and dl_complete come straight from the caller, not from any httpStats map.
            content.put("play_time", play_time);
            content.put("http_err", http_err);
            content.put("dl_complete", dl_complete);
        }
        return content;
    }

    /**
     * Builds a type-6 record of delay, jitter and packet-loss figures for the current video
     * address and two caller-named test addresses, passed through unchanged. It returns null
     * without a play id, and the video address is the one the last start record stored.
     */
    public StatisContent getPlayActiveContent(int videoIPDelay, int videoIPJitter, int videoIPPacketloss,
            String testIP1, int testIP1Delay, int testIP1Jitter, int testIP1Packetloss,
            String testIP2, int testIP2Delay, int testIP2Jitter, int testIP2Packetloss) {
        StatisContent content = null;
        if (packet.playid != null && !packet.playid.equals("")) {
            content = new StatisContent();
            content.put("time", (int) (System.currentTimeMillis() / 1000));
            content.put("uid", packet.uid);
            content.put("playid", packet.playid);
            content.put("mode", packet.mode);
            content.put("type", 6);
            content.put("appkey", packet.appkey);
            content.put("appid", packet.appid);
            content.put("deviceid", packet.deviceid);
            content.put("video_ip", packet.video_ip);
            content.put("platform", packet.platform);
            content.put("sys", packet.sys);
            content.put("sys_ver", packet.sys_ver);
            content.put("app_ver", packet.app_ver);
            content.put("sdk_ver", packet.sdk_ver);
            content.put("videoip_delay", videoIPDelay);
            content.put("videoip_jitter", videoIPJitter);
            content.put("videoip_packetloss", videoIPPacketloss);
            content.put("testip1", testIP1);
            content.put("testip1_delay", testIP1Delay);
            content.put("testip1_jitter", testIP1Jitter);
            content.put("testip1_packetloss", testIP1Packetloss);
            content.put("testip2", testIP2);
            content.put("testip2_delay", testIP2Delay);
            content.put("testip2_jitter", testIP2Jitter);
            content.put("testip2_packetloss", testIP2Packetloss);
        }
        return content;
    }

    /**
     * Returns null until initPlayerStatistics has run. The fail record's id is never stored, so it
     * does not change this value.
     */
    public String getCurrentPlayId() {
        return packet.playid;
    }

    /**
     * Created only as the packet field, so each PlayerStatistics holds exactly one of these.
     */
    private class Packet {
        public String act;
        public int mode;//用int类型 0：测试模式，1：生产模式, 2: 首次缓冲测试. 3:seek缓冲测试
        public long uid;// 用户分配的UID号
        public int platform;//: int类型 平台号
        public int sys;//:是 int类型， 操作系统号
        public String sys_ver;//: string 系统版本号
        public String model;//: string 硬件机型
        public String deviceid;//: string 设备ID
        public String appid;//: string 应用id
        public String app_ver;//: string 应用版本号
        public String sdk_ver;//: string SDK版本号
        public String appkey;//: string 应用key
        public String playid;// 播放实例ID为本次播放的key，播放过程中要一直保持不变; 播放实例ID使用uuid实现
        /**
         * Written only by getPlayStartContent; the later records repeat it from here.
         */
        public String video_url;//视频地址
        /**
         * Written only by getPlayStartContent, and 0 when that call's httpStats had no bitrate.
         */
        public int bitrate;//当前码率
        /**
         * Written only by getPlayStartContent, and "" when httpStats lacked the address.
         */
        public String video_ip;//当前视频连接的地址
    }
}
