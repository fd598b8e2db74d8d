/*
 * Callback interface for inbox message events: setting-state results with a code, uid and
 * operation type, unread entrance counts and entrance text.
 */
package com.garvato.core.im;

import com.garvato.core.ICoreClient;

import java.util.Map;

/**
 * 站内信消息回调类
 */
public interface IMineMessageClient extends ICoreClient {

    public void onRequestUserMsgSettingState(int code, long uid, int opType, Map<String, Boolean> map);

    public void onUpdateUserMsgSettingState(int code, long uid, int opType);

    void onNewUnreadMsgEntranceCount(int count, int currentPageTabType);

    /**
     * 新消息提示语
     */
    void onNewMsgEntranceText(String text);
}
