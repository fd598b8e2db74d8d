/*
 * Component behavior for Fair chat: it sends Fair messages and shows or hides the chat bar, and
 * getComponent returns this same interface type.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 发送Fair聊天消息的
 */
public interface IFairChatBehavior extends IComponentBehavior {
    IFairChatBehavior getComponent();

    /**
     * 发送Fair聊天消息
     *
     * @param msg:
     */
    void sendMessageFair(String msg);

    /**
     * 是否展示聊天栏
     *
     * @param isShow
     */
    void showChatFair(boolean isShow);
}
