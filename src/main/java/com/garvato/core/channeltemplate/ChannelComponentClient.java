package com.garvato.core.channeltemplate;

import com.garvato.core.ICoreClient;

/**
 * 多模板接口
 **/
public interface ChannelComponentClient extends ICoreClient {
    /**
     * 进入输入模式
     */
    void onInputMode();

    /**
     * 进入观看模式
     */
    void onWatchMode();

    /**
     * 横屏
     */
    void onLandscape();

    /**
     * 竖屏
     */
    void onPortrait();
}
