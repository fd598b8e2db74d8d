/*
 * Core service that broadcasts the current user's entry into a channel.
 */
package com.yy.mobile.ui.publicchat.core;

import com.garvato.core.IBaseCore;

public interface IPublicChatBroadcastCore extends IBaseCore{

    /**
     * 广播用户进入频道
     */
    public void enterChannelRequest();
}
