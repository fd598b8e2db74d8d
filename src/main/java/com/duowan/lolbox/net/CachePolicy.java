/*
 * Selects how a request mixes cached and network data: the constants differ in whether the cache
 * is read, whether the network is queried, and which results reach the caller when either source
 * is missing, expired or failing.
 */
package com.duowan.lolbox.net;

public enum CachePolicy {
    
    /**
     *  仅缓存模式。
     *  当缓存有效时，返回缓存数据。如果缓存有无效时，请求任务会被取消。
     */
    ONLY_CACHE,

    /**
     *  仅网络模式。
     *  不进行缓存操作，只请求网络。
     */
    ONLY_NET,

    /**
     *  先返回缓存数据，后返回最新网络数据。
     *  先同步查询缓存数据，无论缓存数据是否过期（但缓存有无时，就不返回缓存数据）。在查询网络数据，并返回最新网络数据。
     */
    CACHE_NET,
    
    /**
     * 当有有缓存数据且缓存是在有效期内时，只取缓存，不从网络取数据
     */
    CACHE_PRIORITY,
    
    /**
     * 当缓存数据在有效期内时，只取缓存，不从网络取数据。<br>
     * 当缓数据在无效期或者没有缓存数据时，将从网络取数据，最终数据需要同时返回缓存数据与最新网络数据
     */
    CACHE_PRIORITY_NET,

    /**
     *  网络优先：
     *  只返回最新网络数据。但是当网络请求失败时，将取缓存数据（缓存有效也就返回，也就是此处的缓存可以不存在或者无效）。
     */
    NET_PRIORITY
}
