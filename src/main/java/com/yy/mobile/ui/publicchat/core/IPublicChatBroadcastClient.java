package com.yy.mobile.ui.publicchat.core;

import com.garvato.core.ICoreClient;

/**
 * 公共聊天广播Client
 */
public interface IPublicChatBroadcastClient extends ICoreClient{
}
