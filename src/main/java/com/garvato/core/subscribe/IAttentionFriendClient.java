/*
 * Callbacks for attention-friend and booked-anchor queries, each carrying the uid the query was
 * made for.
 */
package com.garvato.core.subscribe;

import com.garvato.core.ICoreClient;

import java.util.List;
import java.util.Map;

public interface IAttentionFriendClient extends ICoreClient {

    void onQueryAttentionFriendNumResult(long uid, long num);


    /**
     * start and count echo the requested page; isEnd marks the final page.
     */
    void onQueryAttentionFriendListInfoResult(long uid, List<AttentionFriendInfo> list, int start, int count, boolean isEnd);


    /**
     * Maps each Long id from the batch to a Boolean flag.
     */
    void onQueryBookAnchorBatchResult(long uid, Map<Long,Boolean> result);

    void onQueryBookAnchorLivingNumResult(long uid, long num);

    void onQueryBookLivingNumResult(long uid, long num);

}
