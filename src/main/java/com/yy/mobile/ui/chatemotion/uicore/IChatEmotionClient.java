/*
 * Callback contract for chat-emotion events: noble icon panel and entrance setup, real-name checks
 * carrying the user's channel power info, chat broadcast visibility, and moral-quality or
 * violation notices with display text.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import com.garvato.core.ICoreClient;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

public interface IChatEmotionClient extends ICoreClient {
    void onSetNobleIconPanelCallBack();

    void onSetNobleIconEntranceCallBack();

    void onRealNameCertificate(ChannelLoginUserPowerInfo channelLoginUserPowerInfo);

    /**
     * 显示聊天输入广播
     */
    void onShowChatInputBroadcast(boolean show);

    /**
     * 道德值状态提示
     */
    void onToastMoralQualityStateNotice();

    /**
     * 道德值过低提示
     *
     * @param text
     */
    void onLowMoralQualityNotice(String text);

    /**
     * typeC的提示
     *
     * @param text
     */
    void onTypeCViolationNotice(String text);

}
