package com.garvato.core.commomscreen;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.ChannelMessage;

import java.util.LinkedList;

/**
 * Description: 花边锁屏的公共实现接口
 **/
public interface ICommonScreenCore extends IBaseCore {
    /**
     * 添加监听
     */
    void addClient();

    /**
     * 移除监听
     */
    void removeClient();

    /**
     * 设置是否开启花边锁屏
     *
     * @param isOpean true表示开启
     */
    void onReceiveStatus(boolean isOpean);

    /**
     * 获取花边锁屏是否开启
     *
     * @return false表示未开启
     */
    boolean getReceiveStatus();

    /**
     * 获取花边锁屏缓存列表
     * @return
     */
    LinkedList<ChannelMessage> getChatCacheList();

    /**
     * 清空需要显示的list
     */
    public void clearChatCacheList();

    /**
     * 把我在频道里发送的聊天放入缓存列表
     * @param info
     */
    public void setMineMessage(ChannelMessage info);

    /**
     * 清空缓存列表
     */
    public void clearMineMessage();

    /**
     * 获取自己发送聊天的缓存列表
     * @return
     */
    LinkedList<ChannelMessage> getMineMessageCache();
}
