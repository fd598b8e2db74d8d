/*
 * Callbacks for channel-list and living-status results. Living status arrives as a map from String
 * key to Boolean, while the list callbacks carry MyChannelInfo entries and, for two of them, a
 * total count.
 */
package com.garvato.core.channel.channelout;

import com.garvato.core.ICoreClient;
import com.garvato.core.profile.MyChannelInfo;

import java.util.List;
import java.util.Map;

public interface IChannelOutClient extends ICoreClient {

    public void onQueryMyChannel(int result, long channelTotal, List<MyChannelInfo> channelList, boolean isCache);

    public void onQueryChannelListById(int result, long channelTotal,  List<MyChannelInfo> channelList);

    public void onReqChannelInfoListById(List<MyChannelInfo> channelList);

    public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> channelStatusList);

}
