/*
 * Declares callbacks, extending ICoreClient, through which listeners are told to show, update or
 * close activities described by MobileActTagInfo, toggle combos, show cached activities and
 * receive broadcast JSON with a URL.
 */
package com.garvato.core.channel.revenue;

import com.garvato.core.ICoreClient;

public interface IChannelRevenueClient extends ICoreClient {
     void showRevenueAct(String json, String url, MobileActTagInfo actItem) ;

     void closeRevenueAct(MobileActTagInfo actItem);

     void updateRevenueAct(String jsonStr, MobileActTagInfo tagInfo);

     void updateCompetRevenueAct(String jsonStr, MobileActTagInfo tagInfo);

     void showCacheAct(int ishow);

     void showCombo();

     void closeCombo();
     void resWebToServer(String url, MobileActTagInfo actItem);
     void onQuanfuBroadcast(String json, String url);

}
