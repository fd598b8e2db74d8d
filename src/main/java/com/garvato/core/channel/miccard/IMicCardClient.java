/*
 * Callback with the channel ids, the anchor id and any mic card image URLs found.
 */
package com.garvato.core.channel.miccard;

import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * 麦卡
 * 接口事件
 */
public interface IMicCardClient extends ICoreClient {
    void onQueryMicCard(long topCid, long subCid, long selfUid, List<String> imgUrllist);
}
