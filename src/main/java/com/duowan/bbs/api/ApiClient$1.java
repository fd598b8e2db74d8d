/*
 * Builds thread-list query parameters for forum fid and a page, with optional filters.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$1 extends HashMap {
    ApiClient$1(int typeId,int fid,int editorRecommend,int digest,int orderType,int page) {
        // Each matching case overwrites "filter", so the last true one wins: orderType 2, then
        // digest, then editorRecommend, then typeId.
        if (typeId != 0) {
            put("filter", "typeid");
            put("typeid", typeId);
        }
        put("fid", fid);
        if (editorRecommend == 1) {
            put("editorrecommend", editorRecommend);
            put("filter", "editorrecommend");
        }

        if (digest == 1) {
            put("digest", digest);
            put("filter", "digest");
        }

        if (orderType == 2) {
            put("orderby", "dateline");
            put("filter", "author");
        }

        put("fid", fid);
        put("page", page);
    }
}
