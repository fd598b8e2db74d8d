/*
 * Contract for subscribing and unsubscribing, subscription counts and paged lists, attention
 * friends and booked-anchor queries. Most methods return void, so a caller gets nothing back from
 * the call itself.
 */
package com.garvato.core.subscribe;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface ISubscribeCore extends IBaseCore {

    void querySubscribeNum(long uid);

    void requestSubscribeList(long uid, int pageNo, int pageSize);

    void subscribe(long uid);

    /**
     * Unlike subscribe, returns a String to the caller.
     */
    String subscribeWithContext(long anchorId);

    void subscribe1931Channel(long uid);

    void subscribeUid(long anchorId);

    void unSubscribe(long anchorId);

    void querySubscribe(long uid);

    void queryBookLivingNumReq(long uid);

    void queryChannelPreviewCount(long logMoment, long uid);

    void clear();

    void queryAttentionFriendNum(long uid);

    void queryAttentionFriendListInfoReq(long uid, int start, int count);

    void followAnchorReq(long uid, long anchorUid);

    /**
     * These three methods share a uid-keyed boolean: update writes it, get reads it, and is
     * reports a boolean for the same uid.
     */
    void updateSubscribeResultHashMap(long uid, boolean result);

    boolean getQuerySubscribeResultHashMap(long uid);

    boolean isQuerySubscribeResultHashMap(long uid);

    void queryBookAnchorBatchReq(long uid, List<Long> uids);

    /**
     * Batch query that, unlike queryBookAnchorBatchReq, is named to bypass caching; its first
     * argument is gid, not uid.
     */
    void queryBookAnchorBatchReqNoCache(long gid, List<Long> list);

    void queryBookAnchorLivingNumReq(long uid);

    /**
     * Reads and writes a show flag for the booked-anchor living tips.
     */
    boolean queryBookAnchorLivingTipsShowState();

    void updateBookAnchorLivingTipsShowState(boolean isShow);
}
