/*
 * Rate-limits common channel chat per sender. filter keeps each uid's last accepted time and a
 * penalty ratio in an LRU cache, and returns true to block a message that arrives before interval
 * seconds times that ratio have passed. Each blocked message doubles the ratio, up to
 * MAX_PUNISH_RATIO. An accepted message resets the time and sets the ratio back to 1. The five
 * listed gift and noble message classes are never blocked.
 */
package com.garvato.core.channel;

import android.util.LruCache;

import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleChannelMessage;
import com.garvato.core.noble.NobleHonorChangeWithoutGiftMessage;
import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;
import com.garvato.core.statistic.PublicChatFilterStatisticSampling;

/**
 * 按用户发言间隔过滤普通频道消息，发言过于频繁的用户所需间隔按倍数递增（最多 {@link #MAX_PUNISH_RATIO} 倍）
 */
public class ChannelMsgRecvFilter {

	public static final int MAX_UID_SIZE = 200;
	public static final int MAX_PUNISH_RATIO = 0x10;
	/**
	 * Keyed by uid. sizeOf counts each entry as 1, so the cache holds at most MAX_UID_SIZE users
	 * and evicts the least recently used beyond that.
	 */
	private MyLruCache mCachedMsgList = new MyLruCache(MAX_UID_SIZE);

	/**
	 * 接口在过滤信息的时候，如果不符合规则则进行拦截。
	 */
	public boolean filter(ChannelMessage channelmsg, int interval) {
		boolean result = false;
		// A null message or a zero interval turns filtering off, and the method returns false.
		if ((channelmsg != null) && (interval != 0)) {
			if ((channelmsg instanceof FlowerChinneMessage) || (channelmsg instanceof GiftChannelMessage)
					|| (channelmsg instanceof NobleChannelMessage) || (channelmsg instanceof NobleLevelUpgradeChannelMessage)
					|| (channelmsg instanceof NobleHonorChangeWithoutGiftMessage)) {
				return false;
			}
			if (channelmsg.channel_message_type.equals(ChannelMessage.ChannelMsgType.COMMON_MESSAGE_TYPE)) {
				if (mCachedMsgList.get(channelmsg.uid) == null) {
					Message msg = new Message();
					msg.uid = channelmsg.uid;
					msg.timeStamp = getTime();
					msg.punishRatio = 1;
					mCachedMsgList.put(msg.uid, msg);

				} else {
					Message msg = mCachedMsgList.get(channelmsg.uid);
					long time = getTime() - msg.timeStamp;
					// Example: interval 3 and ratio 4 give a 12000 ms window. A message inside it
					// is blocked and the ratio becomes 8. The timestamp does not move, so the
					// window is still measured from the last accepted message.
					if (time < (interval * 1000 * msg.punishRatio)) {
						msg.punishRatio *= 2;
						msg.punishRatio = Math.min(msg.punishRatio, MAX_PUNISH_RATIO);
						PublicChatFilterStatisticSampling.getInstance().addSpeakGap(msg.uid);
						result = true;
					} else {
						msg.timeStamp = getTime();
						msg.punishRatio = 1;
						mCachedMsgList.put(msg.uid, msg);
					}
				}
			}
		}
		return result;
	}

	public void clear() {
		mCachedMsgList.evictAll();
	}

	public static class Message {
		public long timeStamp;
		public long uid;
		public int punishRatio = 1;

		@Override
		public String toString() {
			return "Message{" + "timeStamp=" + timeStamp + ", uid=" + uid + ", punishRatio=" + punishRatio + '}';
		}
	}

	private class MyLruCache extends LruCache<Long, Message> {
		public MyLruCache(int cacheSize) {
			super(cacheSize);
		}

		@Override
		protected int sizeOf(Long key, Message value) {
			return 1;
		}
	}

	private long getTime() {
		return System.currentTimeMillis();
	}
}
