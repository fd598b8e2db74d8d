/*
 * Builds the Apache HTTP request for a request. A GET whose retry count is above zero has its
 * screenshot host token swapped, so that retry goes to the other host. POST requests and unknown
 * methods keep the original URL.
 */
package com.yy.mobile.richtext.media;

import com.yy.mobile.http.AuthFailureError;
import com.yy.mobile.http.BaseNetwork;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.http.Request;
import com.yy.mobile.util.log.MLog;

import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 切换原地址
 */
public class ImSwitchUrlNetwork extends BaseNetwork {

    public static final String DXIMSCREENSHOT = "dximscreenshot";
    public static final String WTIMSCREENSHOT = "wtimscreenshot";

    @Override
    protected HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            case 0: // GET
                //加入备用地址切换
                String urlGet = request.getUrl();
                // The first attempt (count 0) uses the URL as given; any later attempt uses the
                // host-swapped form.
                if (request.getRetryPolicy().getCurrentRetryCount() > 0) {
                    urlGet = switchToBackupHost(urlGet);
                }
                httpRequest = new HttpGet(urlGet);
                break;

            case 1: // POST
                HttpPost post = new HttpPost(request.getUrl());
                httpRequest = post;
                post.setEntity(request.getPostEntity());
                break;

            // Unknown method codes are logged and fall back to a GET on the unswapped URL.
            default:
                HttpLog.e("Unknown request method.");
                httpRequest = new HttpGet(request.getUrl());
                break;
        }

        return httpRequest;
    }

    /**
     * When dximscreenshot appears, every occurrence becomes wtimscreenshot and the other token is
     * not checked; otherwise wtimscreenshot becomes dximscreenshot. Null, or text with neither
     * token, comes back unchanged. replaceAll treats the token as a regex, which matches it
     * literally because it holds only letters.
     */
    public static String switchToBackupHost(String url) {
        if (url != null) {
            if (url.indexOf(DXIMSCREENSHOT) != -1) {
                url = url.replaceAll(DXIMSCREENSHOT, WTIMSCREENSHOT);
            } else if (url.indexOf(WTIMSCREENSHOT) != -1) {
                url = url.replaceAll(WTIMSCREENSHOT, DXIMSCREENSHOT);
            }
        }
        MLog.info("Httplog","switchToBackupHost url=%s",url);
        return url;
    }
}
