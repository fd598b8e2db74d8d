/*
 * Client callback contract that receives a single gift item whose stream-light effect is to be
 * played.
 */
package com.yy.mobile.ui.streamlight.core;

import com.garvato.core.ICoreClient;
import com.garvato.core.gift.GiftContainer;

/**
 * 直播间流星效果客户端通知
 */
public interface IStreamLightClient extends ICoreClient{

    void playStreamLightInfo(GiftContainer.GiftItem giftItem);

}
