/*
 * Callback a view implements to receive the channel list once tag loading finishes.
 */
package com.duowan.fanhe.video.presenter.behavior;

import com.duowan.fanhe.video.db.remote.ChannelList;

import java.util.List;

public interface IChannelBehavior extends IBehavior {

    void onLoadTagsDone(List<ChannelList.Channel> channels);
}
