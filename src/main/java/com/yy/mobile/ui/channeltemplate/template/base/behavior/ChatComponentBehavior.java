package com.yy.mobile.ui.channeltemplate.template.base.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.garvato.core.channel.ChannelMessage;

/**
 * 聊天component行为定义
 *
 */
public interface ChatComponentBehavior extends IComponentBehavior {

    /**
     * 接收消息
     *
     * @param imMessage
     */
    void receiveMsg(ChannelMessage imMessage);

    /**
     * 进行发送
     * 根据当前的模式切换发送方式
     *
     * @param sendText
     */
    void sendText(String sendText);

    /**
     * 切换到文本发送状态
     */
    void toInputMode();

    /**
     * 切换到观看状态
     */
    void toWatchMode();
}
