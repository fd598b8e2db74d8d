/*
 * Stream-light model for the live room that keeps no queues of its own. Every getter and state
 * change is forwarded to the GiftContainer of the IGiftCore obtained from ICoreManager, so the
 * animation views and the gift core work on the same collections. The only thing also stored
 * locally is the listener, in the inherited field.
 */
package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.IGiftCore;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class GiftSreamLightModel extends StreamLightModel {



    @Override
    public LinkedHashMap<String, GiftContainer.GiftItem> getSmallGiftHashMap() {
        return ICoreManager.getCore(IGiftCore.class).getGiftContainer().getSmallGiftHashMap();
    }

    @Override
    public LinkedHashMap<String, GiftContainer.GiftItem> getSmallGiftSelfHashMap() {
        return ICoreManager.getCore(IGiftCore.class).getGiftContainer().getSmallGiftSelfHashMap();
    }

    @Override
    public LinkedList<GiftContainer.GiftItem> getBigGifts() {
        return ICoreManager.getCore(IGiftCore.class).getGiftContainer().getBigGifts();
    }

    @Override
    public LinkedList<GiftContainer.GiftItem> getMyBigGifts() {
        return ICoreManager.getCore(IGiftCore.class).getGiftContainer().getMyBigGifts();
    }

    @Override
    public void RuningStateChange(String key, boolean isSelf, boolean isRuning) {
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().RuningStateChange(key,isSelf,isRuning);
    }

    @Override
    public void EndStreamLight(String key, boolean isSelf) {
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().EndStreamLight(key,isSelf);
    }

    public void setIsNeedPutGift(boolean isOpen){
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().setIsNeedPutGift(isOpen);
    }

    /**
     * Nothing to release here, because this model never registers itself with ICoreManager.
     */
    @Override
    public void destory() {

    }

    /**
     * Clears the inherited listener first and then the container's, so neither side keeps calling
     * the old listener.
     */
    @Override
    public void destoryGiftFlashListener() {
        super.destoryGiftFlashListener();
        ICoreManager.getCore(IGiftCore.class).getGiftContainer().destoryGiftFlashListener();
    }

    @Override
    public void setOnSmallGiftChangeListener(GiftContainer.OnSmallGiftChangeListener listener) {
        super.setOnSmallGiftChangeListener(listener);
        if(listener != null){
            ICoreManager.getCore(IGiftCore.class).getGiftContainer().setOnSmallGiftChangeListener(listener);
        }
    }

}
