package com.duowan.lolbox.db.entity;

import java.io.Serializable;

/**
 * One row of the key/value cache (BoxCacheDao): the value with its type code, the category it
 * belongs to, when it was written and when it expires (0: never).
 */
public class BoxCache implements Serializable {

	private String key;
	private String tableName;
	private int type;
	private Serializable value;
	private long updateTime;
	private long expireTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Serializable getValue() {
		return value;
	}

	public void setValue(Serializable value) {
		this.value = value;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
