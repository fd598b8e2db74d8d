/*
 * Turns stored single, group, public and room messages into one display model for a chat list.
 * Each source constructor delegates to the primary constructor for id, request id, state, time and
 * content, then chooses the sender info, whether the local user sent it, whether names are shown
 * and the msgType code. CompareTime is called separately with another time in milliseconds, or
 * zero or less, to decide the timestamp header and build its text.
 */
package com.duowan.lolbox.chat;

import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.db.RoomMessage;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.gen.Comm.EMsgContentType;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.lolbox.chat.richtext.BoxMessageUtils;

import java.util.Calendar;

public class MessageItem {
	
	/**
	 * 5 * 60 * 1000 = 300000 ms, five minutes.
	 */
	public final static int SHOWTIME_OFFSET = 5 * 60 * 1000;

	public boolean isSendByLocal = false;
	public BaseInfo user;

	public int msgType; // 0 -> SingleMessage, 1 -> GroupMessage, 2 -> PublicMessage, 3 -> RoomMessage
	public Long msgid = null;
	public Long requestId = null;
	public Integer msgContentType = EMsgContentType.ETEXT.value();
	public Integer state = 0;
	public boolean isShowTime = false;
	public String sTime = "";
	public Long time = null;
	public int position = 0;
	public boolean isShowName = false;
	public MessageContent msgContent;

	public MessageItem(Long msgId, Long requestId, Integer state, long time, int msgType, MessageContent msgContent) {
		this.msgid = msgId;
		this.requestId = requestId;
		this.state = state;
		this.time = time;
		// The int parameter is stored in msgContentType; the source constructors pass the record's
		// getType() here and set msgType themselves afterwards.
		msgContentType = msgType;
		this.msgContent = msgContent;
	}

	/** 构造房间消息 */
	public MessageItem(RoomMessage rm, BaseInfo localUser) {
		this(rm.id, rm.requestId, rm.state, rm.time, rm.getType(), rm.getMessage());
		// A sender id equal to the local user's id reuses the local BaseInfo; any other sender
		// gets one built from the record's sender fields.
		if (localUser.id == rm.senderId) {
			isSendByLocal = true;
			user = localUser;
		} else {
			isSendByLocal = false;
			this.user = new BaseInfo(rm.senderId, rm.senderName, rm.senderIcon,
					rm.authType, rm.authIconUrl, rm.level,rm.frameIconUrl,rm.vipLevel);
		}
		isShowName = true;
		msgType = 3;
	}

	public MessageItem(GroupMessage gm, BaseInfo localUser) {
		this(gm.getId(), gm.getRequestId(), gm.getState(), gm.getTime(), gm.getType(), gm.getMessage());
		if (localUser.id == gm.getSenderId()) {
			isSendByLocal = true;
			user = localUser;
		} else {
			isSendByLocal = false;
			this.user = new BaseInfo(gm.getSenderId(), gm.getSenderName(), gm.getSenderIcon(),
					gm.getAuthType(), gm.getAuthIconUrl(), gm.getLevel(),gm.getFragmeIconUrl(),gm.getVipLevel());
		}
		isShowName = true;
		msgType = 1;
	}

	public MessageItem(PublicMessage gm) {
		this(gm.getId(), gm.getRequestId(), gm.getState(), gm.getTime(), gm.getType(), gm.getMessage());
		user = new BaseInfo(gm.getPublicId(), gm.getPublicName(), gm.getPublicIcon());
		isSendByLocal = false;
		isShowName = false;
		msgType = 2;
	}

	public MessageItem(PublicMessage gm, BaseInfo sendUserInfo) {
		this(gm.getId(), gm.getRequestId(), gm.getState(), gm.getTime(), gm.getType(), gm.getMessage());
		user = sendUserInfo;
		isSendByLocal = false;
		isShowName = false;
		msgType = 2;
	}

	public MessageItem(SingleMessage sm, BaseInfo localUser) {
		this(sm.getId(), sm.getRequestId(), sm.getState(), sm.getTime(), sm.getType(), sm.getMessage());
		// Direction 0 is treated as incoming and shown with the remote user; any other value as
		// sent by the local user.
		if (sm.getDirection() == 0) {
			isSendByLocal = false;
			user = new BaseInfo(sm.getRemoteId(), sm.getRemoteName(), sm.getRemoteIcon(),sm.getAuthType(),sm.getAuthIconUrl(),
					sm.getLevel(),sm.getFrameIconUrl(),sm.getVipLevel());
		} else {
			isSendByLocal = true;
			user = localUser;
		}
		isShowName = false;
		msgType = 0;
	}

	public void CompareTime(long time) {
		// 是否显示时间
		isShowTime = time <= 0 || (Math.abs(time - this.time) > SHOWTIME_OFFSET);
		Calendar today = Calendar.getInstance();
		// Both calendars use Monday as the first day of the week before buildTimeString compares
		// the message time with now.
		today.setFirstDayOfWeek(Calendar.MONDAY);
		Calendar msgTime = Calendar.getInstance();
		msgTime.setFirstDayOfWeek(Calendar.MONDAY);
		msgTime.setTimeInMillis(this.time);
		sTime = BoxMessageUtils.buildTimeString(msgTime, today);
	}

}
