/*
 * Core contract for gifts: channel chat messages, guild guide info and its last-shown time, union
 * status and union gifts, gift config and free-gift queries, sending paid, free and repeated
 * gifts, marking a combo finished, and access to the gift container and accent gift list.
 */
package com.garvato.core.gift;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.ChannelMessage;

import java.util.List;
import java.util.Map;

public interface IGiftCore extends IBaseCore {
	public void addChannelChatMessage(ChannelMessage chatinfo);
	public void resetGift();
	public void saveGuidInfo();

	public void queryUnionStatus(long uid);
	public void requestGiftGuildConfig(int uiRegionId, int uiVersionMajor, int uiVersionMinor);
	public GiftCoreImpl.GiftGuildInfo getGiftGuidInfo();
	public long getLastGuidTimeMillis();
	public void setLastGuidTimeMillis(long lastTime);

	public boolean isChatEmotionShown();
	public void resetUnreadGiftCount();

	public List<GiftContainer.GiftItem> getAccentGiftList();

	public void sendLastGift();

	public void queryGiftConfig();

	public boolean hasGiftBag();
	/**
	 * The four-argument overload takes no ext map, and sendFreeGift takes no upgrade count.
	 */
	public void sendGift(int giftId, long sId, int hitCount, int upgradeTimes, Map<String,String> ext);
	public void sendGift(int giftId,long sId,int hitCount,int upgradeTimes);
	public void sendFreeGift(int giftId,long sId,int hitCount);
	public void setComboFinished();
	public GiftContainer getGiftContainer();

	public void setReceiveUid(long receiveUid);

    public void queryFreeGift();

    /**
     * 联合涨聚光灯
     */
    public void sendUnionGift(long sId,long subSId,int giftId);
}
