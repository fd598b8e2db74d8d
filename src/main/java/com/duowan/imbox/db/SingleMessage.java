/*
 * Holds one chat message row together with display data about the remote party, and turns its
 * stored type, text and byte payloads into a MessageContent on demand. getMessage caches the built
 * MessageContent and rebuilds it only after setType, setContent or setExtra have flagged a change.
 * Those setters and getMessage share the object's lock, so a rebuild cannot interleave with an
 * update. Messages order by their time value through compareTo.
 */
package com.duowan.imbox.db;

import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;

public class SingleMessage implements ChatMessage , Comparable<SingleMessage> {

	private Long id;
	private Long serverMsgId;
	private Long requestId;
	private Long remoteId;
	private String remoteName;
	private int vipLevel;
	private int level;
	private String frameIconUrl;
	private String remoteIcon;
	private Integer direction;
	private Integer type;
	private String content;
	private byte[] extra;
	private byte[] attachment;
	private Integer state;
	private Long time;
	/**
	 * Set by the synchronized setters of type, content and extra, and cleared when getMessage
	 * rebuilds; it starts false, so the first build happens only because messageContent is still
	 * null.
	 */
	private boolean changed = false;
	/**
	 * Cached result of MessageFactory.create for the current payload fields; only getMessage
	 * assigns it.
	 */
	private MessageContent messageContent;
	private Integer relation;
	private Double longitude;
	private Double latitude;
	private Integer authType;
	private String authIconUrl;

	public int getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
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
	public Long getRemoteId() {
		return remoteId;
	}
	public void setRemoteId(Long remoteId) {
		this.remoteId = remoteId;
	}
	public String getRemoteName() {
		return remoteName;
	}
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
	public String getRemoteIcon() {
		return remoteIcon;
	}
	public void setRemoteIcon(String remoteIcon) {
		this.remoteIcon = remoteIcon;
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
	public synchronized void setType(Integer type) {
	    this.type = type;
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
	
	/**
	 * Returns the cache when one exists and nothing was flagged since the last build; otherwise it
	 * clears the flag first and builds anew from type, content, extra and attachment. A loaded
	 * message shown twice therefore calls the factory once.
	 */
	public synchronized MessageContent getMessage(){
		if(!changed && messageContent != null) {
			return messageContent;
		}
		changed = false;
	    messageContent = MessageFactory.create(this.type, this.content, this.extra, this.attachment);
	    return messageContent;
	}
	/**
	 * Orders by time ascending. When the argument has no time this one compares greater, and when
	 * only this one lacks a time it compares less, so untimed entries sort first.
	 */
	@Override
	public int compareTo(SingleMessage another) {
		if(another.getTime() == null){
			return 1;
		}else if(this.time == null){
			return -1;
			
		}else{
			if(this.time > another.getTime()){
				return 1;
			}else if(this.time.longValue() == another.getTime().longValue()){
				return 0;
			}else{
				return -1;
			}
		}
	}
	public Integer getRelation() {
		return relation;
	}
	public void setRelation(Integer relation) {
		this.relation = relation;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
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
}
