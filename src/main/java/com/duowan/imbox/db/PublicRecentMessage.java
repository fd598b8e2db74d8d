/*
 * Holds one row of the public-account recent list as plain fields, each with a getter and a
 * setter, with no checks or conversions. Every field is a boxed or reference type, so each may be
 * null until set. Its fields match GreetRecentMessage, except that the key is publicId and there
 * is no distance.
 */
package com.duowan.imbox.db;

/**
 * One public-account conversation in the recent list (PublicRecentMessageDao).
 */
public class PublicRecentMessage {

	private Long publicId;
	private String icon;
	private String title;
	private String content;
	private Integer state;
	/**
	 * A boxed Long, so a sort on time must handle a row whose time was never set.
	 */
	private Long time;
	/**
	 * A boxed Integer, null until set, so callers must test it before unboxing or adding to it.
	 */
	private Integer unreadCount;
	private Integer authType;
	private String authIconUrl;
	private Integer level;
	private String frameIconUrl;

	public Long getPublicId() {
		return publicId;
	}

	public void setPublicId(Long publicId) {
		this.publicId = publicId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(Integer unreadCount) {
		this.unreadCount = unreadCount;
	}

	public Integer getAuthType() {
		return authType;
	}

	public void setAuthType(Integer authType) {
		this.authType = authType;
	}

	public String getAuthIconUrl() {
		return authIconUrl;
	}

	public void setAuthIconUrl(String authIconUrl) {
		this.authIconUrl = authIconUrl;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getFrameIconUrl() {
		return frameIconUrl;
	}

	public void setFrameIconUrl(String frameIconUrl) {
		this.frameIconUrl = frameIconUrl;
	}


}
