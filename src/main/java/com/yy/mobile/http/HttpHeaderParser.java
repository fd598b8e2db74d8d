/*
 * Turns an answer's Date, Cache-Control, Expires and ETag headers into a Cache.Entry and lets the
 * request's CacheController adjust or veto it. It also parses dates and reads the charset from
 * Content-Type.
 */
package com.yy.mobile.http;

import org.apache.http.client.utils.DateUtils;

import java.util.Date;

import java.util.Map;

/**
 * Reads the cache headers of an answer.
 */
public class HttpHeaderParser {

    /**
     * The cache entry the answer's headers allow, passed through the request's CacheController;
     * null when the controller keeps nothing.
     */
    public static Cache.Entry parseCacheHeaders(ResponseData response, CacheController controller, Request<?> request) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long maxAge = 0;
        boolean hasCacheControl = false;

        String value = headers.get("Date");
        if (value != null) {
            serverDate = parseDateAsEpoch(value);
        }
        value = headers.get("Cache-Control");
        if (value != null) {
            hasCacheControl = true;
            // Tokens are applied in order, so "no-cache, max-age=60" still ends with maxAge 60,
            // while "max-age=60, must-revalidate" ends with 0.
            for (String token : value.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    maxAge = 0;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips "max-age=". An unparseable number leaves the earlier
                        // value.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    maxAge = 0;
                }
            }
        }
        value = headers.get("Expires");
        if (value != null) {
            serverExpires = parseDateAsEpoch(value);
        }
        // Any Cache-Control header wins over Expires, e.g. max-age=60 gives now + 60000 ms.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Without Cache-Control, the server's own Date-to-Expires span is added to the local
            // clock, e.g. a span of 5 minutes gives now + 300000 ms. With neither header the entry
            // expires at 0 and is stale at once.
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = getETag(headers);
        entry.softTtl = softExpire;
        // Hard and soft expiry start equal. Controllers such as CacheForeverCacheController may
        // change both.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return controller == null ? entry : controller.onIntercept(request, entry);
    }

    public static String getETag(Map<String, String> headers) {
        String etag = headers.get("ETag");
        // Both spellings are tried because the map may be case-sensitive.
        return etag != null ? etag : headers.get("Etag");
    }

    public static long parseDateAsEpoch(String dateStr) {
        Date date = DateUtils.parseDate(dateStr);
        // An unparseable date gives 0, which the checks above treat as no date.
        return date == null ? 0 : date.getTime();
    }

    /** The charset of the Content-Type header, or ISO-8859-1 when it names none. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                // E.g. "text/html; charset=utf-8" gives "utf-8". A part with more than one '=' is
                // skipped.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }
}
