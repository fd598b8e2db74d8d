/*
 * Parameters starting at offset start, always asking for 15 items.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$14 extends HashMap {
    ApiClient$14(int start) {
        put("start",start);
        put("pnum",15);
    }
}
