/*
 * Request parameter map holding only the forum id fid.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$12 extends HashMap {
    ApiClient$12(int fid) {
        put("fid",fid);
    }
}
