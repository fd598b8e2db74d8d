package com.duowan.lolbox.event;

/**
 * 视频打赏事件。
 *
 */
public class BoxVideoMomentRewardEvent {
	/**
	 * 被打赏的视频帖子id。
	 */
	public long momentId;
	
	/**
	 * 送礼方。即打赏者。
	 */
	public long senderYyuid;
	
	/**
	 * 礼物数量。
	 */
	public int giftCount;
	
}
