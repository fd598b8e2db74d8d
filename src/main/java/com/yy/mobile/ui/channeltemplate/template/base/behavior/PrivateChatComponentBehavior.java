package com.yy.mobile.ui.channeltemplate.template.base.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.garvato.core.channel.ChannelOneChat0neMessage;

/**
 * 私聊消息功能
 *
 */
public interface PrivateChatComponentBehavior extends IComponentBehavior {

    /**
     * 显示聊天层
     */
    void show();

    /**
     * 隐藏聊天层
     */
    void hide();

    /**
     * 设置私聊对象
     *
     * @param channelOneChat0neMessage
     */
    void setChatTarget(ChannelOneChat0neMessage channelOneChat0neMessage);
}
