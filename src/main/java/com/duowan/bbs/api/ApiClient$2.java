/*
 * Search request parameters: submit flag, search text and page.
 */
package com.duowan.bbs.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/*package*/ class ApiClient$2 extends HashMap {
    ApiClient$2(String key,int page) throws UnsupportedEncodingException {
        put("searchsubmit", "yes");
        // The text is URL-encoded as UTF-8 before it enters the map.
        put("srchtxt", URLEncoder.encode(key,"UTF-8"));
        put("page", page);
    }
}
