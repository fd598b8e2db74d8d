/*
 * Request parameters with user id uid and page number.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$4 extends HashMap {
    ApiClient$4(int uid,int page) {
        put("uid",uid);
        put("page",page);
    }
}
