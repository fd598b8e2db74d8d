/*
 * Serializable user profile holding roles keyed by channel id. Each role check passes this map,
 * the top and sub channel ids and this class's log tag to the matching MemberType helper.
 */
package com.garvato.core.channel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfo implements Serializable {
	public long userId;
	public String name;
	public int gender;
	public String sign;
	// 身份包括子频道身份和总频道身份，子频道身份和总频道身份一致就不用记录，还有子频道不一致的时候记录子频道和总频道两个，
	public Map<Long, Integer> channelRolerMap = new HashMap<Long, Integer>();

	/**
	 * Passed to MemberType as the tag for its debug log lines.
	 */
	private final String TAG = "ChannelUserInfo";

	@Override
	public String toString() {
		return "ChannelUserInfo{" + "userId=" + userId + ", name='" + name + '\'' + ", gender=" + gender + ", sign='"
				+ sign + '\'' + ", channelRolerMap='" + channelRolerMap + '\'' + '}';
	}

	public boolean isChannelGuest(long topSid, long subSid) {
		// Looks up subSid first, then topSid. A user with no entry for either id counts as a
		// guest.
		return MemberType.isChannelGuest(topSid, subSid, channelRolerMap, TAG);
	}

	public boolean isChannelMember(long topSid, long subSid) {
		return MemberType.isChannelMember(topSid, subSid, channelRolerMap, TAG);
	}

	/**
	 * 是否是频道管理（受老的GetChannelMic影响，解析出来的时候Channel可能是 sid也可能是ssid）。
	 */
	public boolean isChannelAdmin(long topSid, long subSid) {
		// True for codes at or above CMANAGER except POLICE. The subSid entry wins over the topSid
		// entry.
		return MemberType.isChannelAdmin(topSid, subSid, channelRolerMap, TAG);
	}
	/**
	 * 是否是频道违规信息管理员身份
	 */
	public boolean isChannelPOLICE(long topSid, long subSid) {
		// Key 0 is looked up before subSid and topSid.
		return MemberType.isChannelPOLICE(topSid, subSid, channelRolerMap, TAG);
	}
}
