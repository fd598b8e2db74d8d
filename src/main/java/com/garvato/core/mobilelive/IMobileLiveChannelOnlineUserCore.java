/*
 * Contract exposing the current channel online user id list.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

import java.util.LinkedList;

public interface IMobileLiveChannelOnlineUserCore extends IBaseCore {

    public LinkedList<Long> getOnlineUidList();
}
