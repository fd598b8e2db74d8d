/*
 * Listener callback receiving the list of channel online user ids.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

import java.util.LinkedList;

public interface IMobileLiveChannelOnlineUserClient extends ICoreClient {

    public void channelOnlineUserNotify(LinkedList<Long> list);
}
