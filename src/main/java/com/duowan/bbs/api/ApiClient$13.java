/*
 * Request parameter map holding only the user id uid.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$13 extends HashMap {
    ApiClient$13(int uid) {
        put("uid",uid);
    }
}
