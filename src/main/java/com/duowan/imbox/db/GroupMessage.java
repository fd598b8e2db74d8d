/*
 * Holds one group chat message as fields and turns its raw type, content, extra and attachment
 * into a MessageContent through MessageFactory on demand. The decoded object is cached in
 * messageContent. The flag changed is raised by setType, setContent and setExtra, and getMessage
 * decodes again only when that flag is up or nothing is cached yet. Those three setters and
 * getMessage are synchronized on the instance, so a decode never interleaves with one of those
 * setters. Messages order by time through compareTo.
 */
package com.duowan.imbox.db;

import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;

/**
 * A group chat message row (GroupMessageDao) whose decoded MessageContent is built lazily and
 * cached until its type, content or extra changes.
 */
public class GroupMessage implements ChatMessage, Comparable<GroupMessage> {

	private Long id;
	private Long serverMsgId;
	private Long requestId;
	private Long groupId;
	private Long senderId;
	private String senderName;
	private Integer type;
	private String content;
	private byte[] extra;
	private byte[] attachment;
	private Integer state;
	private Long time;
	private String groupName;
	private String groupIcon;
	private String senderIcon;
	private int authType;
	private String authIconUrl;
	private int level;
	private String fragmeIconUrl;
	private int vipLevel;
	/**
	 * Raised by setType, setContent and setExtra and cleared by getMessage; while it is down and
	 * messageContent is non-null, getMessage hands back the cached object.
	 */
	private boolean changed = false;
	/**
	 * The last MessageFactory result; null before the first getMessage call.
	 */
	private MessageContent messageContent;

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

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public Integer getType() {
		return type;
	}

	public synchronized void setType(Integer type) {
		this.type = type;
		// Marks the cached content stale, so the next getMessage decodes again with the new type.
		changed = true;
	}

	public String getContent() {
		return content;
	}

	public synchronized void setContent(String content) {
		this.content = content;
		changed = true;
	}

	public byte[] getExtra() {
		return extra;
	}

	public synchronized void setExtra(byte[] extra) {
		this.extra = extra;
		changed = true;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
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

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIcon() {
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}

	public String getSenderIcon() {
		return senderIcon;
	}

	public void setSenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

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

	public String getFragmeIconUrl() {
		return fragmeIconUrl;
	}

	public void setFragmeIconUrl(String fragmeIconUrl) {
		this.fragmeIconUrl = fragmeIconUrl;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * The content decoded from type, content, extra and attachment, built again after a change of
	 * one of them.
	 */
	public synchronized MessageContent getMessage() {
		if (!changed && messageContent != null) {
			return messageContent;
		}
		// Cleared before the decode and inside the same lock as the setters, so a setter call
		// lands either wholly before this block or wholly after it.
		changed = false;
		// If MessageFactory returns null, the cache stays null, and the next call decodes again
		// even with changed down, because the early return needs a non-null cached value.
		messageContent = MessageFactory.create(this.type, this.content, this.extra, this.attachment);
		return messageContent;
	}

	/**
	 * Orders by time ascending; a message without time comes first.
	 */
	@Override
	public int compareTo(GroupMessage another) {
		// A null time on the other message sorts this one after it; for example, this at 1000
		// against another with null gives 1.
		if (another.getTime() == null) {
			return 1;
		} else if (this.time == null) {
			return -1;
		} else {
			// With both times present this is plain Long order; for example, 1000 against 2000
			// gives a negative value, so the earlier message comes first.
			return this.time.compareTo(another.getTime());
		}
	}

}
