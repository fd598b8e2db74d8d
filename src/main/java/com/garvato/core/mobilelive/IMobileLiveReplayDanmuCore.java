/*
 * Declares a danmu-switch core with client add and remove calls, a Context setter, and a
 * receive-status getter paired with an onReceiveStatus setter.
 */
package com.garvato.core.mobilelive;

import android.content.Context;

import com.garvato.core.IBaseCore;

/**
 *<p>查询弹幕开关的逻辑</p>
 */

public interface IMobileLiveReplayDanmuCore extends IBaseCore {

    void addClient();

    void removeClient();

    void setContext(Context context);

    boolean getReceiveStatus();

    void onReceiveStatus(boolean receiveStatus);

}
