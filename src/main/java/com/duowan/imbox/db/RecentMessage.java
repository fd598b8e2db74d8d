/*
 * Holds one row of the recent conversation list as plain fields, with a nested UnReadFlag that
 * tells how the conversation's unread messages show. Each field has a getter and a setter and no
 * logic, and the boxed fields may be null until set. unReadFlag starts at NORMAL and has only a
 * getter, so nothing in this class changes it after construction.
 */
package com.duowan.imbox.db;

/**
 * One conversation in the recent list (RecentMessageDao).
 */
public class RecentMessage {

	/**
	 * How unread messages of the conversation show: as a count, as a dot, or not at all (muted).
	 */
	public enum UnReadFlag {
		/**
		 * Declaration order sets each constant's ordinal, so inserting a constant in the middle
		 * shifts the ordinals of the ones after it.
		 */
		NORMAL, DOT, MUTE
	}

	private Long targetId;
	/**
	 * A boxed Integer whose value is not checked here; the setter keeps whatever number it is
	 * given.
	 */
	private Integer type;
	private String icon;
	private String title;
	private String content;
	private Integer state;
	private Long time;
	private Integer unreadCount;
	private String distance;
	private Integer relation;
	private Integer authType;
	private String authIconUrl;
	private Integer level;
	private String frameIconUrl;
	/**
	 * Set to NORMAL at construction and never assigned again in this class, so getUnReadFlag
	 * returns NORMAL for every object built here.
	 */
	private UnReadFlag unReadFlag = UnReadFlag.NORMAL;

	public Long getTargetId() {
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Integer getRelation() {
		return relation;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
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


	public UnReadFlag getUnReadFlag() {
		return unReadFlag;
	}
}
