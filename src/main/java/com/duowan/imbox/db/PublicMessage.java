/*
 * Holds one public-account message as stored in the PublicMessage table, plus display fields for
 * the account. getMessage turns the raw type, content, extra and attachment fields into a
 * MessageContent. It caches that result and rebuilds it only after one of those four setters has
 * run. compareTo orders messages by time, with missing times first.
 */
package com.duowan.imbox.db;

import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;

public class PublicMessage implements ChatMessage, Comparable<PublicMessage> {
	private Long id;// 数据库主键_ID
	private Long serverMsgId;
	private Long requestId;
	private Long publicId;// 公众号id
	private String publicName;// 公众号name
	private String publicIcon;// 公众号icon
	private String breif;// 公众号介绍

	private Integer direction;
	private Integer type;
	private String content;
	private byte[] extra;
	private byte[] attachment;
	private Integer state;
	private Long time;
	private boolean notification; // 公众号推送通知
	private MessageContent messageContent;
	/**
	 * Set by the four setters that feed MessageFactory and cleared by getMessage; it is guarded by
	 * this object's lock together with messageContent.
	 */
	private boolean changed = false;

	private int authType;
	private String authIconUrl;
	private int level;
	private String frameIconUrl;

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getAuthIconUrl() {
		return authIconUrl;
	}

	public void setAuthIconUrl(String authIconUrl) {
		this.authIconUrl = authIconUrl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getFrameIconUrl() {
		return frameIconUrl;
	}

	public void setFrameIconUrl(String frameIconUrl) {
		this.frameIconUrl = frameIconUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getServerMsgId() {
		return serverMsgId;
	}

	public void setServerMsgId(Long serverMsgId) {
		this.serverMsgId = serverMsgId;
	}

	public Long getRequestId() {
		return requestId;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public Long getPublicId() {
		return publicId;
	}

	public void setPublicId(Long publicId) {
		this.publicId = publicId;
	}

	public String getPublicName() {
		return publicName;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public String getPublicIcon() {
		return publicIcon;
	}

	public void setPublicIcon(String publicIcon) {
		this.publicIcon = publicIcon;
	}

	public String getBreif() {
		return breif;
	}

	public void setBreif(String breif) {
		this.breif = breif;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Marks the cached MessageContent stale; setContent, setExtra and setAttachment do the same.
	 */
	public synchronized void setType(Integer type) {
		this.type = type;
		this.changed = true;
	}

	public String getContent() {
		return content;
	}

	public synchronized void setContent(String content) {
		this.content = content;
		this.changed = true;
	}

	public byte[] getExtra() {
		return extra;
	}

	public synchronized void setExtra(byte[] extra) {
		this.extra = extra;
		this.changed = true;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public synchronized void setAttachment(byte[] attachment) {
		this.attachment = attachment;
		this.changed = true;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public boolean isNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	/**
	 * Builds on the first call, or after type, content, extra or attachment has changed, then
	 * returns the same object until the next change. It shares the object lock with those setters,
	 * so a rebuild cannot interleave with one of them.
	 */
	public synchronized MessageContent getMessage() {
		if (changed || messageContent == null) {
			changed = false;
			messageContent = MessageFactory.create(type, content, extra,
					attachment);
		}
		return messageContent;
	}

	@Override
	public int compareTo(PublicMessage o) {
		if (o.getTime() == null) {
			return time == null ? 0 : 1;
		} else if (time == null) {
			return -1;
		} else if (time > o.getTime()) {
			return 1;
		} else if (time.equals(o.getTime())){
			return 0;
		}
		return -1;
	}
}
