/*
 * Request parameter map holding only the message id pmid.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$15 extends HashMap {
    ApiClient$15(int pmid) {
        put("pmid",pmid);
    }
}
