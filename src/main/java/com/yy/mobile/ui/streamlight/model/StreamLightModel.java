/*
 * Base for stream-light models. It holds the shared and own big-gift queues, the shared and self
 * small-gift maps, and the listener that subclasses notify when queue contents change. Getters
 * return the live collections, so any caller that mutates them changes the model's own state.
 * Subclasses decide how EndStreamLight and RuningStateChange update entries and what destory
 * releases.
 */
package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.LimitPutLinkHashMap;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * model 处理礼物业务相关的
 */

public abstract class StreamLightModel {

    //大礼物队列
    protected LinkedList<GiftContainer.GiftItem> bigGifts = new LinkedList<GiftContainer.GiftItem>();

    //我的大礼物队列
    protected LinkedList<GiftContainer.GiftItem> myBigGifts = new LinkedList<GiftContainer.GiftItem>();


    //小礼物
    protected LimitPutLinkHashMap<String, GiftContainer.GiftItem> smallGiftHashMap = new LimitPutLinkHashMap<String, GiftContainer.GiftItem>(100);

    //自己的小礼物
    protected LinkedHashMap<String, GiftContainer.GiftItem> smallGiftSelfHashMap = new LinkedHashMap<String, GiftContainer.GiftItem>();

    /**
     * Subclasses check this listener for null before every notice, so it may stay unset.
     */
    protected GiftContainer.OnSmallGiftChangeListener onSmallGiftChangeListener;

    public void setOnSmallGiftChangeListener(GiftContainer.OnSmallGiftChangeListener onSmallGiftChangeListener) {
        this.onSmallGiftChangeListener = onSmallGiftChangeListener;
    }

    /**
     * 结束播放给外部反馈的行为
     */
    public abstract void EndStreamLight(String key, boolean isSelf);

    /**
     * 设置播放状态
     */
    public abstract void RuningStateChange(String key, boolean isSelf,boolean isRuning);

    public LinkedHashMap<String, GiftContainer.GiftItem> getSmallGiftSelfHashMap() {
        return smallGiftSelfHashMap;
    }

    public LinkedHashMap<String, GiftContainer.GiftItem> getSmallGiftHashMap() {
        return smallGiftHashMap;
    }

    public LinkedList<GiftContainer.GiftItem> getMyBigGifts() {
        return myBigGifts;
    }

    public LinkedList<GiftContainer.GiftItem> getBigGifts() {
        return bigGifts;
    }

    public abstract void destory();

    /**
     * After this call, subclass add paths skip their notices until a new listener is set.
     */
    public void destoryGiftFlashListener(){
        onSmallGiftChangeListener = null;
    }

}
