/*
 * Receives subscription results: a list with its total count, or null and 0 when HomeCoreImpl
 * fails.
 */
package com.garvato.core.live;

import com.garvato.core.ICoreClient;
import com.garvato.core.live.gson.SubscriptionInfo;

import java.util.List;

public interface ISubscriptionClient extends ICoreClient {

    void onGetSubscriptions(List<SubscriptionInfo> data, int totalCount);
}
