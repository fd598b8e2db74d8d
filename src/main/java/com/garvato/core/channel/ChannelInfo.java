/*
 * A channel record whose @DatabaseField fields are stored through ORMLite in the ChannelInfo
 * table, while the unannotated fields (root and 1931 flags, online count, sub channel list, text,
 * mic and guest limits) live only in memory. channelOrderType derives the channel's depth from
 * subSid, topSid and parentSid. reset returns every field to the value a new instance has, so one
 * instance can be reused.
 */
package com.garvato.core.channel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A channel (a top channel or one of its sub channels) as the channel core knows it; kept in the
 * core database.
 */
@DatabaseTable(tableName = "ChannelInfo")
public class ChannelInfo implements Serializable {

	public enum ChannelMode {
		Free_Mode,
		MicQueue_Mode,
		ADMIN_Mode
	}

	public enum ChannelType {
		NULL_TYPE,
		Base_Type,
		Game_Type,
		Ent_Type,
		Ent_1931_Type
	}

	/**
	 * Row key the database generates on insert; reset puts it back to 0.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public long topSid;
	@DatabaseField
	public long topASid;
	@DatabaseField
	public long subSid;
	@DatabaseField
	public long parentSid;
	@DatabaseField
	public String channelName;
	@DatabaseField
	public String channelTopName;
	@DatabaseField
	public String channelLogo;
	@DatabaseField
	public String templateid;
	@DatabaseField
	public ChannelMode channelMode = ChannelMode.Free_Mode;
	@DatabaseField
	public ChannelType channelType = ChannelType.NULL_TYPE;
	@DatabaseField
	public boolean hasPassWord;
	@DatabaseField
	public int order;

	public boolean isRootChannel;
	public boolean is1931Type;
	public int onlineCount;
	public long enterChannelTime;
	public List<ChannelInfo> subChannelList;

	public boolean disableAllText;
	public boolean disableVisitorText;
	public boolean isControlMic;
	public boolean isDisableMic;
	public boolean isGuestLimited;
	public boolean guestJoinMaixu;
	public boolean guestTxtLimit;
	public boolean forbidGuestVoice;
	public boolean forbidGuestSendUrl;
	public boolean forbidMemberSendUrl;
	public boolean needBindMobile;
	public boolean isTxtLimit;
	public int txtLimitTime;
	public int guestMaxLength;
	public int guestWaitingTime;

	/**
	 * Level of the channel in its top channel: 0 the top channel itself, 1 a sub channel right
	 * under it, 2 a channel further down.
	 */
	public int channelOrderType() {
		// Example: with topSid 100, a subSid of 0 or of 100 gives 0.
		if (subSid == 0 || subSid == topSid) {
			return 0;
		}
		// Example: topSid 100, subSid 200 and parentSid 100 gives 1, while parentSid 150 gives 2.
		if (parentSid == topSid) {
			return 1;
		}
		return 2;
	}

	/**
	 * Back to the values of a new info: no channel, no settings.
	 */
	public void reset() {
		id = 0;
		topSid = 0;
		topASid = 0;
		subSid = 0;
		parentSid = 0;
		channelName = null;
		channelTopName = null;
		channelLogo = null;
		templateid = null;
		// The enums go back to their declared defaults rather than null, so a reset info matches a
		// newly built one.
		channelMode = ChannelMode.Free_Mode;
		channelType = ChannelType.NULL_TYPE;
		hasPassWord = false;
		order = 0;
		isRootChannel = false;
		is1931Type = false;
		onlineCount = 0;
		enterChannelTime = 0;
		subChannelList = null;
		disableAllText = false;
		disableVisitorText = false;
		isControlMic = false;
		isDisableMic = false;
		isGuestLimited = false;
		guestJoinMaixu = false;
		guestTxtLimit = false;
		forbidGuestVoice = false;
		forbidGuestSendUrl = false;
		forbidMemberSendUrl = false;
		needBindMobile = false;
		isTxtLimit = false;
		txtLimitTime = 0;
		guestMaxLength = 0;
		guestWaitingTime = 0;
	}

	@Override
	public String toString() {
		// Only the ids, name, type, mode and template are shown; the settings flags are left out.
		return "ChannelInfo{topSid=" + topSid + ", topASid=" + topASid + ", subSid=" + subSid
				+ ", parentSid=" + parentSid + ", channelName=" + channelName + ", channelType=" + channelType
				+ ", channelMode=" + channelMode + ", templateid=" + templateid + "}";
	}
}
