/*
 * Parameters for one page of a thread's posts, by tid.
 */
package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$7 extends HashMap {
    ApiClient$7(boolean quoteReply,int authorId,boolean orderByType,int quoteReplyNoticePid,int tid,int page) {
        // In quote-reply mode only quoteReplyNoticePid is added; otherwise authorid goes in only
        // when positive, and ordertype 1 only when orderByType is set.
        if (!quoteReply) {
            if (authorId > 0)
                put("authorid", authorId);
            if (orderByType)
                put("ordertype", 1);
        } else {
            put("quoteReplyNoticePid", quoteReplyNoticePid);
        }
        put("tid", tid);
        put("page", page);
        put("parsesmile", "yes");
    }
}
