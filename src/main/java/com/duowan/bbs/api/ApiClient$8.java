/*
 * Request parameters with thread id tid, post id pid and page.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$8 extends HashMap {
    ApiClient$8(int tid,int pid,int page) {
        put("tid", tid);
        put("pid", pid);
        put("page", page);
    }
}
