package com.yy.mobile.ui.basicgunview.uicore;

import android.os.Message;
import com.garvato.core.ICoreClient;
import com.garvato.core.channel.ChannelMessage;

/**
 * Clients of the bullet-comment view: its switch, the surface view's state, and the viewer's own messages.
 */
public interface IDanmuViewBasicClient extends ICoreClient {
    void onMineMessage(ChannelMessage channelMessage);
    void switchShowDanmuStatus(boolean status);
    void showSurfaceDanmuStatus(boolean open);
}
