/*
 * Callbacks that a stream-light slot uses to report finished animations, ask for more work, and
 * read or update the small-gift queues; StreamLightController implements them.
 */
package com.yy.mobile.ui.streamlight;

import com.garvato.core.gift.GiftContainer;

public interface StreamLightListener {
    public void EndAnimation(int c_EndIndex);

    public boolean clearSmallSLHashMap();

    public boolean isNeedSLNotify();// 是否需要通知流光刷新

    public GiftContainer.GiftItem GetSmallSLQueue(String id, boolean self);// 只查询小队列中的

    public void PollStreamLight();

    public void RuningStateChange(String id, boolean self, boolean isEnd);

    public void EndStreamLight(String key, boolean self);
}
